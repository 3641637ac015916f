/*
 * Opens the ShowVideo screen at position 0 from the result dialog and finishes the holder
 * activity.
 */
package app.recorder.ui;

import android.content.Intent;
import android.view.View;

import com.talvelio.screen.recorder.xrecorder.free.mysrrecorder.PermissionHolder;
import com.talvelio.screen.recorder.xrecorder.free.mysrrecorder.ShowVideo;

public class OpenVideoClickListener implements View.OnClickListener {

    public final PermissionHolder holder;

    public OpenVideoClickListener(PermissionHolder holder) {

        this.holder = holder;
    }

    @Override
    public void onClick(View view) {

        // The dialog is dismissed first so its window is not left attached to an activity that is
        // finishing.
        holder.resultDialog.dismiss();
        Intent intent = new Intent(holder,ShowVideo.class);
        intent.putExtra("VIDEO_POSITION",0);
        holder.startActivity(intent);
        holder.finish();
    }
}
