/*
 * Shared helpers that drive the system side of the recording and screenshot flows for the tests in
 * this package. allowEverything prepares permissions, overlays and media durations, and consent
 * builds the result intent of the capture request. startedServices drains the started-service
 * queue, so each step's intents can be inspected apart from the others, and find picks one intent
 * by target class and action. startThroughHolder chains these helpers: it runs PermissionHolder
 * through consent and countdown and returns the start intent meant for DirectServicesCall.
 */
package com.talvelio.screen.recorder.xrecorder.free.mysrrecorder;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.media.projection.IMediaProjection;
import android.os.Binder;

import com.txusballesteros.bubbles.BubblesService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertNotNull;

/** Test helpers: the system's parts of the recorder jobs (consent token, bound bubbles service, granted permissions). */
final class RecorderJobs {
    private RecorderJobs() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static ShadowApplication shadowApp() {
        return Shadows.shadowOf(app());
    }

    /**
     * Runs the main looper's tasks that fall due within the given time; this is how countdowns and
     * posted callbacks are made to fire.
     */
    static void idle(long millis) {
        ShadowLooper.idleMainLooper(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    /** Storage and microphone granted, overlays allowed, every media file 65 s long. */
    static void allowEverything() {
        shadowApp().grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.RECORD_AUDIO);
        org.robolectric.shadows.ShadowSettings.setCanDrawOverlays(true);
        // Every media source reports a 65000 ms duration and no preparation delay, so any code
        // that reads a file's length gets a value.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(65000, 0));
    }

    /** The capture consent as the system returns it: a projection token the services redeem. */
    static Intent consent() {
        Binder token = new Binder();
        // The proxy answers asBinder with the token. Every other method returns true, 0 or null,
        // depending on its return type.
        IMediaProjection projection = (IMediaProjection) Proxy.newProxyInstance(RecorderJobs.class.getClassLoader(),
                new Class<?>[]{IMediaProjection.class}, (proxy, method, args) -> {
                    if (method.getName().equals("asBinder")) {
                        return token;
                    }
                    Class<?> type = method.getReturnType();
                    return type == boolean.class ? Boolean.TRUE : type == int.class ? 0 : null;
                });
        // Attaching the proxy as the token's local interface means that whoever reads the extra
        // and queries the binder gets this projection back.
        token.attachInterface(projection, IMediaProjection.class.getName());
        return new Intent().putExtra("android.media.projection.extra.EXTRA_MEDIA_PROJECTION", token);
    }

    /** Services started since the last call. */
    static List<Intent> startedServices() {
        List<Intent> started = new ArrayList<>();
        // Each getNextStartedService call removes one intent, so after this loop a later call sees
        // only newer starts.
        for (Intent intent; (intent = shadowApp().getNextStartedService()) != null; ) {
            started.add(intent);
        }
        return started;
    }

    static Intent find(List<Intent> intents, Class<?> target, String action) {
        for (Intent intent : intents) {
            // Every intent in the list must name a component, or getComponent returns null here; a
            // null action matches any action.
            if (intent.getComponent().getClassName().equals(target.getName())
                    && (action == null || action.equals(intent.getAction()))) {
                return intent;
            }
        }
        return null;
    }

    /** The bubble service as Home starts it, with the bubbles service bound. */
    static MFloatingServices startBubble() {
        BubblesService bubbles = Robolectric.buildService(BubblesService.class).create().get();
        // Makes any bind to BubblesService receive this created instance's binder, so
        // MFloatingServices gets it when it binds.
        shadowApp().setComponentNameAndServiceForBindService(new ComponentName(app(), BubblesService.class),
                bubbles.onBind(null));
        MFloatingServices service = Robolectric.buildService(MFloatingServices.class,
                new Intent(app(), MFloatingServices.class).setAction("START_FLOATING_SERVICE")).create().startCommand(0, 1).get();
        // Lets the bind callback and posted view work finish before the service is used.
        idle(100);
        return service;
    }

    /**
     * Runs PermissionHolder as the toggle, the panel or the bubble starts it with MYSERVICE.START:
     * consent given, countdown over. Returns the START intent it sends to the recording service.
     */
    static Intent startThroughHolder(Intent holderIntent) {
        ActivityController<PermissionHolder> holder = Robolectric.buildActivity(PermissionHolder.class, holderIntent).setup();
        ShadowActivity shadow = Shadows.shadowOf(holder.get());
        Intent captureRequest = shadow.getNextStartedActivityForResult().intent;
        // Clears earlier starts so the countdown check below sees only what the consent result
        // triggers.
        startedServices();
        shadow.receiveResult(captureRequest, Activity.RESULT_OK, consent());
        assertNotNull("countdown shown", find(startedServices(), CountDownService.class, null));
        // The countdown lasts countdownSeconds, as read from the preferences at setup, and 10 ms
        // more makes sure its last tick has fired; with the default of 3 seconds this idles 3010
        // ms.
        idle(PermissionHolder.countdownSeconds * 1000L + 10);
        assertNotNull("countdown stopped", shadowApp().getNextStoppedService());
        // Returns null if no such start was sent; callers pass the result straight on to record.
        return find(startedServices(), DirectServicesCall.class, DirectServicesCall.ACTION_PREFIX + "START");
    }
}
