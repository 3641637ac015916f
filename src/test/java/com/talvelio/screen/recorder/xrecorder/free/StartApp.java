/*
 * Walks the app as a user would and reports where it ends up on standard output. start launches
 * the package's launcher activity; after each tap, follow drains the started-activity queue,
 * launching only activities of this package and printing foreign intents, so the activity in hand
 * is always the newest screen. Each name in the taps property is resolved to a resource id; a view
 * with that id is clicked, and otherwise the id is tried as a menu item. Native graphics mode lets
 * the decor view draw into a real bitmap for the PNG.
 */
package com.talvelio.screen.recorder.xrecorder.free;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;

/**
 * The README's start command (./start), not a test: surefire runs it only when named. It does the host's part: starts
 * the manifest's launcher activity in Robolectric, taps the views (or menu items) named in -Dtaps in order, following
 * each started activity, then prints the texts of the screen it reached and saves its picture to -Dpng.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void start() throws Exception {
        // The process lifecycle is set up before any activity, as a device does from the manifest.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        Activity activity = follow(launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())));
        // An unset or empty taps property splits into one empty name, which is skipped, so only
        // the launch screen is reported; "a,,b" likewise taps a then b.
        for (String name : System.getProperty("taps", "").split(",")) {
            if (name.isEmpty()) {
                continue;
            }
            // getIdentifier returns 0 when the name is not a known id in this package.
            int id = app.getResources().getIdentifier(name, "id", app.getPackageName());
            View view = activity.findViewById(id);
            System.out.println("tap " + name);
            if (view != null) {
                view.performClick();
            } else {
                Shadows.shadowOf(activity).clickMenuItem(id);
            }
            // Runs work the click posted, such as deferred startActivity calls, before the queue
            // is read.
            ShadowLooper.idleMainLooper();
            activity = follow(activity);
        }
        View root = activity.getWindow().getDecorView();
        System.out.println("screen " + activity.getClass().getName());
        printTexts(root);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(System.getProperty("png", "target/screen.png"))) {
            // Quality 100 has no effect for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @SuppressWarnings("unchecked")
    private Activity launch(Intent intent) throws ClassNotFoundException {
        // The activity class is loaded by the name in the intent's component; the cast is
        // unchecked because Class.forName yields Class<?>.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup() takes the activity through create, start, post-create, resume and visible, so it
        // has a laid-out window.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Starts each activity that was asked for (the last one is the screen now); other intents are only shown. */
    private Activity follow(Activity activity) throws ClassNotFoundException {
        // Drains the queue completely; an activity launched inside the loop may queue more, and
        // the loop picks those up too.
        for (Intent next; (next = Shadows.shadowOf(app).getNextStartedActivity()) != null; ) {
            // Implicit intents, and intents for other packages, are only printed.
            if (next.getComponent() != null && next.getComponent().getPackageName().equals(app.getPackageName())) {
                activity = launch(next);
            } else {
                System.out.println("sent " + next + " " + next.getExtras());
            }
        }
        return activity;
    }

    private void printTexts(View view) {
        // Invisible or gone views are skipped along with all their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts and views clipped fully off screen are left out; getGlobalVisibleRect
        // returns false when no part of the view shows.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0 && view.getGlobalVisibleRect(new Rect())) {
            System.out.println("text " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
