/*
 * Verifies how PermissionHolder turns the user's stored preference strings into recording
 * parameters. One test writes explicit choices into the default SharedPreferences before the
 * activity is set up, then checks the extras on the service intent that startRecordingService
 * sends. The other test checks the fields and the static countdown that remain when nothing is
 * stored.
 */
package com.talvelio.screen.recorder.xrecorder.free.mysrrecorder;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The recording settings PermissionHolder reads from the preferences and hands to the recorder. */
@RunWith(RobolectricTestRunner.class)
public class PermissionHolderTest {

    @Test
    public void chosenResolutionBitrateFpsAndCountdownReachTheRecorder() {
        // The preferences are written before buildActivity because the values are read during
        // setup; the countdown checked next is static, so it holds whatever the last setup read.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("orient_key", "Landscape").putString("resol_key", "1280x720")
                .putString("rate_key", "8 Mbps").putString("fps_key", "60 FPS")
                .putString("countdown_key", "5 sec").apply();
        PermissionHolder holder = Robolectric.buildActivity(PermissionHolder.class).setup().get();
        assertEquals(5, PermissionHolder.countdownSeconds);
        // The consent intent is empty here; only the extras of the intent sent to the recording
        // service are checked.
        holder.startRecordingService(Activity.RESULT_OK, new Intent(), false);
        Intent start = shadowOf(holder).getNextStartedService();
        // Landscape asked for on a portrait screen: the video is 720 wide, 1280 high, handed on crosswise.
        assertEquals(1280, start.getIntExtra("S_Width", 0));
        assertEquals(720, start.getIntExtra("S_Height", 0));
        assertEquals(64000000, start.getIntExtra("V_Bitrate", 0));
        assertEquals(60, start.getIntExtra("F_Rate", 0));
        assertEquals(192 * 8000, start.getIntExtra("A_Brate", 0));
    }

    @Test
    public void automaticSettingsRecordTheWholeScreen() {
        PermissionHolder holder = Robolectric.buildActivity(PermissionHolder.class).setup().get();
        // With nothing stored, the video size is the screen size swapped: the screen height
        // becomes the video width and the screen width becomes the video height.
        assertEquals(holder.screenHeight, holder.videoWidth);
        assertEquals(holder.screenWidth, holder.videoHeight);
        assertEquals(60416000, holder.videoBitrate);
        assertEquals(30, holder.frameRate);
        assertEquals(3, PermissionHolder.countdownSeconds);
    }
}
