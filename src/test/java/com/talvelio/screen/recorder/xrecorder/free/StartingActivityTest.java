/*
 * Checks the app's entry screen. The manifest's launcher intent must resolve to StartingActivity,
 * which is then built with that intent. Its three cards must be shown, and clicking each one must
 * start its own activity, with the cards and parts arrays matched by index.
 */
package com.talvelio.screen.recorder.xrecorder.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.talvelio.screen.recorder.xrecorder.free.VoiceRecorder.MainActivityVoice;
import com.talvelio.screen.recorder.xrecorder.free.mysrrecorder.SplashScreen;
import com.talvelio.screen.recorder.xrecorder.free.vplayers.activities.VIDEOOPTIONACTIVTY;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class StartingActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private StartingActivity launch() {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Fails early if the manifest's launcher points at another activity.
        assertEquals(StartingActivity.class.getName(), launcher.getComponent().getClassName());
        return Robolectric.buildActivity(StartingActivity.class, launcher).setup().get();
    }

    @Test
    public void theAppStartsOnItsThreeCards() {
        StartingActivity activity = launch();
        for (View card : new View[]{activity.cardVideoPlayer, activity.cardScreen, activity.cardVoice}) {
            // isShown requires the card and every ancestor to be visible, with the view attached
            // to a window.
            assertTrue(card.isShown());
        }
    }

    @Test
    public void eachCardOpensItsPart() {
        StartingActivity activity = launch();
        View[] cards = {activity.cardVideoPlayer, activity.cardScreen, activity.cardVoice};
        // The order must match cards: card i is expected to start parts[i].
        Class<?>[] parts = {VIDEOOPTIONACTIVTY.class, SplashScreen.class, MainActivityVoice.class};
        for (int i = 0; i < cards.length; i++) {
            cards[i].performClick();
            // Reading the intent removes it from the queue, so the next pass sees only the next
            // card's intent.
            Intent started = Shadows.shadowOf(app).getNextStartedActivity();
            assertEquals(parts[i].getName(), started.getComponent().getClassName());
        }
    }
}
