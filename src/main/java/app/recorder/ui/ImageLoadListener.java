package app.recorder.ui;

import com.talvelio.screen.recorder.xrecorder.free.R;

import c.c.a.m.a_2;
import c.c.a.m.u.r;
import c.c.a.q.d_2;
import c.c.a.q.h.h;

public class ImageLoadListener implements d_2 {
    public final VideoListAdapter.VideoViewHolder viewHolder;

    /**
     * The adapter argument is not kept; only the view holder is used.
     */
    public ImageLoadListener(VideoListAdapter adapter, VideoListAdapter.VideoViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }

    @Override
    public boolean b(r exception, Object model, h target, boolean isFirstResource) {
        // When this callback gets an exception, the thumbnail gets a black background.
        viewHolder.thumbnail.setBackgroundResource(R.color.black);
        return false;
    }

    @Override
    public boolean a(Object resource, Object model, h target, a_2 dataSource, boolean isFirstResource) {
        return false;
    }
}
