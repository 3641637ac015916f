/*
 * Handles the landscape button. If an interstitial ad is already loaded it only shows the ad;
 * otherwise it requests a new ad, swaps the landscape button for the portrait one, shows the
 * 10-second skip buttons and forces landscape.
 */
package app.player.listener;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.view.View;

import com.talvelio.screen.recorder.xrecorder.free.vplayers.activities.VideoViewActivity;

public class OrientationToggleListener implements View.OnClickListener {
    public final VideoViewActivity activity;

    public OrientationToggleListener(VideoViewActivity activity) {
        this.activity = activity;
    }

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    public void onClick(View v) {
        // either show the ready ad, or request a new one and switch to landscape
        if (activity.interstitialAd.isLoaded()) {
            // Returning here leaves the orientation and the buttons unchanged, so a further click
            // is needed to switch.
            activity.interstitialAd.show();
            return;
        }
        activity.interstitialAd.loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());
        activity.landscapeButton.setVisibility(View.GONE);
        activity.portraitButton.setVisibility(View.VISIBLE);
        activity.forward10Button.setVisibility(View.VISIBLE);
        activity.replay10Button.setVisibility(View.VISIBLE);
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }
}
