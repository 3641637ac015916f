/*
 * Builds and shows a details dialog from a VideoMetadata whose fields are already display strings,
 * so nothing is formatted here.
 */
package app.recorder.screen.video.player.media.library.dialog;

import android.app.AlertDialog;
import android.content.Context;

import com.talvelio.screen.recorder.xrecorder.free.R;

import app.recorder.screen.video.player.media.library.model.VideoMetadata;

/**
 * Shows the details of one video as soon as it is made; OK closes it.
 */
public class VideoDetailsDialog {

    public final AlertDialog dialog;

    public VideoDetailsDialog(Context context, VideoMetadata metadata) {
        // The arguments fill the resource's placeholders in the order title, path, resolution,
        // duration, size.
        String message = context.getString(R.string.player_details_video, metadata.title, metadata.path,
                metadata.resolution, metadata.duration, metadata.size);
        dialog = new AlertDialog.Builder(context)
                .setTitle(R.string.player_details_title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .create();
        // The dialog field lets a caller reach the shown dialog afterwards.
        dialog.show();
    }
}
