/*
 * Keeps the ShowImage viewer's title text and current position in step with the ViewPager as the
 * user swipes.
 */
package app.recorder.ui;

import androidx.viewpager.widget.ViewPager;

import com.talvelio.screen.recorder.xrecorder.free.mysrrecorder.ShowImage;

public class ImagePageChangeListener implements ViewPager.OnPageChangeListener {
    public final ShowImage viewer;

    public ImagePageChangeListener(ShowImage viewer) {
        this.viewer = viewer;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // onPageScrolled fires repeatedly during a swipe with the leftmost visible page's index,
        // so the title tracks that page until the swipe settles; viewer.images needs an entry at
        // every page index.
        ScreenshotItem item = viewer.images.get(position);
        viewer.titleText.setText(item.name);
        viewer.currentPosition = position;
    }

    @Override
    public void onPageSelected(int position) {
    }
}
