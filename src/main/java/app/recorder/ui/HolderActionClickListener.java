/*
 * Click listener that asks the holder's videoStore to share holder.videoUri, reading the URI at
 * tap time rather than when the listener is built.
 */
package app.recorder.ui;

import android.view.View;

import com.talvelio.screen.recorder.xrecorder.free.mysrrecorder.PermissionHolder;

public class HolderActionClickListener implements View.OnClickListener {

    public final PermissionHolder holder;

    public HolderActionClickListener(PermissionHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        holder.videoStore.shareVideo(holder.videoUri);
    }
}
