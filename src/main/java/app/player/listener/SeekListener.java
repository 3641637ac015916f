/*
 * Seeks the video while the user drags the seek bar; progress changes made in code are ignored
 * because fromUser is false for them.
 */
package app.player.listener;

import android.widget.SeekBar;

import com.talvelio.screen.recorder.xrecorder.free.vplayers.activities.VideoViewActivity;

public class SeekListener implements SeekBar.OnSeekBarChangeListener {
    public final VideoViewActivity activity;
    /**
     * Last position chosen by the user, in the units of the seek bar's range; it starts at 0.
     */
    public int progress;

    public SeekListener(VideoViewActivity activity) {
        this.activity = activity;
        this.progress = 0;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (activity.videoView != null && fromUser) {
            this.progress = progress;
            activity.videoView.seekTo(this.progress);
        }
    }
}
