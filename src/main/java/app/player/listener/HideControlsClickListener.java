/*
 * Puts the video activity into locked mode on click. It clears seekEnabled, sets isLocked, hides
 * the control and header bars and shows lockButton. It then disables the seek, volume, brightness,
 * playback and screen-size controls. lockButton is made visible and is not disabled here.
 */
package app.player.listener;

import android.view.View;

import com.talvelio.screen.recorder.xrecorder.free.vplayers.activities.VideoViewActivity;

public class HideControlsClickListener implements View.OnClickListener {

    public final VideoViewActivity activity;

    public HideControlsClickListener(VideoViewActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        // Disable top bottom controls
        activity.seekEnabled = false;
        activity.isLocked = true;
        activity.controlsView.setVisibility(View.GONE);
        activity.headerView.setVisibility(View.GONE);
        activity.lockButton.setVisibility(View.VISIBLE);

        // disable controls button click listener
        activity.lockLayout.setEnabled(false);
        activity.screenSizeBackButton.setEnabled(false);
        activity.hundredScreenSizeView.setEnabled(false);
        activity.screenSizeText.setEnabled(false);
        activity.rightPressSeekBar.setEnabled(false);
        activity.leftPressSeekBar.setEnabled(false);
        activity.volumeSeekBar.setEnabled(false);
        activity.brightnessSeekBar.setEnabled(false);
        activity.seekBar.setEnabled(false);
        activity.rewindButton.setEnabled(false);
        activity.playButton.setEnabled(false);
        activity.forwardButton.setEnabled(false);

        activity.lockedIcon.setTag("a");
        activity.controlsView.setEnabled(false);
    }
}
