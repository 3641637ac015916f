/*
 * FloatingServiceCallback posts this onto the service handler; when it runs, it calls
 * MFloatingServices.setupBubble with the service that callback holds.
 */
package app.recorder.ui;

import com.talvelio.screen.recorder.xrecorder.free.mysrrecorder.MFloatingServices;

public class FloatingServiceRunnable implements Runnable {
    public final FloatingServiceCallback callback;

    public FloatingServiceRunnable(FloatingServiceCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        MFloatingServices.setupBubble(callback.services);
    }
}
