/*
 * Glide request listener for video thumbnails: when a load fails it gives the row's thumbnail a
 * black background, and both callbacks return false, so Glide still handles the target itself.
 */
package app.recorder.ui;

import com.talvelio.screen.recorder.xrecorder.free.R;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class ImageLoadListener implements RequestListener {
    public final VideoListAdapter.VideoViewHolder viewHolder;

    public ImageLoadListener(VideoListAdapter adapter, VideoListAdapter.VideoViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }

    @Override
    public boolean onLoadFailed(GlideException exception, Object model, Target target, boolean isFirstResource) {
        viewHolder.thumbnail.setBackgroundResource(R.color.black);
        // Returning false leaves the failure unhandled, so Glide goes on to apply its own error
        // handling to the target.
        return false;
    }

    @Override
    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
        return false;
    }
}
