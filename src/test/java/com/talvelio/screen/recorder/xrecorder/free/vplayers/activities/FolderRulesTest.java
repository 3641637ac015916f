/*
 * Checks rename and delete rules on Camera, the second folder built from MediaStoreFixture.
 * Renaming first only asks for write access. Once access is granted, it refuses blank names and
 * the other folder's name while keeping the dialog open. Deleting a folder whose store rows
 * vanished before confirmation still leaves it listed.
 */
package com.talvelio.screen.recorder.xrecorder.free.vplayers.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.provider.MediaStore;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

/** Rules of the folder screen's rename and delete (RenameFolderClickListener, DeleteFolderClickListener). */
@RunWith(RobolectricTestRunner.class)
public class FolderRulesTest {

    @Test
    public void renameAsksForWriteAccessAndRefusesBadNames() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Write access is not granted yet, so the first rename attempt must do nothing but request
        // it.
        MediaStoreFixture.install(app);
        FolderListActivity activity = Robolectric.buildActivity(FolderListActivity.class,
                new Intent(app, FolderListActivity.class).putExtra("MEDIA_TYPE", "video")).setup().get();
        FolderListActivityTest.longPress(activity.listView, 1);
        VideoListActivityTest.pickPopupRow(1);
        // Exactly WRITE_EXTERNAL_STORAGE is requested, and nothing else.
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                Shadows.shadowOf(activity).getLastRequestedPermission().requestedPermissions);

        Shadows.shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // After granting, the same long press and popup row open the rename dialog.
        FolderListActivityTest.longPress(activity.listView, 1);
        VideoListActivityTest.pickPopupRow(1);
        AlertDialog rename = ShadowAlertDialog.getLatestAlertDialog();
        EditText name = (EditText) Shadows.shadowOf(rename).getView();
        // A name of only spaces counts as no name and yields the Invalid input error.
        name.setText("  ");
        VideoListActivityTest.confirm(rename);
        assertEquals("Invalid input", name.getError().toString());
        // Movies is the other folder's name, so it is refused and the dialog stays showing.
        name.setText("Movies");
        VideoListActivityTest.confirm(rename);
        assertEquals("File name already exists", name.getError().toString());
        assertTrue(rename.isShowing());
        // Camera is this folder's own current name; it is accepted and the dialog closes.
        name.setText("Camera");
        VideoListActivityTest.confirm(rename);
        assertFalse(rename.isShowing());
    }

    @Test
    public void deletingAFolderWhoseRowsAreGoneKeepsItListed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File root = MediaStoreFixture.install(app);
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        FolderListActivity activity = Robolectric.buildActivity(FolderListActivity.class,
                new Intent(app, FolderListActivity.class).putExtra("MEDIA_TYPE", "video")).setup().get();
        FolderListActivityTest.longPress(activity.listView, 1);
        // The delete dialog for Camera is opened before Camera's only row is removed from the
        // store. The confirmation therefore runs against a store with no rows for that folder.
        VideoListActivityTest.pickPopupRow(2);
        app.getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "_data=?",
                new String[]{new File(root, "Camera/gamma.mp4").getPath()});
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Both folders stay listed, and Camera keeps its place at index 1 of the static folders
        // list.
        assertEquals(2, activity.listView.getAdapter().getCount());
        assertEquals("Camera", FolderListActivity.folders.get(1).name);
    }
}
