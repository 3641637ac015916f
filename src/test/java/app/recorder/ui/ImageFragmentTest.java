package app.recorder.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.talvelio.screen.recorder.xrecorder.free.R;
import com.talvelio.screen.recorder.xrecorder.free.mysrrecorder.Home;
import com.talvelio.screen.recorder.xrecorder.free.mysrrecorder.ShowImage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ImageFragmentTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private static ScreenshotGridAdapter.ScreenshotViewHolder cell(RecyclerView grid, int position) {
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 1600);
        return (ScreenshotGridAdapter.ScreenshotViewHolder) grid.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void gridOpensAnImageAndSharesAndDeletesTheSelectedOnes() {
        VideoStore store = new VideoStore(app);
        store.gridVideos = new ArrayList<>();
        for (String name : new String[]{"c.jpg", "b.jpg", "a.jpg"}) {
            store.gridVideos.add(new ScreenshotItem(app.getFilesDir() + "/" + name, name, System.currentTimeMillis()));
        }
        store.saveGridItems();
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        home.viewPager.setCurrentItem(1);
        ShadowLooper.idleMainLooper();
        ImageFragment fragment = (ImageFragment) home.getSupportFragmentManager().getFragments().get(1);

        cell(fragment.gridRecyclerView, 1).itemView.performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(ShowImage.class.getName(), open.getComponent().getClassName());
        assertEquals(1, open.getIntExtra("Iv_Position", -1));

        cell(fragment.gridRecyclerView, 0).itemView.performLongClick();
        cell(fragment.gridRecyclerView, 0).selectBox.performClick();
        cell(fragment.gridRecyclerView, 2).selectBox.performClick();
        assertEquals("2 Selected", fragment.itemCounter.getText().toString());

        fragment.toolbar.getMenu().performIdentifierAction(R.id.context_share, 0);
        Intent share = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        assertEquals(2, share.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());

        fragment.toolbar.getMenu().performIdentifierAction(R.id.context_delete, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        ArrayList<ScreenshotItem> left = store.loadGridItems();
        assertEquals(1, left.size());
        assertEquals("b.jpg", left.get(0).name);

        cell(fragment.gridRecyclerView, 0).itemView.performLongClick();   // a second round
        cell(fragment.gridRecyclerView, 0).selectBox.performClick();
        fragment.toolbar.getMenu().performIdentifierAction(R.id.context_delete, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(0, store.loadGridItems().size());
    }
}
