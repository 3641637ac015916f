/*
 * Confirms deletion of every video in one folder of the folder list. onClick deletes each video's
 * MediaStore row, matched on its file path, and sums the rows removed. Only when at least one row
 * went away does it remove the folder from both static lists at the same index, refresh the
 * adapter and show a toast.
 */
package app.player.listener;

import android.content.DialogInterface;
import android.provider.MediaStore;
import android.widget.Toast;

import app.recorder.screen.video.player.media.library.model.FolderItem;
import app.recorder.screen.video.player.media.library.model.VideoItem;
import com.talvelio.screen.recorder.xrecorder.free.vplayers.activities.FolderListActivity;

public class DeleteFolderClickListener implements DialogInterface.OnClickListener {

    public final FolderListActivity activity;

    public final int position;

    public final FolderItem item;

    public DeleteFolderClickListener(FolderListActivity activity, int pos, FolderItem item) {

        this.activity = activity;
        this.position = pos;
        this.item = item;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        // The scroll position is saved before the lists change so the activity can return to the
        // same place after the refresh.
        activity.scrollPosition = activity.listView.getFirstVisiblePosition();
        // Remove each of the videos of this folder from MediaStore
        int result = 0;

        // position must index both folderVideos and folders for the same folder.
        for (VideoItem video : FolderListActivity.folderVideos.get(position)) {
            // Delete video from MediaStore
            result += activity.getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    MediaStore.Video.Media.DATA + "=?", new String[]{video.path});
        }

        // Remove from ArrayList if folder deleted
        if (result > 0) {
            // Both lists lose the same index so folderVideos and folders stay aligned; if no row
            // matched, result is 0 and the folder stays listed with no message.
            FolderListActivity.folderVideos.remove(position);
            FolderListActivity.folders.remove(position);
            activity.adapter.notifyDataSetChanged();
            Toast.makeText(activity, new StringBuilder("Deleted All ").append(activity.mediaType).append(" in: ").append(item.name).toString(), Toast.LENGTH_SHORT).show();
        }

        // The dialog closes whether or not anything was deleted.
        dialog.dismiss();
    }
}
