/*
 * Mirror of the landscape button. It shows the landscape button again, hides the portrait button
 * and both 10-second skip buttons, and forces portrait orientation; no ad logic runs on this path.
 */
package app.player.listener;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.view.View;

import com.talvelio.screen.recorder.xrecorder.free.vplayers.activities.VideoViewActivity;

public class PortraitClickListener implements View.OnClickListener {
    public final VideoViewActivity activity;

    public PortraitClickListener(VideoViewActivity activity) {
        this.activity = activity;
    }

    @SuppressLint("SourceLockedOrientationActivity")
	@Override
    public void onClick(View v) {
        activity.landscapeButton.setVisibility(View.VISIBLE);
        activity.portraitButton.setVisibility(View.GONE);
		activity.forward10Button . setVisibility(View.GONE);
        activity.replay10Button.setVisibility(View.GONE);
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
}
