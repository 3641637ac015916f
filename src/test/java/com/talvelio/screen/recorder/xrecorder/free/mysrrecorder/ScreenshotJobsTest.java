/*
 * Tests the screenshot flow and the image viewer. The first test goes from PermissionHolder with
 * the screenshot action, through consent, to ScreenShotService, and hands it one frame. It then
 * checks the saved file, the stored grid list, the bubble being hidden and shown again, the
 * ImageFragment list, and the "Image Saved" dialog's share and delete actions. The second test
 * fills the grid store with three empty files and drives ShowImage's pager, title and delete
 * button.
 */
package com.talvelio.screen.recorder.xrecorder.free.mysrrecorder;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.recorder.ui.ImageFragment;
import app.recorder.ui.ScreenshotItem;
import app.recorder.ui.VideoStore;

import com.talvelio.screen.recorder.xrecorder.free.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import static com.talvelio.screen.recorder.xrecorder.free.mysrrecorder.RecorderJobs.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class ScreenshotJobsTest {

    @Before
    public void setUp() {
        allowEverything();
    }

    /** A screenshot is written, listed first in the grid, and the "Image Saved" dialog shares and deletes it. */
    @Test
    public void screenshotIsListedFirstAndDialogSharesAndDeletes() {
        // Home is set up first so its second fragment, ImageFragment, exists and can be checked
        // for the new image.
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        idle(100);
        PermissionHolder holder = Robolectric.buildActivity(PermissionHolder.class,
                new Intent(app(), PermissionHolder.class).setAction("ImageFragment.TAKE_SCREENHOT_ACTION")).setup().get();
        Intent request = Shadows.shadowOf(holder).getNextStartedActivityForResult().intent;
        startedServices();
        Shadows.shadowOf(holder).receiveResult(request, Activity.RESULT_OK, consent());
        List<Intent> started = startedServices();
        // As soon as consent is given, the bubble is told to hide before the shot is taken.
        assertNotNull(find(started, MFloatingServices.class, "HIDE_BUBBLE"));
        // The service is created from the exact intent PermissionHolder sent, which carries the
        // consent.
        ScreenShotService service = Robolectric.buildService(ScreenShotService.class,
                find(started, ScreenShotService.class, null)).create().startCommand(0, 1).get();
        assertNotNull(service.virtualDisplay);
        // Robolectric's ImageReader images carry no pixel planes: the frame is handed over as a bitmap.
        service.saveShot(Bitmap.createBitmap(service.width, service.height, Bitmap.Config.ARGB_8888));
        // The save and its follow-up work are posted, so two seconds of looper time run before the
        // results are read.
        idle(2000);

        // PermissionHolder keeps the saved file's path in shotUri. The file must not be empty and
        // must head the stored grid list.
        String path = holder.shotUri;
        assertTrue(new File(path).length() > 0);
        assertEquals(path, new VideoStore(app()).loadGridItems().get(0).path);
        // The bubble is shown again once the shot has been saved.
        assertNotNull(find(startedServices(), MFloatingServices.class, "SHOW_BUBBLE"));
        ImageFragment images = (ImageFragment) home.getSupportFragmentManager().getFragments().get(1);
        assertEquals(path, images.allImages.get(0).path);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Image Saved", ((TextView) dialog.findViewById(R.id.dialoge_tv)).getText().toString());
        dialog.findViewById(R.id.dialoge_share).performClick();
        assertEquals(Intent.ACTION_CHOOSER, Shadows.shadowOf(holder).getNextStartedActivity().getAction());
        // Delete asks for confirmation. After the positive button, both the stored grid list and
        // the fragment's list must be empty.
        dialog.findViewById(R.id.dialoge_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        idle(100);
        assertTrue(new VideoStore(app()).loadGridItems().isEmpty());
        assertTrue(images.allImages.isEmpty());
    }

    /** ShowImage opens at the tapped image, follows a swipe and deletes the shown image. */
    @Test
    public void viewerOpensSwipesAndDeletes() throws IOException {
        VideoStore store = new VideoStore(app());
        // The store is filled directly with three empty temporary files, each given its index i,
        // and then saved so that ShowImage reads them.
        store.gridVideos = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            File file = File.createTempFile("shot" + i, ".jpg");
            new FileOutputStream(file).close();
            store.gridVideos.add(new ScreenshotItem(file.getPath(), file.getName(), i));
        }
        store.saveGridItems();
        // A copy of the list as saved, used to compare names and paths after the viewer has
        // changed the store.
        List<ScreenshotItem> saved = new ArrayList<>(store.gridVideos);

        ShowImage viewer = Robolectric.buildActivity(ShowImage.class,
                new Intent(app(), ShowImage.class).putExtra("Iv_Position", 1)).setup().get();
        idle(100);
        assertEquals(1, viewer.viewPager.getCurrentItem());
        assertEquals(saved.get(1).name, viewer.titleText.getText().toString());

        // Passing false turns off the smooth scroll so the page changes at once; the idle then
        // lets the page listener update currentPosition and the title.
        viewer.viewPager.setCurrentItem(2, false);
        idle(100);
        assertEquals(2, viewer.currentPosition);
        assertEquals(saved.get(2).name, viewer.titleText.getText().toString());

        viewer.findViewById(R.id.show_image_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        idle(100);
        List<ScreenshotItem> left = new VideoStore(app()).loadGridItems();
        // Deleting the shown third image leaves two stored items, with the former middle item
        // still at index 1, and the pager shrinks to two pages.
        assertEquals(2, left.size());
        assertEquals(saved.get(1).path, left.get(1).path);
        assertEquals(2, viewer.viewPager.getAdapter().getCount());
    }
}
