/*
 * Skips playback ahead by 10 seconds and stores the target position in the activity's seekTarget.
 */
package app.player.listener;

import android.view.View;

import com.talvelio.screen.recorder.xrecorder.free.vplayers.activities.VideoViewActivity;

public class ForwardClickListener implements View.OnClickListener {
    public final VideoViewActivity activity;

    public ForwardClickListener(VideoViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.seekTarget = activity.videoView.getCurrentPosition();
        // Jumps only if the target stays before the end. At 55 s of a 60 s clip nothing moves, and
        // seekTarget keeps the current position.
        if (activity.seekTarget + 10000 < activity.videoView.getDuration()) {
            activity.seekTarget = activity.videoView.getCurrentPosition() + 10000;
            activity.videoView.seekTo(activity.seekTarget);
        }
    }
}
