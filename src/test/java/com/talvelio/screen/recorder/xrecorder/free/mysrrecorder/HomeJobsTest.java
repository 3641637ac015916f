/*
 * Walks the screen recorder from its splash screen into Home and checks what Home starts. The
 * first test sets overlay permission, lets time pass, then follows the panel's OK button to Home
 * and checks that the splash finishes. The second uses the helpers imported from RecorderJobs to
 * check Home's two tabs and their fragments. It then runs the services Home asked for, checking
 * the notification service's foreground notification and the floating bubble's window and bubble
 * service.
 */
package com.talvelio.screen.recorder.xrecorder.free.mysrrecorder;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import app.recorder.ui.ImageFragment;

import com.talvelio.screen.recorder.xrecorder.free.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowSettings;

import java.util.List;

import static com.talvelio.screen.recorder.xrecorder.free.mysrrecorder.RecorderJobs.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    /** The splash screen leads through the notification panel to Home. */
    @Test
    public void splashLeadsToHome() {
        // Set before the splash is built so it holds from the splash's first lifecycle call.
        ShadowSettings.setCanDrawOverlays(true);
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        idle(1100);
        splash.findViewById(R.id.notification_ok_btn).performClick();
        Intent next = Shadows.shadowOf(splash).getNextStartedActivity();
        assertEquals(Home.class.getName(), next.getComponent().getClassName());
        // After the click the splash must be finishing, not left under Home.
        assertTrue(splash.isFinishing());
    }

    /** Home shows both tabs and starts the notification panel and the bubble. */
    @Test
    public void homeShowsTabsPanelAndBubble() {
        allowEverything();
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        // Runs posted main-looper work so tabs and fragments added after setup exist.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, home.tabLayout.getTabCount());
        // Index 1 is the Images tab; the text of index 0 is not checked.
        assertEquals("Images", home.tabLayout.getTabAt(1).getText().toString());
        List<Fragment> fragments = home.getSupportFragmentManager().getFragments();
        // Fragment order follows tab order: videos first, images second.
        assertTrue(fragments.get(0) instanceof VideosFragment);
        assertTrue(fragments.get(1) instanceof ImageFragment);

        List<Intent> started = startedServices();
        Intent panel = find(started, NotificationService.class, "SIMPLE_MODE_NOTIFICATION");
        // The intent was only queued; building the service from it runs its start command for
        // real.
        NotificationService notifications = Robolectric.buildService(NotificationService.class, panel).create().startCommand(0, 1).get();
        // A foreground notification shows that the start command called startForeground.
        assertNotNull(Shadows.shadowOf(notifications).getLastForegroundNotification());

        assertNotNull(find(started, MFloatingServices.class, "START_FLOATING_SERVICE"));
        MFloatingServices bubble = startBubble();
        // A parent means the bubble layout was added to a window.
        assertNotNull("bubble on screen", bubble.bubbleLayout.getParent());
        // bound and the bubbles list show the bubble went through the bound BubblesService.
        assertTrue(bubble.bubbleManager.bound);
        assertTrue(bubble.bubbleManager.bubblesService.bubbles.contains(bubble.bubbleLayout));
    }
}
