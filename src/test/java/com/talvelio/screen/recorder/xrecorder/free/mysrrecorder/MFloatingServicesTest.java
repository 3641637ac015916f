/*
 * Runs the floating bubble service with a real BubblesService answering its bind, and drives it by
 * start intents and touches. Before each test the bind is given BubblesService's own binder,
 * MFloatingServices starts with START_FLOATING_SERVICE, and the bubble must be on screen. A menu
 * button starts an activity and a service; click replays that service intent into the same
 * controller, which folds the menu back into the bubble. recording sets whether DirectServicesCall
 * is listed as running, which decides the buttons the menu shows. The timer test checks the
 * chronometer's base and offset through pause, resume and reset.
 */
package com.talvelio.screen.recorder.xrecorder.free.mysrrecorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.txusballesteros.bubbles.BubblesService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;

import app.recorder.ui.FloatingBubbleController;

@RunWith(RobolectricTestRunner.class)
public class MFloatingServicesTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ServiceController<MFloatingServices> controller;
    private MFloatingServices service;

    @Before
    public void startBubble() {
        // Robolectric does not connect binds by itself; with this registered, bindService to
        // BubblesService receives that binder.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BubblesService.class),
                Robolectric.buildService(BubblesService.class).create().get().onBind(null));
        controller = Robolectric.buildService(MFloatingServices.class,
                new Intent("START_FLOATING_SERVICE")).create().startCommand(0, 1);
        service = controller.get();
        // Lets the bind's connection callback and the posted layout work run.
        ShadowLooper.idleMainLooper();
        assertNotNull(service.bubbleLayout.getParent());
        // Cleared so that click later reads the menu's collapse intent and not this leftover.
        shadowOf(app).clearStartedServices();   // the bind request
    }

    private void send(String action) {
        // Reuses the one service instance with a new intent; start id 2 marks a later command.
        controller.withIntent(new Intent(action)).startCommand(0, 2);
    }

    /** Taps the bubble; the menu opens in its place. */
    private FloatingBubbleController openMenu() {
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart and dispatched straight to the bubble
        // layout, form the tap.
        service.bubbleLayout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        service.bubbleLayout.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 0, 0, 0));
        ShadowLooper.idleMainLooper();
        assertNotNull(service.bubbleMenu.bubbleView.getParent());
        return service.bubbleMenu;
    }

    /** Clicks a menu button and returns the activity it started; the menu collapses back into the bubble. */
    private Intent click(View button) {
        button.performClick();
        // The activity queue is read before the service queue, one entry each per click.
        Intent started = shadowOf(app).getNextStartedActivity();
        Intent collapse = shadowOf(app).getNextStartedService();
        // Null when the button queued no service start; then there is nothing to replay.
        if (collapse != null) {
            controller.withIntent(collapse).startCommand(0, 3);
            assertEquals(View.VISIBLE, service.bubbleLayout.getVisibility());
        }
        return started;
    }

    private void recording(boolean running) {
        // With running true, ActivityManager lists DirectServicesCall among the running services;
        // with false, the list is empty.
        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        info.service = new ComponentName(app, DirectServicesCall.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setServices(running ? Collections.singletonList(info) : Collections.emptyList());
    }

    @Test
    public void tapOpensTheMenuAndEachButtonActs() {
        FloatingBubbleController menu = openMenu();
        assertEquals(View.VISIBLE, menu.recordButton.getVisibility());
        assertEquals(View.VISIBLE, menu.shotButton.getVisibility());
        assertEquals(View.VISIBLE, menu.homeButton.getVisibility());
        // Before recording, pause is INVISIBLE, which keeps its space, rather than GONE.
        assertEquals(View.INVISIBLE, menu.pauseButton.getVisibility());
        // Each click returns the started intent, whose action names the recording step asked for.
        assertEquals("MYSERVICE.START", click(menu.recordButton).getAction());
        assertEquals("ImageFragment.TAKE_SCREENHOT_ACTION", click(openMenu().shotButton).getAction());
        assertEquals(Home.class.getName(), click(openMenu().homeButton).getComponent().getClassName());

        // The menu switches to pause and save only after the running state is set and the resume
        // intent is sent.
        recording(true);
        send("BUBBLE_RESUME_SERVICE");
        menu = openMenu();
        assertEquals(View.VISIBLE, menu.pauseButton.getVisibility());
        assertEquals(View.VISIBLE, menu.saveButton.getVisibility());
        assertEquals(View.VISIBLE, menu.shotButton.getVisibility());
        assertEquals("MYSERVICE.PAUSE", click(menu.pauseButton).getAction());
        // After the paused intent, the same pause button asks to resume instead.
        send("BUBBLE_PAUSED_SERVICE");
        assertEquals("MYSERVICE.RESUME", click(menu.pauseButton).getAction());
        assertEquals("MYSERVICE.STOP", click(menu.saveButton).getAction());
        // Save closes the menu, whose view is then no longer attached to a window.
        assertFalse(menu.bubbleView.isAttachedToWindow());
    }

    @Test
    public void timerFollowsStartPauseResumeAndStop() {
        send("START_BUBBLE_TIMER");
        assertEquals(View.VISIBLE, service.bubbleTimer.getVisibility());
        assertEquals(View.GONE, service.bubbleIconView.getVisibility());
        // Three seconds of main-looper time pass while the timer runs.
        ShadowLooper.idleMainLooper(3000);
        send("PAUSE_BUBBLE_TIMER");
        assertFalse(service.timerHelper.chronometerStarted);
        // elapsedOffset keeps the 3000 ms counted before the pause.
        assertEquals(3000, service.timerHelper.elapsedOffset);
        // Ten seconds pass while paused, and they must not be counted.
        ShadowLooper.idleMainLooper(10000);
        send("RESUME_BUBBLE_TIMER");
        assertTrue(service.timerHelper.chronometerStarted);
        // On resume the base is set back by the saved 3000 ms, so the chronometer shows 00:03, not
        // 00:13.
        assertEquals(SystemClock.elapsedRealtime() - 3000, service.bubbleTimer.getBase());
        send("RESET_BUBBLE_TIMER");
        assertEquals(View.GONE, service.bubbleTimer.getVisibility());
        // Reset clears the offset so the next start counts from zero.
        assertEquals(0, service.timerHelper.elapsedOffset);
        assertFalse(service.timerHelper.chronometerStarted);
    }
}
