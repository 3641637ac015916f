/*
 * Moves ShowVideo to the next video and plays it, wrapping from the last index back to 0; with 4
 * videos, position 3 goes to 0.
 */
package app.recorder.ui;

import android.view.View;

import com.talvelio.screen.recorder.xrecorder.free.mysrrecorder.ShowVideo;

public class NextVideoListener implements View.OnClickListener {
    public final ShowVideo video;

    public NextVideoListener(ShowVideo video) {
        this.video = video;
    }

    @Override
    public void onClick(View v) {
        if (video.videoPosition < video.videoList.size() - 1) {
            video.videoPosition++;
        } else {
            video.videoPosition = 0;
        }
        video.playVideo(video.videoPosition);
    }
}
