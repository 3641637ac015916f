/*
 * Dialog button handler that only closes the dialog it is attached to; onClick does not read the
 * stored ShowImage activity.
 */
package app.recorder.ui;

import android.content.DialogInterface;

import com.talvelio.screen.recorder.xrecorder.free.mysrrecorder.ShowImage;

public class DialogDismissListener implements DialogInterface.OnClickListener {
    public final ShowImage activity;

    public DialogDismissListener(ShowImage activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
