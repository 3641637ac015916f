/*
 * Click handler that opens the trimmer for the holder's video URI through the holder's VideoStore,
 * which reads the clip's duration first.
 */
package app.recorder.ui;

import android.view.View;

import com.talvelio.screen.recorder.xrecorder.free.mysrrecorder.PermissionHolder;

public class HolderClickListener implements View.OnClickListener {
    public final PermissionHolder holder;

    public HolderClickListener(PermissionHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        holder.videoStore.openTrimmer(holder.videoUri);
    }
}
