/*
 * Runnable that loads the file at path as a bitmap into the given ImageView through Glide,
 * skipping the memory cache so a rewritten file is decoded again instead of reused.
 * Glide.with(holder) ties the load to the holder activity, and into must be called on the main
 * thread, which is why this work is wrapped in a Runnable.
 */
package app.recorder.ui;

import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import com.talvelio.screen.recorder.xrecorder.free.mysrrecorder.PermissionHolder;

import java.io.File;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

public class ThumbnailLoader implements Runnable {

    public final PermissionHolder holder;
    public final String path;
    public final ImageView thumbnail;

    public ThumbnailLoader(PermissionHolder holder, String path, ImageView thumbnail) {
        this.holder = holder;
        this.path = path;
        this.thumbnail = thumbnail;
    }

    @Override
    public void run() {
        RequestBuilder<Bitmap> request = Glide.with(holder).asBitmap();
        request.load(Uri.fromFile(new File(path)));
        request.skipMemoryCache(true).into(thumbnail);
    }
}
