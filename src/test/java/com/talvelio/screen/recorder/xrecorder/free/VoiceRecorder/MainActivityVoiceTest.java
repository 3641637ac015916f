/*
 * Builds MainActivityVoice once and checks three things in turn. The tab strip must hold exactly
 * the Record and Saved recordings tabs, in that order. Starting the activity must ask for storage
 * read, storage write and audio recording in one request with code 0, and the settings menu item
 * must start SettingsActivity.
 */
package com.talvelio.screen.recorder.xrecorder.free.VoiceRecorder;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.Manifest;
import android.content.Intent;

import com.astuetz.PagerSlidingTabStrip;
import com.talvelio.screen.recorder.xrecorder.free.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class MainActivityVoiceTest {
    @Test
    public void showsRecordAndSavedTabsAsksForPermissionsAndOpensSettings() {
        MainActivityVoice activity = Robolectric.buildActivity(MainActivityVoice.class).setup().get();
        PagerSlidingTabStrip tabs = activity.findViewById(R.id.tabs);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Record", tabs.getTabAt(0).getText().toString());
        assertEquals("Saved recordings", tabs.getTabAt(1).getText().toString());

        ShadowActivity shadow = Shadows.shadowOf(activity);
        // Only the most recent request is kept, so a later request during setup would replace this
        // one.
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        assertEquals(0, request.requestCode);
        // Order matters, since assertArrayEquals compares position by position.
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO}, request.requestedPermissions);

        // clickMenuItem runs the activity's options-item handling without a menu on screen.
        shadow.clickMenuItem(R.id.action_settings);
        Intent next = shadow.getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), next.getComponent().getClassName());
    }
}
