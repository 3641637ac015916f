/*
 * Reacts to MediaRecorder errors for DirectServicesCall and ignores the what and extra codes.
 * Without overlay permission it prepares the recorder again and restarts capture; otherwise it
 * shows the resolution dialog. Any exception on that path is logged and passed to
 * handleRecordingFailure.
 */
package app.recorder.ui;

import android.media.MediaRecorder;
import android.provider.Settings;
import android.util.Log;

import com.talvelio.screen.recorder.xrecorder.free.mysrrecorder.DirectServicesCall;

public class RecorderErrorHandler implements MediaRecorder.OnErrorListener {

    public final DirectServicesCall service;

    public RecorderErrorHandler(DirectServicesCall service) {
        this.service = service;
    }

    @Override
    public void onError(MediaRecorder mediaRecorder, int what, int extra) {
        try {
            if (!Settings.canDrawOverlays(service)) {
                DirectServicesCall.prepareRecorder(service);
                service.startCapture();
            } else {
                service.showResolutionDialog();
            }
        } catch (Exception e) {
            Log.e("MYAPP", "exception", e);
            DirectServicesCall.handleRecordingFailure(service);
        }
    }
}
