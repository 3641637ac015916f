/*
 * The dialog edits the base name, and this listener keeps whatever follows it in the file name, so
 * the extension survives the rename. Validation runs in order: empty text, unchanged text,
 * existing target, then the rename; the first match decides. On success the shared VideoItem is
 * updated in place, the media scanner is told about both paths and the list is redrawn.
 */
package app.video.list;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import java.io.File;

import app.recorder.screen.video.player.media.library.model.VideoItem;

/**
 * Positive button of the video rename dialog of the videos page. The typed text replaces the old
 * base name at the start of the file name, e.g. "clip.mp4" with "clip" to "trip" gives
 * "trip.mp4". On bad input the dialog stays open with an error; it closes on success or when the
 * name is unchanged.
 */
public class RenameVideoListener implements View.OnClickListener {
    public final VideoListFragment fragment;
    public final EditText nameEdit;
    public final VideoItem item;
    public final String oldFileName;
    public final int position;
    public final AlertDialog dialog;

    public RenameVideoListener(VideoListFragment fragment, EditText nameEdit, VideoItem item, String oldFileName, int position, AlertDialog dialog) {
        this.fragment = fragment;
        this.nameEdit = nameEdit;
        this.item = item;
        this.oldFileName = oldFileName;
        this.position = position;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        boolean done = false;
        String typedText = nameEdit.getText().toString().trim();
        // The suffix is cut by length, so this relies on oldFileName being the leading part of
        // fileName.
        String newFileName = typedText + item.fileName.substring(oldFileName.length());
        // The source path is rebuilt from folderPath and fileName, so both must match the file on
        // disk.
        File from = new File(item.folderPath, item.fileName);
        File to = new File(item.folderPath, newFileName);

        if (typedText.isEmpty()) {
            nameEdit.setError("Invalid input");
        } else if (typedText.equals(oldFileName)) {
            done = true;
        } else if (to.exists()) {
            nameEdit.setError("File name already exists");
        } else if (from.renameTo(to)) {
            done = true;
            // The same object sits in videos and videoItems, so both lists see the new name.
            item.fileName = item.displayName = newFileName;
            item.path = to.getPath();
            // Scanning the old path lets the scanner drop its entry, and scanning the new path
            // adds the renamed file.
            fragment.getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(from)));
            fragment.getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(to)));
            fragment.videoAdapter.notifyDataSetChanged();
            // The toast shows the typed base name, not the full new file name.
            Toast.makeText(fragment.getActivity(), "Renamed file to: " + typedText, Toast.LENGTH_SHORT).show();
        } else {
            nameEdit.setError("Invalid format");
        }

        if (done) {
            dialog.dismiss();
        }
    }
}
