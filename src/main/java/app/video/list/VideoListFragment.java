/*
 * Lists every video in the device's external MediaStore and lets the user open, inspect, rename or
 * delete them. onViewCreated queries the provider, builds a VideoItem per row and puts each into
 * two lists that hold the same objects: videos backs the VideoAdapter and videoItems is handed to
 * the player. The adapter calls back through ListItemCallbacks, and a popup routes choices to
 * ItemMenuClickListener. Its delete listeners call deleteVideoFile and then remove items from both
 * lists, keeping their positions in step. Fields are public, and the listeners in this package
 * read and change them directly.
 */
package app.video.list;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListPopupWindow;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvelio.screen.recorder.xrecorder.free.R;
import com.talvelio.screen.recorder.xrecorder.free.vplayers.activities.MainActivity;
import com.talvelio.screen.recorder.xrecorder.free.vplayers.activities.VideoViewActivity;

import java.io.IOException;
import java.util.ArrayList;

import app.recorder.screen.video.player.media.library.callback.ListItemCallbacks;
import app.recorder.screen.video.player.media.library.dialog.VideoDetailsDialog;
import app.recorder.screen.video.player.media.library.model.VideoItem;
import app.recorder.screen.video.player.media.library.model.VideoMetadata;
import app.recorder.screen.video.player.media.library.ui.adapter.VideoAdapter;
import app.recorder.screen.video.player.media.library.util.PopupMenuFactory;

public class VideoListFragment extends Fragment implements ListItemCallbacks {

    public Cursor cursor;
    public int videoCount = 0;

    /**
     * Both lists receive the same VideoItem objects in the same order; openItem relies on a
     * position in videos also being valid in videoItems.
     */
    public ArrayList<Object> videos = new ArrayList<>(), videoItems = new ArrayList<>();

    public RecyclerView videoList;
    /**
     * Stays null when the query found no videos, since no adapter is built then.
     */
    public VideoAdapter videoAdapter;


    public static boolean deleteVideoFile(VideoListFragment fragment, VideoItem item) {
        // Deletes rows of the external video table whose _data column equals the item's path.
        // Success is judged only by the returned row count, so a path with no row gives false.
        int rowsDeleted = fragment.getActivity().getContentResolver()
                .delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                        "_data=?",
                        new String[]{item.path});
        return rowsDeleted > 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_all_videos, container, false);
        return view;
    }

    /**
     * The query runs each time the view is created, and videos and videoItems are replaced by new
     * lists.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        videoList = (RecyclerView) view.findViewById(R.id.PhoneVideoList);

        System.gc();
        String PROJECTION_BUCKET[] = {MediaStore.Video.Media._ID,
                MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.DISPLAY_NAME,
                MediaStore.Video.Media.SIZE,
                MediaStore.Video.Media.DURATION};
        // No selection or sort order is given, so every external video is returned in the
        // provider's default order.
        cursor = getActivity().managedQuery(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, PROJECTION_BUCKET, null,
                null,
                null);
        videoCount = cursor != null ? cursor.getCount() : 0;
        videos = new ArrayList<>();
        videoItems = new ArrayList<>();


        if (cursor != null) {
            if (videoCount > 0) {

                // index follows cursor order, so the third row read gets index 2.
                int index = 0;
                while (cursor.moveToNext()) {
                    VideoItem newVideo = new VideoItem();

                    int dataColumnIndex = cursor.getColumnIndex(MediaStore.Video.Media.DATA);
                    String media_path = cursor.getString(dataColumnIndex);

                    int displayNameIndex = cursor.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME);
                    String displayName = cursor.getString(displayNameIndex);


                    dataColumnIndex = cursor.getColumnIndex(MediaStore.Video.Media._ID);
                    cursor.getInt(dataColumnIndex);

                    dataColumnIndex = cursor.getColumnIndex(MediaStore.Video.Media.SIZE);
                    long size = cursor.getLong(dataColumnIndex);

                    dataColumnIndex = cursor.getColumnIndex(MediaStore.Video.Media.DURATION);
                    int duration = cursor.getInt(dataColumnIndex);

                    newVideo.index = index;
                    newVideo.size = size;
                    newVideo.duration = duration;
                    newVideo.displayName = displayName;
                    newVideo.path = media_path;

                    // folderPath drops "/" plus the display name, e.g. "/sdcard/DCIM/a.mp4" with
                    // display name "a.mp4" gives "/sdcard/DCIM".
                    newVideo.folderPath = newVideo.path.replace("/" + newVideo.displayName, "");
                    // fileName is cut from the path after its last "/", so it comes from the path
                    // rather than from the display name.
                    newVideo.fileName = newVideo.path.substring(newVideo.path.lastIndexOf("/") + 1);

                    videos.add(newVideo);
                    videoItems.add(newVideo);
                    index++;
                }
            }
        }


        // With no videos only a toast appears and the RecyclerView is left without an adapter.
        if (videos.size() <= 0) {
            Toast.makeText(getActivity(), "No videos found", Toast.LENGTH_LONG).show();
        } else {
            videoAdapter = new VideoAdapter(getActivity(), videos, this);

            Context applicationContext = getActivity().getApplicationContext();

            LinearLayoutManager mLayoutManager = new LinearLayoutManager(applicationContext);
            videoList.setLayoutManager(mLayoutManager);
            videoList.setItemAnimator(new DefaultItemAnimator());
            videoList.setAdapter(videoAdapter);
        }

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 100 is the request code openItem uses for the player; an OK result moves this whole task
        // to the background rather than showing the list again.
        if (requestCode == 100) {
            if (resultCode == Activity.RESULT_OK) {
                getActivity().moveTaskToBack(true);
            }
        }
    }

    /**
     * Combines the retriever's width and height with the stored duration and size. On any failure,
     * such as an unreadable file, the retriever is released and a toast says so.
     */
    public void showVideoInfo(VideoItem item) {
        VideoMetadata metadata = new VideoMetadata();

        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // setDataSource throws for a path it cannot open, which sends control to the catch
            // block before any dialog is built.
            retriever.setDataSource(item.path);
            String width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            metadata.resolution = (width + " x " + height);
            retriever.release();
            metadata.title = item.displayName;
            metadata.path = item.path;
            // Duration and size come from the MediaStore values stored on the item, formatted by
            // PopupMenuFactory, not from the retriever.
            metadata.duration = PopupMenuFactory.formatDuration(item.duration);
            metadata.size = PopupMenuFactory.formatSize(item.size);
            new VideoDetailsDialog(getActivity(), metadata);
        } catch (Throwable thrown) {
            Toast.makeText(getActivity(), "Cannot read the video's details", Toast.LENGTH_SHORT).show();
            try {
                retriever.release();
            } catch (IOException ignored) {
                // Nothing is left to free.
            }
        }
    }

    @Override
    public void showItemOptions(int position, View v) {
        ListPopupWindow listPopupWindow = new PopupMenuFactory().createPopup(getActivity(), v);
        // position indexes videos, the adapter's list; ItemMenuClickListener gets the popup so it
        // can dismiss it after a row is picked.
        final VideoItem item = (VideoItem) videos.get(position);
        listPopupWindow.setOnItemClickListener(new ItemMenuClickListener(this, v, item, position, listPopupWindow));
        listPopupWindow.show();
    }

    @Override
    public void openItem(int position, View v) {
        Intent videoIntent = new Intent(getActivity(), VideoViewActivity.class);
        // The player gets the whole videoItems list plus the tapped position, and the result comes
        // back to onActivityResult with request code 100.
        videoIntent.putExtra("ITEM_POSITION", position);
        videoIntent.putExtra("FOLDER_ITEMS", videoItems);
        startActivityForResult(videoIntent, 100);
    }

    @Override
    public void startSelection(int itemPosition, View v) {
        MainActivity mainActivity = ((MainActivity) getActivity());

        // A long press while the action mode is already running does nothing; otherwise the mode
        // is started from the host activity's callback and the toolbar is hidden. The host must be
        // MainActivity or the cast throws.
        if (mainActivity.actionMode == null) {
            mainActivity.actionMode = mainActivity.startActionMode(mainActivity.actionModeCallback); // show list action mode.
            mainActivity.toolbar.setVisibility(View.GONE);
        }

    }

    public boolean checkStoragePermission() {
        // Before API 23, storage permission is granted at install time, so true is returned at
        // once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            if (getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {

                // Requests the permission with request code 1 and returns false, so the caller's
                // action is skipped until the user tries again after granting.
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

}
