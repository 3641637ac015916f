/*
 * Resumes playback and shows the pause button in place of play. It also hides the central
 * play/pause button and schedules the controls to hide 1000 ms later on the activity's hide
 * handler.
 */
package app.player.listener;

import android.view.View;

import com.talvelio.screen.recorder.xrecorder.free.vplayers.activities.VideoViewActivity;

public class PlayClickListener implements View.OnClickListener {
    public final VideoViewActivity activity;

    public PlayClickListener(VideoViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.pauseButton.setVisibility(View.VISIBLE);
        activity.playButton.setVisibility(View.INVISIBLE);
        activity.playPauseButton.setVisibility(View.GONE);
        activity.hideHandler.postDelayed(activity.hideControlsRunnable, 1000);
        activity.videoView.start();
    }
}
