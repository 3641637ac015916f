/*
 * Pauses playback and keeps the controls on screen. The play button replaces the pause button, and
 * the pending hide-controls runnable is cancelled so the controls stay visible while paused.
 */
package app.player.listener;

import android.view.View;

import com.talvelio.screen.recorder.xrecorder.free.vplayers.activities.VideoViewActivity;

public class PauseClickListener implements View.OnClickListener {
    public final VideoViewActivity activity;

    public PauseClickListener(VideoViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.musicControlsView.setVisibility(View.VISIBLE);
        activity.playButton.setVisibility(View.VISIBLE);
        activity.pauseButton.setVisibility(View.GONE);
        activity.hideHandler.removeCallbacks(activity.hideControlsRunnable);
        activity.videoView.pause();
    }
}
