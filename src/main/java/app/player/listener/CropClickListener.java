/*
 * Switches the player into a fixed-size crop view when clicked. It flashes a "CROP" label, swaps
 * the size controls so only the back button shows, and resizes the video view using the display
 * density.
 */
package app.player.listener;

import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;

import com.talvelio.screen.recorder.xrecorder.free.vplayers.activities.VideoViewActivity;

public class CropClickListener implements View.OnClickListener {
    public final VideoViewActivity activity;

    public CropClickListener(VideoViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.screenSizeText.setVisibility(View.VISIBLE);
        activity.screenSizeText.setText("CROP");
        // The label is hidden again 2000 ms later by a runnable posted on the label itself.
        activity.screenSizeText.postDelayed(new Runnable() {
            @Override
            public void run() {
                activity.screenSizeText.setVisibility(View.GONE);
            }
        }, 2000);
        activity.screenSizeBackButton.setVisibility(View.VISIBLE);
        activity.screenSizeButton.setVisibility(View.GONE);
        activity.hundredScreenSizeView.setVisibility(View.GONE);
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) activity.videoView.getLayoutParams();
        float density = metrics.density;
        // Width and height are density-independent units, so a density of 2.0 gives 800 by 600
        // pixels; the 150 margins below are raw pixels and are not scaled.
        params.width = (int) ((density * 400.0f));
        params.height = (int) ((density * 300.0f));
        params.leftMargin = 150;
        params.rightMargin = 150;
        params.topMargin = 150;
        params.bottomMargin = 150;
        activity.videoView.setLayoutParams(params);
    }
}
