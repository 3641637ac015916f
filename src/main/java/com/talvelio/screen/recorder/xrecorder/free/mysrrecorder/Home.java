package com.talvelio.screen.recorder.xrecorder.free.mysrrecorder;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.recorder.ui.ImageFragment;

import com.google.android.material.tabs.TabLayout;
import com.talvelio.screen.recorder.xrecorder.free.R;

/**
 * The screen recorder's main screen: the Videos and Images tabs. It puts the notification panel up
 * and, when drawing over other apps is allowed, the floating bubble.
 */
public class Home extends AppCompatActivity {
    public ViewPager viewPager;
    public TabLayout tabLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        viewPager = findViewById(R.id.home_pager);
        tabLayout = findViewById(R.id.home_tabs);
        // Only the shown tab is resumed; the legacy behaviour would call ImageFragment's
        // setUserVisibleHint before its views exist.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                return position == 0 ? new VideosFragment() : new ImageFragment();
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(position == 0 ? R.string.home_tab_videos : R.string.home_tab_images);
            }
        });
        tabLayout.setupWithViewPager(viewPager);
        startService(new Intent(this, NotificationService.class).setAction("SIMPLE_MODE_NOTIFICATION"));
        if (Settings.canDrawOverlays(this)) {
            startService(new Intent(this, MFloatingServices.class).setAction("START_FLOATING_SERVICE"));
        }
    }
}
