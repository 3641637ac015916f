/*
 * Keeps the main screen's pager state in step when the selected page changes. Leaving the videos
 * tab clears its selection, any open action mode is finished, and currentTab records the new page;
 * scroll callbacks are ignored.
 */
package app.player.listener;

import android.view.ActionMode;

import androidx.viewpager.widget.ViewPager;

import app.video.list.VideoListFragment;
import com.talvelio.screen.recorder.xrecorder.free.vplayers.activities.MainActivity;

public class MainPageChangeListener implements ViewPager.OnPageChangeListener {

    public final MainActivity activity;

    public MainPageChangeListener(MainActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageSelected(int position) {
        // Clear the video selections when leaving the videos page
        if (activity.currentTab == 0) {
            VideoListFragment videoFragment = (VideoListFragment) activity.pagerAdapter.getItem(0);
            // videoAdapter can be null, so the selection is cleared only when it exists.
            if (videoFragment.videoAdapter != null) videoFragment.videoAdapter.clearSelection();
        }
        // Swiping pages will finish the current action mode.
        ActionMode actionMode = activity.actionMode;
        if (actionMode != null) actionMode.finish();
        // currentTab is updated last because the tab-0 check above relies on it still naming the
        // page being left.
        activity.currentTab = position;
    }
}
