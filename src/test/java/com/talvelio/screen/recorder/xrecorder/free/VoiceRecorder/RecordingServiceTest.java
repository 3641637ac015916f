/*
 * Tests RecordingService's recorder setup directly: each run builds a fresh service, runs start id
 * 1 and reads the MediaRecorder it created through that recorder's shadow. One test checks that
 * the high-quality preference, checked through SettingsActivity's checkbox, switches the sampling
 * rate and the bit rate. Another swaps in FailingRecorder so prepare or stop throws, and checks
 * the recorder ends released with no row stored. The last checks that the file number is the
 * database row count plus one, moved past names already on disk.
 */
package com.talvelio.screen.recorder.xrecorder.free.VoiceRecorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.media.MediaRecorder;
import android.os.Environment;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceFragment;

import com.recorder.app.main.core.common.voice.RecordingsDatabase;
import com.talvelio.screen.recorder.xrecorder.free.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.File;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class RecordingServiceTest {
    private ShadowMediaRecorder startRecording() {
        // A new service on each call, so it reads the preferences as they stand at that moment.
        RecordingService service = Robolectric.buildService(RecordingService.class).create().startCommand(0, 1).get();
        return Shadows.shadowOf(service.mRecorder);
    }

    @Test
    public void highQualityFromSettingsSets44100HzAnd192000BitsOnlyWhenChecked() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // The checkbox is taken from the fragment in R.id.container, so checking it goes through
        // the real preference screen.
        CheckBoxPreference highQuality = (CheckBoxPreference) ((PreferenceFragment) activity.getFragmentManager()
                .findFragmentById(R.id.container)).findPreference("pref_high_quality");

        ShadowMediaRecorder recorder = startRecording();
        // The box starts unchecked, so neither value is the high-quality one yet.
        assertNotEquals(44100, recorder.getAudioSamplingRate());
        assertNotEquals(192000, recorder.getAudioEncodingBitRate());

        highQuality.setChecked(true);
        // Only a new service sees the change; the earlier recorder keeps the settings it was
        // given.
        recorder = startRecording();
        assertEquals(44100, recorder.getAudioSamplingRate());
        assertEquals(192000, recorder.getAudioEncodingBitRate());
    }

    /** The platform's recorder where prepare() fails (no output folder) or stop() does (no audio yet). */
    @Implements(MediaRecorder.class)
    public static class FailingRecorder extends ShadowMediaRecorder {
        /**
         * Static because Robolectric creates the shadow itself; the test sets this before starting
         * the service.
         */
        public static boolean prepareFails;
        /**
         * Shadow of the latest recorder to reach prepare(), so the test can inspect it after the
         * service drops its reference.
         */
        public static ShadowMediaRecorder last;

        @Override
        @Implementation
        protected void prepare() {
            last = this;
            if (prepareFails) {
                // Routed through fail so the IOException escapes an override that declares no
                // checked exception.
                FailingRecorder.<RuntimeException>fail(new IOException("no folder"));
            }
            super.prepare();
        }

        /** Throws the checked exception that the platform's prepare() declares. */
        @SuppressWarnings("unchecked")
        public static <T extends Throwable> void fail(Throwable thrown) throws T {
            // The cast to the inferred RuntimeException is unchecked and erased, so the compiler
            // allows the throw while the object thrown is still the IOException.
            throw (T) thrown;
        }

        @Override
        @Implementation
        protected void stop() {
            // Every stop fails, including after a prepare that succeeded.
            throw new RuntimeException("stop failed");
        }
    }

    @Test
    @Config(shadows = FailingRecorder.class)
    public void aFailedPrepareOrStopFreesTheRecorderAndStoresNothing() {
        FailingRecorder.prepareFails = true;
        ServiceController<RecordingService> service = Robolectric.buildService(RecordingService.class).create().startCommand(0, 1);
        // A failed prepare leaves the service holding no recorder.
        assertNull(service.get().mRecorder);
        service.destroy();
        // The recorder is released, not just dropped: the shadow that reached prepare() ends in
        // STATE_RELEASED.
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, FailingRecorder.last.getState());

        FailingRecorder.prepareFails = false;
        // This time prepare succeeds, and destroy reaches stop, which throws.
        Robolectric.buildService(RecordingService.class).create().startCommand(0, 1).destroy();
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, FailingRecorder.last.getState());
        // Neither attempt stores a row.
        assertEquals(0, new RecordingsDatabase(RuntimeEnvironment.getApplication()).getCount());
    }

    @Test
    public void numberIsRowCountPlusOneSkippingFilesThatExist() throws Exception {
        // One row, so the first candidate number is 2.
        new RecordingsDatabase(RuntimeEnvironment.getApplication()).addRecording("My Recording_1.mp4", "/x", 1000);
        File folder = new File(Environment.getExternalStorageDirectory(), "SoundRecorder");
        // mkdirs returns false when the folder already exists, which would also fail this assert.
        assertTrue(folder.mkdirs() && new File(folder, "My Recording_2.mp4").createNewFile());
        // Row count 1 gives number 2, but My Recording_2.mp4 already exists, so number 3 is used.
        assertEquals(folder.getAbsolutePath() + "/My Recording_3.mp4", startRecording().getOutputPath());
    }
}
