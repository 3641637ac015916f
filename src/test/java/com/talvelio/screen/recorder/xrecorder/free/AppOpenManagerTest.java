/*
 * Starts StartingActivity and counts the log lines tagged AppOpenManager whose message is "error
 * in loading". It then checks that going to the background and back adds at least one more such
 * line while the activity keeps running. The process lifecycle provider is set up first so that
 * foreground and background changes reach observers of the process lifecycle.
 */
package com.talvelio.screen.recorder.xrecorder.free;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AppOpenManagerTest {
    private long failedLoads() {
        // Counts every failed-load message logged so far in this test; the count can only grow.
        return ShadowLog.getLogsForTag("AppOpenManager").stream().filter(item -> item.msg.equals("error in loading")).count();
    }

    @Test
    public void eachReturnToTheForegroundAsksForAnAdGetsNoneAndTheAppGoesOn() {
        // A device creates the manifest's providers before the app runs; Robolectric only on demand.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        ActivityController<StartingActivity> controller = Robolectric.buildActivity(StartingActivity.class).setup();
        long afterFirstStart = failedLoads();
        assertTrue(afterFirstStart > 0);
        controller.pause().stop();
        // Runs main-looper work posted or delayed up to one second before the return to the
        // foreground.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        controller.start().resume();
        assertTrue(failedLoads() > afterFirstStart);
        // The failed load must not close the starting screen.
        assertFalse(controller.get().isFinishing());
    }
}
