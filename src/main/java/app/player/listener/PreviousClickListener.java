/*
 * Moves to the previous entry of the folder list, wrapping from the first entry to the last, and
 * loads that entry if it is a video.
 */
package app.player.listener;

import android.view.View;

import com.talvelio.screen.recorder.xrecorder.free.vplayers.activities.VideoViewActivity;
import app.recorder.screen.video.player.media.library.model.VideoItem;

public class PreviousClickListener implements View.OnClickListener {
    public final VideoViewActivity activity;

    public PreviousClickListener(VideoViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int i;
        activity.seekEnabled = false;
        // wrap around to the last item before the first one
        if (activity.currentIndex == 0) {
            // Taking the size here and subtracting one below gives the last index; with 5 items,
            // going back from index 0 lands on 4. An entry that is not a video clicks the rewind
            // button instead.
            i = activity.folderItems.size();
        } else {
            i = activity.currentIndex;
        }
        activity.currentIndex = i - 1;
        if (activity.folderItems.get(activity.currentIndex) instanceof VideoItem) {
            activity.loadCurrentVideo();
        } else {
            activity.rewindButton.performClick();
        }
    }
}
