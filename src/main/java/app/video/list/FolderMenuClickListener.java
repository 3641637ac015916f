/*
 * One instance is made per popup and holds the chosen folder and its list position. It reads the
 * fragment's permission check, details and rename actions, folders list and adapter directly.
 * Choosing row 2 opens a confirmation whose Delete button calls back into this same object, so the
 * deletion uses the item and fragment captured when the menu opened.
 */
package app.video.list;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListPopupWindow;
import android.widget.Toast;

import app.recorder.screen.video.player.media.library.model.FolderItem;
import app.recorder.screen.video.player.media.library.model.VideoItem;

/**
 * Handles the folder popup menu of the folders page: 0 shows details, 1 renames and 2 asks to
 * delete every video of the folder. Rename and delete run only when storage permission is held.
 * The popup is dismissed after any choice. It is also the Delete button of the confirmation.
 */
public class FolderMenuClickListener implements AdapterView.OnItemClickListener, DialogInterface.OnClickListener {
    public final FolderListFragment fragment;
    public final View anchorView;
    public final FolderItem item;
    public final int position;
    public final ListPopupWindow popupWindow;

    public FolderMenuClickListener(FolderListFragment fragment, View anchorView, FolderItem item, int position, ListPopupWindow popupWindow) {
        this.fragment = fragment;
        this.anchorView = anchorView;
        this.item = item;
        this.position = position;
        this.popupWindow = popupWindow;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int row, long id) {
        // The row indexes follow the string array of the folder menu; reordering that array
        // changes which action runs.
        switch (row) {
            case 0:
                fragment.showFolderDetails(item);
                break;
            case 1:
                // When the check fails, nothing more happens here and the popup still closes.
                if (fragment.checkStoragePermission()) {
                    fragment.renameFolder(item);
                }
                break;
            case 2:
                if (fragment.checkStoragePermission()) {
                    new AlertDialog.Builder(fragment.getActivity())
                            .setTitle("Delete")
                            .setMessage("Do you want to delete all " + fragment.mediaType + " in this folder?\n " + item.name)
                            .setPositiveButton("Delete", this)
                            .setNegativeButton("cancel", null)
                            .create()
                            .show();
                }
                break;
        }
        // This runs after every row, including rows with no matching case, so the popup never
        // stays open after a choice.
        popupWindow.dismiss();
    }

    /**
     * Deletes the MediaStore row of each video of the folder. The folder leaves the list when at
     * least one row was removed.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        int deleted = 0;
        for (VideoItem video : item.videos) {
            // Each call matches rows by the DATA column, the file path, and returns how many it
            // removed, so the sum counts removed entries. A video with no matching row adds 0.
            deleted += fragment.getActivity().getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    MediaStore.Video.Media.DATA + "=?", new String[]{video.path});
        }
        // When nothing was removed, the folder stays in the list and no toast appears.
        if (deleted > 0) {
            // Removal is by object, so this same FolderItem instance must still be in folders;
            // notifyDataSetChanged then redraws all rows.
            fragment.folders.remove(item);
            fragment.folderAdapter.notifyDataSetChanged();
            Toast.makeText(fragment.getActivity(), "Deleted All " + fragment.mediaType + " in: " + item.name, Toast.LENGTH_SHORT).show();
        }
        dialog.dismiss();
    }
}
