/*
 * Runnable that asks Glide to decode a local video file as a bitmap and put it into the given
 * view, with the request scoped to the holder. Glide's into must run on the main thread, so run
 * must be called there.
 */
package app.recorder.ui;

import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import com.talvelio.screen.recorder.xrecorder.free.mysrrecorder.PermissionHolder;

import java.io.File;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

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

        RequestBuilder<Bitmap> request = Glide.with(holder).asBitmap();
        request.load(Uri.fromFile(new File(path)));

        // skipMemoryCache keeps the bitmap out of Glide's memory cache, so each run decodes again
        // or reads from the disk cache.
        request.skipMemoryCache(true).into(thumbnailView);
    }
}
