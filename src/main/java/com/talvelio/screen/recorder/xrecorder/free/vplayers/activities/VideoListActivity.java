/*
 * Receives a folder's serialized videos and gives each one an id from its position. It then hands
 * the list to a VideoAdapter, which calls back through ListItemCallbacks for a tap, the row menu
 * or a long press. A long press opens an ActionMode. Its delete action collects the adapter's
 * ticked videos and asks for confirmation. Closing the mode resets selectedIds, actionMode and the
 * adapter's ticks together. The ids must be set before the adapter is built, so the adapter never
 * sees unnumbered items.
 */
package com.talvelio.screen.recorder.xrecorder.free.vplayers.activities;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListPopupWindow;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvelio.screen.recorder.xrecorder.free.R;

import java.util.ArrayList;
import java.util.HashSet;

import app.player.listener.DeleteSelectedListener;
import app.player.listener.DismissClickListener;
import app.player.listener.VideoItemMenuListener;
import app.recorder.screen.video.player.media.library.callback.ListItemCallbacks;
import app.recorder.screen.video.player.media.library.model.VideoItem;
import app.recorder.screen.video.player.media.library.ui.adapter.VideoAdapter;
import app.recorder.screen.video.player.media.library.util.PopupMenuFactory;

/**
 * The videos of one folder, passed in as "FOLDER_ITEMS". A tap plays a video, the row menu opens,
 * renames or deletes it, and a long press starts a multiple selection to delete. The result is
 * always RESULT_OK, so the folder screen that started it reloads.
 */
public class VideoListActivity extends AppCompatActivity implements ListItemCallbacks {

    /**
     * Every element is a VideoItem and is cast at each use. The same list object backs the adapter
     * and is sent on to the player.
     */
    public ArrayList<Object> videoItems;
    public VideoAdapter adapter;
    /**
     * Ids of the videos offered for deletion. Adding to a HashSet ignores repeats, and the set is
     * emptied only when the action mode ends.
     */
    public HashSet<Long> selectedIds = new HashSet<>();
    /**
     * Null whenever no selection is running; startSelection and onDestroyActionMode rely on that.
     */
    public ActionMode actionMode;

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_list);

        // The "FOLDER_ITEMS" extra is required here, because the loop below reads its size
        // straight away.
        videoItems = (ArrayList<Object>) getIntent().getSerializableExtra("FOLDER_ITEMS");
        // Items arrive without ids; the position gives each its own for the selection.
        for (int i = 0; i < videoItems.size(); i++) {
            ((VideoItem) videoItems.get(i)).id = i;
        }

        setSupportActionBar((Toolbar) findViewById(R.id.video_list_toolbar));
        // With an empty list, the activity keeps its default title.
        if (!videoItems.isEmpty()) {
            setTitle(((VideoItem) videoItems.get(0)).folderName);
        }

        adapter = new VideoAdapter(this, videoItems, this);
        RecyclerView list = findViewById(R.id.video_list_recycler);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);

        // The result is set once at creation rather than on each way of leaving, so back, finish
        // and every other exit all report it.
        setResult(RESULT_OK);
    }

    /**
     * The per-video step of the bulk delete: removes the video's MediaStore row and tells whether
     * one was removed.
     */
    public static boolean deleteVideoFile(VideoListActivity activity, VideoItem video) {
        // Matches rows whose _data column equals the video's path. ContentResolver.delete returns
        // the row count, so 0 (no row for that path) gives false and 1 or more gives true.
        return activity.getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                "_data=?", new String[]{video.path}) > 0;
    }

    /**
     * Below API 23 returns true. Otherwise, without WRITE_EXTERNAL_STORAGE, it requests it with
     * code 1 and returns false.
     */
    public boolean canModify() {
        // requestPermissions only starts the request, and the user answers later. A false return
        // therefore means the caller has to try again after the answer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            return false;
        }
        return true;
    }

    public void openVideo(VideoItem video) {
        Intent intent = new Intent(this, VideoViewActivity.class);
        intent.putExtra("FOLDER_ITEMS", videoItems);
        // The index comes from indexOf, so it is -1 when the item is not in videoItems.
        intent.putExtra("ITEM_POSITION", videoItems.indexOf(video));
        startActivity(intent);
    }

    @Override
    public void openItem(int position, View v) {
        // The adapter position is used directly as an index into videoItems, so the adapter must
        // show the list in the same order.
        openVideo((VideoItem) videoItems.get(position));
    }

    @Override
    public void showItemOptions(int position, View v) {
        // The popup is anchored to the row's view. Its listener gets the video, its position and
        // the popup itself.
        ListPopupWindow popup = new PopupMenuFactory().createPopupWindow(this, v);
        popup.setOnItemClickListener(new VideoItemMenuListener(this, v, (VideoItem) videoItems.get(position), position, popup));
        popup.show();
    }

    @Override
    public void startSelection(int position, View v) {
        // A long press during a running selection does not start a second mode.
        if (actionMode == null) {
            actionMode = startActionMode(selectionCallback);
        }
    }

    public ActionMode.Callback selectionCallback = new ActionMode.Callback() {
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            mode.getMenuInflater().inflate(R.menu.videos_multiselection_menu, menu);
            // Only delete is offered in a folder's list.
            menu.findItem(R.id.action_share).setVisible(false);
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Returning false tells the framework the menu was left unchanged.
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            // Any item other than delete is reported as not handled.
            if (item.getItemId() != R.id.action_delete) {
                return false;
            }
            ArrayList<VideoItem> selectedVideos = adapter.getSelectedItems();
            // With nothing ticked, no dialog opens and the mode stays on. The click still counts
            // as handled.
            if (selectedVideos.size() > 0) {
                for (VideoItem video : selectedVideos) {
                    selectedIds.add(video.id);
                }
                new AlertDialog.Builder(VideoListActivity.this)
                        .setTitle("Delete")
                        .setMessage("Do you want to delete selected videos?")
                        .setPositiveButton("Delete", new DeleteSelectedListener(VideoListActivity.this, selectedVideos))
                        .setNegativeButton("cancel", new DismissClickListener(VideoListActivity.this))
                        .create()
                        .show();
            }
            return true;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Clearing actionMode here lets the next long press start a fresh mode. Clearing the
            // ids and the adapter's ticks means the next round starts with nothing selected.
            actionMode = null;
            selectedIds.clear();
            adapter.clearSelection();
        }
    };
}
