/*
 * Follows a video from the player to the floating popup service and back. The search screen opens
 * the player on result 2, Camera/gamma.mp4, and the player's popup button starts the service with
 * its current position. The service is then driven by hand through Robolectric's service
 * controller with the intents the player started. The same instance is restarted with new start
 * ids to check expand, close and the removal of the popup when the player opens.
 */
package com.talvelio.screen.recorder.xrecorder.free.vplayers.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.talvelio.screen.recorder.xrecorder.free.R;
import com.talvelio.screen.recorder.xrecorder.free.vplayers.activities.VideoSearchResultsActivity;
import com.talvelio.screen.recorder.xrecorder.free.vplayers.activities.VideoSearchResultsActivityTest;
import com.talvelio.screen.recorder.xrecorder.free.vplayers.activities.VideoViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;

@RunWith(RobolectricTestRunner.class)
public class FloatingViewServiceTest {

    /** The player hands its position to the popup, which expands back to the player or closes. */
    @Test
    public void popupPlayer() throws Exception {
        // Result 2 of the empty search is Camera/gamma.mp4, as the popup's path below shows.
        VideoSearchResultsActivity search = VideoSearchResultsActivityTest.search(RuntimeEnvironment.getApplication(), "");
        search.resultList.performItemClick(null, 2, 2);
        VideoViewActivity player = Robolectric.buildActivity(VideoViewActivity.class,
                shadowOf(search).getNextStartedActivity()).setup().get();
        // Started services are queued in order, so this first one is the intent the player sends
        // when it opens; it is replayed at the end.
        Intent playerOpened = shadowOf(player).getNextStartedService();
        // Overlay drawing is allowed before the popup button is tapped, and the seek to 4000 ms
        // sets the position handed on.
        ShadowSettings.setCanDrawOverlays(true);
        player.videoView.seekTo(4000);
        player.findViewById(R.id.open_pop_up_video).performClick();
        Intent popup = shadowOf(player).getNextStartedService();

        // create, then startCommand with start id 1, builds the popup from the player's intent.
        FloatingViewService service = Robolectric.buildService(FloatingViewService.class, popup).create().startCommand(0, 1).get();
        assertEquals(4000, service.videoView.getCurrentPosition());
        assertTrue(shadowOf(service.videoView).getVideoPath().endsWith("Camera/gamma.mp4"));
        // Expand reopens the player with START_FROM 4000 and the same ITEM_POSITION 2, then drops
        // the floating view.
        service.floatingView.findViewById(R.id.floating_expand).performClick();
        Intent expand = shadowOf(service).getNextStartedActivity();
        assertEquals(VideoViewActivity.class.getName(), expand.getComponent().getClassName());
        assertEquals(4000, expand.getIntExtra("START_FROM", -1));
        assertEquals(2, expand.getIntExtra("ITEM_POSITION", -1));
        assertNull(service.floatingView);

        // Restarting with the popup intent rebuilds the view; close drops it and the service stops
        // itself.
        service.onStartCommand(popup, 0, 2);
        service.floatingView.findViewById(R.id.floating_close).performClick();
        assertNull(service.floatingView);
        assertTrue(shadowOf(service).isStoppedBySelf());

        service.onStartCommand(popup, 0, 3);
        // The intent the player sends when it opens removes the popup that start id 3 showed.
        service.onStartCommand(playerOpened, 0, 4);
        assertNull(service.floatingView);
    }
}
