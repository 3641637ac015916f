package app.recorder.ui;

import androidx.viewpager.widget.ViewPager;

import com.talvelio.screen.recorder.xrecorder.free.mysrrecorder.ShowImage;

public class ImagePageChangeListener implements ViewPager.i {
    public final ShowImage viewer;

    public ImagePageChangeListener(ShowImage viewer) {
        this.viewer = viewer;
    }

    @Override
    public void c(int state) {
    }

    /**
     * Keeps the title and currentPosition in step with position, which must be a valid index into
     * viewer.images.
     */
    @Override
    public void a(int position, float positionOffset, int positionOffsetPixels) {
        ScreenshotItem item = viewer.images.get(position);
        viewer.titleText.setText(item.name);
        viewer.currentPosition = position;
    }

    @Override
    public void b(int position) {
    }
}
