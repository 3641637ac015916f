/*
 * Fades the floating bubble layout to half opacity over 300 ms at a constant rate, then clears the
 * service's paused flag.
 */
package app.recorder.ui;

import android.view.animation.LinearInterpolator;

import com.talvelio.screen.recorder.xrecorder.free.mysrrecorder.MFloatingServices;

public class FloatingFadeRunnable implements Runnable {
    public final MFloatingServices services;

    public FloatingFadeRunnable(MFloatingServices services) {
        this.services = services;
    }

    @Override
    public void run() {
        services.bubbleLayout.animate()
                .alpha(0.5f)
                .setDuration(300)
                .setInterpolator(new LinearInterpolator())
                .start();
        // This is set right after start() returns, not when the fade ends, because animate() runs
        // asynchronously.
        services.paused = false;
    }
}
