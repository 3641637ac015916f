/*
 * Checks the folder screen over MediaStoreFixture's four videos. It covers grouping into Movies
 * and Camera with their totals, and opening a folder's video list. It also renames Movies to
 * Films, checking that the moved files are broadcast under both paths, and deletes a folder.
 * longPress is shared with FolderRulesTest, and the popup and dialog steps use
 * VideoListActivityTest's helpers.
 */
package com.talvelio.screen.recorder.xrecorder.free.vplayers.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.recorder.screen.video.player.media.library.model.FolderItem;

@RunWith(RobolectricTestRunner.class)
public class FolderListActivityTest {

    /**
     * Calls the long-click listener directly, passing the position also as the row id, so no touch
     * events or gesture timing are involved.
     */
    static void longPress(ListView list, int position) {
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(position), position, position);
    }

    /** Rows grouped into folders with their totals; open, rename and delete a folder. */
    @Test
    public void folderListScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File root = MediaStoreFixture.install(app);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        FolderListActivity activity = Robolectric.buildActivity(FolderListActivity.class,
                new Intent(app, FolderListActivity.class).putExtra("MEDIA_TYPE", "video")).setup().get();
        ListView list = activity.listView;
        assertEquals(2, list.getAdapter().getCount());
        FolderItem movies = (FolderItem) list.getAdapter().getItem(0);
        assertEquals("Movies", movies.name);
        // Movies holds alpha, beta and omega. Their sizes give 1000 + 2048 + 10 = 3058, and their
        // durations give 65000 + 3725000 + 1000 = 3791000 ms.
        assertEquals(3, movies.count);
        assertEquals(3058, movies.totalSize);
        assertEquals(3791000, movies.totalDuration);
        assertEquals(1, ((FolderItem) list.getAdapter().getItem(1)).count);

        // Opening row 1 (Camera) starts VideoListActivity for a result, with Camera's single video
        // in FOLDER_ITEMS.
        list.performItemClick(null, 1, 1);
        Intent open = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(VideoListActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(1, ((ArrayList<?>) open.getSerializableExtra("FOLDER_ITEMS")).size());

        // Popup row 1 is rename, here applied to Movies.
        longPress(list, 0);
        VideoListActivityTest.pickPopupRow(1);
        AlertDialog rename = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(rename).getView()).setText("Films");
        // Earlier broadcasts are cleared so the list gathered below holds only what the rename
        // sent.
        shadowOf(app).clearBroadcastIntents();
        VideoListActivityTest.confirm(rename);
        assertTrue(new File(root, "Films/alpha.mp4").exists());
        List<String> scanned = new ArrayList<>();
        for (Intent scan : shadowOf(app).getBroadcastIntents()) {
            scanned.add(scan.getDataString());
        }
        // Each moved file is broadcast under its new path and its old one; beta.mp4 is checked for
        // both.
        assertTrue(scanned.toString(), scanned.contains("file://" + new File(root, "Films/beta.mp4").getPath()));
        assertTrue(scanned.toString(), scanned.contains("file://" + new File(root, "Movies/beta.mp4").getPath()));
        // The static folderVideos list is updated too: Movies' second entry now carries the Films
        // path.
        assertEquals(new File(root, "Films/beta.mp4").getPath(), FolderListActivity.folderVideos.get(0).get(1).path);

        // Popup row 2 on row 1 (Camera) is delete, confirmed through an appcompat dialog.
        longPress(list, 1);
        VideoListActivityTest.pickPopupRow(2);
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, list.getAdapter().getCount());
        // Camera's single row is removed from the store, leaving 4 − 1 = 3.
        assertEquals(3, MediaStoreFixture.count(app));
    }
}
