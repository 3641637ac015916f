/*
 * Deletes one video's media-store row when its delete dialog is confirmed and, on success, removes
 * the entry from the activity's list.
 */
package app.player.listener;

import android.content.DialogInterface;
import android.provider.MediaStore;
import android.widget.Toast;

import com.talvelio.screen.recorder.xrecorder.free.vplayers.activities.VideoListActivity;
import app.recorder.screen.video.player.media.library.model.VideoItem;

public class DeleteVideoListener implements DialogInterface.OnClickListener {
    public final VideoListActivity activity;
    /**
     * Index of the video in the activity's videoItems, used to remove the entry after the delete.
     */
    public final int position;
    public final VideoItem video;

    public DeleteVideoListener(VideoListActivity activity, VideoItem video, int position) {
        this.activity = activity;
        this.video = video;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The row is matched by its _data column being equal to the file path; a count of zero
        // leaves the list untouched, but the dialog still closes.
        if (this.activity.getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "_data=?", new String[]{this.video.path}) > 0) {
            this.activity.videoItems.remove(this.position);
            this.activity.adapter.notifyDataSetChanged();
            Toast.makeText(this.activity, "Deleted: " + this.video.fileName, Toast.LENGTH_SHORT).show();
        }
        dialog.dismiss();
    }
}
