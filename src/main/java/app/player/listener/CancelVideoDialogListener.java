/*
 * Dialog click handler that dismisses its dialog whichever button it is set on.
 */
package app.player.listener;

import android.content.DialogInterface;

import com.talvelio.screen.recorder.xrecorder.free.vplayers.activities.VideoListActivity;

/**
 * Negative-button handler for the delete dialog; it only dismisses the dialog.
 */
public class CancelVideoDialogListener implements DialogInterface.OnClickListener {
    public final VideoListActivity activity;

    public CancelVideoDialogListener(VideoListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The which argument is ignored, so the handler does the same thing on any button.
        dialog.dismiss();
    }
}
