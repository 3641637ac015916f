/*
 * Sets up app-wide services at process start. It initializes the Mobile Ads SDK, creates the
 * `AppOpenManager` that listens for foreground events, and on Android 8.0+ creates the
 * low-importance notification channel the app posts to.
 */
package com.talvelio.screen.recorder.xrecorder.free;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;

import com.google.android.gms.ads.MobileAds;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MyApp extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        // The completion listener is empty, so startup does not wait for ad initialization.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });
        // The instance is not stored; the registrations made in its constructor keep it alive.
        new AppOpenManager(this);
        // Notification channels exist only from API 26; older versions skip this block.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Notifications must use the id "mNotification" to land in this channel.
            NotificationChannel notificationChannel = new NotificationChannel("mNotification", "Z_app Recorder", NotificationManager.IMPORTANCE_LOW);
            notificationChannel.setDescription("To use notification panel please enable notification.");
            NotificationManager manager = getSystemService(NotificationManager.class);
            // `getSystemService` may return null, in which case no channel is created.
            if (manager != null) {
                manager.createNotificationChannel(notificationChannel);
            }
        }
    }}
