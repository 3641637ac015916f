/*
 * Dialog button handler for the videos screen that only dismisses the dialog, whichever button was
 * pressed; the fragment passed in is not kept.
 */
package app.recorder.ui;

import android.content.DialogInterface;

import com.talvelio.screen.recorder.xrecorder.free.mysrrecorder.VideosFragment;

public class DismissDialogListener implements DialogInterface.OnClickListener {

    public DismissDialogListener(VideosFragment videosFragment) {
    }

    @Override
    public void onClick(DialogInterface dialog, final int which) {

        dialog.dismiss();
    }
}
