/*
 * Unlocks the player when clicked. It re-enables the gesture seek bars, the volume and brightness
 * bars, the seek bar and the transport buttons, clears the locked flag, and shows the controls and
 * header again.
 */
package app.player.listener;

import android.view.View;

import com.talvelio.screen.recorder.xrecorder.free.vplayers.activities.VideoViewActivity;

public class EditModeListener implements View.OnClickListener {
    public final VideoViewActivity activity;

    public EditModeListener(VideoViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.seekEnabled = true;
        activity.lockLayout.setEnabled(true);
        // The lock button itself is hidden once the player is unlocked.
        activity.lockButton.setVisibility(View.GONE);
        activity.rightPressSeekBar.setEnabled(true);
        activity.leftPressSeekBar.setEnabled(true);
        activity.volumeSeekBar.setEnabled(true);
        activity.brightnessSeekBar.setEnabled(true);
        activity.controlsView.setEnabled(true);
        activity.seekBar.setEnabled(true);
        activity.rewindButton.setEnabled(true);
        activity.playButton.setEnabled(true);
        activity.forwardButton.setEnabled(true);
        activity.isLocked = false;
        activity.lockButton.setTag("b");
        activity.seekBar.setVisibility(View.VISIBLE);
        activity.rewindButton.setVisibility(View.VISIBLE);
        activity.forwardButton.setVisibility(View.VISIBLE);
        activity.controlsView.setVisibility(View.VISIBLE);
        activity.headerView.setVisibility(View.VISIBLE);
        // Shows whichever of play or pause fits the current state: pause while playing, play
        // otherwise; the early return stops the second pair of calls from overriding the first.
        if (activity.videoView.isPlaying()) {
            activity.pauseButton.setVisibility(View.VISIBLE);
            activity.playButton.setVisibility(View.INVISIBLE);
            return;
        }
        activity.pauseButton.setVisibility(View.GONE);
        activity.playButton.setVisibility(View.VISIBLE);
    }
}
