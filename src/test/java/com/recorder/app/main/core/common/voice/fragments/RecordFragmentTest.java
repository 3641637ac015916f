/*
 * Drives the voice recorder's Record tab under Robolectric by building MainActivityVoice, taking
 * its first fragment and clicking its record button. recordOnce pairs each start click with a
 * RecordingService built by hand from the very intent that click started, so the recorder's output
 * path can be read. It then checks that the second click stops that same component. One test
 * follows two takes through numbered file names, the folder, the toast and the database rows; the
 * other checks that without RECORD_AUDIO nothing starts and a permission request with code 1 is
 * made.
 */
package com.recorder.app.main.core.common.voice.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;

import com.recorder.app.main.core.common.voice.RecordingsDatabase;
import com.talvelio.screen.recorder.xrecorder.free.VoiceRecorder.MainActivityVoice;
import com.talvelio.screen.recorder.xrecorder.free.VoiceRecorder.RecordingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class RecordFragmentTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowApplication shadowApp = Shadows.shadowOf(app);

    private RecordFragment recordTab() {
        MainActivityVoice activity = Robolectric.buildActivity(MainActivityVoice.class).setup().get();
        // Index 0 takes the Record fragment as the first one the fragment manager holds; the
        // saved-recordings test reads index 1.
        return (RecordFragment) activity.getSupportFragmentManager().getFragments().get(0);
    }

    /** Taps record, runs the service the tap started, taps stop and ends the service the tap stopped. */
    private String recordOnce(RecordFragment fragment) {
        fragment.mRecordButton.performClick();
        Intent started = shadowApp.getNextStartedService();
        // Robolectric does not run started services on its own, so the service is built from the
        // captured intent; startCommand(0, 1) passes no flags and start id 1.
        ServiceController<RecordingService> service = Robolectric.buildService(RecordingService.class, started).create();
        service.startCommand(0, 1);
        // The path is read from the shadow of the recorder the service created during
        // startCommand, before the stop click.
        String path = Shadows.shadowOf(service.get().mRecorder).getOutputPath();
        fragment.mRecordButton.performClick();
        assertEquals(started.getComponent(), shadowApp.getNextStoppedService().getComponent());
        // The stop click only records a stop request, so destroy() is what runs the service's
        // teardown here.
        service.destroy();
        return path;
    }

    @Test
    public void eachRecordingWritesTheNextNumberedFileAddsARowAndToasts() {
        // The permission is granted before the activity is built, so the click takes the recording
        // path rather than the permission request.
        shadowApp.grantPermissions(Manifest.permission.RECORD_AUDIO);
        RecordFragment fragment = recordTab();
        String folder = new File(Environment.getExternalStorageDirectory(), "SoundRecorder").getAbsolutePath();

        String first = recordOnce(fragment);
        assertEquals(folder + "/My Recording_1.mp4", first);
        assertTrue(new File(folder).isDirectory());
        assertEquals("Recording saved to " + first, ShadowToast.getTextOfLatestToast());
        // The second take gets number 2, following the single row the first take left.
        assertEquals(folder + "/My Recording_2.mp4", recordOnce(fragment));
        // There are two rows, one per completed take.
        assertEquals(2, new RecordingsDatabase(app).getCount());
    }

    @Test
    public void withoutTheMicrophonePermissionItAsksAgainAndStartsNothing() {
        RecordFragment fragment = recordTab();
        fragment.mRecordButton.performClick();
        // Null means the click queued no service start at all.
        assertNull(shadowApp.getNextStartedService());
        assertEquals(1, Shadows.shadowOf(fragment.requireActivity()).getLastRequestedPermission().requestCode);
    }
}
