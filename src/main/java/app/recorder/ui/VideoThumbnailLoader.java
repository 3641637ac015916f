package app.recorder.ui;

import android.net.Uri;
import android.widget.ImageView;

import com.talvelio.screen.recorder.xrecorder.free.mysrrecorder.PermissionHolder;

import java.io.File;

public class VideoThumbnailLoader implements Runnable {

    public final PermissionHolder holder;

    public final String path;

    public final ImageView thumbnailView;

    public VideoThumbnailLoader(PermissionHolder holder,String path, ImageView thumbnailView) {

        this.holder = holder;
        this.path = path;
        this.thumbnailView = thumbnailView;
    }

    @Override
    public void run() {

        com.bumptech.glide.RequestBuilder req =com.bumptech.glide.Glide.with(holder).asBitmap();
        req.load(Uri.fromFile(new File(path)));

        ((com.bumptech.glide.RequestBuilder)req.skipMemoryCache(true)).into(thumbnailView);
    }
}
