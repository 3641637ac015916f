/*
 * Handles taps on the expanded floating bubble menu shown as a WindowManager overlay. Each button
 * sends an Intent: home opens Home, while the screenshot and recording buttons start
 * PermissionHolder with an action string, and most cases then call collapseBubble. Collapsing
 * hands the saved bubble position to MFloatingServices, shrinks whichever button set is on screen,
 * and removes bubbleView from the window. The constructor sets only context, so windowManager,
 * bubbleView and the buttons that collapseBubble animates must be assigned before the first click
 * arrives.
 */
package app.recorder.ui;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageButton;

import com.talvelio.screen.recorder.xrecorder.free.R;
import com.talvelio.screen.recorder.xrecorder.free.mysrrecorder.DirectServicesCall;
import com.talvelio.screen.recorder.xrecorder.free.mysrrecorder.Home;
import com.talvelio.screen.recorder.xrecorder.free.mysrrecorder.MFloatingServices;
import com.talvelio.screen.recorder.xrecorder.free.mysrrecorder.PermissionHolder;

public class FloatingBubbleController implements View.OnClickListener {

    public Context context;
    public View bubbleView;
    public WindowManager windowManager;
    public WindowManager.LayoutParams layoutParams;
    public int windowType;

    public ImageButton pauseButton;
    public ImageButton closeButton;
    public ImageButton shotButton;
    public ImageButton saveButton;
    public ImageButton recordButton;
    public ImageButton homeButton;


    public int initialX, initialY;
    public int initialTouchX, initialTouchY;

    /**
     * Last bubble position, sent to MFloatingServices under the MBUBLEX and MBUBLEY extras
     * whenever the menu collapses.
     */
    public int bubbleX;
    public int bubbleY;
    /**
     * Picks the pause button branch: true makes a tap send a pause and show the play icon, false
     * makes it send a resume and show the pause icon.
     */
    public boolean recording;

    public FloatingBubbleController(Context context) {
        this.context = context;
    }

    /**
     * Reports the position first, then starts the shrink animations, then detaches the menu view,
     * all in one call.
     */
    public final void collapseBubble() {
        Intent collapseIntent = new Intent(context, MFloatingServices.class);
        collapseIntent.setAction("UPDATE_BUBBLE_ACTION");
        collapseIntent.putExtra("MBUBLEX", bubbleX);
        collapseIntent.putExtra("MBUBLEY", bubbleY);
        // startService delivers the UPDATE_BUBBLE_ACTION intent with both coordinates to
        // MFloatingServices, starting that service if it is not already running.
        context.startService(collapseIntent);

        // Shrink the visible menu buttons before the bubble menu is removed
        if (isServiceRunning()) {
            // While DirectServicesCall runs, pause, save and shot are animated, so they must be set;
            // otherwise record, shot and home must be set.
            pauseButton.animate().scaleX(0.1f).scaleY(0.1f).translationX(0.0f).alpha(0.1f).setInterpolator(new LinearInterpolator()).setDuration(100).start();
            saveButton.animate().scaleX(0.1f).scaleY(0.1f).translationX(0.0f).translationY(0f).alpha(0.1f).setInterpolator(new LinearInterpolator()).setDuration(100).start();
            shotButton.animate().scaleX(0.1f).scaleY(0.1f).translationX(0.0f).alpha(0.1f).setInterpolator(new LinearInterpolator()).setDuration(100).start();
        } else {
            recordButton.animate().scaleX(0.1f).scaleY(0.1f).translationX(0f).alpha(0.1f).setInterpolator(new LinearInterpolator()).setDuration(100).start();
            homeButton.animate().scaleX(0.1f).scaleY(0.1f).translationX(0.0f).translationY(0.0f).alpha(0.1f).setInterpolator(new LinearInterpolator()).setDuration(100).start();
            shotButton.animate().scaleX(0.1f).scaleY(0.1f).translationX(0.0f).alpha(0.1f).setInterpolator(new LinearInterpolator()).setDuration(100).start();
        }
        // removeView runs right after the animations are started, not when they finish.
        windowManager.removeView(bubbleView);

    }

    @Override
    public void onClick(View v) {
        // Dispatches on the tapped view's id; an id not listed here does nothing.
        switch (v.getId()) {
            case R.id.bhome:
                Intent homeIntent = new Intent(context, Home.class);
                // NEW_TASK is needed to start an activity from a context that is not an activity;
                // CLEAR_TASK also clears the existing task before Home starts.
                homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                context.startActivity(homeIntent);
                collapseBubble();
                break;

            case R.id.bshot:
                Intent shotIntent = new Intent(context, PermissionHolder.class);
                // The same PermissionHolder activity serves screenshots and all recording
                // commands, so this action string is the only thing that marks the request as a
                // screenshot.
                shotIntent.setAction("ImageFragment.TAKE_SCREENHOT_ACTION");
                shotIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                context.startActivity(shotIntent);
                collapseBubble();
                break;

            case R.id.bpauseRecord:
                // MFloatingServices sets recording on resume and clears it on pause.
                if (recording) {
                    pauseButton.setImageResource(R.drawable.ic_play);
                    Intent pauseIntent = new Intent(context, PermissionHolder.class);
                    pauseIntent.setAction("MYSERVICE.PAUSE");
                    // addFlags keeps any flags already on the intent, while the home and start
                    // cases replace them with setFlags and also clear the task.
                    pauseIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(pauseIntent);
                } else {
                    pauseButton.setImageResource(R.drawable.ic_pause);
                    Intent resumeIntent = new Intent(context, PermissionHolder.class);
                    resumeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    resumeIntent.setAction("MYSERVICE.RESUME");
                    context.startActivity(resumeIntent);
                }
                break;
            case R.id.bsaveRecord:
                Intent stopIntent = new Intent(context, PermissionHolder.class);
                stopIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                stopIntent.setAction("MYSERVICE.STOP");
                context.startActivity(stopIntent);
                collapseBubble();
                break;

            case R.id.bstartRecord:
                Intent recordIntent = new Intent(context, PermissionHolder.class);
                recordIntent.setAction("MYSERVICE.START");
                recordIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                context.startActivity(recordIntent);
                collapseBubble();
                break;

            // The close button and a tap on the menu's parent view both just collapse the menu.
            case R.id.cross_menu_btn:
            case R.id.menuParent:
                collapseBubble();
                break;
        }
    }

    /**
     * Walks every running service that ActivityManager reports and matches DirectServicesCall by
     * its fully qualified class name. Integer.MAX_VALUE puts no cap on the list length, and an
     * empty list gives false.
     */
    public boolean isServiceRunning() {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo runningService : activityManager.getRunningServices(Integer.MAX_VALUE)) {
            if (DirectServicesCall.class.getName().equals(runningService.service.getClassName())) {
                return true;
            }
        }
        return false;
    }


}
