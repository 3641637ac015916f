/*
 * SQLite helper for a single table of recordings. Every instance opens the same database file, and
 * the listener is static, so an insert through any instance notifies whoever registered last.
 * addRecording stamps each row with the current time, and getAllRecordings sorts on that stamp.
 * getCount counts rows with a count query rather than loading them.
 */
package com.recorder.app.main.core.common.voice;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** The voice recorder's saved recordings: name, file path, length in ms and the time each was added. */
public class RecordingsDatabase extends SQLiteOpenHelper {
    public static final String TABLE_NAME = "saved_recordings";
    public static final String COLUMN_NAME = "recording_name";
    public static final String COLUMN_FILE_PATH = "file_path";
    public static final String COLUMN_LENGTH = "length";
    public static final String COLUMN_TIME_ADDED = "time_added";

    /** Told when a recording is added; the service and the list hold different helpers. */
    public interface OnDatabaseChangedListener {
        void onNewDatabaseEntryAdded();
    }

    /**
     * There is one static listener: setting a new one replaces the old, and it stays held until it
     * is replaced or set to null.
     */
    private static OnDatabaseChangedListener mOnDatabaseChangedListener;

    public RecordingsDatabase(Context context) {
        // The schema is version 1, and onUpgrade does nothing, so raising the version would leave
        // the existing table as it is.
        super(context, "saved_recordings.db", null, 1);
    }

    public static void setOnDatabaseChangedListener(OnDatabaseChangedListener listener) {
        mOnDatabaseChangedListener = listener;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_NAME + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, " + COLUMN_NAME
                + " TEXT, " + COLUMN_FILE_PATH + " TEXT, " + COLUMN_LENGTH + " INTEGER, " + COLUMN_TIME_ADDED
                + " INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public int getCount() {
        return (int) DatabaseUtils.queryNumEntries(getReadableDatabase(), TABLE_NAME);
    }

    public long addRecording(String recordingName, String filePath, long length) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_NAME, recordingName);
        values.put(COLUMN_FILE_PATH, filePath);
        values.put(COLUMN_LENGTH, length);
        values.put(COLUMN_TIME_ADDED, System.currentTimeMillis());
        // insert returns the new row id, or -1 on failure; the listener is called in either case.
        long rowId = getWritableDatabase().insert(TABLE_NAME, null, values);
        if (mOnDatabaseChangedListener != null) {
            mOnDatabaseChangedListener.onNewDatabaseEntryAdded();
        }
        return rowId;
    }

    /** Every recording with its _id, newest first. */
    public Cursor getAllRecordings() {
        // The caller owns the returned cursor and must close it. Rows with equal time_added have
        // no defined order among themselves.
        return getReadableDatabase().query(TABLE_NAME, null, null, null, null, null, COLUMN_TIME_ADDED + " DESC");
    }
}
