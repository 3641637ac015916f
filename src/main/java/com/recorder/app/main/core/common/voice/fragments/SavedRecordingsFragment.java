package com.recorder.app.main.core.common.voice.fragments;

import android.database.Cursor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.recorder.app.main.core.common.voice.RecordingsDatabase;
import com.talvelio.screen.recorder.xrecorder.free.R;

import java.io.IOException;

/** The saved recordings tab: the database's rows (name, length), refreshed on each new one; a tap plays one. */
public class SavedRecordingsFragment extends Fragment implements RecordingsDatabase.OnDatabaseChangedListener {
    public RecordingsDatabase mDatabase;
    public SimpleCursorAdapter mAdapter;
    public MediaPlayer mMediaPlayer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_saved_recordings, container, false);
        mDatabase = new RecordingsDatabase(requireContext());
        mAdapter = new SimpleCursorAdapter(requireContext(), android.R.layout.simple_list_item_2,
                mDatabase.getAllRecordings(),
                new String[]{RecordingsDatabase.COLUMN_NAME, RecordingsDatabase.COLUMN_LENGTH},
                new int[]{android.R.id.text1, android.R.id.text2}, 0);
        mAdapter.setViewBinder(new SimpleCursorAdapter.ViewBinder() {
            @Override
            public boolean setViewValue(View view, Cursor cursor, int columnIndex) {
                if (!RecordingsDatabase.COLUMN_LENGTH.equals(cursor.getColumnName(columnIndex))) {
                    return false;
                }
                ((TextView) view).setText(DateUtils.formatElapsedTime(cursor.getLong(columnIndex) / DateUtils.SECOND_IN_MILLIS));
                return true;
            }
        });
        ListView list = view.findViewById(R.id.list);
        list.setEmptyView(view.findViewById(R.id.empty));
        list.setAdapter(mAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View item, int position, long id) {
                Cursor cursor = (Cursor) mAdapter.getItem(position);
                play(cursor.getString(cursor.getColumnIndexOrThrow(RecordingsDatabase.COLUMN_FILE_PATH)));
            }
        });
        RecordingsDatabase.setOnDatabaseChangedListener(this);
        return view;
    }

    @Override
    public void onNewDatabaseEntryAdded() {
        mAdapter.changeCursor(mDatabase.getAllRecordings());
    }

    public void play(String filePath) {
        stopPlaying();
        mMediaPlayer = new MediaPlayer();
        try {
            mMediaPlayer.setDataSource(filePath);
            mMediaPlayer.prepare();
            mMediaPlayer.start();
        } catch (IOException e) {
            Log.e("SavedRecordingsFragment", "prepare() failed", e);
        }
    }

    public void stopPlaying() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        stopPlaying();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        RecordingsDatabase.setOnDatabaseChangedListener(null);
        mAdapter.changeCursor(null);
    }
}
