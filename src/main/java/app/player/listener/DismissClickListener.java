/*
 * Dialog button handler whose only action is to close the dialog it was clicked in, whatever
 * button index is passed.
 */
package app.player.listener;

import android.content.DialogInterface;

import com.talvelio.screen.recorder.xrecorder.free.vplayers.activities.VideoListActivity;

public class DismissClickListener implements DialogInterface.OnClickListener {
    public final VideoListActivity activity;

    public DismissClickListener(VideoListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
