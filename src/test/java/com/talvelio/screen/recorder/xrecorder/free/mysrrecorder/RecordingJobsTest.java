/*
 * End-to-end tests of the screen recording flow. The start toggle in Home, the notification panel
 * and the floating bubble all open PermissionHolder, which gets consent and runs the countdown
 * before starting DirectServicesCall. Pause, resume and stop are driven through the same
 * PermissionHolder route, and the tests check that the bubble timer, the panel and the toggle
 * follow each state and that a stopped video is stored and offered in a dialog. Other tests cover
 * refused permissions, refused consent, an unusable microphone and recorder errors. Every test
 * starts from allowEverything and reads side effects from the started-service queue.
 */
package com.talvelio.screen.recorder.xrecorder.free.mysrrecorder;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.AudioRecord;
import android.os.Parcel;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import app.recorder.ui.VideoItem;
import app.recorder.ui.VideoStore;

import com.talvelio.screen.recorder.xrecorder.free.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.util.List;

import static com.talvelio.screen.recorder.xrecorder.free.mysrrecorder.RecorderJobs.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class RecordingJobsTest {
    /**
     * The standard start through PermissionHolder, shared by the tests that need nothing special.
     */
    private final Intent holderStart = new Intent(app(), PermissionHolder.class).setAction("MYSERVICE.START");

    @Before
    public void setUp() {
        allowEverything();
    }

    private static int recorderState(DirectServicesCall service) {
        // Reads the service's recorder field anew on every call, so a recorder that has been
        // replaced is seen.
        return Shadows.shadowOf(service.mediaRecorder).getState();
    }

    /** Starts the recording service with the intent PermissionHolder sent. */
    private static ServiceController<DirectServicesCall> record(Intent start) {
        // Creates the service from the given intent and delivers that intent with start id 1;
        // later commands in a test use higher ids.
        return Robolectric.buildService(DirectServicesCall.class, start).create().startCommand(0, 1);
    }

    /** The toggle starts PermissionHolder, consent and countdown lead to a running recorder. */
    @Test
    public void toggleStartsRecording() {
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        idle(100);
        // Home is set up and idled so that its first fragment, VideosFragment, exists before the
        // toggle is used.
        VideosFragment videos = (VideosFragment) home.getSupportFragmentManager().getFragments().get(0);
        startedServices();
        videos.startButton.performClick();
        // The toggle opens PermissionHolder as an activity rather than starting the recorder
        // itself.
        Intent holder = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals("MYSERVICE.START", holder.getAction());

        Intent start = startThroughHolder(holder);
        assertTrue(start.getBooleanExtra("Is_Audio", false));
        DirectServicesCall service = record(start).get();
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorderState(service));
        assertNotNull(service.virtualDisplay);
        // Once recording, the service posts its own foreground notification and switches both the
        // bubble timer and the panel to record mode.
        assertNotNull(Shadows.shadowOf(service).getLastForegroundNotification());
        List<Intent> started = startedServices();
        assertNotNull(find(started, MFloatingServices.class, "START_BUBBLE_TIMER"));
        assertNotNull(find(started, NotificationService.class, "RECORD_MODE_NOTIFICATION"));
        // The toggle is updated through a posted callback, so the looper has to run briefly before
        // its state is read.
        idle(10);
        assertTrue("toggle follows the service", videos.startButton.isChecked());
    }

    /** The panel's start button and the bubble menu's start button both open PermissionHolder with START. */
    @Test
    public void panelAndBubbleStartRecording() {
        NotificationService panel = Robolectric.buildService(NotificationService.class,
                new Intent(app(), NotificationService.class).setAction("SIMPLE_MODE_NOTIFICATION")).create().startCommand(0, 1).get();
        RemoteViews views = Shadows.shadowOf(panel).getLastForegroundNotification().contentView;
        // Clicking the start button in the inflated panel fires its pending intent, which opens an
        // activity.
        views.apply(app(), new FrameLayout(app())).findViewById(R.id.nStart_btn).performClick();
        Intent fromPanel = shadowApp().getNextStartedActivity();
        assertEquals("MYSERVICE.START", fromPanel.getAction());

        MFloatingServices bubble = startBubble();
        long now = SystemClock.uptimeMillis();
        // A down and an up 50 ms apart at the same point count as a tap on the bubble; the 300 ms
        // idle that follows lets the menu open.
        bubble.bubbleLayout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        bubble.bubbleLayout.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        idle(300);
        // The menu counts as open once its view has been attached to a parent.
        assertNotNull("menu open", bubble.bubbleMenu.bubbleView.getParent());
        assertEquals(View.VISIBLE, bubble.bubbleMenu.recordButton.getVisibility());
        bubble.bubbleMenu.recordButton.performClick();
        Intent fromBubble = shadowApp().getNextStartedActivity();
        assertEquals("MYSERVICE.START", fromBubble.getAction());

        // The bubble's intent goes through the same consent and countdown, and must end with a
        // virtual display.
        assertNotNull(record(startThroughHolder(fromBubble)).get().virtualDisplay);
    }

    /** Pause, resume, then stop; the video is listed first and the "Video Saved" dialog offers its actions. */
    @Test
    public void pauseResumeStopListsVideoAndOffersActions() {
        ServiceController<DirectServicesCall> recording = record(startThroughHolder(holderStart));
        String path = recording.get().videoPath;
        // Drains the side effects of the start so the pause checks see only their own.
        startedServices();

        Robolectric.buildActivity(PermissionHolder.class, new Intent(app(), PermissionHolder.class).setAction("MYSERVICE.PAUSE")).setup();
        // PermissionHolder with PAUSE relays a PAUSE action to DirectServicesCall. The test takes
        // that intent from the queue and redelivers it to the running controller, so the same
        // service instance handles it with start id 2.
        recording.withIntent(find(startedServices(), DirectServicesCall.class, DirectServicesCall.ACTION_PREFIX + "PAUSE")).startCommand(0, 2);
        List<Intent> paused = startedServices();
        assertNotNull(find(paused, MFloatingServices.class, "PAUSE_BUBBLE_TIMER"));
        assertNotNull(find(paused, NotificationService.class, "PAUSE_MODE_NOTIFICATION"));

        Robolectric.buildActivity(PermissionHolder.class, new Intent(app(), PermissionHolder.class).setAction("MYSERVICE.RESUME")).setup();
        // Resume follows the same route with start id 3 and puts the panel back into record mode.
        recording.withIntent(find(startedServices(), DirectServicesCall.class, DirectServicesCall.ACTION_PREFIX + "RESUME")).startCommand(0, 3);
        assertNotNull(find(startedServices(), NotificationService.class, "RECORD_MODE_NOTIFICATION"));
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorderState(recording.get()));

        // Home must exist before the stop so that its list and toggle can be checked after the
        // video is saved.
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        idle(100);
        // PermissionHolder is opened with STOP, and the dialog's play, share and trim actions are
        // later read from this activity. The stop itself is delivered straight to the service
        // below.
        ActivityController<PermissionHolder> stopper = Robolectric.buildActivity(PermissionHolder.class,
                new Intent(app(), PermissionHolder.class).setAction("MYSERVICE.STOP")).setup();
        startedServices();
        // This STOP intent is built here, using the same action prefix that PermissionHolder uses,
        // instead of being taken from the queue.
        recording.withIntent(new Intent(app(), DirectServicesCall.class).setAction(DirectServicesCall.ACTION_PREFIX + "STOP")).startCommand(0, 4);
        idle(100);
        // After the stop, the recorder field is released to null, the service stops itself and the
        // panel returns to simple mode.
        assertNull(recording.get().mediaRecorder);
        assertTrue(Shadows.shadowOf(recording.get()).isStoppedBySelf());
        assertNotNull(find(startedServices(), NotificationService.class, "SIMPLE_MODE_NOTIFICATION"));

        List<VideoItem> saved = new VideoStore(app()).loadItems();
        // The stored list keeps the newest video first, so the recording just made is at index 0,
        // both in the store and in the fragment's list.
        assertEquals(path, saved.get(0).path);
        VideosFragment videos = (VideosFragment) home.getSupportFragmentManager().getFragments().get(0);
        assertEquals(path, videos.videoItems.get(0).path);
        assertFalse(videos.startButton.isChecked());

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Video Saved", ((TextView) dialog.findViewById(R.id.dialoge_tv)).getText().toString());
        PermissionHolder holder = stopper.get();
        dialog.findViewById(R.id.dialoge_play).performClick();
        Intent play = Shadows.shadowOf(holder).getNextStartedActivity();
        assertEquals(ShowVideo.class.getName(), play.getComponent().getClassName());
        // Play opens ShowVideo at position 0, which is the new video's place in the list.
        assertEquals(0, play.getIntExtra("VIDEO_POSITION", -1));
        dialog.findViewById(R.id.dialoge_share).performClick();
        assertEquals(Intent.ACTION_CHOOSER, Shadows.shadowOf(holder).getNextStartedActivity().getAction());
        dialog.findViewById(R.id.dialoge_trim).performClick();
        assertEquals(path, Shadows.shadowOf(holder).getNextStartedActivity().getStringExtra("TrimVideoUri"));
        // Delete asks for confirmation first. After the positive button is pressed and the looper
        // runs, the store is empty.
        dialog.findViewById(R.id.dialoge_delete).performClick();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        idle(10);
        assertTrue(new VideoStore(app()).loadItems().isEmpty());
    }

    /** Without storage and microphone PermissionHolder asks for both first, and asks for consent once granted. */
    @Test
    public void holderAsksForPermissionsBeforeConsent() {
        // Denying both permissions makes PermissionHolder request them before it does anything
        // else.
        shadowApp().denyPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.RECORD_AUDIO);
        PermissionHolder holder = Robolectric.buildActivity(PermissionHolder.class, holderStart).setup().get();
        org.robolectric.shadows.ShadowActivity.PermissionsRequest asked = Shadows.shadowOf(holder).getLastRequestedPermission();
        assertEquals(1001, asked.requestCode);
        // The next activity started for a result still carries 1001, the permission request's
        // code, so no consent request has been made yet.
        assertEquals("no consent yet", 1001, Shadows.shadowOf(holder).getNextStartedActivityForResult().requestCode);
        shadowApp().grantPermissions(asked.requestedPermissions);
        // Both permissions are reported as granted (0 is PERMISSION_GRANTED), and the holder then
        // sends the capture request with code 1000.
        holder.onRequestPermissionsResult(1001, asked.requestedPermissions, new int[]{0, 0});
        assertEquals(1000, Shadows.shadowOf(holder).getNextStartedActivityForResult().requestCode);
    }

    /** A refused consent ends PermissionHolder without any recording. */
    @Test
    public void refusedConsentRecordsNothing() {
        PermissionHolder holder = Robolectric.buildActivity(PermissionHolder.class, holderStart).setup().get();
        Intent request = Shadows.shadowOf(holder).getNextStartedActivityForResult().intent;
        startedServices();
        Shadows.shadowOf(holder).receiveResult(request, Activity.RESULT_CANCELED, null);
        // A cancelled consent finishes the activity.
        assertTrue(holder.isFinishing());
        // With a null action, find matches any start of DirectServicesCall, so this proves that no
        // start was sent at all.
        assertNull(find(startedServices(), DirectServicesCall.class, null));
    }

    /** A microphone that cannot be opened leads to the error dialog, not a crash. */
    @Test
    @Config(shadows = NoMicrophone.class)
    public void unusableMicrophoneShowsTheErrorDialog() {
        PermissionHolder holder = Robolectric.buildActivity(PermissionHolder.class, holderStart).setup().get();
        Intent request = Shadows.shadowOf(holder).getNextStartedActivityForResult().intent;
        Shadows.shadowOf(holder).receiveResult(request, Activity.RESULT_OK, consent());
        // The error dialog is recognised by its error_continue view.
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.error_continue));
    }

    /** The system's part of a device without a usable microphone: the AudioRecord is left uninitialized. */
    @Implements(AudioRecord.class)
    public static class NoMicrophone {
        @Implementation
        protected int native_setup(Object record, Object attributes, int[] rate, int channelMask, int channelIndexMask, int format,
                int bufferSize, int[] session, Parcel attribution, long nativeRecord, int historyMs, int inputFlags) {
            // Returning AudioRecord.ERROR from the native setup leaves every AudioRecord built in
            // this test uninitialized.
            return AudioRecord.ERROR;
        }
    }

    /** A recorder that cannot start resets the toggle, the bubble and the panel and stops the service. */
    @Test
    public void failedRecorderResetsEverything() {
        // The start intent gets a zero video size and loses its P_EXTRA_DATA extra, so the
        // recorder cannot start.
        Intent start = startThroughHolder(holderStart).putExtra("S_Width", 0).putExtra("S_Height", 0);
        start.removeExtra("P_EXTRA_DATA");
        startedServices();
        DirectServicesCall service = record(start).get();
        List<Intent> started = startedServices();
        // On failure the service resets the bubble timer, puts the panel back into simple mode,
        // releases the recorder and stops itself.
        assertNotNull(find(started, MFloatingServices.class, "RESET_BUBBLE_TIMER"));
        assertNotNull(find(started, NotificationService.class, "SIMPLE_MODE_NOTIFICATION"));
        assertTrue(Shadows.shadowOf(service).isStoppedBySelf());
        assertNull(service.mediaRecorder);
    }

    /** A recorder error while recording, with overlays allowed, shows the resolution dialog; closing it ends the recording. */
    @Test
    public void recorderErrorEndsInResolutionDialog() {
        DirectServicesCall service = record(startThroughHolder(holderStart)).get();
        // The handler is called directly with what 1, the recorder's unknown-error code, and extra
        // 0, as the recorder's error callback would call it.
        new app.recorder.ui.RecorderErrorHandler(service).onError(service.mediaRecorder, 1, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        startedServices();
        // Dismissing the dialog is what ends the recording: the service stops itself and the panel
        // returns to simple mode.
        dialog.dismiss();
        idle(10);
        assertTrue(Shadows.shadowOf(service).isStoppedBySelf());
        assertNotNull(find(startedServices(), NotificationService.class, "SIMPLE_MODE_NOTIFICATION"));
    }

    /** Without the overlay permission a recorder error prepares a new recorder and records on. */
    @Test
    public void recorderErrorWithoutOverlayRestartsRecorder() {
        DirectServicesCall service = record(startThroughHolder(holderStart)).get();
        android.media.MediaRecorder failed = service.mediaRecorder;
        // Overlays are withdrawn only after the recording has started with them allowed, so the
        // handler meets the no-overlay case at the moment of the error.
        org.robolectric.shadows.ShadowSettings.setCanDrawOverlays(false);
        new app.recorder.ui.RecorderErrorHandler(service).onError(failed, 1, 0);
        // The handler swaps in a new recorder that is recording, and the service keeps running.
        assertNotSame(failed, service.mediaRecorder);
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorderState(service));
        assertFalse(Shadows.shadowOf(service).isStoppedBySelf());
    }
}
