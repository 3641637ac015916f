package app.recorder.ui;

import android.net.Uri;
import android.widget.ImageView;

import com.talvelio.screen.recorder.xrecorder.free.mysrrecorder.PermissionHolder;

import java.io.File;

import c.c.a.b_2;
import c.c.a.h;

/**
 * Each run starts a fresh load of the file at path into thumbnail.
 */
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
        h _load = b_2.e(holder).i();
        // A null path throws NullPointerException from the File constructor.
        _load.x(Uri.fromFile(new File(path)));
        ((h) _load.s(true)).w(thumbnail);
    }
}
