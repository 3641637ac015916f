/*
 * Moves ShowVideo back one video and plays it, wrapping from index 0 to the last; with 4 videos,
 * position 0 goes to 3.
 */
package app.recorder.ui;

import android.view.View;

import com.talvelio.screen.recorder.xrecorder.free.mysrrecorder.ShowVideo;

public class PreviousVideoListener implements View.OnClickListener {
    public final ShowVideo video;

    public PreviousVideoListener(ShowVideo video) {
        this.video = video;
    }

    @Override
    public void onClick(View v) {
        if (video.videoPosition > 0) {
            video.videoPosition--;
        } else {
            video.videoPosition = video.videoList.size() - 1;
        }
        video.playVideo(video.videoPosition);
    }
}
