/*
 * Once a second, copies the VideoView's playback position into ShowVideo, shows it through
 * formatTime and moves the seek bar to it, then reposts itself on the given handler.
 */
package app.recorder.ui;

import android.os.Handler;

import com.talvelio.screen.recorder.xrecorder.free.mysrrecorder.ShowVideo;

public class VideoProgressUpdater implements Runnable {
    public final ShowVideo video;
    public final Handler handler;

    public VideoProgressUpdater(ShowVideo video, Handler handler) {
        this.video = video;
        this.handler = handler;
    }

    @Override
    public void run() {
        // An IllegalStateException from the player skips the repost below, which ends the loop.
        try {
            video.currentPosition = video.videoView.getCurrentPosition();
            video.currentTimeText.setText(video.formatTime((long) video.currentPosition));
            video.seekBar.setProgress((int) video.currentPosition);
            // Each run schedules the next, so a single post starts a one-second loop that lasts
            // until the handler's callbacks are removed.
            handler.postDelayed(this, 1000);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }
}
