/*
 * Tests the ShowVideo player screen against a list saved through VideoStore. saveVideos writes the
 * items and registers width and height metadata for each path. The first test walks the previous
 * and next buttons with their wrap-around, play and pause, seeking, the controls that hide by
 * themselves, and the back arrow. The second deletes the playing video and checks the stored list,
 * that the activity finishes, and that the file is gone from disk.
 */
package com.talvelio.screen.recorder.xrecorder.free.mysrrecorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.view.View;

import androidx.appcompat.app.AlertDialog;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.util.ArrayList;

import app.recorder.ui.VideoItem;
import app.recorder.ui.VideoStore;

@RunWith(RobolectricTestRunner.class)
public class ShowVideoTest {

    /** Saves two recordings (newest first) as the recorder does and gives them metadata. */
    static ArrayList<VideoItem> saveVideos(String... names) {
        VideoStore store = new VideoStore(RuntimeEnvironment.getApplication());
        store.videos = new ArrayList<>();
        for (String name : names) {
            // Paths point into the app's files directory. No file is created here; the delete test
            // creates one itself when it needs it.
            String path = RuntimeEnvironment.getApplication().getFilesDir() + "/" + name;
            // Size, resolution, duration and timestamp are fixed values; the tests only check the
            // path and the name.
            store.videos.add(new VideoItem(path, name, "1.0MB", "0*0", "0:10", System.currentTimeMillis()));
            // Every path reports 720 by 1280 to MediaMetadataRetriever, so code that reads a
            // video's size gets a value.
            ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "720");
            ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "1280");
        }
        // Items are stored in the order given, so index 0 holds the first name; with "b.mp4",
        // "a.mp4", a.mp4 sits at index 1.
        store.saveItems();
        return store.videos;
    }

    @Test
    public void controlsStepPlayPauseSeekHideAndGoBack() {
        ArrayList<VideoItem> videos = saveVideos("b.mp4", "a.mp4");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ShowVideo activity = Robolectric.buildActivity(ShowVideo.class,
                new Intent().putExtra("VIDEO_POSITION", 1)).setup().get();
        ShadowVideoView video = shadowOf(activity.videoView);
        assertEquals(videos.get(1).path, video.getVideoURIString());
        assertEquals("a.mp4", activity.videoNameText.getText().toString());

        activity.nextButton.performClick();        // last wraps to first
        assertEquals(videos.get(0).path, video.getVideoURIString());
        activity.prevButton.performClick();        // first wraps to last
        assertEquals(1, activity.videoPosition);

        activity.playPauseButton.performClick();
        assertEquals(ShadowVideoView.PAUSE, video.getCurrentVideoState());
        activity.playPauseButton.performClick();
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

        // A 10000 ms duration is set and the prepared callback is run by hand; that callback is
        // where the activity sizes the seek bar to the duration.
        video.setDuration(10000);
        video.getOnPreparedListener().onPrepared(null);
        assertEquals(10000, activity.seekBar.getMax());
        activity.seekBar.setProgress(4000);
        // Seeking happens only when the drag ends, at which point the progress of 4000 becomes the
        // video position.
        shadowOf(activity.seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(activity.seekBar);
        assertEquals(4000, activity.videoView.getCurrentPosition());

        ShadowLooper.idleMainLooper(5000);   // controls hide by themselves
        assertFalse(activity.controlsVisible);
        assertEquals(View.INVISIBLE, activity.buttonsLayout.getVisibility());
        // With the controls hidden, a tap on the touch area shows them again.
        activity.touchArea.performClick();                     // a tap brings them back
        assertTrue(activity.controlsVisible);

        activity.backArrow.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void deleteRemovesThePlayingVideoFromListAndDisk() throws Exception {
        ArrayList<VideoItem> videos = saveVideos("b.mp4", "a.mp4");
        File file = new File(videos.get(1).path);
        file.createNewFile();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ShowVideo activity = Robolectric.buildActivity(ShowVideo.class,
                new Intent().putExtra("VIDEO_POSITION", 1)).setup().get();
        // Delete asks for confirmation first; the positive button then triggers the removal.
        activity.deleteButton.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the posted work of the delete before the store is read.
        ShadowLooper.idleMainLooper();
        ArrayList<VideoItem> left = new VideoStore(activity).loadItems();
        assertEquals(1, left.size());
        // Only b.mp4, the item at index 0, remains, and the activity finishes after the delete.
        assertEquals("b.mp4", left.get(0).name);
        assertTrue(activity.isFinishing());
        for (int i = 0; i < 50 && file.exists(); i++) Thread.sleep(20);   // rm runs in its own process
        assertFalse(file.exists());
    }
}
