/*
 * Seeks ShowVideo's VideoView only when the user lets go of the seek bar, not on every progress
 * change. Progress is in milliseconds, the same unit VideoProgressUpdater writes to the bar.
 */
package app.recorder.ui;

import android.widget.SeekBar;

import com.talvelio.screen.recorder.xrecorder.free.mysrrecorder.ShowVideo;

public class VideoSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final ShowVideo video;

    public VideoSeekListener(ShowVideo video) {
        this.video = video;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
       // Do nothing
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
       // Do nothing
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Updates ShowVideo's stored position together with the seek, so both hold the released
        // value until the next update tick.
        video.currentPosition = seekBar.getProgress();
        video.videoView.seekTo((int) video.currentPosition);
    }
}
