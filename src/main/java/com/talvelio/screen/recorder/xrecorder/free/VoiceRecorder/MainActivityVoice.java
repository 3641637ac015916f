/*
 * Voice-recorder home screen. `onCreate` asks for any missing storage and microphone permissions,
 * then builds a two-tab pager of a recording page and a saved-recordings page, linked to a tab
 * strip. The options menu opens `SettingsActivity`. The permission request uses code 0, and its
 * answer arrives later in `onRequestPermissionsResult`.
 */
package com.talvelio.screen.recorder.xrecorder.free.VoiceRecorder;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.astuetz.PagerSlidingTabStrip;
import com.talvelio.screen.recorder.xrecorder.free.R;
import com.recorder.app.main.core.common.voice.fragments.RecordFragment;
import com.recorder.app.main.core.common.voice.fragments.SavedRecordingsFragment;

import java.util.ArrayList;
import java.util.List;

public class MainActivityVoice extends AppCompatActivity {


    public ViewPager viewPager;
    public PagerSlidingTabStrip tabStrip;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mainvoice);
        // The result is not checked, so the pager is built whether or not permissions are already
        // granted.
        checkPermissions();

        viewPager = findViewById(R.id.pager);
        // The activity's support fragment manager owns the tab fragments; `FragmentPagerAdapter`
        // calls `getItem` only when no fragment exists yet for that position.
        SectionsPagerAdapter pagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabStrip = findViewById(R.id.tabs);
        // Must follow `setAdapter`, since the strip reads page count and titles from the pager's
        // adapter.
        tabStrip.setViewPager(viewPager);
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Only the settings item is handled here; other items fall through to the superclass,
        // which returns false when nothing handles them.
        if (id == R.id.action_settings) {
            Intent intent = new Intent(this, SettingsActivity.class);
            startActivity(intent);

            return true;
        }

        return super.onOptionsItemSelected(item);
    }




    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode){
            // `checkPermissions` requests with code 0, so its results land in this case.
            case 0: {
                if(grantResults.length> 0) {
                    boolean permissionToRecord = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                }
                break;
            }
            case 1: {
                if(grantResults.length> 0) {
                    boolean permissionToRecord = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                }
                break;
            }
            case 2: {
                if(grantResults.length> 0) {
                    boolean permissionToRecord = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                }
                break;
            }
        }

    }


    /**
     * Tab count and titles come from tabTitles, so only positions 0 and 1 exist; getItem returns null
     * for any other position.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        /**
         * Order must match getItem: index 0 is RecordFragment, index 1 is SavedRecordingsFragment.
         */
        public String tabTitles[] = new String[]{getString(R.string.tab_title_record),
                getString(R.string.tab_title_saved_recordings) };

        /**
         * Fragments are created lazily through `getItem` once the pager needs a page.
         */
        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            switch (position) {
                case 0:
                    fragment = new RecordFragment();
                    Bundle recordArgs = new Bundle();
                    // Each fragment receives its tab index under "position" in its arguments.
                    recordArgs.putInt("position", position);
                    fragment.setArguments(recordArgs);
                    break;
                case 1:
                    fragment = new SavedRecordingsFragment();
                    Bundle savedArgs = new Bundle();
                    savedArgs.putInt("position", position);
                    fragment.setArguments(savedArgs);
                    break;

            }

            return fragment;
        }

        @Override
        public int getCount() {
            // Two titles, so the pager shows exactly two pages.
            return tabTitles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Valid only for positions below `getCount`, which are 0 and 1.
            return tabTitles[position];
        }
    }



    // Check the permissions at runtime
    public final boolean checkPermissions() {

        // Each result is `PERMISSION_GRANTED` or `PERMISSION_DENIED`.
        int write2ExternalResult = androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int readExternalResult = androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        int recordAudioResult = androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO);

        // Collects only the permissions not yet granted; for example, if only microphone access is
        // missing, the list holds just `RECORD_AUDIO`.
        List<String> listPermissionsNeeded = new ArrayList<>();

        if (readExternalResult != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (write2ExternalResult != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (recordAudioResult != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.RECORD_AUDIO);
        }

        // All missing permissions go into one request with code 0; `false` means the answer is
        // still pending.
        if (!listPermissionsNeeded.isEmpty()) {
            androidx.core.app.ActivityCompat.requestPermissions(this,
                    listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), 0);
            return false;
        }

        // `true` only when all three permissions were already granted.
        return true;
    }
}
