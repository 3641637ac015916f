package com.talvelio.screen.recorder.xrecorder.free.vplayers.activities;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import app.common.AppHelpers;

import app.recorder.screen.video.player.media.library.model.VideoItem;
import app.player.listener.MainPageChangeListener;
import app.vplayer.base.core.media.library.video.screens.adapters.ViewPagerAdapter;
import app.video.list.DeleteCancelListener;
import app.video.list.DeleteSelectedListener;
import app.video.list.FolderListFragment;
import app.video.list.VideoListFragment;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import com.talvelio.screen.recorder.xrecorder.free.R;
import com.talvelio.screen.recorder.xrecorder.free.mysrrecorder.SplashScreen;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.util.ArrayList;

/**
 * Activity with the list of videos.
 */
public class MainActivity extends AppCompatActivity
{
    public Toolbar toolbar;
    public ActionMode actionMode;
    public ViewPager viewPager;
    public TabLayout tabLayout;

    public ViewPagerAdapter pagerAdapter;

    public int currentTab = 0;
    public InterstitialAd interstitialAd;

    /**
     * Called when the activity is starting. This is where most initialization should go.
     * @param savedInstanceState contains the last saved data.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        setContentView(R.layout.activity_main_activity);

        // Interstitial section.

        // Create the interstitialAd and set its unit ID.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.intercitial_ad_unit_id));

        // Create an ad request.
        AdRequest.Builder adBuilder = new AdRequest.Builder();

        // Start loading the interstitialAd.
        interstitialAd.loadAd(adBuilder.build());

        super.onCreate(savedInstanceState);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar;
        actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(false);
        toolbar.setTitleMargin(0, 0, 0, 0);

        // Tabs are built only once both storage permissions are held, either here or in
        // onRequestPermissionsResult. Until then viewPager and pagerAdapter stay null.
        checkPermissions();

        BottomNavigationView navigation = findViewById(R.id.navigation);
        navigation.setOnNavigationItemSelectedListener(navigationListener);

        // The callback registered here opens SplashScreen. The music tab opens the same screen
        // directly in its other branch.
        interstitialAd.setAdListener(new AdListener()
        {
            @Override
            public void onAdClosed()
            {
                // Start the next activity.
                Intent intent = new Intent(getApplicationContext(), SplashScreen.class);
                startActivity(intent);
            }
        });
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
     * Checks if the storage permission is granted.
     * @return true if the permission is granted, false otherwise.
     */
    public boolean checkPermissions()
    {
        // 23 is Android M, where runtime permission checks begin.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int readPermission = checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
            int writePermission = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);

            // Both READ and WRITE must be granted before tabs are built. If either is missing,
            // both are requested again.
            if (readPermission == PackageManager.PERMISSION_GRANTED && writePermission == PackageManager.PERMISSION_GRANTED) {
                Log.v("MainVoiceActivity", "Permission is granted");
                setupTabs();
                return true;
            } else {
                Log.v("MainVoiceActivity", "Permission is revoked");
                String[] permissions = new String[2];
                permissions[0] = Manifest.permission.READ_EXTERNAL_STORAGE;
                permissions[1] = Manifest.permission.WRITE_EXTERNAL_STORAGE;
                ActivityCompat.requestPermissions(this, permissions, 1);
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            setupTabs();
            return true;
        }
    }

    /**
     * Callback received when a permissions request has been completed.
     *
     * @param requestCode the request code passed in requestPermissions(android.app.Activity, String[], int).
     * @param permissions the requested permissions. Never null.
     * @param grantResults the grant results for the corresponding permissions which is either
     * PERMISSION_GRANTED or PERMISSION_DENIED. Never null.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Expects both results in the order requested in checkPermissions: index 0 is READ, index
        // 1 is WRITE.
        if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            Log.v("MainVoiceActivity", "Permission: " + permissions[0] + "was " + grantResults[0]);
            //resume tasks needing this permission
            setupTabs();
        } else {
            // Tabs stay unbuilt after a denial. The refresh menu item can ask again.
            Toast.makeText(this, "Please allow storage permission to proceed.", Toast.LENGTH_LONG).show();
        }
    }

    public BottomNavigationView.OnNavigationItemSelectedListener navigationListener = new BottomNavigationView.OnNavigationItemSelectedListener()
    {
        @Override
        public boolean onNavigationItemSelected(MenuItem item)
        {
            switch (item.getItemId()) {
                case R.id.navigation_video: {
                    // Page 0 is VideoListFragment, following the order in setupTabs.
                    if (viewPager != null) viewPager.setCurrentItem(0);
                    return true;
                }
                case R.id.navigation_music: {
                    // The else branch opens SplashScreen directly. The callback set on
                    // interstitialAd in onCreate opens the same screen.
                    if(interstitialAd.isLoaded())
                    {
                        interstitialAd.show();
                    }
                    else
                    {
                        // Start the next activity.
                        Intent intent = new Intent(getApplicationContext(), SplashScreen.class);
                        startActivity(intent);
                    }

                    return true;
                }
            }
            // Other navigation items are not handled and return false, so they are not shown as
            // selected.
            return false;
        }
    };

    /**
     * Builds the two pages and their tabs. Page order is fixed: 0 is VideoListFragment, 1 is
     * FolderListFragment. Navigation, the tab icons and the action mode callbacks all rely on these
     * indexes. Each call builds a new adapter.
     */
    public final void setupTabs()
    {
        // Get a link to the viewPager used to create tabs.
        viewPager = (ViewPager) findViewById(R.id.viewPager);

        // Create the adapter which creates fragments (tabs) and returns them when needed.
        pagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        pagerAdapter.fragments.add(new VideoListFragment());
        // Titles stay empty; the tabs get icons below instead.
        pagerAdapter.titles.add("");
        pagerAdapter.fragments.add(new FolderListFragment());
        pagerAdapter.titles.add("");
        viewPager.setAdapter(pagerAdapter);

        // A rebuild replaces the listeners of the previous one.
        viewPager.clearOnPageChangeListeners();
        viewPager.addOnPageChangeListener(new MainPageChangeListener(this));

        // Create tabs in the tab layout.
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        // The adapter must be set first, since the tabs are created from its pages.
        tabLayout.setupWithViewPager(viewPager);
        // Indexes 0 and 1 follow the page order above.
        tabLayout.getTabAt(0).setIcon(R.drawable.videos_icon);
        tabLayout.getTabAt(1).setIcon(R.drawable.folders_tab_icon);
    }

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
     * @param item The menu item that was selected.
     * @return boolean Return false to allow normal menu processing to
     * proceed, true to consume it here.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.action_refresh:
                // Re-checks permissions. When both are held the tabs are rebuilt; otherwise they
                // are requested again.
                checkPermissions();
                return true;

            case R.id.action_network_stream:
                Toast.makeText(getApplicationContext(), "Network Stream", Toast.LENGTH_SHORT).show();
                return true;

            case R.id.action_search:
                Intent intent = new Intent(MainActivity.this, VideoSearchResultsActivity.class);
                startActivity(intent);
                return true;

            case R.id.action_view:
                Toast.makeText(getApplicationContext(), "View", Toast.LENGTH_SHORT).show();
                return true;

            case R.id.action_share:
                // Get shared link to app.
                AppHelpers.shareApp(MainActivity.this);
                return true;

            case R.id.action_more_apps:
                // Get link to more apps.
                AppHelpers.openMoreApps(MainActivity.this);
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Listener for clicks on the activity menu.
     */
    public ActionMode.Callback actionModeCallback = new ActionMode.Callback()
    {
        /**
         * Called when action mode is created; startActionMode() was called.
         * @param mode         The ActionMode that was created.
         * @param menu         The new menu to display in the action mode.
         * @return true if the action mode should be created, false if entering this mode should be aborted.
         */
        public boolean onCreateActionMode(ActionMode mode, Menu menu)
        {
            // Inflate a menu resource providing context menu items.
            MenuInflater inflater = mode.getMenuInflater();
            inflater.inflate(R.menu.videos_multiselection_menu, menu);
            return true;
        }

        /**
         * Called to refresh an action mode's action menu whenever it is invalidated.
         * @param mode ActionMode being prepared.
         * @param menu Menu used to populate action buttons.
         * @return true if the menu or action mode was updated, false otherwise.
         */
        public boolean onPrepareActionMode(ActionMode mode, Menu menu)
        {
            MenuItem delete = menu.findItem(R.id.action_delete);
            MenuItem share = menu.findItem(R.id.action_share);

            share.setVisible(true);

            delete.setVisible(true);
            return true;
        }

        /**
         * Called when the user selects a contextual menu item.
         * @param mode ActionMode being prepared.
         * @param item The menu item that was selected.
         * @return true if the menu item was handled, false otherwise.
         */
        public boolean onActionItemClicked(ActionMode mode, MenuItem item)
        {
            VideoListFragment videoFragment;

            switch (item.getItemId()) {
                case R.id.action_delete: {
                    // Assumes page 0 is the VideoListFragment. The selection lives in its adapter.
                    videoFragment = (VideoListFragment) pagerAdapter.getFragment(0);

                    ArrayList<VideoItem> listVideos = videoFragment.videoAdapter.getSelectedItems();

                    // With nothing selected, no dialog is shown and nothing is deleted.
                    if (listVideos.size() > 0) {
                        AlertDialog d = new AlertDialog.Builder(videoFragment.getActivity())
                                .setTitle("Delete")
                                .setMessage("Do you want to delete selected videos?")
                                .setPositiveButton("Delete", new DeleteSelectedListener(videoFragment, listVideos))
                                .setNegativeButton("cancel", new DeleteCancelListener(videoFragment))
                                .create();
                        d.show();
                    }
                    break;
                }
                case R.id.action_share: {
                    videoFragment = (VideoListFragment) pagerAdapter.getFragment(0);

                    ArrayList<VideoItem> items = videoFragment.videoAdapter.getSelectedItems();

                    if (items.size() > 0) {
                        Intent shareIntent = new Intent();
                        shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
                        // Lets the receiving app read the content Uris listed in EXTRA_STREAM.
                        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        // A wildcard type covers every selected item whatever its video format.
                        shareIntent.setType("video/*");

                        ArrayList<Uri> files = new ArrayList<Uri>();

                        for (VideoItem videoItem : items) {
                            File file = new File(videoItem.path);
                            Uri uri = FileProvider.getUriForFile(videoFragment.getActivity(), "com.talvelio.screen.recorder.xrecorder.free.provider", file);
                            files.add(uri);
                        }

                        // ACTION_SEND_MULTIPLE reads its items from EXTRA_STREAM as an ArrayList
                        // of Uris.
                        shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, files);

                        videoFragment.startActivity(shareIntent);
                    }
                    break;
                }
            }
            return false;
        }

        /**
         * Called when an action mode is about to be exited and destroyed.
         * @param mode ActionMode being destroyed.
         */
        public void onDestroyActionMode(ActionMode mode)
        {
            // Cleared first so later code sees no active action mode.
            actionMode = null;
            toolbar.setVisibility(View.VISIBLE);

            // Deselect all items.
            if (currentTab == 0) {
                VideoListFragment fragment = (VideoListFragment) pagerAdapter.getFragment(0);
                fragment.videoAdapter.clearSelection();
            }
        }
    };
}
