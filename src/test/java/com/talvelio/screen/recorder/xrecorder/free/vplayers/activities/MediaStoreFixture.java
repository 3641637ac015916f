/*
 * Serves MediaStore video calls from an in-memory SQLite table. install registers the provider
 * under the media authority and sets the static root under the app's files folder. It then adds
 * the four fixture videos through the ContentResolver, so the app under test reads them as
 * MediaStore rows. add and count can be called later to grow the store or check deletes; add needs
 * the root that install sets.
 */
package com.talvelio.screen.recorder.xrecorder.free.vplayers.activities;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Test input: a "media" provider over SQLite that answers the video queries and deletes, with
 * four video rows whose files lie in two folders: Movies/alpha.mp4, Movies/beta.mp4,
 * Movies/omega.mp4 and Camera/gamma.mp4.
 */
public class MediaStoreFixture extends ContentProvider {
    public SQLiteDatabase db;

    public static File root;

    /** Registers the provider, writes the files and puts their rows into MediaStore. */
    public static File install(Context context) throws IOException {
        // Registering under the media authority routes MediaStore content Uris to this class. Each
        // install builds a new provider, so it starts from a fresh, empty table.
        Robolectric.buildContentProvider(MediaStoreFixture.class).create("media");
        root = new File(context.getFilesDir(), "sdcard");
        add(context, "Movies", "alpha.mp4", 1000, 65000);
        add(context, "Movies", "beta.mp4", 2048, 3725000);
        add(context, "Movies", "omega.mp4", 10, 1000);
        // 3 × 1048576 bytes, so Camera's size total is 3 MiB even though the files on disk are
        // empty.
        add(context, "Camera", "gamma.mp4", 3 * 1048576, 5000);
        return root;
    }

    public static void add(Context context, String folder, String name, long size, int duration) throws IOException {
        File file = new File(new File(root, folder), name);
        file.getParentFile().mkdirs();
        // The file is created empty; the sizes and durations that tests see come only from the row
        // values.
        new FileOutputStream(file).close();
        ContentValues row = new ContentValues();
        row.put(MediaStore.Video.Media.DATA, file.getPath());
        row.put(MediaStore.Video.Media.DISPLAY_NAME, name);
        row.put(MediaStore.Video.Media.SIZE, size);
        row.put(MediaStore.Video.Media.DURATION, duration);
        // Goes through the resolver, so the row lands in whichever provider currently holds the
        // media authority.
        context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, row);
    }

    public static int count(Context context) {
        try (Cursor c = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                null, null, null, null)) {
            return c.getCount();
        }
    }

    @Override
    public boolean onCreate() {
        // A null path gives an in-memory database, which lives only as long as this provider.
        db = SQLiteDatabase.create(null);
        // The column names match the MediaStore constants that add writes: _data, _display_name,
        // _size and duration.
        db.execSQL("CREATE TABLE video (_id INTEGER PRIMARY KEY, _data TEXT, _display_name TEXT, _size INTEGER, duration INTEGER)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        // The Uri is ignored: every query, insert, delete and update goes to the single video
        // table.
        return db.query("video", projection, selection, args, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The new row id is appended to the Uri; a failed insert returns -1, which is appended the
        // same way.
        return Uri.withAppendedPath(uri, String.valueOf(db.insert("video", null, values)));
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return db.delete("video", selection, args);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return db.update("video", values, selection, args);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
