/*
 * Covers the video library over MediaStoreFixture's four videos: the options screen's two buttons
 * and MainActivity's two tabs of videos and folders. It also covers what happens when the store
 * answers no cursor, the bottom navigation with and without read access, and the options menu.
 * setUp grants read and write storage and installs the fixture before each test. startLibrary
 * builds, shows and idles MainActivity so its pager pages have loaded before they are inspected.
 */
package com.talvelio.screen.recorder.xrecorder.free.vplayers.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvelio.screen.recorder.xrecorder.free.R;
import com.talvelio.screen.recorder.xrecorder.free.mysrrecorder.SplashScreen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.video.list.FolderListFragment;
import app.video.list.VideoListFragment;

/** The video options screen and the video library with its tabs and menus. */
@RunWith(RobolectricTestRunner.class)
public class VideoLibraryJobsTest {
    public Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Both permissions are granted up front; the navigation test denies read access again for
        // its first activity.
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MediaStoreFixture.install(app);
    }

    /** Starts the library as the options screen does and lets its pages load and lay out. */
    public static MainActivity startLibrary() {
        // visible() attaches the window so the lists get laid out and have child views; idling
        // then runs work posted to the main looper.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    @Test
    public void optionButtonsOpenTheLibraryAndTheFolderScreen() {
        VIDEOOPTIONACTIVTY activity = Robolectric.buildActivity(VIDEOOPTIONACTIVTY.class).setup().get();
        // The all-videos button opens MainActivity, and the folder button opens FolderListActivity
        // for the video media type.
        activity.findViewById(R.id.btn_videoall).performClick();
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        activity.findViewById(R.id.btn_folder).performClick();
        next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(FolderListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("video", next.getStringExtra("MEDIA_TYPE"));
    }

    @Test
    public void tabsListTheVideosAndTheFolders() {
        MainActivity activity = startLibrary();
        assertEquals(2, activity.tabLayout.getTabCount());
        VideoListFragment videos = (VideoListFragment) activity.pagerAdapter.getFragment(0);
        FolderListFragment folders = (FolderListFragment) activity.pagerAdapter.getFragment(1);
        // All four fixture rows appear as videos and group into two folders, so the folder page
        // hides its empty view.
        assertEquals(4, videos.videoAdapter.getItemCount());
        RecyclerView list = videos.getView().findViewById(R.id.PhoneVideoList);
        // The first laid-out row is titled alpha.mp4.
        assertEquals("alpha.mp4", ((TextView) list.getChildAt(0).findViewById(R.id.video_row_title)).getText());
        assertEquals(2, folders.folderAdapter.getItemCount());
        assertEquals(View.GONE, folders.emptyView.getVisibility());
    }

    /** A media store that answers no cursor. */
    public static class NoCursorMediaStore extends MediaStoreFixture {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            return null;
        }
    }

    @Test
    public void withNoCursorTheLibraryAndTheFolderScreenShowNoVideos() {
        // Registering this subclass under media replaces the fixture installed in setUp, so every
        // MediaStore query now returns null.
        Robolectric.buildContentProvider(NoCursorMediaStore.class).create("media");
        MainActivity activity = startLibrary();
        // Without a cursor the library shows a toast and the folder page shows its empty view; the
        // folder screen shows its own empty message.
        assertEquals("No videos found", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, ((FolderListFragment) activity.pagerAdapter.getFragment(1)).emptyView.getVisibility());
        FolderListActivity folders = Robolectric.buildActivity(FolderListActivity.class,
                new Intent(app, FolderListActivity.class).putExtra("MEDIA_TYPE", "video")).setup().get();
        assertEquals(View.VISIBLE, folders.findViewById(R.id.empty_message).getVisibility());
    }

    @Test
    public void bottomNavigationShowsVideosOrOpensTheRecorder() {
        // With read access denied, the video tab never creates the pager, which stays null.
        Shadows.shadowOf(app).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity ungranted = startLibrary();
        ungranted.findViewById(R.id.navigation_video).performClick();
        assertNull(ungranted.viewPager);
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // A second activity built after granting does have a pager. The video tab takes it from
        // page 1 back to page 0, and the music tab opens SplashScreen.
        MainActivity activity = startLibrary();
        activity.viewPager.setCurrentItem(1);
        activity.findViewById(R.id.navigation_video).performClick();
        assertEquals(0, activity.viewPager.getCurrentItem());
        activity.findViewById(R.id.navigation_music).performClick();
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(SplashScreen.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void optionsMenuRefreshesToastsSearchesAndShares() throws Exception {
        MainActivity activity = startLibrary();
        // A fifth row added after start-up appears only once refresh reloads, and both the adapter
        // and the fragment's own list must reach 5.
        MediaStoreFixture.add(app, "Camera", "delta.mp4", 5, 2000);
        Shadows.shadowOf(activity).clickMenuItem(R.id.action_refresh);
        ShadowLooper.idleMainLooper();
        assertEquals(5, ((VideoListFragment) activity.pagerAdapter.getFragment(0)).videoAdapter.getItemCount());
        assertEquals(5, ((VideoListFragment) activity.pagerAdapter.getFragment(0)).videoItems.size());
        // These two items only show a toast with their title.
        Shadows.shadowOf(activity).clickMenuItem(R.id.action_network_stream);
        assertEquals("Network Stream", ShadowToast.getTextOfLatestToast());
        Shadows.shadowOf(activity).clickMenuItem(R.id.action_view);
        assertEquals("View", ShadowToast.getTextOfLatestToast());
        Shadows.shadowOf(activity).clickMenuItem(R.id.action_search);
        assertEquals(VideoSearchResultsActivity.class.getName(),
                Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Share wraps a text send in a chooser, and the text ends with id= followed by this
        // package name.
        Shadows.shadowOf(activity).clickMenuItem(R.id.action_share);
        Intent chooser = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=" + app.getPackageName()));
        // More apps opens a VIEW intent whose data contains the publisher_name string.
        Shadows.shadowOf(activity).clickMenuItem(R.id.action_more_apps);
        Intent store = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().contains(app.getString(R.string.publisher_name)));
    }
}
