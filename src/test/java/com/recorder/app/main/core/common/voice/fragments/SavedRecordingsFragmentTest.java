/*
 * Checks the Saved recordings tab of MainActivityVoice, taken as the activity's second fragment.
 * Its list starts empty with the empty view shown, then picks up a row added straight through
 * RecordingsDatabase with no refresh call from the test. It shows the name and the duration as
 * mm:ss and plays the file when a row is clicked. ShadowMediaPlayer gets media info for the path
 * first, so the player has a known duration to prepare against.
 */
package com.recorder.app.main.core.common.voice.fragments;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.recorder.app.main.core.common.voice.RecordingsDatabase;
import com.talvelio.screen.recorder.xrecorder.free.R;
import com.talvelio.screen.recorder.xrecorder.free.VoiceRecorder.MainActivityVoice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class SavedRecordingsFragmentTest {
    @Test
    public void listsEachNewRecordingAndATapPlaysIt() {
        MainActivityVoice activity = Robolectric.buildActivity(MainActivityVoice.class).setup().get();
        SavedRecordingsFragment fragment = (SavedRecordingsFragment) activity.getSupportFragmentManager().getFragments().get(1);
        ListView list = fragment.requireView().findViewById(R.id.list);
        assertEquals(0, list.getCount());
        assertEquals(View.VISIBLE, fragment.requireView().findViewById(R.id.empty).getVisibility());

        // The service writes the row through its own helper.
        new RecordingsDatabase(RuntimeEnvironment.getApplication()).addRecording("My Recording_1.mp4", "/sdcard/SoundRecorder/My Recording_1.mp4", 65000);
        // The count rises with no reload call from the test, so the list follows the database on
        // its own.
        assertEquals(1, list.getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("My Recording_1.mp4", ((TextView) row.findViewById(android.R.id.text1)).getText().toString());
        // 65000 ms is 65 s, one minute and five seconds, so the row shows 01:05.
        assertEquals("01:05", ((TextView) row.findViewById(android.R.id.text2)).getText().toString());

        // MediaInfo(65000, 0) gives a duration of 65000 ms and a preparation delay of 0 ms, so the
        // player can start at once.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/sdcard/SoundRecorder/My Recording_1.mp4"), new ShadowMediaPlayer.MediaInfo(65000, 0));
        list.performItemClick(row, 0, list.getAdapter().getItemId(0));
        // STARTED shows the click set the file as the data source, prepared the player and started
        // playback on the fragment's own mMediaPlayer.
        assertEquals(ShadowMediaPlayer.State.STARTED, Shadows.shadowOf(fragment.mMediaPlayer).getState());
    }
}
