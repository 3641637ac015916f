/*
 * Robolectric tests of MainActivity's library pager: fragment 0 lists videos and fragment 1 lists
 * folders, both read from the media set MediaStoreFixture installs under root. The helpers lay a
 * list out, open a row's menu popup and pick an entry, and confirm or read the latest dialog.
 * Across the tests, entry 0 shows details, 1 renames and 2 deletes. The tests check started
 * intents, toasts, files under root, the fixture's row count and the adapters' item counts after
 * each action.
 */
package app.video.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.talvelio.screen.recorder.xrecorder.free.R;
import com.talvelio.screen.recorder.xrecorder.free.vplayers.activities.MainActivity;
import com.talvelio.screen.recorder.xrecorder.free.vplayers.activities.MediaStoreFixture;
import com.talvelio.screen.recorder.xrecorder.free.vplayers.activities.VideoListActivity;
import com.talvelio.screen.recorder.xrecorder.free.vplayers.activities.VideoViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;

import app.recorder.screen.video.player.media.library.model.FolderItem;
import app.recorder.screen.video.player.media.library.model.VideoItem;

/** The rows of the library's videos and folders pages, as MainActivity hosts them. */
@RunWith(RobolectricTestRunner.class)
public class LibraryRowJobsTest {
    public Application app;
    public File root;
    public MainActivity activity;
    public VideoListFragment videos;
    public FolderListFragment folders;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Both storage permissions are granted up front, so the activity's checks pass without
        // asking.
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        root = MediaStoreFixture.install(app);
        // The activity is made visible and the looper idled, so the fragments exist and their
        // first load has run before getFragment is called.
        activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        ShadowLooper.idleMainLooper();
        videos = (VideoListFragment) activity.pagerAdapter.getFragment(0);
        folders = (FolderListFragment) activity.pagerAdapter.getFragment(1);
    }

    /** The row's view, with the list laid out tall enough to hold every row. */
    public static View row(RecyclerView list, int position) {
        // Idling first applies pending list updates before the layout pass binds rows. The 4000 px
        // height gives every row a holder.
        ShadowLooper.idleMainLooper();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the row's menu button and picks one entry of the popup it opens. */
    public void pickMenu(View row, int menuButton, int entry) {
        row.findViewById(menuButton).performClick();
        // The popup the button opened is the latest ListPopupWindow. The item click's work is
        // posted, hence the idle.
        Shadows.shadowOf(app).getLatestListPopupWindow().performItemClick(entry);
        ShadowLooper.idleMainLooper();
    }

    public static AlertDialog latestDialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    /** Presses the latest dialog's positive button; its listener runs from the main looper. */
    public static void confirm() {
        latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    public String message() {
        // The message comes from the dialog's shadow, because AlertDialog offers no getter for it.
        return Shadows.shadowOf(latestDialog()).getMessage().toString();
    }

    @Test
    public void videoRowOpensThePlayerShowsDetailsRenamesAndDeletes() {
        // Tapping row 1 opens the player with the whole list and the row index. The list item at
        // that index is beta.mp4.
        row(videos.videoList, 1).performClick();
        Intent player = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoViewActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(1, player.getIntExtra("ITEM_POSITION", -1));
        assertEquals("beta.mp4", ((VideoItem) ((ArrayList<?>) player.getSerializableExtra("FOLDER_ITEMS")).get(1)).fileName);

        String alpha = new File(root, "Movies/alpha.mp4").getPath();
        // The width and height are registered for alpha's path, so the details dialog has a
        // resolution to show. The "1 min 5 sec" text comes from the fixture's duration.
        ShadowMediaMetadataRetriever.addMetadata(alpha, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "640");
        ShadowMediaMetadataRetriever.addMetadata(alpha, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "480");
        pickMenu(row(videos.videoList, 0), R.id.video_row_menu, 0);
        assertTrue(message(), message().contains("640 x 480"));
        assertTrue(message(), message().contains("1 min 5 sec"));

        pickMenu(row(videos.videoList, 0), R.id.video_row_menu, 1);
        AlertDialog rename = latestDialog();
        ((EditText) ((FrameLayout) rename.findViewById(android.R.id.custom)).getChildAt(0)).setText("trip");
        rename.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("Renamed file to: trip", ShadowToast.getTextOfLatestToast());
        // The extension is kept, so the name "trip" renames alpha.mp4 to trip.mp4.
        assertTrue(new File(root, "Movies/trip.mp4").exists());
        assertFalse(new File(alpha).exists());

        pickMenu(row(videos.videoList, 2), R.id.video_row_menu, 2);
        // The delete confirmation ends with the file name.
        assertTrue(message().endsWith("omega.mp4"));
        confirm();
        assertEquals("Deleted: omega.mp4", ShadowToast.getTextOfLatestToast());
        assertEquals(3, MediaStoreFixture.count(app));
        // The fixture's rows and the adapter both drop from four to three.
        assertEquals(3, videos.videoAdapter.getItemCount());
    }

    @Test
    public void rowMenuRenamesANameWithoutDotAndReportsAnUnreadableFile() throws Exception {
        // This adds a video named "clip" with no extension. The refresh menu reloads the list so
        // it shows up at row 4.
        MediaStoreFixture.add(app, "Movies", "clip", 5, 2000);
        Shadows.shadowOf(activity).clickMenuItem(R.id.action_refresh);
        pickMenu(row(videos.videoList, 4), R.id.video_row_menu, 1);
        AlertDialog rename = latestDialog();
        EditText name = (EditText) ((FrameLayout) rename.findViewById(android.R.id.custom)).getChildAt(0);
        // With no dot in the name, the whole name is prefilled, and the renamed file also has no
        // extension.
        assertEquals("clip", name.getText().toString());
        name.setText("trip");
        rename.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(new File(root, "Movies/trip").exists());

        // The retriever is made to throw for beta's path, so the details entry shows a toast
        // instead of a dialog.
        ShadowMediaMetadataRetriever.addException(DataSource.toDataSource(new File(root, "Movies/beta.mp4").getPath()),
                new IllegalArgumentException("unreadable"));
        pickMenu(row(videos.videoList, 1), R.id.video_row_menu, 0);
        assertEquals("Cannot read the video's details", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void longPressSelectsThenDeleteAndShareActOnTheSelection() {
        // A long press starts the action mode and hides the toolbar. In selection mode, tapping
        // row 3 ticks it instead of opening the player.
        row(videos.videoList, 0).performLongClick();
        assertTrue(activity.actionMode != null);
        assertEquals(View.GONE, activity.toolbar.getVisibility());
        row(videos.videoList, 3).performClick();

        // The callback is called directly with the mode's own menu items.
        activity.actionModeCallback.onActionItemClicked(activity.actionMode, activity.actionMode.getMenu().findItem(R.id.action_share));
        Intent share = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        ArrayList<Uri> streams = share.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(2, streams.size());
        assertEquals("content", streams.get(1).getScheme());
        // Stream 1 is row 3's gamma.mp4, sent as a content Uri.
        assertTrue(streams.get(1).getPath().endsWith("Camera/gamma.mp4"));

        activity.actionModeCallback.onActionItemClicked(activity.actionMode, activity.actionMode.getMenu().findItem(R.id.action_delete));
        // Confirming deletes both ticked videos and ends the mode. The toolbar returns, and the
        // fragment's two lists stay equal.
        confirm();
        assertEquals(2, MediaStoreFixture.count(app));
        assertEquals(2, videos.videoAdapter.getItemCount());
        assertNull(activity.actionMode);
        assertEquals(View.VISIBLE, activity.toolbar.getVisibility());
        assertEquals(videos.videos, videos.videoItems);
    }

    @Test
    public void folderRowShowsDetailsRenamesDeletesAndOpens() {
        RecyclerView list = folders.folderList;
        pickMenu(row(list, 0), R.id.folder_row_menu, 0);
        // The first folder's details name Movies.
        assertTrue(message(), message().contains("Movies"));

        pickMenu(row(list, 1), R.id.folder_row_menu, 1);
        AlertDialog rename = latestDialog();
        ((EditText) ((FrameLayout) rename.findViewById(android.R.id.custom)).getChildAt(0)).setText("Trips");
        rename.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("Renamed folder to: Trips", ShadowToast.getTextOfLatestToast());
        // Renaming folder row 1 moves its file, so gamma.mp4 is now under Trips.
        assertTrue(new File(root, "Trips/gamma.mp4").exists());

        row(list, 0).performClick();
        Intent open = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoListActivity.class.getName(), open.getComponent().getClassName());
        // Tapping a folder opens VideoListActivity with that folder's three videos.
        assertEquals(3, ((ArrayList<?>) open.getSerializableExtra("FOLDER_ITEMS")).size());

        pickMenu(row(list, 0), R.id.folder_row_menu, 2);
        confirm();
        assertEquals("Deleted All video in: Movies", ShadowToast.getTextOfLatestToast());
        // Deleting Movies leaves one video, and Trips becomes the only folder.
        assertEquals(1, MediaStoreFixture.count(app));
        assertEquals("Trips", ((FolderItem) folders.folders.get(0)).name);
    }

    @Test
    public void deletesKeepThePlayerListInStepAndASwipeEndsTheSelection() {
        // Row 0 is deleted twice. Afterwards row 0 must play omega.mp4, so the list and index sent
        // to the player match the rows shown.
        pickMenu(row(videos.videoList, 0), R.id.video_row_menu, 2);
        confirm();
        pickMenu(row(videos.videoList, 0), R.id.video_row_menu, 2);
        confirm();
        assertEquals(videos.videos, videos.videoItems);
        row(videos.videoList, 0).performClick();
        Intent player = Shadows.shadowOf(activity).getNextStartedActivity();
        ArrayList<?> items = (ArrayList<?>) player.getSerializableExtra("FOLDER_ITEMS");
        assertEquals("omega.mp4", ((VideoItem) items.get(player.getIntExtra("ITEM_POSITION", -1))).fileName);

        row(videos.videoList, 0).performLongClick();
        // Swiping to the folders page ends the selection mode and clears the ticks.
        activity.viewPager.setCurrentItem(1);
        assertNull(activity.actionMode);
        assertTrue(videos.videoAdapter.getSelectedItems().isEmpty());
    }
}
