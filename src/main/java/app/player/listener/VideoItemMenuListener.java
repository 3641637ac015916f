/*
 * Handles a choice in a video's popup menu. Position 0 opens the video, 1 shows a rename dialog
 * and 2 a delete confirmation; the last two run only when the activity's canModify returns true.
 * The popup is dismissed after any choice.
 */
package app.player.listener;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListPopupWindow;

import com.talvelio.screen.recorder.xrecorder.free.vplayers.activities.VideoListActivity;
import app.recorder.screen.video.player.media.library.model.VideoItem;

public class VideoItemMenuListener implements AdapterView.OnItemClickListener {
    public final VideoListActivity activity;
    /**
     * Index of the video in the activity's list, passed on to the rename and delete handlers; it
     * is not the menu position.
     */
    public final int position;
    public final ListPopupWindow popup;
    public final View anchorView;
    public final VideoItem video;

    public VideoItemMenuListener(VideoListActivity activity, View anchorView, VideoItem video, int position, ListPopupWindow popup) {
        this.activity = activity;
        this.anchorView = anchorView;
        this.video = video;
        this.position = position;
        this.popup = popup;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The switch uses the clicked menu row's position, which shadows the field of the same
        // name.
        switch (position) {
            case 0:
                activity.openVideo(this.video);
                break;
            case 1:
                if (this.activity.canModify()) {
                    EditText nameInput = new EditText(this.activity);
                    String fileName = this.video.fileName;
                    // name without its extension; a name with no '.' is kept whole
                    String baseName = fileName.lastIndexOf('.') < 0 ? fileName : fileName.substring(0, fileName.lastIndexOf('.'));
                    AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
                    builder.setTitle("Rename file");
                    nameInput.setText(baseName);
                    builder.setView(nameInput);
                    // No listener is set here: the real one is attached after show(), so clicking
                    // Ok does not close the dialog by itself and a rejected name keeps it open.
                    builder.setPositiveButton("Ok", null);
                    builder.setNegativeButton("Cancel", null);
                    AlertDialog dialog = builder.create();
                    // Places the cursor after the prefilled name.
                    nameInput.setSelection(nameInput.getText().length());
                    dialog.show();
                    // getButton returns the button only once the dialog has been shown, so this
                    // call must come after show().
                    dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new RenameConfirmListener(this.activity, nameInput, this.video, baseName, this.position, dialog));
                    break;
                }
                break;
            case 2:
                if (this.activity.canModify()) {
                    new AlertDialog.Builder(this.activity).setTitle("Delete")
                            .setMessage("Do you want to delete following video?\n " + this.video.fileName)
                            .setPositiveButton("Delete", new DeleteVideoListener(this.activity, this.video, this.position))
                            .setNegativeButton("cancel", new CancelVideoDialogListener(this.activity)).create().show();
                    break;
                }
                break;
        }
        this.popup.dismiss();
    }
}
