/*
 * Checks that every button on NotificationService's foreground notification panel starts the right
 * action in each of its three modes. One service instance is restarted with a mode intent before
 * each tap. tap inflates the latest foreground notification's RemoteViews, clicks one button and
 * returns what the click launched. Finally the cross button's intent is fed back into the service,
 * which must then stop itself.
 */
package com.talvelio.screen.recorder.xrecorder.free.mysrrecorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import com.talvelio.screen.recorder.xrecorder.free.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class NotificationServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Puts the panel in the given mode, taps the button and returns what the tap started. */
    private Intent tap(ServiceController<NotificationService> controller, String mode, int buttonId) {
        // Restarting with the mode action makes the service post a new foreground notification,
        // and the next line reads that one.
        controller.withIntent(new Intent(mode)).startCommand(0, 1);
        Notification notification = shadowOf(controller.get()).getLastForegroundNotification();
        // The panel must be posted under notification id 1 in every mode.
        assertEquals(1, shadowOf(controller.get()).getLastForegroundNotificationId());
        // Applying the RemoteViews gives a view tree whose buttons fire their pending intents when
        // clicked.
        View panel = notification.contentView.apply(app, new FrameLayout(app));
        panel.findViewById(buttonId).performClick();
        // Some buttons open an activity and others start a service, so the activity queue is read
        // first and the service queue is the fallback.
        Intent started = shadowOf(app).getNextStartedActivity();
        return started != null ? started : shadowOf(app).getNextStartedService();
    }

    @Test
    public void eachPanelButtonStartsItsAction() {
        ServiceController<NotificationService> controller = Robolectric.buildService(NotificationService.class).create();
        String shot = "ImageFragment.TAKE_SCREENHOT_ACTION";
        assertEquals("MYSERVICE.START", tap(controller, "SIMPLE_MODE_NOTIFICATION", R.id.nStart_btn).getAction());
        assertEquals(shot, tap(controller, "SIMPLE_MODE_NOTIFICATION", R.id.nImage_btn).getAction());
        // The home button is checked by its target component, since it names Home rather than an
        // action.
        assertEquals(Home.class.getName(), tap(controller, "SIMPLE_MODE_NOTIFICATION", R.id.nHome_btn).getComponent().getClassName());
        assertEquals("MYSERVICE.PAUSE", tap(controller, "RECORD_MODE_NOTIFICATION", R.id.nPause_btn).getAction());
        assertEquals("MYSERVICE.STOP", tap(controller, "RECORD_MODE_NOTIFICATION", R.id.nstop_btn).getAction());
        assertEquals(shot, tap(controller, "RECORD_MODE_NOTIFICATION", R.id.nShot_btn).getAction());
        assertEquals("MYSERVICE.RESUME", tap(controller, "PAUSE_MODE_NOTIFICATION", R.id.nResume_btn).getAction());
        assertEquals("MYSERVICE.STOP", tap(controller, "PAUSE_MODE_NOTIFICATION", R.id.nstop_btn).getAction());
        assertEquals(shot, tap(controller, "PAUSE_MODE_NOTIFICATION", R.id.nShot_btn).getAction());

        Intent cross = tap(controller, "SIMPLE_MODE_NOTIFICATION", R.id.nCross_btn);
        assertEquals("CLOSE_NOTIFICATION_SERVICE", cross.getAction());
        // Redelivering the close intent to the same service checks that CLOSE_NOTIFICATION_SERVICE
        // ends it through stopSelf.
        controller.withIntent(cross).startCommand(0, 2);
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
    }
}
