/*
 * Only dismisses the dialog it is attached to; the fragment passed to the constructor is not kept.
 */
package app.video.list;

import android.content.DialogInterface;

public class DeleteCancelListener implements DialogInterface.OnClickListener {
    public DeleteCancelListener(VideoListFragment videoListFragment) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
