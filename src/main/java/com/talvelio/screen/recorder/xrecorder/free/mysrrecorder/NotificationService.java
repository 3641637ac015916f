/*
 * Keeps the app in the foreground with one ongoing notification whose custom layout changes with
 * the recording state. Each of the SIMPLE_MODE, RECORD_MODE and PAUSE_MODE actions builds
 * RemoteViews, wires the layout's buttons to PendingIntents and calls startForeground with id 1,
 * so a later mode replaces the earlier notification rather than adding another. Most buttons open
 * PermissionHolder with an action string naming the request: start, pause, resume, stop or
 * screenshot. The simple layout also opens Home and has a close button that sends
 * CLOSE_NOTIFICATION_SERVICE back to this service, which stops it.
 */
package com.talvelio.screen.recorder.xrecorder.free.mysrrecorder;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.talvelio.screen.recorder.xrecorder.free.R;

public class NotificationService extends Service {



    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, as after a sticky restart, does nothing.
        if (intent != null) {
            RemoteViews startView ;
            RemoteViews RecordView;
            RemoteViews pauseView ;
            // A null action throws a NullPointerException in this switch; unknown actions match no
            // case and leave the notification as it is.
            switch (intent.getAction()) {
                case "SIMPLE_MODE_NOTIFICATION":
                    String  packageName  =  getPackageName();
                    startView = new RemoteViews(packageName, R.layout.restmode_notification_layout);
                    Intent startrecord = new Intent(this, PermissionHolder.class);
                    startrecord.setAction("MYSERVICE.START");
                    startrecord.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // Every activity PendingIntent here uses request code 0, so they are told
                    // apart only by the intent's action and target class; FLAG_UPDATE_CURRENT
                    // updates a matching one instead of creating a second.
                    PendingIntent pstartRecord = PendingIntent.getActivity(this, 0, startrecord, PendingIntent.FLAG_UPDATE_CURRENT);
                    Intent imageIntent = new Intent(this, PermissionHolder.class);
                    imageIntent.setAction("ImageFragment.TAKE_SCREENHOT_ACTION");
                    imageIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    PendingIntent pimageIntent = PendingIntent.getActivity(this, 0, imageIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                    Intent home = new Intent(this, Home.class);
                    // NEW_TASK together with CLEAR_TASK makes Home start in a fresh task,
                    // replacing the one the app already has.
                    home.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    PendingIntent pHome = PendingIntent.getActivity(this, 0, home, PendingIntent.FLAG_UPDATE_CURRENT);
                    Intent cross  = new Intent(this,NotificationService.class);
                    cross.setAction("CLOSE_NOTIFICATION_SERVICE");
                    cross.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The close button reaches this service itself through getService and lands in
                    // the CLOSE_NOTIFICATION_SERVICE case below.
                    PendingIntent pCross = PendingIntent.getService(this,0,cross,0);
                    startView.setOnClickPendingIntent(R.id.nStart_btn, pstartRecord);
                    startView.setOnClickPendingIntent(R.id.nImage_btn, pimageIntent);
                    startView.setOnClickPendingIntent(R.id.nHome_btn, pHome);
                    startView.setOnClickPendingIntent(R.id.nCross_btn, pCross);

                    NotificationCompat.Builder simpleBuilder = null;
                    // Both branches build the same notification on channel mNotification; the
                    // channel id matters only on Android O and later, and older versions ignore
                    // it.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        simpleBuilder = new NotificationCompat.Builder(this, "mNotification");
                        simpleBuilder.setOngoing(true);
                        simpleBuilder.setSmallIcon(R.mipmap.ic_notification_round);
                        simpleBuilder.setCustomContentView(startView);
                    } else {
                        simpleBuilder = new NotificationCompat.Builder(this, "mNotification");
                        simpleBuilder.setOngoing(true);
                        simpleBuilder.setSmallIcon(R.mipmap.ic_notification_round);
                        simpleBuilder.setCustomContentView(startView);
                    }
                    // Being ongoing keeps it from being swiped away, and with auto-cancel off it
                    // also stays after a tap.
                    simpleBuilder.setAutoCancel(false);

                    simpleBuilder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
                    // startForeground ties the service to this notification so the system runs it
                    // as a foreground service.
                    startForeground(1, simpleBuilder.build());
                        break;
                case "RECORD_MODE_NOTIFICATION":
                    String packagName  = getPackageName();
                    // The record layout offers pause, stop and screenshot.
                    RecordView = new RemoteViews(packagName, R.layout.recordmode_notification_layout);
                    Intent pauseIntent = new Intent(this, PermissionHolder.class);
                    pauseIntent.setAction("MYSERVICE.PAUSE");
                    pauseIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    PendingIntent pintent =
                            PendingIntent.getActivity(this, 0, pauseIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                    Intent stoper = new Intent(this, PermissionHolder.class);
                    stoper.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    stoper.setAction("MYSERVICE.STOP");
                    PendingIntent pstoper = PendingIntent.getActivity(this, 0, stoper, PendingIntent.FLAG_UPDATE_CURRENT);
                    Intent image = new Intent(this, PermissionHolder.class);
                    image.setAction("ImageFragment.TAKE_SCREENHOT_ACTION");
                    image.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    PendingIntent pimage = PendingIntent.getActivity(this, 0, image, PendingIntent.FLAG_UPDATE_CURRENT);
                    RecordView.setOnClickPendingIntent(R.id.nPause_btn, pintent);
                    RecordView.setOnClickPendingIntent(R.id.nstop_btn, pstoper);
                    RecordView.setOnClickPendingIntent(R.id.nShot_btn, pimage);
                    NotificationCompat.Builder recordBuilder = null;
                    // From O on, the channel carries the importance, so no priority is set; before
                    // O, a null channel is passed and PRIORITY_DEFAULT is set on the builder.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        recordBuilder = new NotificationCompat.Builder(this, "mNotification");
                        recordBuilder.setOngoing(true);
                        recordBuilder.setSmallIcon(R.mipmap.ic_notification_round);
                        recordBuilder.setCustomContentView(RecordView);
                        recordBuilder.setAutoCancel(false);
                        startForeground(1, recordBuilder.build());
                    } else {
                        recordBuilder = new NotificationCompat.Builder(this, null);
                        recordBuilder.setOngoing(true);
                        recordBuilder.setSmallIcon(R.mipmap.ic_notification_round);
                        recordBuilder.setCustomContentView(RecordView);
                        recordBuilder.setAutoCancel(false);

                        recordBuilder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
                        startForeground(1, recordBuilder.build());
                    }
                    break;
                case "PAUSE_MODE_NOTIFICATION":
                    String pname = getPackageName();
                    // The pause layout swaps the pause button for resume and keeps stop and
                    // screenshot.
                    pauseView = new RemoteViews(pname, R.layout.pausemode_notification_layout);
                    Intent IntentResume = new Intent(this, PermissionHolder.class);
                    IntentResume.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    IntentResume.setAction("MYSERVICE.RESUME");
                    PendingIntent pResume = PendingIntent.getActivity(this, 0, IntentResume, PendingIntent.FLAG_UPDATE_CURRENT);
                    Intent IntentStop = new Intent(this, PermissionHolder.class);
                    IntentStop.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    IntentStop.setAction("MYSERVICE.STOP");
                    // It has the same action and target as the stop intent in record mode, so both
                    // layouts share one PendingIntent.
                    PendingIntent pStop = PendingIntent.getActivity(this, 0, IntentStop, PendingIntent.FLAG_UPDATE_CURRENT);
                    Intent iShot = new Intent(this, PermissionHolder.class);
                    iShot.setAction("ImageFragment.TAKE_SCREENHOT_ACTION");
                    iShot.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    PendingIntent pTake = PendingIntent.getActivity(this, 0, iShot, PendingIntent.FLAG_UPDATE_CURRENT);
                    pauseView.setOnClickPendingIntent(R.id.nResume_btn, pResume);
                    pauseView.setOnClickPendingIntent(R.id.nstop_btn, pStop);
                    pauseView.setOnClickPendingIntent(R.id.nShot_btn, pTake);
                    NotificationCompat.Builder pauseBuilder;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        pauseBuilder = new NotificationCompat.Builder(this, "mNotification");
                        pauseBuilder.setOngoing(true);
                        pauseBuilder.setSmallIcon(R.mipmap.ic_notification_round);
                        pauseBuilder.setCustomContentView(pauseView);
                        pauseBuilder.setAutoCancel(false);
                    } else {
                        pauseBuilder = new NotificationCompat.Builder(this, null);
                        pauseBuilder.setOngoing(true);
                        pauseBuilder.setSmallIcon(R.mipmap.ic_notification_round);
                        pauseBuilder.setCustomContentView(pauseView);
                        pauseBuilder.setAutoCancel(false);

                        pauseBuilder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
                    }
                    // Unlike record mode, startForeground is called once after both branches.
                    startForeground(1, pauseBuilder.build());
                    break;
                case  "CLOSE_NOTIFICATION_SERVICE":
                    // stopSelf ends the service, and the ongoing notification goes with it because
                    // it was bound through startForeground.
                    stopSelf();
                break;

            }

        }
        // START_STICKY lets the system restart the service with a null intent, which the check at
        // the top ignores.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so the service is only ever started, never bound.
        return null;
    }

}
