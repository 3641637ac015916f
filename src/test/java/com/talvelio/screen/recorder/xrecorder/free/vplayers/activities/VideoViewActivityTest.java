/*
 * Checks the video player's controls under Robolectric. Each test grants storage permissions,
 * installs the fake media store, taps a row of the library list and builds the player from the
 * intent that tap starts. The player walks the whole library list, four videos at indexes 0 to 3,
 * so skipping wraps around its ends. Playback is read through the ShadowVideoView's path, position
 * and listeners; screen, lock, swipe and track controls through the activity's public views and
 * fields. The controller is kept so a test can take the player through pause, stop and destroy.
 */
package com.talvelio.screen.recorder.xrecorder.free.vplayers.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.media.MediaFormat;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.talvelio.screen.recorder.xrecorder.free.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;

/** The player's controls, started from a row of the video library. */
@RunWith(RobolectricTestRunner.class)
public class VideoViewActivityTest {
    /**
     * Robolectric's application, set afresh in setUp for every test.
     */
    public Application app;
    /**
     * Folder the fixture installs; expected video paths and preference keys are built under it.
     */
    public File root;
    /**
     * Set by openPlayer and kept so a test can drive the player's later lifecycle steps.
     */
    public ActivityController<VideoViewActivity> controller;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Permissions are granted before the fixture is installed and before any player is built.
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        root = MediaStoreFixture.install(app);
    }

    /** Taps the library's row and starts the player with the intent that tap sends. */
    public VideoViewActivity openPlayer(int position) {
        // The library screen comes from another test's helper, and its PhoneVideoList row is
        // tapped, so the player gets the very intent a user's tap sends.
        MainActivity library = VideoLibraryJobsTest.startLibrary();
        RecyclerView list = library.findViewById(R.id.PhoneVideoList);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        Intent intent = Shadows.shadowOf(library).getNextStartedActivity();
        // Built and set up in one go; tests that need later lifecycle steps use the controller
        // field.
        controller = Robolectric.buildActivity(VideoViewActivity.class, intent);
        return controller.setup().get();
    }

    /**
     * Shadow of the player's VideoView, used to read its path and listeners and to set a duration.
     */
    public static ShadowVideoView video(VideoViewActivity player) {
        return Shadows.shadowOf(player.videoView);
    }

    @Test
    public void playbackControlsResumeToggleSkipWithWrapJumpAndSeek() {
        String alpha = new File(root, "Movies/alpha.mp4").getPath();
        // The preference keyed by the file path holds 30000 ms, so the player opens alpha.mp4 at
        // 30 s instead of 0.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt(alpha, 30000).commit();
        VideoViewActivity player = openPlayer(0);
        assertEquals(alpha, video(player).getVideoPath());
        assertEquals("alpha.mp4", player.titleText.getText().toString());
        assertTrue(player.videoView.isPlaying());
        assertEquals(30000, player.videoView.getCurrentPosition());

        // Pause stops playback and shows the play button; the play button resumes.
        player.pauseButton.performClick();
        assertFalse(player.videoView.isPlaying());
        assertEquals(View.VISIBLE, player.playButton.getVisibility());
        player.playButton.performClick();
        assertTrue(player.videoView.isPlaying());

        // The shadow gets a duration of 65000 ms before the 10 s jumps: 30000 plus 10000 gives
        // 40000, and minus 10000 gives 30000 again.
        video(player).setDuration(65000);
        player.forward10Button.performClick();
        assertEquals(40000, player.videoView.getCurrentPosition());
        player.replay10Button.performClick();
        assertEquals(30000, player.videoView.getCurrentPosition());
        SeekBar seekBar = player.seekBar;
        // The seek bar's listener is called directly with fromUser true; progress 5000 seeks to
        // 5000 ms, so progress is in milliseconds.
        Shadows.shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 5000, true);
        assertEquals(5000, player.videoView.getCurrentPosition());

        // Rewind at index 0 wraps to the last index, 3, which is Camera/gamma.mp4. Forward at 3
        // wraps to 0, and one more forward reaches index 1, beta.mp4.
        player.rewindButton.performClick();
        assertEquals(3, player.currentIndex);
        assertTrue(video(player).getVideoPath().endsWith("Camera/gamma.mp4"));
        player.forwardButton.performClick();
        assertEquals(0, player.currentIndex);
        player.forwardButton.performClick();
        assertEquals("beta.mp4", player.titleText.getText().toString());

        // The progress updater is posted on progressHandler while the player runs and is gone once
        // back, pause, stop and destroy have run.
        assertTrue(player.progressHandler.hasCallbacks(player.progressUpdater));
        player.onBackPressed();
        controller.pause().stop().destroy();
        assertFalse(player.progressHandler.hasCallbacks(player.progressUpdater));
    }

    @Test
    public void screenControlsLockCropFitAndTurn() {
        // Opening row 1 starts in landscape, and portrait hides the 10 s forward button.
        VideoViewActivity player = openPlayer(1);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, player.getRequestedOrientation());
        player.portraitButton.performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, player.getRequestedOrientation());
        assertEquals(View.GONE, player.forward10Button.getVisibility());
        player.landscapeButton.performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, player.getRequestedOrientation());

        // Widths are asserted in pixels: dp times the display density, cut to int, so 400 dp at
        // density 1.5 is 600 px.
        float density = player.getResources().getDisplayMetrics().density;
        // The size button switches to CROP with a 400 dp wide video. Its back button returns to
        // FIT TO SCREEN, and the hundred view makes the video 1000 dp wide with the size button
        // visible.
        player.screenSizeButton.performClick();
        assertEquals("CROP", player.screenSizeText.getText().toString());
        assertEquals((int) (400 * density), ((RelativeLayout.LayoutParams) player.videoView.getLayoutParams()).width);
        player.screenSizeBackButton.performClick();
        assertEquals("FIT TO SCREEN", player.screenSizeText.getText().toString());
        player.hundredScreenSizeView.performClick();
        assertEquals((int) (1000 * density), player.videoView.getLayoutParams().width);
        assertEquals(View.VISIBLE, player.screenSizeButton.getVisibility());

        // Locking hides the controls, leaves the lock button visible and disables the seek bar;
        // tapping the lock button reverses all three.
        player.lockedIcon.performClick();
        assertTrue(player.isLocked);
        assertEquals(View.GONE, player.controlsView.getVisibility());
        assertEquals(View.VISIBLE, player.lockButton.getVisibility());
        assertFalse(player.seekBar.isEnabled());
        player.lockButton.performClick();
        assertFalse(player.isLocked);
        assertEquals(View.VISIBLE, player.controlsView.getVisibility());
        assertTrue(player.seekBar.isEnabled());
    }

    @Test
    public void verticalSwipesSetBrightnessOnTheLeftAndVolumeOnTheRight() throws Exception {
        VideoViewActivity player = openPlayer(0);
        Thread.sleep(1000); // swipes wait 1 s (wall clock) after the last seek
        // Touch points are fractions of the activity's screen size: a quarter of the width is the
        // left side, three quarters the right.
        int width = VideoViewActivity.getScreenWidth(player);
        int height = VideoViewActivity.getScreenHeight(player);
        long now = SystemClock.uptimeMillis();
        // This swipe runs upward on the left from 75% to 50% of the height, a quarter of the
        // screen. It must show the brightness bar and raise the window brightness above 0.5.
        MotionEvent leftDown = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, width / 4f, height * 0.75f, 0);
        MotionEvent up = MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, width / 4f, height * 0.5f, 0);
        player.gestureListener.onScroll(leftDown, up, 0, 0);
        assertEquals(View.VISIBLE, player.brightnessSeekBar.getVisibility());
        assertTrue(player.getWindow().getAttributes().screenBrightness > 0.5f);
        assertTrue(player.brightnessText.getText().toString().startsWith("Brightness: "));

        AudioManager audio = player.audioManager;
        // Volume starts at 0 so the rise from the same upward swipe on the right side can be
        // measured.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        MotionEvent rightDown = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, width * 0.75f, height * 0.75f, 0);
        MotionEvent rightUp = MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, width * 0.75f, height * 0.5f, 0);
        player.gestureListener.onScroll(rightDown, rightUp, 0, 0);
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // The quarter-height swipe sets music volume to half the maximum by integer division. At a
        // maximum of 15 it is 7, and the text reads Volume: 46, since 7 * 100 / 15 = 46.
        assertEquals(max / 2, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals("Volume: " + (max / 2 * 100 / max), player.volumeText.getText().toString());
    }

    /** A player whose audio tracks are an unnamed one and a German one, recording the selection. */
    public static class TwoTrackPlayer extends MediaPlayer {
        /**
         * Index passed to selectTrack, or -1 until one is chosen; it counts every track, the video
         * track included.
         */
        public int selected = -1;

        @Override
        public TrackInfo[] getTrackInfo() {
            // Track 0 is video, so the audio tracks sit at indexes 1 and 2.
            return new TrackInfo[]{track(MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_VIDEO, "und"),
                    track(MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO, "und"),
                    track(MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO, "de")};
        }

        /**
         * MediaPlayer.TrackInfo has no public constructor, so it is built by reflection from a
         * track type and a format holding only the language.
         */
        public static TrackInfo track(int type, String language) {
            MediaFormat format = new MediaFormat();
            format.setString(MediaFormat.KEY_LANGUAGE, language);
            return ReflectionHelpers.callConstructor(TrackInfo.class,
                    ClassParameter.from(int.class, type), ClassParameter.from(MediaFormat.class, format));
        }

        @Override
        public void selectTrack(int index) {
            selected = index;
        }
    }

    @Test
    public void audioTrackDialogListsTheTracksAndSelectsOne() {
        VideoViewActivity player = openPlayer(0);
        TwoTrackPlayer mediaPlayer = new TwoTrackPlayer();
        // The shadow's prepared listener is handed the fake player, so the activity reads its
        // tracks from it and shows the tracks button.
        video(player).getOnPreparedListener().onPrepared(mediaPlayer);
        View tracksButton = player.findViewById(R.id.ic_audio_tracks);
        assertEquals(View.VISIBLE, tracksButton.getVisibility());
        tracksButton.performClick();
        RadioGroup group = ShadowDialog.getLatestDialog().findViewById(R.id.radio_group);
        // Only the two audio tracks get radio buttons: the und track is named by its number, Audio
        // track #1, and de as Deutsch, with the first checked.
        assertEquals(2, group.getChildCount());
        assertEquals("Audio track #1", ((RadioButton) group.getChildAt(0)).getText().toString());
        assertEquals("Deutsch", ((RadioButton) group.getChildAt(1)).getText().toString());
        assertTrue(((RadioButton) group.getChildAt(0)).isChecked());
        // Radio button 1 maps back to track index 2, since the video track at index 0 is left out
        // of the dialog; choosing also closes the dialog.
        group.getChildAt(1).performClick();
        assertEquals(2, mediaPlayer.selected);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void completionMarksTheVideoWatchedThenPlaysOnOrStopsAfterTheLast() {
        VideoViewActivity player = openPlayer(2);
        MediaPlayer.OnCompletionListener completion = video(player).getOnCompletionListener();
        // Row 2 is omega.mp4 at index 2. Completion, called with a null MediaPlayer, stores 1000
        // under its path, moves to index 3 and hides the play-pause button.
        completion.onCompletion(null);
        String omega = new File(root, "Movies/omega.mp4").getPath();
        assertEquals(1000, PreferenceManager.getDefaultSharedPreferences(app).getInt(omega, 0));
        assertEquals(3, player.currentIndex);
        assertEquals(View.GONE, player.playPauseButton.getVisibility());
        // At index 3, the last, a second completion keeps the index and shows the play-pause
        // button instead of moving on.
        completion.onCompletion(null);
        assertEquals(3, player.currentIndex);
        assertEquals(View.VISIBLE, player.playPauseButton.getVisibility());
    }
}
