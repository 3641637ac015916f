/*
 * Shows the device's external videos grouped by the folder that holds them. onViewCreated fixes
 * the media type and finds the list and empty views. onResume runs after it and calls loadFolders
 * every time the fragment comes back, rebuilding the FolderItem list and its adapter from a fresh
 * MediaStore query. Tapping a folder opens VideoListActivity with that folder's videos, and an OK
 * result reloads the list. The item popup hands choices to FolderMenuClickListener, and
 * renameFolder and showFolderDetails are public entry points for folder actions.
 */
package app.video.list;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListPopupWindow;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvelio.screen.recorder.xrecorder.free.R;
import com.talvelio.screen.recorder.xrecorder.free.vplayers.activities.VideoListActivity;

import java.util.ArrayList;

import app.recorder.screen.video.player.media.library.callback.ListItemCallbacks;
import app.recorder.screen.video.player.media.library.dialog.FolderDetailsDialog;
import app.recorder.screen.video.player.media.library.model.FolderItem;
import app.recorder.screen.video.player.media.library.model.VideoItem;
import app.recorder.screen.video.player.media.library.ui.adapter.FolderAdapter;
import app.recorder.screen.video.player.media.library.util.PopupMenuFactory;

public class FolderListFragment extends Fragment implements ListItemCallbacks {

    public Cursor cursor;
    /**
     * Holds the number of video rows the query returned, not the number of folders.
     */
    public int folderCount;

    public String mediaType;

    public ArrayList<Object> folders;
    public View emptyView;
    public RecyclerView folderList;
    public FolderAdapter folderAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_all_folders, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        // loadFolders reads the columns only when this contains "video", so it must be set before
        // the first load.
        mediaType = "video";

        folderList = (RecyclerView) view.findViewById(R.id.folderListView);
        emptyView = view.findViewById(R.id.empty_message);
    }

    public final void loadFolders() {
        System.gc();
        String PROJECTION_BUCKET[] = {MediaStore.Video.Media._ID,
                MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.DISPLAY_NAME,
                MediaStore.Video.Media.SIZE,
                MediaStore.Video.Media.DURATION};

        // No selection or sort order is given, so every external video row comes back in the
        // provider's default order.
        cursor = getActivity().managedQuery(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, PROJECTION_BUCKET, null,
                null, null);
        // A null cursor is treated as zero rows; folders then stays empty and the empty view is
        // shown.
        folderCount = cursor != null ? cursor.getCount() : 0;
        folders = new ArrayList<>();

        if (cursor != null) {
            if (folderCount > 0) {
                while (cursor.moveToNext()) {
                    FolderItem newFolder = new FolderItem();
                    VideoItem newVideo = new VideoItem();
                    String media_path = "", displayName = "";

                    int dataColumnIndex;
                    int durationColumnIndex;
                    int sizeColumnIndex;


                    if (mediaType.contains("video")) {

                        // The FileColumns constants used for these lookups name the same columns
                        // as the Video.Media ones in the projection, so each index is found.
                        dataColumnIndex = cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA);
                        media_path = cursor.getString(dataColumnIndex);

                        dataColumnIndex = cursor.getColumnIndex(MediaStore.Files.FileColumns.DISPLAY_NAME);
                        displayName = cursor.getString(dataColumnIndex);

                        dataColumnIndex = cursor.getColumnIndex(MediaStore.Files.FileColumns._ID);
                        cursor.getInt(dataColumnIndex);

                        sizeColumnIndex = cursor.getColumnIndex(MediaStore.Files.FileColumns.SIZE);
                        newVideo.size = cursor.getLong(sizeColumnIndex);

                        durationColumnIndex = cursor.getColumnIndex(MediaStore.Video.Media.DURATION);
                        newVideo.duration = cursor.getInt(durationColumnIndex);

                    }
                    newVideo.displayName = newVideo.fileName = displayName;
                    newVideo.path = media_path;

                    // Removes "/" plus the display name, e.g. "/sdcard/Movies/clip.mp4" with name
                    // "clip.mp4" gives "/sdcard/Movies". The result is the key that videos are
                    // grouped by.
                    String currentFolder = newVideo.path.replace("/" + newVideo.displayName, "");
                    newFolder.path = currentFolder;
                    newVideo.folderPath = currentFolder;

                    // The folder name is the text after the last "/", e.g. "/sdcard/Movies" gives
                    // "Movies". The video's folderName is also set to it.
                    int currentFolderIndex = currentFolder.lastIndexOf("/");
                    String currentFolderName = currentFolder.substring(currentFolderIndex + 1);
                    newFolder.name = currentFolderName;
                    newVideo.folderName = currentFolderName;

                    // Searches the folders built so far for one with the same path; the first
                    // exact match takes the video and the loop stops.
                    boolean found = false;
                    for (int k = 0; k < folders.size(); k++) {

                        FolderItem folder = (FolderItem) folders.get(k);

                        if (folder.path.equals(newFolder.path)) {
                            found = true;
                            folder.count++;
                            folder.totalSize += newVideo.size;
                            folder.totalDuration += newVideo.duration;
                            // index is the folder's count after incrementing, minus one, e.g. a
                            // count of 2 becomes 3 and gives index 2.
                            newVideo.index = folder.count - 1;
                            folder.videos.add(newVideo);
                            break;

                        }

                    }

                    // A path not seen yet starts a new folder whose first video gets index 0 and
                    // whose totals start from that video's size and duration.
                    if (!found) {
                        newVideo.index = 0;
                        newFolder.videos.add(newVideo);
                        newFolder.totalSize += newVideo.size;
                        newFolder.totalDuration += newVideo.duration;
                        folders.add(newFolder);
                    }

                }
            }
        }

        if (folders != null && folders.size() > 0) {

            emptyView.setVisibility(View.GONE);
            folderList.setVisibility(View.VISIBLE);

            // Each load builds a new FolderAdapter and layout manager, replacing those from the
            // previous load.
            folderAdapter = new FolderAdapter(getActivity(), mediaType, folders, this);

            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
            folderList.setLayoutManager(mLayoutManager);
            folderList.setItemAnimator(new DefaultItemAnimator());
            folderList.setAdapter(folderAdapter);


        } else {
            folderList.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Each call of onResume reloads the folders after the superclass's onResume has run.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadFolders();
    }

    @Override
    public void showItemOptions(int position, View v) {
        // The popup comes from PopupMenuFactory; FolderMenuClickListener receives the folder,
        // position and popup to act on the chosen row.
        ListPopupWindow listPopupWindow = new PopupMenuFactory().createPopup(getActivity(), v);
        final FolderItem item = (FolderItem) folders.get(position);
        listPopupWindow.setOnItemClickListener(new FolderMenuClickListener(this, v, item, position, listPopupWindow));
        listPopupWindow.show();
    }

    @Override
    public void startSelection(int itemPosition, View v) {

    }

    @Override
    public void openItem(int position, View v) {
        Intent videoIntent = new Intent(getActivity(), VideoListActivity.class);
        // Passes the folder's own videos list as FOLDER_ITEMS; request code 1002 routes the result
        // to onActivityResult.
        videoIntent.putExtra("FOLDER_ITEMS", ((FolderItem) folders.get(position)).videos);
        startActivityForResult(videoIntent, 1002);
    }

    public void showFolderDetails(FolderItem folder) {
        new FolderDetailsDialog(getActivity(), folder);
    }

    public final void renameFolder(FolderItem folderItem) {

        final EditText edittext = new EditText(getActivity());
        String folderPath = folderItem.path;
        AlertDialog alertDialog;
        // The parent is the text before the last "/", e.g. "/sdcard/Movies" gives "/sdcard". The
        // path needs at least one "/", since otherwise lastIndexOf returns -1 and substring
        // throws.
        final String parentFolderPath = folderPath.substring(0, folderPath.lastIndexOf("/"));

        final String oldFileName = folderItem.name;

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Rename file");

        // The field starts with the folder's current name, and the cursor is moved to its end once
        // the dialog shows.
        edittext.setText(oldFileName);
        builder.setView(edittext);
        builder.setPositiveButton("Ok", null);
        builder.setNegativeButton("Cancel", null);
        alertDialog = builder.create();
        alertDialog.show();
        edittext.setSelection(edittext.getText().length());

        // getButton is only usable after show(). A listener set directly on the button replaces
        // the default handling, so Ok does not close the dialog by itself; RenameFolderListener is
        // given the dialog, the text field and the parent path.
        Button b = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        b.setOnClickListener(new RenameFolderListener(this, edittext, parentFolderPath, folderItem, alertDialog));


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 1002 is the code openItem uses. An OK result from VideoListActivity triggers a reload
        // here, and onResume also reloads when this fragment comes back.
        if (requestCode == 1002) {
            if (resultCode == Activity.RESULT_OK) {
                loadFolders();
            }
        }

    }

    public boolean checkStoragePermission() {
        // Before API 23, storage permission is granted at install, so true comes back at once.
        // From API 23, a missing grant triggers a request with code 1 and false is returned, so
        // the caller must retry once it is granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                ActivityCompat.requestPermissions(getActivity(), new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return false;
            }
        } else {
            return true;
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        int grantResult = grantResults[0];
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
