package com.talvelio.screen.recorder.xrecorder.free.mysrrecorder;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.provider.Settings;
import android.view.WindowManager;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.preference.PreferenceManager;

import app.recorder.ui.RecorderErrorHandler;
import app.recorder.ui.VideoListAdapter;
import app.recorder.ui.VideoStore;

import com.talvelio.screen.recorder.xrecorder.free.R;

import java.io.File;
import java.io.IOException;

/**
 * The screen recorder: records the screen through a MediaProjection and a VirtualDisplay into a
 * MediaRecorder. It runs exactly while a recording exists (VideoStore.isServiceRunning) and is
 * driven by the START, PAUSE, RESUME and STOP actions PermissionHolder sends.
 */
public class DirectServicesCall extends Service {
    public static final String ACTION_PREFIX = "com.talvelio.screen.recorder.xrecorder.free.mysrrecorder.";
    public static final int NOTIFICATION_ID = 2;

    public MediaProjection mediaProjection;
    public MediaRecorder mediaRecorder;
    public VirtualDisplay virtualDisplay;
    public Handler handler;
    public boolean audioOn;
    public int width, height, density, frameRate, videoBitrate, audioBitrate, audioChannels, orientation;
    public String videoPath;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String action = intent == null ? null : intent.getAction();
        if (action == null) {
            return START_NOT_STICKY;
        }
        switch (action) {
            case ACTION_PREFIX + "START":
                startRecording(intent);
                break;
            case ACTION_PREFIX + "PAUSE":
                if (mediaRecorder != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    mediaRecorder.pause();
                    floatingCommand("PAUSE_BUBBLE_TIMER");
                    floatingCommand("BUBBLE_PAUSED_SERVICE");
                    notificationCommand("PAUSE_MODE_NOTIFICATION");
                }
                break;
            case ACTION_PREFIX + "RESUME":
                if (mediaRecorder != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    mediaRecorder.resume();
                    floatingCommand("RESUME_BUBBLE_TIMER");
                    floatingCommand("BUBBLE_RESUME_SERVICE");
                    notificationCommand("RECORD_MODE_NOTIFICATION");
                }
                break;
            case ACTION_PREFIX + "STOP":
                stopRecording();
                break;
        }
        return START_NOT_STICKY;
    }

    private void startRecording(Intent intent) {
        audioOn = intent.getBooleanExtra("Is_Audio", false);
        width = intent.getIntExtra("S_Width", 0);
        height = intent.getIntExtra("S_Height", 0);
        density = intent.getIntExtra("S_Density", 0);
        videoPath = intent.getStringExtra("V_Address");
        audioBitrate = intent.getIntExtra("A_Brate", 0);
        frameRate = intent.getIntExtra("F_Rate", 0);
        videoBitrate = intent.getIntExtra("V_Bitrate", 0);
        orientation = intent.getIntExtra("S_Orientation", 0);
        audioChannels = intent.getIntExtra("A_Channel", 1);
        Notification notification = new NotificationCompat.Builder(this, "mNotification")
                .setSmallIcon(R.mipmap.ic_notification_round)
                .setContentTitle(getString(R.string.recording_notification))
                .setOngoing(true)
                .build();
        // A projection needs a running foreground service of type mediaProjection from Android 10 on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            startForeground(NOTIFICATION_ID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION);
        } else {
            startForeground(NOTIFICATION_ID, notification);
        }
        try {
            MediaProjectionManager manager = (MediaProjectionManager) getSystemService(MEDIA_PROJECTION_SERVICE);
            mediaProjection = manager.getMediaProjection(intent.getIntExtra("P_RESULT_CODE", 0),
                    (Intent) intent.getParcelableExtra("P_EXTRA_DATA"));
            mediaProjection.registerCallback(new MediaProjection.Callback() {
                @Override
                public void onStop() {
                    // The user or the system ended the projection: the recording ends as with STOP.
                    if (mediaProjection != null) {
                        stopRecording();
                    }
                }
            }, handler);
            prepareRecorder(this);
            startCapture();
        } catch (Exception e) {
            handleRecordingFailure(this);
            return;
        }
        floatingCommand("START_BUBBLE_TIMER");
        floatingCommand("BUBBLE_RESUME_SERVICE");
        notificationCommand("RECORD_MODE_NOTIFICATION");
        sendButtonState("FROM_SERVICE");
    }

    /** A new MediaRecorder set up from the START extras, prepared; a recorder left from an earlier try is released. */
    public static void prepareRecorder(DirectServicesCall service) throws IOException {
        if (service.mediaRecorder != null) {
            service.mediaRecorder.release();
        }
        MediaRecorder recorder = new MediaRecorder();
        service.mediaRecorder = recorder;
        recorder.setOnErrorListener(new RecorderErrorHandler(service));
        if (service.audioOn) {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        }
        recorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        recorder.setOutputFile(service.videoPath);
        recorder.setVideoSize(service.width, service.height);
        recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        if (service.audioOn) {
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setAudioEncodingBitRate(service.audioBitrate);
            recorder.setAudioChannels(service.audioChannels);
            recorder.setAudioSamplingRate(44100);
        }
        recorder.setVideoEncodingBitRate(service.videoBitrate);
        recorder.setVideoFrameRate(service.frameRate);
        recorder.setOrientationHint(service.orientation);
        recorder.prepare();
    }

    /** Mirrors the screen onto the recorder's surface and starts recording. */
    public void startCapture() {
        if (virtualDisplay == null) {
            virtualDisplay = mediaProjection.createVirtualDisplay("DirectServicesCall", width, height, density,
                    DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, mediaRecorder.getSurface(), null, null);
        } else {
            virtualDisplay.setSurface(mediaRecorder.getSurface());
        }
        mediaRecorder.start();
    }

    /** Tells the user (over other apps) that the chosen resolution or bitrate failed; closing it ends the recording. */
    public void showResolutionDialog() {
        AlertDialog dialog = new AlertDialog.Builder(this, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert)
                .setTitle(R.string.resolution_failed_title)
                .setMessage(R.string.resolution_failed_message)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, null)
                .create();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                handleRecordingFailure(DirectServicesCall.this);
            }
        });
        dialog.getWindow().setType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE);
        dialog.show();
    }

    /** Releases everything, sets the toggle, bubble and panel back to rest, and stops the service. */
    public static void handleRecordingFailure(DirectServicesCall service) {
        service.release();
        service.sendButtonState("FAILED");
        service.floatingCommand("RESET_BUBBLE_TIMER");
        service.notificationCommand("SIMPLE_MODE_NOTIFICATION");
        service.stopForeground(true);
        service.stopSelf();
    }

    /** Finishes the file, puts it first in the saved list and tells the list, the waiting PermissionHolder, the bubble and the panel. */
    private void stopRecording() {
        boolean recorded = mediaRecorder != null;
        if (recorded) {
            try {
                mediaRecorder.stop();
            } catch (RuntimeException e) {
                // stop throws when no frame was recorded; the file is still listed as PermissionHolder created it.
            }
        }
        release();
        if (recorded) {
            String path = PreferenceManager.getDefaultSharedPreferences(this).getString("VIDEO_URI", videoPath);
            VideoStore store = new VideoStore(this);
            new VideoListAdapter(this, store.loadItems(), null).addVideoItem(0, path, new File(path));
            store.saveItems();
            sendButtonState("FROM_SERVICE");
            Intent dialog = new Intent("PERMISSION_CLASS_BR_RECIEVER");
            dialog.putExtra("SELECTOR", "SHOW_DIALOGE");
            dialog.putExtra("DISPLAY_URI", path);
            LocalBroadcastManager.getInstance(this).sendBroadcast(dialog);
        } else {
            sendButtonState("FROM_SERVICE");
        }
        floatingCommand("RESET_BUBBLE_TIMER");
        floatingCommand("SHOW_BUBBLE");
        notificationCommand("SIMPLE_MODE_NOTIFICATION");
        stopForeground(true);
        stopSelf();
    }

    private void release() {
        if (mediaRecorder != null) {
            mediaRecorder.reset();
            mediaRecorder.release();
            mediaRecorder = null;
        }
        if (virtualDisplay != null) {
            virtualDisplay.release();
            virtualDisplay = null;
        }
        if (mediaProjection != null) {
            MediaProjection projection = mediaProjection;
            mediaProjection = null;
            projection.stop();
        }
    }

    /** BROAD_CAST_ACTION for VideosFragment's toggle: checked only after a START. */
    private void sendButtonState(String update) {
        Intent intent = new Intent("BROAD_CAST_ACTION");
        intent.putExtra("UPDATE_VIDEOS", update);
        intent.putExtra("Btn_State", mediaRecorder != null);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /** The bubble runs only with the overlay permission (Home starts it only then). */
    private void floatingCommand(String action) {
        if (Settings.canDrawOverlays(this)) {
            startService(new Intent(this, MFloatingServices.class).setAction(action));
        }
    }

    private void notificationCommand(String action) {
        startService(new Intent(this, NotificationService.class).setAction(action));
    }
}
