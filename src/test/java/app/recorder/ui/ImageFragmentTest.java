/*
 * Robolectric tests of Home's Images tab. showImages saves three ScreenshotItems through a
 * VideoStore before Home starts, switches the pager to tab 1 and returns the ImageFragment there.
 * The tests tap, long-press and tick grid cells that cell lays out, then check the intents,
 * dialogs, stored list and files that result. Sharing uses FileProvider, whose static cache of
 * roots is cleared around every test.
 */
package app.recorder.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.talvelio.screen.recorder.xrecorder.free.R;
import com.talvelio.screen.recorder.xrecorder.free.mysrrecorder.Home;
import com.talvelio.screen.recorder.xrecorder.free.mysrrecorder.ShowImage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ImageFragmentTest {
    /**
     * The tests use the application context for files, stores and started activities.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Each test has its own data folder, but FileProvider keeps the folders it first saw in a static cache. */
    @Before
    @After
    public void forgetSharingRoots() throws Exception {
        // sCache is FileProvider's private static map of known roots; it is reached by reflection
        // to empty it. Running as both @Before and @After keeps each test's files folder from
        // leaking into the next test.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /**
     * The grid is measured and laid out at 480×1600 so RecyclerView binds the rows. Without a
     * layout pass, findViewHolderForAdapterPosition finds no holder.
     */
    private static ScreenshotGridAdapter.ScreenshotViewHolder cell(RecyclerView grid, int position) {
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 1600);
        return (ScreenshotGridAdapter.ScreenshotViewHolder) grid.findViewHolderForAdapterPosition(position);
    }

    /** Home on its Images tab, listing c.jpg, b.jpg and a.jpg. */
    private ImageFragment showImages(VideoStore store) {
        // The store's list is replaced and saved before Home is built, so the fragment loads
        // exactly these three entries.
        store.gridVideos = new ArrayList<>();
        for (String name : new String[]{"c.jpg", "b.jpg", "a.jpg"}) {
            // Only entries are saved here. The first test creates the files afterwards, while the
            // share test works without them.
            store.gridVideos.add(new ScreenshotItem(app.getFilesDir() + "/" + name, name, System.currentTimeMillis()));
        }
        store.saveGridItems();
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        // Idling the main looper lets the pager attach the tab's fragment before it is looked up
        // at index 1.
        home.viewPager.setCurrentItem(1);
        ShadowLooper.idleMainLooper();
        return (ImageFragment) home.getSupportFragmentManager().getFragments().get(1);
    }

    @Test
    public void gridOpensAnImageAndSharesAndDeletesTheSelectedOnes() throws IOException {
        VideoStore store = new VideoStore(app);
        ImageFragment fragment = showImages(store);
        for (ScreenshotItem item : store.gridVideos) {
            new File(item.path).createNewFile();
        }

        // Cell 1 is b.jpg, and the viewer is opened with that grid position in "Iv_Position".
        cell(fragment.gridRecyclerView, 1).itemView.performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(ShowImage.class.getName(), open.getComponent().getClassName());
        assertEquals(1, open.getIntExtra("Iv_Position", -1));

        // The long press starts selection mode. Ticking cells 0 and 2 selects c.jpg and a.jpg.
        cell(fragment.gridRecyclerView, 0).itemView.performLongClick();
        cell(fragment.gridRecyclerView, 0).selectBox.performClick();
        cell(fragment.gridRecyclerView, 2).selectBox.performClick();
        assertEquals("2 Selected", fragment.itemCounter.getText().toString());

        fragment.toolbar.getMenu().performIdentifierAction(R.id.context_share, 0);
        Intent share = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        // One stream is sent for each ticked image.
        assertEquals(2, share.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());

        fragment.toolbar.getMenu().performIdentifierAction(R.id.context_delete, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        ArrayList<ScreenshotItem> left = store.loadGridItems();
        assertEquals(1, left.size());
        // Only the unticked b.jpg is left, both in the saved list and on disk.
        assertEquals("b.jpg", left.get(0).name);
        assertFalse(new File(app.getFilesDir(), "c.jpg").exists());
        assertFalse(new File(app.getFilesDir(), "a.jpg").exists());
        assertTrue(new File(app.getFilesDir(), "b.jpg").exists());

        // The same steps are repeated on the one remaining image, to check selection still works
        // after a delete and that the list can become empty.
        cell(fragment.gridRecyclerView, 0).itemView.performLongClick();   // a second round
        cell(fragment.gridRecyclerView, 0).selectBox.performClick();
        fragment.toolbar.getMenu().performIdentifierAction(R.id.context_delete, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(0, store.loadGridItems().size());
        assertFalse(new File(app.getFilesDir(), "b.jpg").exists());
    }

    /** The selected images go out as content Uris the receiver may read, not as file Uris. */
    @Test
    public void sharedImagesAreContentUris() {
        ImageFragment fragment = showImages(new VideoStore(app));
        cell(fragment.gridRecyclerView, 0).itemView.performLongClick();
        cell(fragment.gridRecyclerView, 0).selectBox.performClick();
        fragment.toolbar.getMenu().performIdentifierAction(R.id.context_share, 0);
        Intent share = shadowOf(app).getNextStartedActivity();
        assertEquals("content", share.<Uri>getParcelableArrayListExtra(Intent.EXTRA_STREAM).get(0).getScheme());
        // Masking with the read-grant flag checks that it is set, whatever other flags the intent
        // carries.
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }

    /** A pager may mark the page not visible before its view and grid exist. */
    @Test
    public void pageHiddenBeforeItsViewExists() {
        // There is no assertion: the test passes if the call does not throw.
        new ImageFragment().setUserVisibleHint(false);
    }

    /** A ticked image scrolled away and back (its row bound again) is still shown ticked. */
    @Test
    public void tickedImageStaysTickedWhenBoundAgain() {
        ImageFragment fragment = showImages(new VideoStore(app));
        cell(fragment.gridRecyclerView, 0).itemView.performLongClick();
        ScreenshotGridAdapter.ScreenshotViewHolder cell = cell(fragment.gridRecyclerView, 0);
        cell.selectBox.performClick();
        // Binding the same holder again at position 0 does what a scroll back would, and the tick
        // must come from the adapter's selection state.
        fragment.adapter.onBindViewHolder(cell, 0);
        assertTrue(cell.selectBox.isChecked());
    }
}
