package app.recorder.ui;

import com.talvelio.screen.recorder.xrecorder.free.mysrrecorder.MFloatingServices;
import com.txusballesteros.bubbles.OnInitializedCallback;

/**
 * Holds the service so FloatingServiceRunnable can reach it.
 */
public class FloatingServiceCallback implements OnInitializedCallback {
    public final MFloatingServices services;

    public FloatingServiceCallback(MFloatingServices services) {
        this.services = services;
    }

    /** The bubbles service is bound: set the bubble up on the service's handler. */
    @Override
    public void onInitialized() {
        services.handler.post(new FloatingServiceRunnable(this));
    }
}
