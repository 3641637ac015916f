/*
 * Stretches the video view to the full display size when the fit-to-screen control is clicked. It
 * flashes a "FIT TO SCREEN" label for 2000 ms, then hides screenSizeButton and shows
 * hundredScreenSizeView. OneHundredPercentClickListener does the reverse, so the two listeners
 * swap which of these controls is offered.
 */
package app.player.listener;

import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;

import com.talvelio.screen.recorder.xrecorder.free.vplayers.activities.VideoViewActivity;

public class FitToScreenClickListener implements View.OnClickListener {

    public final VideoViewActivity activity;

    public FitToScreenClickListener(VideoViewActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(View view) {

        activity.screenSizeText.setVisibility(View.VISIBLE);
        activity.screenSizeText.setText("FIT TO SCREEN");
        activity.screenSizeText.postDelayed(new Runnable() {
            @Override
            public void run() {
                activity.screenSizeText.setVisibility(View.GONE);
            }
        }, 2000);
        activity.screenSizeBackButton.setVisibility(View.GONE);
        activity.screenSizeButton.setVisibility(View.GONE);
        activity.hundredScreenSizeView.setVisibility(View.VISIBLE);

        // get metrics of screen
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The cast requires videoView to sit in a RelativeLayout.
        RelativeLayout.LayoutParams videoParams = (RelativeLayout.LayoutParams) activity.videoView.getLayoutParams();

        // Width and height take the display's pixel size and all margins are zeroed, which undoes
        // the 150 px side margins set by the 100% mode.
        videoParams.width = dm.widthPixels;
        videoParams.height = dm.heightPixels;
        videoParams.leftMargin = 0;
        videoParams.rightMargin = 0;
        videoParams.topMargin = 0;
        videoParams.bottomMargin = 0;
        activity.videoView.setLayoutParams(videoParams);
    }
}
