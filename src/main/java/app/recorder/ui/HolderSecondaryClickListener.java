/*
 * Click listener that opens the trimmer for holder.videoUri through holder.videoStore; the URI is
 * read at tap time, so the latest value in the holder is used.
 */
package app.recorder.ui;

import android.view.View;

import com.talvelio.screen.recorder.xrecorder.free.mysrrecorder.PermissionHolder;

public class HolderSecondaryClickListener implements View.OnClickListener {
    public final PermissionHolder holder;

    public HolderSecondaryClickListener(PermissionHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        holder.videoStore.openTrimmer(holder.videoUri);
    }
}
