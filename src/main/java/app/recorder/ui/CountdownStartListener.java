/*
 * Starts a recording after an on-screen countdown. onClick starts CountDownService with the
 * configured seconds, schedules a task on the holder's main handler for the same span, and closes
 * the countdown dialog. When the task runs, it stops the service, starts recording with the saved
 * request code and result intent, and finishes the holder.
 */
package app.recorder.ui;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.talvelio.screen.recorder.xrecorder.free.mysrrecorder.CountDownService;
import com.talvelio.screen.recorder.xrecorder.free.mysrrecorder.PermissionHolder;

public class CountdownStartListener implements View.OnClickListener {

    public final PermissionHolder holder;

    public final Dialog dialog;

    public final int requestCode;

    public final Intent intent;

    public CountdownStartListener(PermissionHolder holder, int id,Intent data, Dialog countdownDialog) {

        this.holder = holder;
        this.requestCode = id;
        this.intent = data;

        this.dialog = countdownDialog;
    }

    @Override
    public void onClick(View view) {

        Intent intent = new Intent(holder, CountDownService.class);
        intent.putExtra("COUNTDOWN_DURATION", PermissionHolder.countdownSeconds);
        intent.putExtra("ISRECCONTROLS", holder.showRecControls);
        holder.startService(intent);
        // The delay is countdownSeconds * 1000 ms, so 3 seconds waits 3000 ms, matching the
        // duration handed to the service.
        holder.mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(holder, CountDownService.class);
                holder.stopService(intent);
                // CountdownStartListener.this.intent names the field, because the local intents in
                // onClick and run() hide it.
                holder.startRecordingService(requestCode ,CountdownStartListener.this.intent,false);
                holder.finish();
            }
        }, PermissionHolder.countdownSeconds * 1000);
        dialog.dismiss();
    }
}
