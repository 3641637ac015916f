/*
 * Actions a video list row can trigger, each keyed by the row's adapter position; onItemClick also
 * receives the clicked view.
 */
package app.recorder.ui;

import android.view.View;

public interface VideoItemCallback {
    void onDelete(int position);

    void onTrim(int position);

    void onShare(int position);

    void onSelectionStart(int position);

    void onOpen(int position);

    void onOptions(int position);

    void onItemClick(View v, int position);
}
