package com.talvelio.screen.recorder.xrecorder.free.mysrrecorder;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import app.recorder.ui.CountdownAnimator;

import com.talvelio.screen.recorder.xrecorder.free.R;

/**
 * Shows the seconds left before recording starts in an overlay over the screen. PermissionHolder
 * stops it after COUNTDOWN_DURATION seconds; stopping removes the overlay.
 */
public class CountDownService extends Service {
    public WindowManager windowManager;
    public View overlayView;
    public CountdownAnimator countdownAnimator;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        int duration = intent == null ? 0 : intent.getIntExtra("COUNTDOWN_DURATION", 0);
        // The overlay needs the permission to draw over other apps; without it the countdown only waits.
        if (duration > 0 && overlayView == null && Settings.canDrawOverlays(this)) {
            windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
            overlayView = LayoutInflater.from(this).inflate(R.layout.countdown_overlay, null);
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                            ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                            : WindowManager.LayoutParams.TYPE_PHONE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    PixelFormat.TRANSLUCENT);
            params.gravity = Gravity.CENTER;
            windowManager.addView(overlayView, params);
            countdownAnimator = new CountdownAnimator((TextView) overlayView.findViewById(R.id.countdown_text), duration);
            countdownAnimator.remainingSeconds = duration;
            // The animator's tick does not repost itself: one tick a second.
            for (int second = 0; second < duration; second++) {
                countdownAnimator.handler.postDelayed(countdownAnimator.tickRunnable, second * 1000L);
            }
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (overlayView != null) {
            countdownAnimator.handler.removeCallbacks(countdownAnimator.tickRunnable);
            windowManager.removeView(overlayView);
            overlayView = null;
        }
    }
}
