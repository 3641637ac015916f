/*
 * Moves to the next entry of the folder list, wrapping from the last entry to the first, and loads
 * that entry if it is a video.
 */
package app.player.listener;

import android.view.View;

import com.talvelio.screen.recorder.xrecorder.free.vplayers.activities.VideoViewActivity;
import app.recorder.screen.video.player.media.library.model.VideoItem;

public class NextClickListener implements View.OnClickListener {
    public final VideoViewActivity activity;

    public NextClickListener(VideoViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int i;
        activity.seekEnabled = false;
        // wrap around to the first item after the last one
        if (activity.currentIndex + 1 == activity.folderItems.size()) {
            i = 0;
        } else {
            i = activity.currentIndex + 1;
        }
        activity.currentIndex = i;
        // For an entry that is not a VideoItem, the forward button is clicked instead, which runs
        // whatever listener that button holds.
        if (activity.folderItems.get(activity.currentIndex) instanceof VideoItem) {
            activity.loadCurrentVideo();
        } else {
            activity.forwardButton.performClick();
        }
    }
}
