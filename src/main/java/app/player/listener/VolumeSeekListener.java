/*
 * Sets the music stream volume directly from the bar's progress and shows it as a percentage of
 * the activity's maxVolume.
 */
package app.player.listener;

import android.media.AudioManager;
import android.widget.SeekBar;

import com.talvelio.screen.recorder.xrecorder.free.vplayers.activities.VideoViewActivity;

public class VolumeSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final VideoViewActivity activity;

    public VolumeSeekListener(VideoViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Flag 0 changes the volume without showing the system volume UI.
        activity.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
        // volume shown as a percentage of the maximum
        int percent = progress > 0 ? (progress * 100) / activity.maxVolume : progress;
        activity.volumeText.setText("Volume: " + String.valueOf(percent));
    }
}
