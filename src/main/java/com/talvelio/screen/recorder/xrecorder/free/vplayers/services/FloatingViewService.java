/*
 * Runs a started, unbound service that keeps at most one popup window, held in floatingView,
 * attached through the WindowManager. Every start first removes any existing popup. It then either
 * shows a new one or stops, so a start without a list closes the popup. The window's LayoutParams
 * are kept in a field because DragListener moves the window by editing them and calling
 * updateViewLayout. Expand and close both end by removing the window and stopping the service.
 */
package com.talvelio.screen.recorder.xrecorder.free.vplayers.services;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.VideoView;

import com.talvelio.screen.recorder.xrecorder.free.R;
import com.talvelio.screen.recorder.xrecorder.free.vplayers.activities.VideoViewActivity;

import java.util.ArrayList;

import app.recorder.screen.video.player.media.library.model.VideoItem;

/**
 * Popup player: a small draggable window over other apps that plays "FOLDER_ITEMS" at
 * "ITEM_POSITION" from "START_FROM" ms, with play/pause, expand back to the full player, and close.
 * A start without "FOLDER_ITEMS" (the full player opening) closes any popup, so the two never play
 * together.
 */
public class FloatingViewService extends Service {

    public WindowManager windowManager;
    public WindowManager.LayoutParams params;
    /**
     * Non-null exactly while the popup is attached. removeFloatingView uses it as that flag and
     * sets it back to null.
     */
    public View floatingView;
    public VideoView videoView;
    public TextView playButton;
    public ArrayList<Object> items;
    public int position;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service is used only through startService
        // intents.
        return null;
    }

    @Override
    @SuppressWarnings("unchecked")
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Removing first means a second start replaces the popup instead of adding another window.
        removeFloatingView();
        if (intent == null || !intent.hasExtra("FOLDER_ITEMS")) {
            stopSelf();
            // START_NOT_STICKY means the system does not restart the service with a null intent
            // after killing it.
            return START_NOT_STICKY;
        }
        items = (ArrayList<Object>) intent.getSerializableExtra("FOLDER_ITEMS");
        // Both position and the start time default to 0, the first item played from its beginning.
        position = intent.getIntExtra("ITEM_POSITION", 0);
        showFloatingView(intent.getIntExtra("START_FROM", 0));
        return START_NOT_STICKY;
    }

    @SuppressLint("ClickableViewAccessibility")
    public void showFloatingView(int startFrom) {
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        floatingView = LayoutInflater.from(this).inflate(R.layout.player_floating_view, null);
        // From API 26 on, overlay windows must use TYPE_APPLICATION_OVERLAY; earlier versions use
        // TYPE_PHONE. FLAG_NOT_FOCUSABLE keeps key input going to the app behind, and TRANSLUCENT
        // allows a see-through background.
        params = new WindowManager.LayoutParams(
                getResources().getDimensionPixelSize(R.dimen.player_floating_width),
                getResources().getDimensionPixelSize(R.dimen.player_floating_height),
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                        ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        // With top-start gravity, params.x and params.y are offsets from the screen's top-left
        // corner, which is what DragListener changes.
        params.gravity = Gravity.TOP | Gravity.START;
        windowManager.addView(floatingView, params);

        videoView = floatingView.findViewById(R.id.floating_video);
        playButton = floatingView.findViewById(R.id.floating_play);
        videoView.setVideoPath(((VideoItem) items.get(position)).path);
        // The start time is in milliseconds; the expand button hands back the same unit.
        videoView.seekTo(startFrom);
        videoView.start();
        videoView.setOnTouchListener(new DragListener());

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoView.isPlaying()) {
                    videoView.pause();
                    // The label names what the next tap will do: Play after a pause, Pause while
                    // playing.
                    playButton.setText(R.string.player_floating_play);
                } else {
                    videoView.start();
                    playButton.setText(R.string.player_floating_pause);
                }
            }
        });
        floatingView.findViewById(R.id.floating_expand).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                expand();
            }
        });
        floatingView.findViewById(R.id.floating_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeFloatingView();
                stopSelf();
            }
        });
    }

    /**
     * Opens the full player on the same list and item from the current position, and closes the
     * popup.
     */
    public void expand() {
        Intent intent = new Intent(this, VideoViewActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("FOLDER_ITEMS", items);
        intent.putExtra("ITEM_POSITION", position);
        // The current playback time, in milliseconds, is passed so the full player resumes where
        // the popup stood.
        intent.putExtra("START_FROM", videoView.getCurrentPosition());
        startActivity(intent);
        // The popup is removed only after the activity is started. Removing it stops playback,
        // which would otherwise reset the video.
        removeFloatingView();
        stopSelf();
    }

    public void removeFloatingView() {
        if (floatingView != null) {
            // Playback is stopped before the window is detached, so the video does not keep
            // running in a removed view.
            videoView.stopPlayback();
            windowManager.removeView(floatingView);
            floatingView = null;
        }
    }

    @Override
    public void onDestroy() {
        // Destruction also removes the window, so stopping the service never leaves the popup on
        // screen.
        removeFloatingView();
        super.onDestroy();
    }

    /**
     * Moves the popup with the finger.
     */
    public class DragListener implements View.OnTouchListener {
        /**
         * At touch down these record the window's offset and the finger's raw screen position. A
         * move then adds the finger's travel to the saved offset. For example, a window at (100,
         * 200) touched at (500, 600) and dragged to (530, 580) moves to (130, 180).
         */
        public int startX, startY;
        public float touchX, touchY;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    startX = params.x;
                    startY = params.y;
                    touchX = event.getRawX();
                    touchY = event.getRawY();
                    // Consuming ACTION_DOWN is what makes the view receive the ACTION_MOVE events
                    // that follow.
                    return true;
                case MotionEvent.ACTION_MOVE:
                    params.x = startX + (int) (event.getRawX() - touchX);
                    params.y = startY + (int) (event.getRawY() - touchY);
                    windowManager.updateViewLayout(floatingView, params);
                    return true;
            }
            // Up, cancel and other actions are not consumed; only down and move are handled here.
            return false;
        }
    }
}
