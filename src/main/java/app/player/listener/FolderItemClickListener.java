/*
 * Runs the action picked from one folder's popup menu and then closes the popup. The delete choice
 * builds a confirmation dialog wired to DeleteFolderClickListener and CancelDialogListener. The
 * rename choice builds a name dialog whose OK button is taken over by RenameFolderClickListener.
 * Both listeners receive the same folder position, which must index the activity's folder lists.
 */
package app.player.listener;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListPopupWindow;



import app.recorder.screen.video.player.media.library.model.FolderItem;
import com.talvelio.screen.recorder.xrecorder.free.vplayers.activities.FolderListActivity;

/**
 * Folder popup menu: 0 opens, 1 renames, 2 deletes. Rename and delete run only when
 * checkStoragePermission() allows.
 */
public class FolderItemClickListener implements AdapterView.OnItemClickListener {

    public final FolderListActivity activity;

    public final View anchorView;

    public final FolderItem item;

    public final int position;

    public final ListPopupWindow window;

    public FolderItemClickListener(FolderListActivity activity, View anchorView, FolderItem item, int position,ListPopupWindow window) {
        this.activity = activity;
        this.anchorView = anchorView;
        this.item = item;
        this.position = position;
        this.window = window;
    }

    @Override
    public void onItemClick(AdapterView<?> list, View view, int pos, long rowId) {
        switch (pos) {
            case 2:
                // If the permission check fails, no dialog appears, but the popup is still
                // dismissed below.
                if (activity.checkStoragePermission()) {
                    // confirm deletion of the whole folder
                    androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity);
                    builder.setTitle("Delete");
                    String message = new StringBuilder("Do you want to delete all ").append(activity.mediaType)
                            .append(" in this folder?\n ").append(item.name).toString();
                    builder.setMessage(message);
                    // position and item are captured now, so deletion acts on the folder that was
                    // at this row when the menu opened.
                    DeleteFolderClickListener deleteListener = new DeleteFolderClickListener(activity, position, item);
                    builder.setPositiveButton("Delete", deleteListener);

                    CancelDialogListener cancelListener = new CancelDialogListener(activity);
                    builder.setNegativeButton("cancel", cancelListener);

                    builder.create().show();
                }
                break;
            case 1:
                if (activity.checkStoragePermission()) {
                    // ask for a new folder name
                    EditText nameEdit = new EditText(activity);
                    String path = item.path;
                    // parentPath is item.path up to its last '/': "/storage/emulated/0/Movies"
                    // gives "/storage/emulated/0". item.path must contain a '/', because
                    // lastIndexOf returning -1 makes substring throw.
                    String parentPath = path.substring(0, path.lastIndexOf("/"));
                    String name = item.name;
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle("Rename file");
                    nameEdit.setText(name);
                    builder.setView(nameEdit);
                    // The positive button gets null here and its real handler is set after show(),
                    // because getButton returns the button only once the dialog is shown. A
                    // listener set that way also stops the button from closing the dialog, so it
                    // stays open until RenameFolderClickListener dismisses it.
                    builder.setPositiveButton("Ok", null);
                    builder.setNegativeButton("Cancel", null);
                    AlertDialog dialog = builder.create();
                    dialog.show();
                    // Places the cursor after the current name.
                    nameEdit.setSelection(nameEdit.getText().length());
                    dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(
                            new RenameFolderClickListener(activity, nameEdit, parentPath, item, position, dialog));
                }
                break;

            case 0:
                // Opening reuses the activity's own list click handler, passing null for the
                // AdapterView and position as both row and id.
                activity.itemClickListener.onItemClick(null, anchorView, position, position);
                break;

        }
        // The popup is dismissed for every pos, including values that match no case.
        window.dismiss();
    }
}
