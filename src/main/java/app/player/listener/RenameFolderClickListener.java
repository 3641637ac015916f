/*
 * Validates and applies a new folder name typed into the rename dialog. onClick trims the input,
 * checks it in a fixed order and renames the folder on disk. It asks the media scanner to look at
 * the old and new paths, then rewrites the paths held by the folder item and each of its videos.
 * The dialog is dismissed only when done is set, so any error leaves it open with a message on the
 * field.
 */
package app.player.listener;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import app.recorder.screen.video.player.media.library.model.FolderItem;
import app.recorder.screen.video.player.media.library.model.VideoItem;
import com.talvelio.screen.recorder.xrecorder.free.vplayers.activities.FolderListActivity;

import java.io.File;

public class RenameFolderClickListener implements View.OnClickListener {

    public final FolderListActivity activity;

    public final EditText nameEdit;

    public final String parentPath;

    public final FolderItem item;

    public final int position;

    public final AlertDialog dialog;

    public RenameFolderClickListener(FolderListActivity activity, EditText nameEdit, String parentPath, FolderItem item, int position, AlertDialog dialog) {

        this.activity = activity;
        this.nameEdit = nameEdit;
        this.parentPath = parentPath;
        this.item = item;
        this.position = position;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        boolean done = false;
        // Input " Clips " becomes "Clips", and whitespace-only input becomes empty and is rejected
        // below.
        String newName = nameEdit.getText().toString().trim();
        // from is rebuilt from parentPath and item.name, so item.path must equal parentPath + "/"
        // + item.name.
        File from = new File(parentPath, item.name);
        from.setWritable(true);
        File to = new File(parentPath, newName);

        // Check for validity of filename
        if (newName.isEmpty()) {
            nameEdit.setError("Invalid input");
        } else if (newName.equals(item.name)) {
            // An unchanged name counts as success and closes the dialog without touching the disk.
            done = true;
        } else if (to.exists()) {
            nameEdit.setError("File name already exists");
        } else if (from.renameTo(to)) {
            done = true;
            // Saved so the list can return to the same place after notifyDataSetChanged.
            activity.scrollPosition = activity.listView.getFirstVisiblePosition();

            // Scan the old file
            activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(from)));
            // Scan the renamed file
            activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(to)));

            // Update FolderItem and VideoItem of this folder
            item.path = parentPath + "/" + newName;
            item.name = newName;
            // position must index folderVideos for this folder. Each video's old path is scanned
            // before video.path is overwritten: with folder "/sdcard/Clips" and file "a.mp4", the
            // new path is "/sdcard/Clips/a.mp4".
            for (VideoItem video : FolderListActivity.folderVideos.get(position)) {
                // Scan old video path
                activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(video.path))));
                // Update video paths
                video.path = item.path + "/" + video.fileName;
                video.folderPath = item.path;
                video.folderName = newName;
                // Scan new video path
                activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(video.path))));
            }
            activity.adapter.notifyDataSetChanged();
            Toast.makeText(activity, "Renamed folder to: " + newName, Toast.LENGTH_SHORT).show();
        } else {
            // Reached when renameTo returns false, which it does instead of throwing; every reason
            // for failure gets this same message.
            nameEdit.setError("Invalid format");
        }

        // Dismiss the dialog
        if (done) {
            dialog.dismiss();
        }
    }
}
