/*
 * Drives the video list screen under Robolectric the way a user would. The fake media store is
 * installed, the folder screen opens a folder, and the intent it starts for a result builds the
 * list screen. Rows are then tapped, their menus opened and dialogs confirmed. Each step is
 * checked on disk, in the media store count, in the activity's item list or in the intent it
 * starts. All steps share one activity, so each assertion depends on the edits made before it.
 */
package com.talvelio.screen.recorder.xrecorder.free.vplayers.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvelio.screen.recorder.xrecorder.free.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;

import app.recorder.screen.video.player.media.library.model.VideoItem;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoListActivityTest {

    /** Taps the view of the given row, or its own view with the given id. */
    static void click(RecyclerView list, int position, int id) {
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so a row
        // off screen fails here with a NullPointerException. An id of 0 taps the whole row; any
        // other id taps that child view of the row.
        android.view.View row = list.findViewHolderForAdapterPosition(position).itemView;
        (id == 0 ? row : row.findViewById(id)).performClick();
    }

    /** Picks a row of the popup menu shown last. */
    static void pickPopupRow(int row) {
        // The menu is read from the newest ListPopupWindow Robolectric has recorded, so call this
        // right after opening a row's menu. Idling the main looper runs work the item click posted
        // before the caller looks for its dialog.
        ListView menu = ShadowListPopupWindow.getLatestListPopupWindow().getListView();
        menu.performItemClick(null, row, row);
        ShadowLooper.idleMainLooper();
    }

    /**
     * Presses the positive button, then idles the main looper so work posted by that press has run
     * before the next assertion.
     */
    static void confirm(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The Movies folder opened from the folder screen; open, rename, delete, multi-select delete. */
    @Test
    public void folderVideoList() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File root = MediaStoreFixture.install(app);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        FolderListActivity folders = Robolectric.buildActivity(FolderListActivity.class,
                new Intent(app, FolderListActivity.class).putExtra("MEDIA_TYPE", "video")).setup().get();
        // Folder row 0 is Movies, as the title check below shows. The folder screen starts the
        // list for a result, so the intent comes from the started-for-result queue.
        folders.listView.performItemClick(null, 0, 0);
        Intent open = shadowOf(folders).getNextStartedActivityForResult().intent;
        VideoListActivity activity = Robolectric.buildActivity(VideoListActivity.class, open).setup().get();
        RecyclerView list = activity.findViewById(R.id.video_list_recycler);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Movies", activity.getSupportActionBar().getTitle());

        // Tapping row 1 plays it: the player gets the whole folder list as FOLDER_ITEMS and
        // position 1, whose item is beta.mp4.
        click(list, 1, 0);
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoViewActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(1, play.getIntExtra("ITEM_POSITION", -1));
        assertEquals("beta.mp4", ((VideoItem) ((ArrayList<?>) play.getSerializableExtra("FOLDER_ITEMS")).get(1)).fileName);

        click(list, 2, R.id.video_row_menu);
        // Popup row 1 is rename. The typed text has no extension, yet both the file on disk and
        // item 2 end in .mp4.
        pickPopupRow(1);
        AlertDialog rename = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(rename).getView()).setText("zeta");
        confirm(rename);
        assertTrue(new File(root, "Movies/zeta.mp4").exists());
        assertEquals("zeta.mp4", ((VideoItem) activity.videoItems.get(2)).fileName);

        click(list, 0, R.id.video_row_menu);
        // Popup row 2 is delete; each confirmed delete lowers both the media store count and the
        // list size by one.
        pickPopupRow(2);
        confirm(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(3, MediaStoreFixture.count(app));
        assertEquals(2, activity.videoItems.size());

        // A long press starts selection with row 0 selected, as the count of 2 after one more tap
        // shows.
        list.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        // While selecting, a tap toggles its row instead of playing.
        shadowOf(activity).clearNextStartedActivities();
        click(list, 1, 0);
        assertEquals(2, activity.adapter.getSelectedItems().size());
        // The second tap on row 1 deselects it, so only row 0 is deleted below, leaving zeta.mp4,
        // and neither tap started a player.
        click(list, 1, 0);
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        // The delete action is fired straight through the selection callback with a fake menu item
        // and the activity's current action mode.
        activity.selectionCallback.onActionItemClicked(activity.actionMode, new RoboMenuItem(R.id.action_delete));
        confirm(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(2, MediaStoreFixture.count(app));
        assertEquals(1, activity.videoItems.size());
        assertEquals("zeta.mp4", ((VideoItem) activity.videoItems.get(0)).fileName);
        // RESULT_OK goes back to the folder screen that started this list for a result.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    /** A video named like its folder is renamed in that folder, and its stored path says so. */
    @Test
    public void renamingAVideoNamedLikeItsFolderKeepsTheFolder() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File root = MediaStoreFixture.install(app);
        // Adds Camera.mp4 to the Camera folder, so a video's base name equals its folder's name.
        MediaStoreFixture.add(app, "Camera", "Camera.mp4", 10, 1000);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        FolderListActivity folders = Robolectric.buildActivity(FolderListActivity.class,
                new Intent(app, FolderListActivity.class).putExtra("MEDIA_TYPE", "video")).setup().get();
        // Folder row 1 is Camera, as the path asserted below shows.
        folders.listView.performItemClick(null, 1, 1);
        VideoListActivity activity = Robolectric.buildActivity(VideoListActivity.class,
                shadowOf(folders).getNextStartedActivityForResult().intent).setup().get();
        click(activity.findViewById(R.id.video_list_recycler), 1, R.id.video_row_menu);
        pickPopupRow(1);
        AlertDialog rename = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(rename).getView()).setText("trip");
        confirm(rename);
        // Both sides are built with File.getPath, so separators match; only the file name part
        // changes to trip.mp4.
        assertEquals(new File(root, "Camera/trip.mp4").getPath(), ((VideoItem) activity.videoItems.get(1)).path);
    }
}
