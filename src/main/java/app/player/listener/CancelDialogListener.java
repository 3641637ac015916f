/*
 * Dialog button handler for the folder list that only closes the dialog it is attached to,
 * whichever button fired it.
 */
package app.player.listener;

import android.content.DialogInterface;

import com.talvelio.screen.recorder.xrecorder.free.vplayers.activities.FolderListActivity;

public class CancelDialogListener implements DialogInterface.OnClickListener {

    public final FolderListActivity activity;

    public CancelDialogListener(FolderListActivity activity)

    {this.activity = activity;}


    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
