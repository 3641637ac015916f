/*
 * Closes the dialog it is attached to when its button is clicked; the constructor's fragment
 * argument is ignored.
 */
package app.video.list;

import android.content.DialogInterface;

public class FolderDialogDismissListener implements DialogInterface.OnClickListener {
    public FolderDialogDismissListener(VideoListFragment videoListFragment) {
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
