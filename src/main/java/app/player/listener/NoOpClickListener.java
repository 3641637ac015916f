/*
 * Click handler that does nothing; attaching it to a view makes clicks on that view have no
 * effect.
 */
package app.player.listener;

import android.view.View;

import com.talvelio.screen.recorder.xrecorder.free.vplayers.activities.VideoViewActivity;

public class NoOpClickListener implements View.OnClickListener {
    public final VideoViewActivity activity;

    public NoOpClickListener(VideoViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
    }
}
