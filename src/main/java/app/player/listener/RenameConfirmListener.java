/*
 * Checks and applies a name typed into the rename dialog. It builds the target file from the typed
 * base name plus the original suffix, rejects empty input and names of existing files, and treats
 * an unchanged name as done. A valid name is renamed on disk, the list entry is updated and the
 * media scanner is asked to scan both paths. The dialog closes only on success or an unchanged
 * name, so error messages stay visible on the input.
 */
package app.player.listener;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.talvelio.screen.recorder.xrecorder.free.vplayers.activities.VideoListActivity;
import app.recorder.screen.video.player.media.library.model.VideoItem;

import java.io.File;

public class RenameConfirmListener implements View.OnClickListener {
    public final VideoListActivity activity;
    public final int position;
    public final AlertDialog dialog;
    /**
     * Base name shown in the input; its length marks where the kept suffix starts in fileName.
     */
    public final String originalName;
    public final EditText nameInput;
    public final VideoItem video;

    public RenameConfirmListener(VideoListActivity activity, EditText nameInput, VideoItem video, String originalName, int position, AlertDialog dialog) {
        this.activity = activity;
        this.nameInput = nameInput;
        this.video = video;
        this.originalName = originalName;
        this.position = position;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        boolean doneRenaming = false;
        String typedText = this.nameInput.getText().toString().trim();
        File fromFile = new File(this.video.folderPath, this.video.fileName);
        fromFile.setWritable(true);
        // The new name replaces the old base name at the start of the file name, e.g. "clip.mp4"
        // with "clip" → "trip" gives "trip.mp4"; the extension is kept as it is.
        File toFile = new File(this.video.folderPath, typedText + this.video.fileName.substring(this.originalName.length()));
        // Checks run in this order: empty text, unchanged name, a clash with an existing file,
        // then the rename itself; the first match decides the outcome.
        if (typedText.isEmpty()) {
            this.nameInput.setError("Invalid input");
        } else if (typedText.equals(this.originalName)) {
            doneRenaming = true;
        } else if (toFile.exists()) {
            this.nameInput.setError("File name already exists");
        } else if (fromFile.renameTo(toFile)) {
            doneRenaming = true;
            ((VideoItem) this.activity.videoItems.get(this.position)).fileName = toFile.getName();
            ((VideoItem) this.activity.videoItems.get(this.position)).path = toFile.getPath();
            // The scan request covers the old path, which no longer exists, as well as the new
            // one.
            this.activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(fromFile)));
            this.activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(toFile)));
            this.activity.adapter.notifyDataSetChanged();
            Toast.makeText(this.activity, "Renamed file to: " + typedText, Toast.LENGTH_SHORT).show();
        } else {
            // If renameTo returns false, the code ends up here and leaves the dialog open.
            this.nameInput.setError("Invalid format");
        }
        if (doneRenaming) {
            this.dialog.dismiss();
        }
    }
}
