/*
 * Handles a row chosen in a video's popup menu: row 0 shows the video's details, row 1 opens a
 * rename dialog and row 2 asks to confirm a delete; any other row does nothing. Rename and delete
 * run only when the fragment's storage permission check passes; otherwise that check requests the
 * permission and nothing opens. The popup is dismissed after every row.
 */
package app.video.list;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListPopupWindow;

import app.recorder.screen.video.player.media.library.model.VideoItem;

public class ItemMenuClickListener implements AdapterView.OnItemClickListener {
    public final VideoListFragment fragment;
    public final View itemView;
    public final VideoItem item;
    public final int position;
    public final ListPopupWindow popupWindow;

    public ItemMenuClickListener(VideoListFragment videoListFragment, View v, VideoItem item, int position, ListPopupWindow listPopupWindow) {
        fragment = videoListFragment;
        itemView = v;
        this.item = item;
        this.position = position;
        this.popupWindow = listPopupWindow;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int row, long id) {
        switch (row) {
            case 0:
                fragment.showVideoInfo(item);
                break;
            case 1:
                // A false result means a permission request is now pending, so the user has to
                // pick Rename again once it is granted.
                if (fragment.checkStoragePermission()) {
                    EditText edittext = new EditText(fragment.getActivity());
                    String displayName = item.displayName;
                    // Strips the extension, e.g. "clip.mp4" gives "clip". A name with no '.' is
                    // kept whole.
                    String oldFileName = displayName.lastIndexOf('.') < 0 ? displayName : displayName.substring(0, displayName.lastIndexOf('.'));
                    AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
                    builder.setTitle("Rename file");
                    edittext.setText(oldFileName);
                    builder.setView(edittext);
                    builder.setPositiveButton("Ok", null);
                    builder.setNegativeButton("Cancel", null);
                    AlertDialog alertDialog = builder.create();
                    // Places the cursor after the prefilled name, e.g. after "clip" for
                    // "clip.mp4".
                    edittext.setSelection(edittext.getText().length());
                    alertDialog.show();
                    // getButton is only usable after show(). Setting the button's own listener
                    // replaces the default handling, so Ok no longer closes the dialog by itself;
                    // RenameVideoListener is handed the dialog and the old name without its
                    // extension.
                    alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(
                            new RenameVideoListener(fragment, edittext, item, oldFileName, position, alertDialog));
                }
                break;
            case 2:
                if (fragment.checkStoragePermission()) {
                    // Delete goes to DeleteItemListener, which removes the item only if its
                    // MediaStore row is deleted; cancel gets DeleteCancelListener, which only
                    // closes the dialog.
                    new AlertDialog.Builder(fragment.getActivity())
                            .setTitle("Delete")
                            .setMessage("Do you want to delete following video?\n " + item.displayName)
                            .setPositiveButton("Delete", new DeleteItemListener(fragment, item, position))
                            .setNegativeButton("cancel", new DeleteCancelListener(fragment))
                            .create()
                            .show();
                }
                break;

        }

        popupWindow.dismiss();
    }


}
