/*
 * Skips playback back by 10 seconds and stores the target position in the activity's seekTarget.
 */
package app.player.listener;

import android.view.View;

import com.talvelio.screen.recorder.xrecorder.free.vplayers.activities.VideoViewActivity;

public class RewindClickListener implements View.OnClickListener {
    public final VideoViewActivity activity;

    public RewindClickListener(VideoViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.seekTarget = activity.videoView.getCurrentPosition();
        // Seeks only when the result is not negative. At 7 s nothing moves, and seekTarget stays
        // at the current position.
        if (activity.seekTarget - 10000 >= 0) {
            activity.seekTarget = activity.videoView.getCurrentPosition() - 10000;
            activity.videoView.seekTo(activity.seekTarget);
        }
    }
}
