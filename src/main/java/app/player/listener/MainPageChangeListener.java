package app.player.listener;

import android.view.ActionMode;

import androidx.viewpager.widget.ViewPager;

import app.video.list.VideoListFragment;
import com.talvelio.screen.recorder.xrecorder.free.vplayers.activities.MainActivity;

public class MainPageChangeListener implements ViewPager.i {

    public final MainActivity activity;

    public MainPageChangeListener(MainActivity activity) {

        this.activity = activity;
    }

    @Override
    public void a(int i, float v, int i1) {

    }

    @Override
    public void b(int i) {

    }

    @Override
    public void c(int position) {
        // Clear the video selections when leaving the videos page
        if (activity.currentPage == 0) {
            // Runs only when the page being left is page 0, cast to VideoListFragment.
            VideoListFragment videoFragment = (VideoListFragment) activity.pagerAdapter.l(0);
            videoFragment.videoAdapter.clearSelections();
        }
        // Swiping pages will finish the current action mode.
        ActionMode actionMode = activity.actionMode;
        if (actionMode != null) actionMode.finish();
        // Updated last, so the check above still sees the page being left.
        activity.currentPage = position;
    }
}
