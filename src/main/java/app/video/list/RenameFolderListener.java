/*
 * The checks run in order: empty name, unchanged name, existing target, then the rename itself,
 * and the first one that applies decides the outcome. After a successful rename, the folder and
 * each of its videos get their new paths in place. Both the old and the new locations are sent to
 * the media scanner, so stale entries can be dropped and the moved files indexed.
 */
package app.video.list;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import java.io.File;

import app.recorder.screen.video.player.media.library.model.FolderItem;
import app.recorder.screen.video.player.media.library.model.VideoItem;

/**
 * Positive button of the folder rename dialog of the folders page. On bad input the dialog stays
 * open with an error; it closes on success or when the name is unchanged.
 */
public class RenameFolderListener implements View.OnClickListener {
    public final FolderListFragment fragment;
    public final EditText nameEdit;
    public final String parentPath;
    public final FolderItem item;
    public final AlertDialog dialog;

    public RenameFolderListener(FolderListFragment fragment, EditText nameEdit, String parentPath, FolderItem item, AlertDialog dialog) {
        this.fragment = fragment;
        this.nameEdit = nameEdit;
        this.parentPath = parentPath;
        this.item = item;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        boolean done = false;
        String newName = nameEdit.getText().toString().trim();
        // Both paths are built from parentPath and the folder name, not from item.path.
        File from = new File(parentPath, item.name);
        File to = new File(parentPath, newName);

        if (newName.isEmpty()) {
            nameEdit.setError("Invalid input");
        } else if (newName.equals(item.name)) {
            done = true;
        } else if (to.exists()) {
            nameEdit.setError("File name already exists");
        } else if (from.renameTo(to)) {
            done = true;
            scan(from);
            scan(to);
            // item.path must be set before the loop, because the loop copies it into each video's
            // folderPath.
            item.path = to.getPath();
            item.name = newName;
            // Each video moves with its folder; both its old and its new path are scanned.
            for (VideoItem video : item.videos) {
                scan(new File(video.path));
                // The new path joins the new folder and the unchanged file name; for example,
                // "/sdcard/Old/a.mp4" becomes "/sdcard/New/a.mp4".
                video.path = new File(to, video.fileName).getPath();
                video.folderPath = item.path;
                video.folderName = newName;
                scan(new File(video.path));
            }
            fragment.folderAdapter.notifyDataSetChanged();
            Toast.makeText(fragment.getActivity(), "Renamed folder to: " + newName, Toast.LENGTH_SHORT).show();
        } else {
            nameEdit.setError("Invalid format");
        }

        if (done) {
            dialog.dismiss();
        }
    }

    private void scan(File file) {
        fragment.getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
    }
}
