/*
 * Shows the saved recordings as a list where the user can select, share, delete or rename them,
 * and starts or stops recording from a toggle button. The list is stored as JSON under "perItem"
 * in the "mySharedPrefs" preferences. loadVideoItems reads it into videoItems, and
 * setUpRecyclerView then builds a fresh VideoListAdapter over that list, so the two always run as
 * a pair, load first. A local broadcast receiver keeps the toggle in step with the recording
 * service and refreshes the list when a recording stops or a trimmed file arrives. Storage and
 * audio permissions are always requested together under code 1001.
 */
package com.talvelio.screen.recorder.xrecorder.free.mysrrecorder;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.widget.Toolbar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.preference.PreferenceFragmentCompat;

import app.recorder.ui.DismissDialogListener;
import app.recorder.ui.VideoItem;
import app.recorder.ui.VideoListAdapter;
import app.recorder.ui.VideoListTypeToken;
import app.recorder.ui.VideoRenameListener;
import app.recorder.ui.VideoStore;
import app.recorder.ui.VideosFragmentActions;
import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import com.talvelio.screen.recorder.xrecorder.free.R;
import com.google.android.material.snackbar.Snackbar;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Objects;

public class VideosFragment extends PreferenceFragmentCompat implements View.OnClickListener {

    public View fragmentView;
    /**
     * True while the list is in multi-select mode; exitSelectionMode is the shown place that
     * resets it to false.
     */
    public boolean selectionMode = false;
    public RecyclerView recyclerView;
    public VideoListAdapter adapter;
    public RecyclerView.LayoutManager layoutManager;
    public ToggleButton startButton;
    public VideoStore videoStore;
    public RelativeLayout rootLayout, startButtonLayout, storageRootLayout;
    public Button storagePermissionButton;
    public Toolbar toolbar;
    public TextView itemCounter;
    public CheckBox selectAllBox;
    /**
     * selectedCount mirrors the size of selectedItems for the counter text; videoPosition is read
     * when the interstitial ad closes to choose which video ShowVideo opens.
     */
    public int selectedCount, videoPosition;
    public boolean allSelected = false;
    public ImageView emptyImageView;
    /**
     * videoItems is replaced, not cleared, on every loadVideoItems call, so any reference held to
     * the old list goes stale after a reload.
     */
    public ArrayList<VideoItem> videoItems, selectedItems;
    /**
     * Bound to the main looper in onViewCreated; list reloads are posted through it so they run on
     * the UI thread.
     */
    public Handler handler;
    public InterstitialAd interstitialAd;
    public SharedPreferences preferences;
    /**
     * Handles local broadcasts on "BROAD_CAST_ACTION" and branches on the UPDATE_VIDEOS extra:
     * FROM_SERVICE, FROM_TRIMMER or FAILED.
     */
    public BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String value = intent.getStringExtra("UPDATE_VIDEOS");
            // A broadcast without UPDATE_VIDEOS, or with any other value, leaves the screen
            // unchanged.
            if (value != null) {
                switch (value) {
                    case "FROM_SERVICE":
                        // Btn_State is the recording state reported by the sender. Only a false
                        // state, meaning recording ended, triggers a reload from preferences and a
                        // rebuilt adapter, so the new recording appears.
                        boolean state = intent.getBooleanExtra("Btn_State", false);
                        startButton.setChecked(state);
                        if (!state){
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    loadVideoItems(VideosFragment.this);
                                    setUpRecyclerView(VideosFragment.this);
                                }
                            });
                        }
                        break;

                    case "FROM_TRIMMER":
                        String uri = intent.getStringExtra("TRIMMED_URI");
                        // The trimmed result arrives as a file path string. requireNonNull throws
                        // if the extra is missing, before anything is added or saved.
                        File file = new File(Objects.requireNonNull(intent.getStringExtra("TRIMMED_URI")));

                        Context context1 = getContext();
                        // A temporary adapter is built only to insert the trimmed file at position
                        // 0. videoItems is then written back as JSON under perItem, and
                        // setUpRecyclerView rebuilds the visible adapter.
                        VideoListAdapter listAdapter = new VideoListAdapter(getContext(), videoItems, VideosFragment.this);
                        ArrayList<VideoItem> videoItems = VideosFragment.this.videoItems;
                        listAdapter.addVideoItem(0, uri, file);
                        SharedPreferences.Editor editor = context1.getSharedPreferences("mySharedPrefs", Context.MODE_PRIVATE).edit();
                        Gson gson = new Gson();
                        String json = gson.toJson(videoItems);
                        editor.putString("perItem", json);
                        editor.apply();
                        setUpRecyclerView(VideosFragment.this);
                        break;

                    case "FAILED":
                        // A failed start only resets the toggle to the reported state; the list is
                        // left as it is.
                        boolean failedState = intent.getBooleanExtra("Btn_State", false);
                        startButton.setChecked(failedState);
                        break;
                }
            }
        }
    };

    /**
     * PreferenceFragmentCompat requires this method. It is left empty because the screen is built
     * from a custom layout in onCreateView, not from preference XML.
     */
    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu and onOptionsItemSelected below are never called for
        // this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returning this layout replaces the default preference list view, so fragmentView is the
        // root that every later findViewById here searches.
        fragmentView = inflater.inflate(R.layout.videos_fragment, container, false);

        // The interstitial is requested up front so it can be ready when a video is opened; its
        // close listener below does the navigation.
        interstitialAd = new InterstitialAd(getContext());
        interstitialAd.setAdUnitId(getString(R.string.intercitial_ad_unit_id));
        interstitialAd.loadAd(new AdRequest.Builder().build());

        toolbar = fragmentView.findViewById(R.id.mytoolbar);
        selectAllBox = fragmentView.findViewById(R.id.selectAll_box);
        itemCounter = fragmentView.findViewById(R.id.itemCounter);
        rootLayout = fragmentView.findViewById(R.id.rootLayout);

        startButtonLayout = fragmentView.findViewById(R.id.start_btn_rootLayout);

        emptyImageView = fragmentView.findViewById(R.id.empty_iv);
        // The int overload takes a 0–255 scale, so 100 leaves the placeholder image roughly 40%
        // opaque.
        emptyImageView.setAlpha(100);

        storageRootLayout = fragmentView.findViewById(R.id.storage_root);
        storagePermissionButton = fragmentView.findViewById(R.id.storage_per_btn);
        startButton = fragmentView.findViewById(R.id.start_btn);

        // Opening the video is tied to the ad closing, and it uses whatever videoPosition holds at
        // that moment.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                Intent intent = new Intent(VideosFragment.this.getContext(), ShowVideo.class);
                intent.putExtra("VIDEO_POSITION", VideosFragment.this.videoPosition);
                VideosFragment.this.startActivity(intent);
            }
        });

        return fragmentView;
    }

    @SuppressLint("UseRequireInsteadOfGet")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        toolbar.setTitle("Videos");
        ((AppCompatActivity) Objects.requireNonNull(getActivity())).setSupportActionBar(toolbar);
        selectionMode = false;
        selectedCount = 0;
        itemCounter.setTextSize(20);
        itemCounter.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        itemCounter.setText("Videos");

        // PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1, so the sum is 0 only when both are
        // granted. For example, storage granted and audio denied gives 0 + -1 = -1, and the
        // permission banner is shown.
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) + ContextCompat.checkSelfPermission(getContext(), Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED) {
            storageRootLayout.setVisibility(View.VISIBLE);
        }

        selectAllBox.setOnClickListener(this);

        videoStore = new VideoStore(getContext());

        // Created before the post below and the receiver registration, because both the posted
        // load and the FROM_SERVICE branch use it.
        handler = new Handler(Looper.getMainLooper());
        selectedItems = new ArrayList<>();

        // The load and adapter setup run as a later main-thread message, not inline. Until it
        // runs, adapter and videoItems may still be null, and exitSelectionMode or the select-all
        // box would fail if used first.
        handler.post(new Runnable() {
            @Override
            public void run() {
                loadVideoItems(VideosFragment.this);
                setUpRecyclerView(VideosFragment.this);
            }
        });

        // Restores the toggle when the fragment is recreated while recording is already in
        // progress.
        if (videoStore.isServiceRunning()) {
            startButton.setChecked(true);
        }

        storagePermissionButton.setOnClickListener(this);
        startButton.setOnClickListener(this);

        // Paired with the unregistration of the same updateReceiver in onDestroy.
        LocalBroadcastManager.getInstance(Objects.requireNonNull(getContext())).registerReceiver(updateReceiver, new IntentFilter("BROAD_CAST_ACTION"));
    }

    @SuppressLint("UseRequireInsteadOfGet")
    @Override
    public void onDestroy() {
        super.onDestroy();
        exitSelectionMode();
        // Pairs with the registration in onViewCreated so the receiver stops acting on this fragment's views
        // once they are destroyed.
        LocalBroadcastManager.getInstance(Objects.requireNonNull(getContext())).unregisterReceiver(updateReceiver);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.storage_per_btn:
                // Tapping the banner button hides it, whatever the permission outcome is.
                if (storageRootLayout.getVisibility() == View.VISIBLE) {
                    storageRootLayout.setVisibility(View.GONE);
                }
                // Same sum check as in onViewCreated: when both permissions are already granted
                // there is nothing to request.
                if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) + ContextCompat.checkSelfPermission(getContext(), Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
                    return;
                }

                // The request goes out at once only when neither call returns true; otherwise the
                // snackbar's ENABLE action sends the same request. Code 1001 must match the case
                // handled in onRequestPermissionsResult.
                if (!shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE) &&
                        !shouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO)) {

                    requestPermissions(
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO},
                            1001);

                    return;
                }

                // Reached when the system reports that a rationale should be shown for either
                // permission; the request is then sent only if the user taps ENABLE.
                Snackbar.make(rootLayout, "Allow app to use system settings", Snackbar.LENGTH_SHORT)
                        .setAction("ENABLE", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                requestPermissions(
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO},
                                        1001);
                            }
                        }).show();
                break;

            case R.id.selectAll_box:
                // removeAll before addAll keeps each video in selectedItems only once, even when
                // some were selected one by one earlier. The count then equals the list size, e.g.
                // 7 videos gives "7 Selected".
                if (selectAllBox.isChecked()) {
                    allSelected = true;
                    selectedItems.removeAll(videoItems);
                    selectedItems.addAll(videoItems);
                    selectedCount = videoItems.size();
                } else {
                    allSelected = false;
                    selectedItems.removeAll(videoItems);
                    selectedItems.clear();
                    // Always evaluates to 0.
                    selectedCount = videoItems.size() - videoItems.size();
                }
                updateSelectedCount();
                // Rows are rebound so every checkbox reflects the new selection state.
                adapter.notifyDataSetChanged();
                break;

            case R.id.start_btn:
                // By the time this runs the toggle has already flipped from the tap, so checked
                // sends MYSERVICE.START and unchecked sends MYSERVICE.STOP through
                // PermissionHolder.
                if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) + ContextCompat.checkSelfPermission(getContext(), Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(getContext(), PermissionHolder.class);

                    intent.setAction(startButton.isChecked() ? "MYSERVICE.START" : "MYSERVICE.STOP");
                    startActivity(intent);

                    return;
                }

                if (!shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE) &&
                        !shouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO)) {

                    requestPermissions(
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO},
                            1001);

                    return;
                }

                // Without permissions no recording starts, so the toggle is flipped back to
                // unchecked to match.
                startButton.setChecked(false);
                Snackbar.make(rootLayout, "Allow app to use system settings", Snackbar.LENGTH_SHORT)
                        .setAction("ENABLE", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                requestPermissions(
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO},
                                        1001);
                            }
                        }).show();

                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1001:
                // Results come in request order, storage then audio, and the sum rule is the same:
                // 0 only when both are 0 (granted).
                if (grantResults.length > 0 && grantResults[0] + grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    // Once granted, recording starts directly, without a second tap on the toggle.
                    startButton.setChecked(true);
                    Intent intent = new Intent(getContext(), PermissionHolder.class);

                    intent.setAction("MYSERVICE.START");
                    startActivity(intent);
                } else {
                    startButton.setChecked(false);
                    Snackbar.make(rootLayout, "Allow app to use system settings", Snackbar.LENGTH_SHORT)
                            .setAction("ENABLE", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    requestPermissions(
                                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO},
                                            1001);
                                }
                            }).show();
                }
                break;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Only the normal menu is inflated here; exitSelectionMode restores the same menu on the
        // toolbar.
        inflater.inflate(R.menu.normalmenu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Context context;
        ArrayList<VideoItem> items;

        switch (item.getItemId()) {
            case R.id.context_delete:
                // Deletion only runs from the dialog's Delete button; Cancel and tapping outside
                // leave the files and selection as they are.
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.AlertDialogeTheme);
                builder.setTitle("Want to Delete?");
                builder.setMessage("File will be deleted permanently from device.");
                builder.setCancelable(true);

                DialogInterface.OnClickListener deleteListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        VideoListAdapter listAdapter = adapter;
                        ArrayList<VideoItem> selected = selectedItems;
                        // Removes each selected video from the list, deletes its file and saves the list
                        for (int index = 0; index < selected.size(); index++) {
                            // The index is read before removal so notifyItemRemoved gets the row's
                            // old position; a video not in the list gives -1.
                            int position = listAdapter.videos.indexOf(selected.get(index));
                            listAdapter.videos.remove(selected.get(index));
                            listAdapter.notifyItemRemoved(position);
                            Context adapterContext = listAdapter.context;
                            String path = selected.get(index).path;
                            if (new File(path).exists()) {
                                try {
                                    // The file is removed by an external "rm -r" process. waitFor
                                    // blocks this UI callback until it exits, and IO or interrupt
                                    // failures are ignored, so the loop goes on to the next video.
                                    Process process = Runtime.getRuntime().exec(new String[]{"rm", "-r", path});
                                    process.waitFor();
                                    process.destroy();
                                } catch (IOException | InterruptedException ignored) {
                                }
                            }
                            // The shrinking list is saved after each removal, so the stored JSON
                            // matches what has been deleted so far, even if a later step throws.
                            SharedPreferences.Editor editor = adapterContext.getSharedPreferences("mySharedPrefs", Context.MODE_PRIVATE).edit();
                            editor.putString("perItem", new Gson().toJson(listAdapter.videos));
                            editor.apply();
                        }
                        // Clearing the selection, reloading from the saved JSON and rebuilding the
                        // adapter leaves videoItems and the view in step with storage.
                        exitSelectionMode();
                        loadVideoItems(VideosFragment.this);
                        setUpRecyclerView(VideosFragment.this);
                    }
                };

                builder.setPositiveButton("Delete", deleteListener);
                DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                };

                builder.setNegativeButton("Cancel", cancelListener).create().show();
                break;

            case R.id.context_share:
                context = getContext();
                items = selectedItems;

                // A null or empty selection makes Share do nothing.
                if (items != null && items.size() != 0) {
                    ArrayList<Uri> uris = new ArrayList<>();
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.SEND_MULTIPLE");
                    intent.setType("*/*");
                    // Lets the receiving app read the content URIs without holding storage
                    // permission itself.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    for (int index = 0; index < items.size(); index++) {
                        String path = items.get(index).path;
                        // The authority has to match a FileProvider the app declares, and the path
                        // must fall under that provider's configured roots, or getUriForFile
                        // throws.
                        uris.add(FileProvider.getUriForFile(context, "com.talvelio.screen.recorder.xrecorder.free.provider", new File(path)));
                    }
                    intent.putParcelableArrayListExtra("android.intent.extra.STREAM", uris);
                    context.startActivity(intent);
                }

                break;

            case R.id.context_cancel:
                exitSelectionMode();
                break;
        }

        // Returns true for every id, including ones not handled above, so the menu event is always
        // treated as consumed.
        return true;
    }

    /**
     * Builds counter text from selectedCount, e.g. 3 gives "3 Selected".
     */
    public void updateSelectedCount() {
        String texts = selectedCount + " Selected";
        itemCounter.setText(texts);
    }

    /**
     * Puts the screen back into normal browsing: title text, normal menu, hidden select-all box,
     * empty selection and visible start button. It needs toolbar, selectedItems and adapter to be
     * set, so it only works after onViewCreated and the first posted setUpRecyclerView.
     */
    public void exitSelectionMode() {
        selectionMode = false;
        allSelected = false;
        itemCounter.setTextSize(20);
        itemCounter.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        itemCounter.setText("Videos");
        selectAllBox.setVisibility(View.GONE);
        // The menu is cleared before inflating, otherwise the normal items would be added on top
        // of the current ones.
        toolbar.getMenu().clear();
        toolbar.inflateMenu(R.menu.normalmenu);
        selectedCount = 0;
        selectedItems.clear();
        adapter.notifyDataSetChanged();
        startButtonLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Static, and works on the given fragment's fields. It needs the fragment attached to an
     * activity and emptyImageView already bound.
     */
    public static void loadVideoItems(VideosFragment videosFragment) {
        videosFragment.preferences = videosFragment.getActivity().getSharedPreferences("mySharedPrefs", Context.MODE_PRIVATE);

        Gson gson = new Gson();
        String json = videosFragment.preferences.getString("perItem", null);
        // With no saved perItem the JSON is null, and Gson returns null for null input; the check
        // below turns that into an empty list.
        videosFragment.videoItems = gson.fromJson(json, new VideoListTypeToken(videosFragment).getType());

        // A missing list and an empty saved list are handled the same way: an empty ArrayList and
        // the placeholder image shown.
        if (videosFragment.videoItems == null || videosFragment.videoItems.isEmpty()) {
            videosFragment.videoItems = new ArrayList<>();
            videosFragment.emptyImageView.setVisibility(View.VISIBLE);
        } else {
            videosFragment.emptyImageView.setVisibility(View.GONE);
        }
    }

    public static void setUpRecyclerView(VideosFragment videosFragment)
    {
        // Each call builds a new layout manager and a new adapter over the current videoItems, so
        // loadVideoItems must run first or the adapter gets a stale or null list.
        videosFragment.recyclerView = videosFragment.fragmentView.findViewById(R.id.myrecyclerView);

        videosFragment.recyclerView.setHasFixedSize(true);
        videosFragment.layoutManager = new LinearLayoutManager(videosFragment.getContext());
        videosFragment.adapter = new VideoListAdapter(videosFragment.getContext(), videosFragment.videoItems, videosFragment);
        videosFragment.adapter.notifyDataSetChanged();
        videosFragment.recyclerView.setLayoutManager(videosFragment.layoutManager);
        videosFragment.recyclerView.setAdapter(videosFragment.adapter);
        // The item listener is attached after setAdapter, so it is only in place once this method
        // finishes.
        videosFragment.adapter.itemListener = new VideosFragmentActions(videosFragment);
    }

    /**
     * position indexes videoItems, so it must be within the list as last loaded.
     */
    public static void showRenameDialog(VideosFragment videosFragment, final int position) {
        View view = LayoutInflater.from(videosFragment.getContext()).inflate(R.layout.edit_text_dialoge, null);
        final VideoItem item = videosFragment.videoItems.get(position);

        // replace removes every ".mp4" in the name, not just the ending, e.g. "clip.mp4" becomes
        // "clip".
        String fileNameWithoutExtra = item.name.replace(".mp4", "");
        final EditText editText = view.findViewById(R.id.dialogEditText);
        editText.setText(fileNameWithoutExtra);
        // The whole name is preselected so typing replaces it at once.
        editText.selectAll();

        AlertDialog.Builder builder = new AlertDialog.Builder(videosFragment.getContext(), R.style.AlertDialogeTheme);
        builder.setTitle("Enter New Address");

        builder.setView(view);

        // OK passes the item and the edit field to VideoRenameListener; Cancel goes to
        // DismissDialogListener.
        builder.setPositiveButton("OK",
        new VideoRenameListener(videosFragment, item, editText));

        builder.setNegativeButton("Cancel",
        new DismissDialogListener(videosFragment));

        builder.create().show();
    }
}
