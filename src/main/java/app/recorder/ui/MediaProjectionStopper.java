/*
 * Runnable that stops the service's MediaProjection if there is one; when the projection is null,
 * running it does nothing.
 */
package app.recorder.ui;

import com.talvelio.screen.recorder.xrecorder.free.mysrrecorder.ScreenShotService;

public class MediaProjectionStopper implements Runnable {
    public final ScreenShotService service;

    public MediaProjectionStopper(ScreenShotService service) {
        this.service = service;
    }

    @Override
    public void run() {
        if (service.mediaProjection != null) {
            service.mediaProjection.stop();
        }
    }
}
