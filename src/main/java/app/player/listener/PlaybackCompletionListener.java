/*
 * Runs when a video finishes. It records the full duration as the item's last position and saves
 * it in the default shared preferences under the file path. It then stops at the end of the folder
 * list, or else triggers the forward button.
 */
package app.player.listener;

import android.media.MediaPlayer;
import android.preference.PreferenceManager;
import android.view.View;

import com.talvelio.screen.recorder.xrecorder.free.vplayers.activities.VideoViewActivity;
import app.recorder.screen.video.player.media.library.model.VideoItem;

public class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
    public final VideoViewActivity activity;

    public PlaybackCompletionListener(VideoViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        VideoItem current = activity.currentItem;
        current.lastPosition = current.duration;
        // commit writes synchronously, so the value is stored before anything else runs.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putInt(current.path, current.lastPosition).commit();
        // On the last entry it shows play and the central button and hides the controls at once;
        // there is no wrap-around here.
        if (activity.currentIndex + 1 == activity.folderItems.size()) {
            activity.playButton.setVisibility(View.VISIBLE);
            activity.pauseButton.setVisibility(View.GONE);
            activity.playPauseButton.setVisibility(View.VISIBLE);
            activity.hideHandler.post(activity.hideControlsRunnable);
            return;
        }
        activity.forwardButton.performClick();
    }
}
