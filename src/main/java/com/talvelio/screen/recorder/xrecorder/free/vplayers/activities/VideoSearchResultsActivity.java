/*
 * Re-queries MediaStore on every edit of the search box and rebuilds two parallel lists: results
 * holds VideoItems and names holds their file names for the ListView. Because the ArrayAdapter is
 * built over names itself, search can clear and refill it in place and then call
 * notifyDataSetChanged. A tapped row index is therefore also an index into results, which is sent
 * to the player as its list.
 */
package com.talvelio.screen.recorder.xrecorder.free.vplayers.activities;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.talvelio.screen.recorder.xrecorder.free.R;

import java.io.File;
import java.util.ArrayList;

import app.recorder.screen.video.player.media.library.model.VideoItem;

/**
 * Search box over the device's videos: lists those whose name contains the typed text, and a tap
 * plays the result in the player with the other results as its list.
 */
public class VideoSearchResultsActivity extends AppCompatActivity {

    public EditText searchInput;
    public ListView resultList;
    /**
     * Always the same length and order as names, since search adds to both in one step.
     */
    public ArrayList<Object> results = new ArrayList<>();
    public ArrayList<String> names = new ArrayList<>();
    public ArrayAdapter<String> adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_search);

        searchInput = findViewById(R.id.search_input);
        resultList = findViewById(R.id.search_results);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names);
        resultList.setAdapter(adapter);
        resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(VideoSearchResultsActivity.this, VideoViewActivity.class);
                // A copy is sent, so the list given to the player is kept apart from results,
                // which the next search clears.
                intent.putExtra("FOLDER_ITEMS", new ArrayList<>(results));
                intent.putExtra("ITEM_POSITION", position);
                startActivity(intent);
            }
        });
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The text is trimmed, so "  cat " searches for "cat", and blank input searches
                // for "", which matches every name.
                search(s.toString().trim());
            }
        });
        // The initial empty search lists every video before anything is typed.
        search("");
    }

    /**
     * Replaces the results by the videos whose display name contains text, in name order.
     */
    public void search(String text) {
        results.clear();
        names.clear();
        String[] projection = {MediaStore.Video.Media.DATA, MediaStore.Video.Media.DISPLAY_NAME,
                MediaStore.Video.Media.SIZE, MediaStore.Video.Media.DURATION};
        // The pattern wraps the text in % on both sides, so "cat" matches "my_cat.mp4". Rows come
        // back sorted by display name.
        Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection,
                MediaStore.Video.Media.DISPLAY_NAME + " LIKE ?", new String[]{"%" + text + "%"},
                MediaStore.Video.Media.DISPLAY_NAME);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                VideoItem item = new VideoItem();
                // Column numbers follow the projection order: 0 is DATA, 1 is DISPLAY_NAME, 2 is
                // SIZE and 3 is DURATION.
                item.path = cursor.getString(0);
                item.fileName = item.displayName = cursor.getString(1);
                item.size = cursor.getLong(2);
                item.duration = cursor.getInt(3);
                // The folder fields come from the path. For example, "/storage/Movies/a.mp4" gives
                // folderPath "/storage/Movies" and folderName "Movies".
                File folder = new File(item.path).getParentFile();
                item.folderPath = folder.getPath();
                item.folderName = folder.getName();
                // index is set to the item's position in results, read before the item is added,
                // so it runs 0, 1, 2 and so on.
                item.index = results.size();
                results.add(item);
                names.add(item.fileName);
            }
            // The cursor is closed once it is drained. When the query returns null, the lists stay
            // empty and the adapter is still told to refresh.
            cursor.close();
        }
        adapter.notifyDataSetChanged();
    }
}
