/*
 * Handles the confirm button of a bulk-delete dialog. It deletes each chosen video file, drops the
 * deleted entries from the activity's list and selection, ends the action mode and refreshes the
 * adapter.
 */
package app.player.listener;

import android.content.DialogInterface;
import android.widget.Toast;

import com.talvelio.screen.recorder.xrecorder.free.vplayers.activities.VideoListActivity;
import app.recorder.screen.video.player.media.library.model.VideoItem;

import java.util.ArrayList;

public class DeleteSelectedListener implements DialogInterface.OnClickListener {
    public final ArrayList videos;
    public final VideoListActivity activity;

    public DeleteSelectedListener(VideoListActivity activity, ArrayList videos) {
        this.activity = activity;
        this.videos = videos;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Each item's selected flag is overwritten with the result of deleteVideoFile, so the next
        // loop removes only the items whose flag that call set.
        for (int i = 0; i < videos.size(); i++) {
            ((VideoItem) videos.get(i)).selected = VideoListActivity.deleteVideoFile(activity, (VideoItem) videos.get(i));
        }
        // The size is read again on every pass because entries are removed during the walk;
        // entries that are not VideoItem are skipped.
        for (int i = 0; i < activity.videoItems.size(); i++) {
            if (activity.videoItems.get(i) instanceof VideoItem && ((VideoItem) activity.videoItems.get(i)).selected) {
                activity.selectedIds.remove(((VideoItem) activity.videoItems.get(i)).id);
                activity.videoItems.remove(i);
                // stay on this index, the next item has moved into it
                i--;
            }
        }
        activity.actionMode.finish();
        activity.adapter.notifyDataSetChanged();
        Toast.makeText(activity, "Deleted selected videos ", Toast.LENGTH_SHORT).show();
        dialog.dismiss();
    }
}
