package com.talvelio.screen.recorder.xrecorder.free.vplayers.activities;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import app.common.AppHelpers;

import com.talvelio.screen.recorder.xrecorder.free.R;
import app.vplayer.base.core.media.library.video.adapters.FolderListAdapter;
import app.recorder.screen.video.player.media.library.dialog.FolderDetailsDialog;
import app.recorder.screen.video.player.media.library.util.PopupMenuFactory;
import app.recorder.screen.video.player.media.library.model.FolderItem;
import app.recorder.screen.video.player.media.library.model.VideoItem;
import app.player.listener.FolderItemClickListener;

import java.util.ArrayList;

/**
 * Activity to display the list of video folders.
 */
public class FolderListActivity extends AppCompatActivity
{
    public ListView listView;
    public Toolbar toolbar;
    public Bundle extras;

    public FolderListAdapter adapter;
    /**
     * First visible row, saved in onPause and onActivityResult. loadVideos restores it only when
     * it falls inside the new folder list.
     */
    public int scrollPosition = 0;
    public String mediaType;

    public int count;
    public Cursor cursor;
    /**
     * Static so the static showPopupMenu can read them. Both lists are replaced on every
     * loadVideos call, so a position always refers to the latest load.
     */
    public static ArrayList<FolderItem> folders;
    /**
     * Parallel to folders: entry i holds the videos of folders.get(i). The adapter, the item click
     * and the popup all index both lists with the same position.
     */
    public static ArrayList<ArrayList<VideoItem>> folderVideos = new ArrayList<ArrayList<VideoItem>>();

    /**
     * Called when the activity is starting. This is where most initialization should go.
     * @param savedInstanceState contains the last saved data.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_folder_list);

        // Setup the action bar.
        toolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar;
        actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        toolbar.setTitleMargin(0, 0, 0, 0);
        toolbar.setPaddingRelative(0, 0, 0, 0);

        // Get data passed into this activity from the caller.
        extras = getIntent().getExtras();
        // Defaults to "video" when the caller sets no MEDIA_TYPE. Every load path below runs only
        // when this contains "video".
        mediaType = extras.getString("MEDIA_TYPE", "video");

        // Get the list view from the layout file.
        listView = (ListView) findViewById(R.id.folderListView);
    }

    /**
     * Called on the back button click.
     */
    @Override
    public void onBackPressed()
    {
        finish();
        ExitHandler.onExit();
    }

    /**
     * Finds all folders and counts the files contained in them.
     * Sets the adapter which displays items in a list view.
     */
    public final void loadVideos()
    {
        // Free the memory held by old data.
        System.gc();

        Uri uri;
        String videoPath;
        String[] projection;

        projection = new String[] {
                MediaStore.Video.Media._ID,
                MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.DISPLAY_NAME,
                MediaStore.Video.Media.SIZE,
                MediaStore.Video.Media.DURATION
        };

        // Get a link to external videos storage.
        uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;

        // The previous load's cursor is released before a new one is made.
        if (cursor != null) {
            stopManagingCursor(cursor);
            cursor.close();
        }
        // Get all videos from external storage.
        cursor = managedQuery(uri, projection, null, null, null);
        // Get the number of videos.
        count = cursor != null ? cursor.getCount() : 0;

        FolderItem folderItem;
        // New lists rather than cleared ones, so the adapter built by an earlier load keeps its
        // own data until it is replaced below.
        folderVideos = new ArrayList<ArrayList<VideoItem>>();
        folders = new ArrayList<FolderItem>();

        // index always equals folders.size(). The new inner list therefore lands at the same
        // position as the folder added with it.
        int index = 0;

        // If there is at least one video in the external storage.
        if (cursor != null && count > 0) {
            // For each video.
            while (cursor.moveToNext()) {
                folderItem = new FolderItem();
                VideoItem item = new VideoItem();

                videoPath = "";
                String name = "";

                // If the media type is a video.

                if (mediaType.contains("video")) {
                    // Get the required video's info one by one.
                    videoPath = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
                    name = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME));
                    long id = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media._ID));

                    item.size = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.SIZE));
                    item.duration = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media.DURATION));
                }

                // Fill in the video item.
                item.fileName = name;
                item.path = videoPath;

                // Strips the file name to get the parent folder. For example,
                // "/storage/emulated/0/DCIM/clip.mp4" with name "clip.mp4" gives
                // "/storage/emulated/0/DCIM".
                folderItem.path = videoPath.replace("/" + name, "");

                item.folderPath = folderItem.path;
                // Text after the last slash, "DCIM" in that example. A path with no slash keeps
                // the whole string, since lastIndexOf gives -1 and substring starts at 0.
                item.folderName = folderItem.name = folderItem.path.substring(folderItem.path.lastIndexOf("/") + 1);

                // Linear search over the folders found so far. i tracks the position so the
                // matching inner list in folderVideos gets the video.
                boolean found = false;
                // For each folders in the list.
                int i = 0;
                for (FolderItem fItem : folders)
                {
                    // If current folder path is equal to video parent folder.
                    if (fItem.path.equals(folderItem.path)) {
                        // Increase this folder video files count.
                        fItem.count++;
                        // Calculate folder (including the current file) size and its duration.
                        fItem.totalSize += item.size;
                        fItem.totalDuration += item.duration;
                        // Add current video in this folder files array.
                        folderVideos.get(i).add(item);
                        found = true;
                        break;
                    }
                    i++;
                }

                // First video of a new folder. Its totals start from this file, and folders and
                // folderVideos grow together to stay aligned.
                if(!found)
                {
                    folderVideos.add(new ArrayList<VideoItem>());
                    folderVideos.get(index).add(item);
                    index++;

                    folderItem.totalSize += item.size;
                    folderItem.totalDuration += item.duration;

                    folders.add(folderItem);
                }
            }
        }

        // If the folders list is not empty.
        if (folders != null && folders.size() > 0) {
            findViewById(R.id.empty_message).setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);

            // Create new adapter for these folders.
            adapter = new FolderListAdapter(FolderListActivity.this, R.layout.folder_list_item, folders, mediaType, folderVideos);

            // Set adapter to list view.
            listView.setAdapter(adapter);

            // Set the scroll position.
            if (scrollPosition > 0 && scrollPosition < folders.size()) {
                listView.setSelection(scrollPosition);
            }

            // Add a click listener on list elements.
            listView.setOnItemClickListener(itemClickListener);
            // Add a long on click listener.
            listView.setOnItemLongClickListener(itemLongClickListener);
        }
        // The list view stays empty.
        else {
            // Reached when the query yields no rows, so no folder was built.
            listView.setVisibility(View.GONE);
            findViewById(R.id.empty_message).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Checks if required file permission is granted.
     * @return true if the permission is granted or if it is not required for this Android version.
     */
    public boolean checkStoragePermission()
    {
        // Runtime permission checks start at API 23 (M). Earlier versions grant at install, so
        // true is returned directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int permissionCheck = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);

            if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                String[] permissions = new String[1];
                permissions[0] = Manifest.permission.WRITE_EXTERNAL_STORAGE;

                ActivityCompat.requestPermissions(FolderListActivity.this, permissions, 1);
                return false;
            }
        } else {
            return true;
        }
    }

    /**
     * Called when an activity, from which this activity expects a return of data, finished.
     * @param requestCode code to determine the activity.
     * @param resultCode code to determine the result of the activity.
     * @param intent data returned by the activity.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        super.onActivityResult(requestCode, resultCode, intent);

        // If we are back from the video list with a successful result.
        if (requestCode == 1002 && resultCode == Activity.RESULT_OK) {
            // Remember the scroll position.
            scrollPosition = listView.getFirstVisiblePosition();

            // If the media type is a video.
            if (mediaType.contains("video")) {
                // Reloads from MediaStore so folder counts and totals reflect the current store.
                loadVideos();
            }
        }
    }

    /**
     * Called when the user make a requested permission action.
     * @param requestCode code to determine the activity.
     * @param permissions list of permissions.
     * @param grantResults results of the permissions actions.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean permission = false;

        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            permission = true;
        }
    }

    public AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener()
    {
        /**
         * Called on a click on a list element.
         * @param adapterView adapter with data.
         * @param view clicked view.
         * @param index index of a data item.
         * @param l id of a data item.
         */
        @Override
        public void onItemClick(AdapterView adapterView, View view, int index, long l)
        {
            FolderItem item = folders.get(index);

            Intent intent;
            intent = new Intent(FolderListActivity.this, VideoListActivity.class);
            // Sends the videos of the clicked folder, which sit at the same position in
            // folderVideos.
            intent.putExtra("FOLDER_ITEMS", folderVideos.get(index));
            // onActivityResult checks for request code 1002 to reload the folders.
            startActivityForResult(intent, 1002);
        }
    };

    public AdapterView.OnItemLongClickListener itemLongClickListener = new AdapterView.OnItemLongClickListener()
    {
        /**
         * Called on a long click on a list element.
         * @param adapterView adapter with data.
         * @param view long clicked view.
         * @param index index of a data item.
         * @param l id of a data item.
         * @return true if we consumed the long click, false otherwise.
         */
        @Override
        public boolean onItemLongClick(AdapterView<?> adapterView, View view, int index, long l)
        {
            FolderListActivity.this.showPopupMenu(FolderListActivity.this, view, index);
            // Returning true consumes the long press, so no item click follows it.
            return true;
        }
    };

    /**
     * Initializes the contents of the Activity's standard options menu.
     * @param menu The options menu in which we place our items.
     * @return true if the menu is displayed, false otherwise.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar.
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.folders_menu, menu);
        return true;
    }

    /**
     * Handles action bar item clicks here.
     *
     * @param item The menu item that was selected.
     *
     * @return boolean Return false to allow normal menu processing to
     * proceed, true to consume it here.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Handle item selection
        switch (item.getItemId()) {
            case android.R.id.home:
                // The home (up) item finishes the activity the same way as the back button.
                onBackPressed();
                return true;

            case R.id.action_refresh:
                Toast.makeText(getApplicationContext(), "Refreshing", Toast.LENGTH_SHORT).show();

                if(mediaType.contains("video")) {
                    toolbar.setTitle("Video Folders");
                    loadVideos();
                }
                return true;

            case R.id.action_network_stream:
                Toast.makeText(getApplicationContext(), "Network Stream", Toast.LENGTH_SHORT).show();
                return true;

            case R.id.action_search:
                Intent intent = new Intent(FolderListActivity.this, VideoSearchResultsActivity.class);
                startActivity(intent);
                return true;

            case R.id.action_view:
                Toast.makeText(getApplicationContext(), "View", Toast.LENGTH_SHORT).show();
                return true;

            case R.id.action_share:
                // Get shared link to app.
                AppHelpers.shareApp(FolderListActivity.this);
                return true;

            case R.id.action_more_apps:
                // Get link to more apps.
                AppHelpers.openMoreApps(FolderListActivity.this);
                return true;

            default:
            {
                return super.onOptionsItemSelected(item);
            }
        }
    }

    /**
     * Called after the onCreate method.
     */
    @Override
    public void onResume()
    {
        super.onResume();

        // Reloads on every resume, so returning from any screen shows current MediaStore data.
        if(mediaType.contains("video")) {
            toolbar.setTitle("Video Folders");
            loadVideos();
        }
    }

    /**
     * Called on the pause of this activity.
     */
    @Override
    public void onPause()
    {
        super.onPause();

        // Remember the scroll position.
        scrollPosition = listView.getFirstVisiblePosition();
    }

    /**
     * Shows the pop up menu on a long click.
     * @param context current context.
     * @param view the clicked view.
     * @param position its position.
     */
    public static void showPopupMenu(FolderListActivity context, View view, int position)
    {
        PopupMenuFactory popupMenuFactory = new PopupMenuFactory();
        ListPopupWindow lpw = popupMenuFactory.createPopupWindow(context, view);

        // Reads the static folders list, so position must come from the list built by the latest
        // loadVideos.
        FolderItem item = folders.get(position);

        lpw.setOnItemClickListener(new FolderItemClickListener(context, view, item, position, lpw));
        lpw.show();
    }

    /**
     * Shows the dialog box with folder information.
     * @param item clicked item.
     */
    public void showFolderDetails(FolderItem item)
    {
        FolderDetailsDialog dialog = new FolderDetailsDialog(FolderListActivity.this, item);
    }

    /**
     * Called on the back button click.
     * @param v clicked view.
     */
    public void _onBackPressed(View v)
    {
        onBackPressed();
    }
}
