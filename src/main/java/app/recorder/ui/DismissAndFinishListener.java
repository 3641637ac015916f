/*
 * Dialog button handler that dismisses the dialog and then finishes the activity held as the
 * store's context, which must be an Activity.
 */
package app.recorder.ui;

import android.app.Activity;
import android.content.DialogInterface;

public class DismissAndFinishListener implements DialogInterface.OnClickListener {
    public final VideoStore store;

    public DismissAndFinishListener(VideoStore store) {
        this.store = store;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
        ((Activity) store.context).finish();
    }
}
