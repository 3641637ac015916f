package com.talvelio.screen.recorder.xrecorder.free;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;

import b.y.t;

import c.g.b.a.a.a0.b_2;
import c.g.b.a.a.a0.c_2;

public class MyApp extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        t.U(this, new c_2() {
            @Override
            public void a(b_2 initializationStatus) {

            }
        });
        // The manager registers itself in its constructor, so no reference is kept here.
        new AppOpenManager(this);
        // Notification channels exist only from API 26; older devices skip this step.
        if (Build.VERSION.SDK_INT >= 26) {
            // Importance 2 is IMPORTANCE_LOW; notifications must use the id "mNotification" to
            // land in this channel.
            NotificationChannel notificationChannel = new NotificationChannel("mNotification", "Z_app Recorder", 2);
            notificationChannel.setDescription("To use notification panel please enable notification.");
            NotificationManager manager = (NotificationManager) getSystemService(NotificationManager.class);
            if (manager != null) {
                manager.createNotificationChannel(notificationChannel);
            }
        }
    }}
