/*
 * Supplies ViewPager pages for a list of screenshots, one ImageView per item, loaded from the
 * item's path parsed as a URI. A tap on a page toggles the ShowImage viewer's top and bottom bars
 * and system UI flags, but only once tapListener is set, and that listener must be a
 * ShowImageTapListener because the handler casts it to reach the viewer. Each page is added to the
 * container when it is created and removed again when it is destroyed.
 */
package app.recorder.ui;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.talvelio.screen.recorder.xrecorder.free.R;
import com.talvelio.screen.recorder.xrecorder.free.mysrrecorder.ShowImage;

import java.util.ArrayList;

public class ImagePagerAdapter extends androidx.viewpager.widget.PagerAdapter {
    public Context context;
    /**
     * getCount reads this list's size on every call, so after the list changes the pager sees it
     * only once notifyDataSetChanged is called.
     */
    public ArrayList<ScreenshotItem> images;
    /**
     * Left null by the constructor; while it is null, taps on pages do nothing.
     */
    public TapListener tapListener;

    public ImagePagerAdapter(Context context, ArrayList<ScreenshotItem> images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the ImageView itself, so identity comparison is enough.
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        String url = images.get(position).path;
        ImageView imageView = new ImageView(context);
        // setImageURI decodes the image on the UI thread as each page is created.
        imageView.setImageURI(Uri.parse(url));
        imageView.setBackgroundResource(R.color.black);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tapListener != null) {
                    // Toggle between showing the bars and immersive full screen
                    ShowImage viewer = ((ShowImageTapListener) tapListener).viewer;
                    // barsShown records which state is on screen, so each tap flips it: shown bars
                    // are hidden and 5894 is applied, hidden bars are shown and 5888 is applied.
                    if (viewer.barsShown) {
                        viewer.barAnimator.hideViews(viewer.topBar, viewer.bottomBar);
                        viewer.decorView.setSystemUiVisibility(5894);
                        viewer.barsShown = false;
                    } else {
                        viewer.barAnimator.showViews(viewer.topBar, viewer.bottomBar);
                        viewer.decorView.setSystemUiVisibility(5888);
                        viewer.barsShown = true;
                    }
                }
            }
        });

        // Added at index 0 and returned as the page key; destroyItem removes the same view.
        container.addView(imageView, 0);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object obj) {
        container.removeView((View) obj);
    }

    /**
     * Has no methods; it only carries an object for the page tap handler, which casts it to
     * ShowImageTapListener.
     */
    public interface TapListener {

    }
}
