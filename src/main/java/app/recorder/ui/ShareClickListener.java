/*
 * Click handler that hands its stored path to the holder's VideoStore, which parses it as a URI
 * and opens a share chooser for video.
 */
package app.recorder.ui;

import android.view.View;

import com.talvelio.screen.recorder.xrecorder.free.mysrrecorder.PermissionHolder;

public class ShareClickListener implements View.OnClickListener {
    public final PermissionHolder holder;

    public final String path;

    public ShareClickListener(PermissionHolder holder, String path) {
        this.holder = holder;
        this.path = path;
    }

    @Override
    public void onClick(View v) {
        holder.videoStore.shareVideo(path);

    }
}
