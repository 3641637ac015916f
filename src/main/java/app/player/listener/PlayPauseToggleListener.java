/*
 * Central play/pause toggle. While a video is playing it stops playback outright; otherwise it
 * goes fullscreen, starts the video, restores a start position, starts the periodic progress
 * updates and shows the controls.
 */
package app.player.listener;

import android.view.View;
import android.view.WindowManager;

import com.talvelio.screen.recorder.xrecorder.free.vplayers.activities.VideoViewActivity;

public class PlayPauseToggleListener implements View.OnClickListener {
    public final VideoViewActivity activity;

    public PlayPauseToggleListener(VideoViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.videoView.isPlaying()) {
            // stopPlayback releases the player rather than pausing it, and the view is then placed
            // on top of the window's z-order.
            activity.videoView.stopPlayback();
            activity.videoView.setZOrderOnTop(true);
            return;
        }
        // The seek bar's range is the item's duration, so its progress and the seekTo values use
        // the same units.
        activity.seekBar.setMax(activity.currentItem.duration);
        activity.playPauseButton.setVisibility(View.GONE);
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        activity.playButton.setVisibility(View.INVISIBLE);
        activity.pauseButton.setVisibility(View.VISIBLE);
        activity.seekBar.setVisibility(View.VISIBLE);
        activity.videoView.setZOrderOnTop(false);
        activity.videoView.start();
        // A START_FROM extra takes priority and is removed after use, so it applies only once;
        // otherwise the item's saved lastPosition is used, and only once while positionRestored is
        // false.
        if (activity.getIntent().hasExtra("START_FROM")) {
            activity.videoView.seekTo(activity.extras.getInt("START_FROM"));
            activity.getIntent().removeExtra("START_FROM");
        } else if (activity.currentItem.lastPosition > 0 && !activity.positionRestored) {
            activity.videoView.seekTo(activity.currentItem.lastPosition);
            activity.positionRestored = true;
        }
        activity.seekBar.setProgress(activity.videoView.getCurrentPosition());
        // The progress updater first runs 10 ms later on the progress handler.
        activity.progressHandler.postDelayed(activity.progressUpdater, 10);
        activity.musicControlsView.setVisibility(View.VISIBLE);
        activity.headerView.setVisibility(View.VISIBLE);
        // playSetupDone is static, so this first-time setup is shared by all instances.
        if (VideoViewActivity.playSetupDone == 0) {
            activity.seekBar.setMax(activity.currentItem.duration);
            VideoViewActivity.playSetupDone = 1;
        }
    }
}
