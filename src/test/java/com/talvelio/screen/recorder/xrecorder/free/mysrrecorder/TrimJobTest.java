/*
 * Drives a full trim through the app with an empty .mp4 as the only saved entry. Home's videos
 * fragment shows that entry, and the row menu's second option starts TrimmerActivity with the
 * file's path. Saving there must write a new, non-empty file. That file must come first both in
 * the fragment's list and in the list reloaded from VideoStore. The shadow media extractor gets an
 * AVC track for the path, because the file on disk holds no bytes.
 */
package com.talvelio.screen.recorder.xrecorder.free.mysrrecorder;

import android.content.Intent;
import android.media.MediaFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import app.recorder.ui.VideoItem;
import app.recorder.ui.VideoStore;

import com.example.trimmer.TrimmerActivity;
import com.talvelio.screen.recorder.xrecorder.free.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import static com.talvelio.screen.recorder.xrecorder.free.mysrrecorder.RecorderJobs.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class TrimJobTest {

    /** Trimming a listed video through the trimmer puts the new file first in the Videos list. */
    @Test
    public void trimmedVideoIsListedFirst() throws IOException {
        allowEverything();
        File source = File.createTempFile("clip", ".mp4");
        // Opening and closing the stream leaves the temp file on disk with zero bytes, so any
        // media content comes only from the extractor track added below.
        new FileOutputStream(source).close();
        VideoStore store = new VideoStore(app());
        store.videos = new ArrayList<>();
        store.videos.add(new VideoItem(source.getPath(), source.getName(), "1KB", "0*0", "1:05", 0L));
        store.saveItems();
        MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 320, 240);
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(source.getPath()), format, new byte[4096]);

        Home home = Robolectric.buildActivity(Home.class).setup().get();
        idle(100);
        VideosFragment videos = (VideosFragment) home.getSupportFragmentManager().getFragments().get(0);
        videos.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.menu_btn).performClick();
        ListView options = findList(shadowApp().getLatestPopupWindow().getContentView());
        // Index 1 of the row menu is the trim option, as VideosFragmentTest's rowMenu documents (0
        // rename, 1 trim, 2 share, 3 delete).
        options.performItemClick(options.getChildAt(1), 1, options.getItemIdAtPosition(1));
        idle(10);
        Intent trim = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(source.getPath(), trim.getStringExtra("TrimVideoUri"));
        TrimmerActivity trimmer = Robolectric.buildActivity(TrimmerActivity.class, trim).setup().get();
        trimmer.startBar.setProgress(1000);
        trimmer.saveButton.performClick();
        idle(100);

        // Saving finishes the trimmer. The new file must sit in the source's folder and hold
        // bytes, so an empty copy written elsewhere fails.
        assertTrue(trimmer.isFinishing());
        String trimmed = videos.videoItems.get(0).path;
        assertEquals(source.getParent(), new File(trimmed).getParent());
        assertTrue(new File(trimmed).length() > 0);
        // A fresh VideoStore reads what was persisted, so this checks the saved order and not just
        // the fragment's list: the trimmed file is at 0 and the source is pushed to 1.
        List<VideoItem> saved = new VideoStore(app()).loadItems();
        assertEquals(trimmed, saved.get(0).path);
        assertEquals(source.getPath(), saved.get(1).path);
    }

    /**
     * Depth-first search for the first ListView under a view, used to reach the popup's option
     * list; it returns null when none is found. Only children that are ViewGroups are searched,
     * and a subtree that matched is searched a second time to return its result.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        ViewGroup group = (ViewGroup) view;
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof ViewGroup && findList(group.getChildAt(i)) != null) {
                return findList(group.getChildAt(i));
            }
        }
        return null;
    }
}
