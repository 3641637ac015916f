/*
 * Tests the search screen reached from the folder screen's menu. search builds the folder screen
 * over the fake media store and picks its search item. It then starts the search activity from the
 * intent that item sends and types the text into its input. The test checks the result list's
 * adapter, and a tap on a result must start the player with the results as its folder items.
 */
package com.talvelio.screen.recorder.xrecorder.free.vplayers.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.talvelio.screen.recorder.xrecorder.free.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import java.util.ArrayList;

import app.recorder.screen.video.player.media.library.model.VideoItem;

@RunWith(RobolectricTestRunner.class)
public class VideoSearchResultsActivityTest {

    /** Opens the search screen from the folder screen's menu and types text, as a user would. */
    public static VideoSearchResultsActivity search(Application app, String text) throws Exception {
        MediaStoreFixture.install(app);
        FolderListActivity folders = Robolectric.buildActivity(FolderListActivity.class,
                new Intent(app, FolderListActivity.class).putExtra("MEDIA_TYPE", "video")).setup().get();
        folders.onOptionsItemSelected(new RoboMenuItem(R.id.action_search));
        VideoSearchResultsActivity activity = Robolectric.buildActivity(VideoSearchResultsActivity.class,
                shadowOf(folders).getNextStartedActivity()).setup().get();
        // The results are asserted right after setText with no looper idle, so the list is filled
        // as the text changes.
        activity.searchInput.setText(text);
        return activity;
    }

    /** The names holding the text, in name order; a tap plays one of them. */
    @Test
    public void searchByName() throws Exception {
        // The upper-case text finds omega.mp4 among lower-case names, so matching ignores case;
        // omega.mp4 sorts second of the two matches.
        VideoSearchResultsActivity activity = search(RuntimeEnvironment.getApplication(), "GA");
        assertEquals(2, activity.resultList.getAdapter().getCount());
        assertEquals("omega.mp4", activity.resultList.getAdapter().getItem(1));

        // The player receives the result list itself, so position 1 of FOLDER_ITEMS is omega.mp4,
        // which lies in Movies.
        activity.resultList.performItemClick(null, 1, 1);
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoViewActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(1, play.getIntExtra("ITEM_POSITION", -1));
        ArrayList<?> items = (ArrayList<?>) play.getSerializableExtra("FOLDER_ITEMS");
        assertEquals("Movies", ((VideoItem) items.get(1)).folderName);
    }
}
