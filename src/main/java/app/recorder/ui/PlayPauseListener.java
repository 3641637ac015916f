/*
 * Toggles ShowVideo's VideoView between playing and paused. The button icon then shows the action
 * the next tap will take: the play icon while paused, the pause icon while playing.
 */
package app.recorder.ui;

import android.view.View;
import android.widget.ImageView;

import com.talvelio.screen.recorder.xrecorder.free.R;
import com.talvelio.screen.recorder.xrecorder.free.mysrrecorder.ShowVideo;

public class PlayPauseListener implements View.OnClickListener {
    public final ShowVideo video;

    public PlayPauseListener(ShowVideo video) {
        this.video = video;
    }

    @Override
    public void onClick(View v) {
        ImageView button;
        int iconRes;
        // isPlaying() picks the branch, so the toggle follows the player's real state rather than
        // a stored flag.
        if (video.videoView.isPlaying()) {
            video.videoView.pause();
            button = video.playPauseButton;
            iconRes = R.drawable.ic_play_button;
        } else {
            video.videoView.start();
            button = video.playPauseButton;
            iconRes = R.drawable.ic_pause_button;
        }
        button.setImageResource(iconRes);
    }
}
