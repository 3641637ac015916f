/*
 * Sets the video view to a fixed width when the 100% control is clicked. It flashes a "100%" label
 * for 2000 ms and shows screenSizeButton in place of hundredScreenSizeView.
 */
package app.player.listener;

import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;

import com.talvelio.screen.recorder.xrecorder.free.vplayers.activities.VideoViewActivity;

public class OneHundredPercentClickListener implements View.OnClickListener {

    public final VideoViewActivity activity;

    public OneHundredPercentClickListener(VideoViewActivity activity) {

        this.activity =activity;
    }

    @Override
    public void onClick(View view) {
        activity.screenSizeText.setVisibility(View.VISIBLE);
        activity.screenSizeText.setText("100%");
        activity.screenSizeText.postDelayed(new Runnable() {
            @Override
            public void run() {
                activity.screenSizeText.setVisibility(View.GONE);
            }
        },2000);
        activity.screenSizeBackButton.setVisibility(View.GONE);
        activity.hundredScreenSizeView.setVisibility(View.GONE);
        activity.screenSizeButton.setVisibility(View.VISIBLE);

        // get metrics of screen
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        RelativeLayout.LayoutParams videoParams = (RelativeLayout.LayoutParams) activity.videoView.getLayoutParams();
        // The width is 1000 dp converted to pixels, so at density 2.0 it is 2000 px; the height is
        // left as it was.
        videoParams.width = (int) (1000 * dm.density);
        // The side margins are raw pixels, not scaled by density, so they take up less of the
        // screen on denser displays.
        videoParams.leftMargin = 150;
        videoParams.rightMargin = 150;
        videoParams.topMargin = 0;
        videoParams.bottomMargin = 0;
        activity.videoView.setLayoutParams(videoParams);

    }
}
