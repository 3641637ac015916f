/*
 * Shows saved screenshots in a three-column grid, with a selection mode for bulk delete and share.
 * loadImages reads the Gson-encoded list stored under GRID_ACCSSER in shared preferences, and
 * setupGrid builds a new ScreenshotGridAdapter around it. Both run from a Runnable posted in
 * onCreateView and again on every SHOTS_BORADCASTER local broadcast. ImageGridCallbacks switches
 * the toolbar into selection mode, and resetToNormalMode switches it back and empties
 * selectedImages. Opening an image may go through an interstitial ad, whose close handler starts
 * ShowImage at selectedPosition.
 */
package app.recorder.ui;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.talvelio.screen.recorder.xrecorder.free.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;
import com.talvelio.screen.recorder.xrecorder.free.mysrrecorder.PermissionHolder;
import com.talvelio.screen.recorder.xrecorder.free.mysrrecorder.ShowImage;

import java.io.File;
import java.util.ArrayList;
import java.util.Objects;

public class ImageFragment extends Fragment implements View.OnClickListener {
    public Toolbar toolbar;
    public View rootView;
    /**
     * True while the contextual menu is shown; ImageGridCallbacks.onSelectionStart sets it and
     * resetToNormalMode clears it.
     */
    public boolean inSelectionMode = false;
    /**
     * Mirrors the select-all checkbox. onClick sets it, and both reset and selection start clear
     * it.
     */
    public boolean selectAllChecked = false;
    public TextView itemCounter;
    public CheckBox selectAllBox;
    public ImageView emptyView;
    public RecyclerView gridRecyclerView;
    public RecyclerView.LayoutManager gridLayoutManager;
    public ScreenshotGridAdapter adapter;
    /**
     * After loadImages this is never null: a missing or empty stored list becomes a new empty
     * list.
     */
    public ArrayList<ScreenshotItem> allImages;
    /**
     * Created in onViewCreated; it holds the ScreenshotItem objects chosen in selection mode, and
     * both delete and share read it.
     */
    public ArrayList<ScreenshotItem> selectedImages;
    public ImageButton takeShotButton;
    /**
     * The count shown by updateSelectedCount. Select-all sets it to the list size, unchecking sets
     * it to 0, and resetToNormalMode sets it to 0.
     */
    public int selectedCount;
    public InterstitialAd interstitialAd;
    public int selectedPosition;

    /**
     * Static, and takes the fragment as an argument so the posted Runnable and shotsReceiver can
     * both call it. When nothing is stored, getString returns null and Gson's fromJson returns
     * null, and the check below turns that into an empty list and shows the empty-state image.
     */
    public static void loadImages(ImageFragment fragment) {
        SharedPreferences prefs = fragment.getActivity().getSharedPreferences("mySharedPrefs", Context.MODE_PRIVATE);
        String json = prefs.getString("GRID_ACCSSER", null);
        Gson gson = new Gson();
        // The TypeToken subclass carries the full generic type ArrayList<ScreenshotItem>, which
        // Gson needs because a plain class literal loses the element type.
        fragment.allImages = gson.fromJson(json, new ImageListTypeToken(fragment).getType());

        if (fragment.allImages == null || fragment.allImages.isEmpty()) {
            fragment.allImages = new ArrayList<>();
            fragment.emptyView.setVisibility(View.VISIBLE);
        } else {
            fragment.emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a new adapter over the current allImages on each call, so calling it after loadImages
     * shows the reloaded data.
     */
    public static void setupGrid(ImageFragment fragment) {
        fragment.gridRecyclerView = fragment.rootView.findViewById(R.id.gridRecyclerView);
        fragment.gridRecyclerView.setHasFixedSize(true);
        fragment.gridLayoutManager = new GridLayoutManager(fragment.getContext(), 3);
        fragment.adapter = new ScreenshotGridAdapter(fragment.getContext(), fragment.allImages, fragment);
        fragment.adapter.notifyDataSetChanged();
        fragment.gridRecyclerView.setLayoutManager(fragment.gridLayoutManager);
        fragment.gridRecyclerView.setAdapter(fragment.adapter);

        // ImageGridCallbacks receives the adapter's VideoItemCallback events and drives selection
        // mode and image opening in this fragment.
        fragment.adapter.itemListener = new ImageGridCallbacks(fragment);
    }

    /**
     * Undoes ImageGridCallbacks.onSelectionStart. It restores the counter text and style, hides
     * select-all, swaps the menu back to normalmenu, empties the selection, redraws the grid and
     * shows the screenshot button again. It needs itemCounter, selectedImages and adapter to be
     * set first.
     */
    public void resetToNormalMode() {
        inSelectionMode = false;
        selectAllChecked = false;
        // Size 20 and bold match onViewCreated; onSelectionStart uses 18 and bold italic.
        itemCounter.setTextSize(20);
        itemCounter.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        itemCounter.setText("Images");
        selectAllBox.setVisibility(View.GONE);
        toolbar.getMenu().clear();
        toolbar.inflateMenu(R.menu.normalmenu);
        selectedCount = 0;
        selectedImages.clear();
        adapter.notifyDataSetChanged();
        takeShotButton.setVisibility(View.VISIBLE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.imager_fragment, container, false);
        toolbar = rootView.findViewById(R.id.shot_toolbar);

        // The ad is requested right away so it may be ready by the first open;
        // ImageGridCallbacks.onOpen requests another when none is loaded.
        interstitialAd = new InterstitialAd(getContext());
        interstitialAd.setAdUnitId(getString(R.string.intercitial_ad_unit_id));
        interstitialAd.loadAd(new AdRequest.Builder().build());

        itemCounter = rootView.findViewById(R.id.itemCounter);
        selectAllBox = rootView.findViewById(R.id.selectAll_box);
        emptyView = rootView.findViewById(R.id.empty_images_iv);
        // An int argument resolves to ImageView.setAlpha(int), which uses a 0 to 255 scale, so 90
        // draws the empty-state image at about 35% opacity.
        emptyView.setAlpha(90);
        takeShotButton = rootView.findViewById(R.id.takeShot_btn);

        // Posting defers loading and grid setup until after this method and onViewCreated return,
        // so onViewCreated has already created selectedImages and installed the toolbar.
        Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                loadImages(ImageFragment.this);
                setupGrid(ImageFragment.this);
            }
        });


        // Reads selectedPosition, which onOpen stores before calling interstitialAd.show(), so the same image
        // opens.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                Intent showImageIntent = new Intent(getContext(), ShowImage.class);
                showImageIntent.putExtra("Iv_Position", selectedPosition);
                startActivity(showImageIntent);
            }
        });
        return rootView;
    }

    @SuppressLint("UseRequireInsteadOfGet")
    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(Objects.requireNonNull(getContext())).unregisterReceiver(shotsReceiver);
        // Drops any selection and restores the normal menu as the fragment goes away.
        resetToNormalMode();
    }

    /**
     * Rereads storage and rebuilds the grid whenever any component, such as ImageDeleteListener,
     * sends SHOTS_BORADCASTER through LocalBroadcastManager.
     */
    public BroadcastReceiver shotsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadImages(ImageFragment.this);
            setupGrid(ImageFragment.this);
        }
    };

    /**
     * Always returns true, marking every menu item as handled here, including ids that match no
     * case.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.context_cancel:
                resetToNormalMode();
                break;
            // Nothing is deleted until the positive button is pressed; Cancel or back (the dialog
            // is cancelable) only closes the dialog.
            case R.id.context_delete:
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.AlertDialogeTheme);
                builder.setTitle("Want to Delete?");
                builder.setMessage("File will be deleted permanently from device.");
                builder.setCancelable(true);
                DialogInterface.OnClickListener deleteListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // Each selected image's entry and file are deleted. The list is
                        // written back once per selected item, each write holding the removals so
                        // far. loadImages then reads the result.
                        ScreenshotGridAdapter gridAdapter = adapter;
                        ArrayList<ScreenshotItem> selected = selectedImages;
                        for (int index = 0; index < selected.size(); index++) {
                            // remove(Object) uses equals, so each selected object must match an
                            // element of the adapter's items for its entry to be dropped.
                            gridAdapter.items.remove(selected.get(index));
                            gridAdapter.notifyDataSetChanged();
                            SharedPreferences.Editor editor = gridAdapter.context
                                    .getSharedPreferences("mySharedPrefs", Context.MODE_PRIVATE).edit();
                            editor.putString("GRID_ACCSSER", new Gson().toJson(gridAdapter.items));
                            editor.apply();
                            // The item's file is removed through VideoStore.deleteFile, using the
                            // item's path.
                            new VideoStore(gridAdapter.context).deleteFile(selected.get(index).path);
                        }
                        loadImages(ImageFragment.this);
                        setupGrid(ImageFragment.this);
                        resetToNormalMode();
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
                Context context = getContext();
                ArrayList<ScreenshotItem> selected = selectedImages;
                // A null or empty selection sends no share intent.
                if (selected != null && selected.size() != 0) {
                    ArrayList<Uri> uris = new ArrayList<>();
                    Intent shareIntent = new Intent();
                    shareIntent.setAction("android.intent.action.SEND_MULTIPLE");
                    shareIntent.setType("*/*");
                    // Grants the receiving app read access to the content URIs, so it can open the
                    // files without storage permission.
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    for (int index = 0; index < selected.size(); index++) {
                        String path = selected.get(index).path;
                        // FileProvider maps each file path to a content URI under this authority.
                        // The file must lie in a directory exposed by the provider's
                        // configuration, or getUriForFile throws IllegalArgumentException.
                        uris.add(FileProvider.getUriForFile(context, "com.talvelio.screen.recorder.xrecorder.free.provider", new File(path)));
                    }
                    shareIntent.putParcelableArrayListExtra("android.intent.extra.STREAM", uris);
                    context.startActivity(shareIntent);
                }
                break;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.selectAll_box:
                // A CheckBox toggles before its click listener runs, so isChecked() already gives
                // the new state.
                if (selectAllBox.isChecked()) {
                    selectAllChecked = true;
                    // removeAll before addAll keeps each image in the selection only once. For
                    // example, with 5 images and 2 already picked, the list ends with 5 entries
                    // and selectedCount is 5.
                    selectedImages.removeAll(allImages);
                    selectedImages.addAll(allImages);
                    selectedCount = allImages.size() - 0;
                } else {
                    selectAllChecked = false;
                    selectedImages.removeAll(allImages);
                    selectedImages.clear();
                    // Evaluates to 0.
                    selectedCount = allImages.size() - allImages.size();
                }
                updateSelectedCount();
                adapter.notifyDataSetChanged();
                break;
            // Screenshot requests go through PermissionHolder, which is started with this action
            // string.
            case R.id.takeShot_btn:
                Intent req = new Intent(getContext(), PermissionHolder.class);
                req.setAction("ImageFragment.TAKE_SCREENHOT_ACTION");
                startActivity(req);
                break;
        }
    }

    @Override
    public void setUserVisibleHint(boolean state) {
        super.setUserVisibleHint(state);
        // Leaving drops any selection; before the posted grid setup has run there is none.
        if (!state && adapter != null) {
            resetToNormalMode();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setHasOptionsMenu makes the host deliver onCreateOptionsMenu and onOptionsItemSelected
        // calls to this fragment.
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    /**
     * For a selectedCount of 3 this shows "3 Selected"; it does not change the action bar title
     * that onSelectionStart sets.
     */
    public final void updateSelectedCount() {
        itemCounter.setText(selectedCount + " Selected");
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.normalmenu, menu);
    }

    /**
     * Runs right after onCreateView and before the posted grid setup. It prepares the normal-mode
     * title, an empty selection, the click listeners and the broadcast receiver.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        toolbar.setTitle("Images");
        inSelectionMode = false;
        selectedCount = 0;
        itemCounter.setTextSize(20);
        itemCounter.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        itemCounter.setText("Images");
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        selectedImages = new ArrayList<>();
        selectAllBox.setOnClickListener(this);
        takeShotButton.setOnClickListener(this);
        // Unregistered in onDestroy().
        LocalBroadcastManager.getInstance(Objects.requireNonNull(getContext())).registerReceiver(shotsReceiver, new IntentFilter("SHOTS_BORADCASTER"));
    }
}
