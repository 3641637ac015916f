/*
 * Runs when a tap on the floating bubble is posted to the service's handler by
 * FloatingBubbleListener, and turns the tap into an opened bubble menu. It reads the bubble's
 * window position and moves it to the nearer left or right edge, with y kept off the top and
 * pulled back from the bottom. It then hides the service's bubble and writes the snapped point and
 * screen size into the service's bubbleMenu. It stacks all six menu buttons at that point,
 * attaches the menu view to the window manager, and fans out three buttons. Which three depends on
 * isServiceRunning; the direction depends on the screen side and on whether the bubble is in the
 * top part of the screen.
 */
package app.recorder.ui;

import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.AbsoluteLayout;

import com.talvelio.screen.recorder.xrecorder.free.R;
import com.txusballesteros.bubbles.BubbleLayout;

public class BubbleSnapRunnable implements Runnable {
    /**
     * The bubble that was tapped; only its layout params and size are read here.
     */
    public final BubbleLayout bubble;
    /**
     * Gives access to the floating service, whose screen size, handler, bubble and bubbleMenu this
     * runnable reads and changes.
     */
    public final FloatingBubbleListener listener;

    public BubbleSnapRunnable(FloatingBubbleListener listener, BubbleLayout bubbleLayout) {
        this.listener = listener;
        this.bubble = bubbleLayout;
    }

    @Override
    public void run() {
        int x, y, bubbleX, bubbleY;

        // The bubble must be attached to a window with WindowManager.LayoutParams, or this cast
        // fails; x and y are its position before snapping.
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) bubble.getLayoutParams();
        x = params.x;
        y = params.y;

        // Fixed pixel values, not read from resources: the first is the y used near the top, the
        // second is subtracted from the navigation bar height near the bottom.
        int status_bar_height = 10;
        int navigation_bar_height = 100;

        int iconHeight = bubble.getHeight();
        int iconWidth = bubble.getWidth();
        // Snap the bubble to the nearer horizontal screen edge
        if (x < listener.service.screenWidth / 2) {
            // Left half: for example, with screenWidth 1080 and x 300, 300 < 540, so x becomes 0.
            bubbleX = 0;
            // Within one icon height of the top, y is replaced: with an icon height of 150 and y
            // 40, bubbleY becomes 10.
            if (y < iconHeight) {
                bubbleY = status_bar_height;
            } else if (y >= listener.service.screenHeight) {
                // Below the screen, y is pulled up by the amount the navigation bar height exceeds
                // 100: a bar of 144 and y 2000 give 2000 - 44 = 1956.
                bubbleY = y - (listener.service.timerHelper.getNavigationBarHeight() - navigation_bar_height);
            } else {
                bubbleY = y;
            }
        } else {
            // Right half: x becomes the screen width minus the bubble width, so the bubble's right
            // side touches the edge. The y checks are ordered differently but give the same y as
            // the left branch.
            bubbleX = listener.service.screenWidth - bubble.getWidth();
            if (y < iconHeight) {
                bubbleY = status_bar_height;
            } else if (y < listener.service.screenHeight) {
                bubbleY = y;
            } else {
                bubbleY = y - (listener.service.timerHelper.getNavigationBarHeight() - navigation_bar_height);
            }
        }

        // The bubble is hidden while the menu is shown.
        listener.service.bubbleLayout.setVisibility(View.INVISIBLE);

        listener.service.bubbleMenu.bubbleX = bubbleX;
        listener.service.bubbleMenu.bubbleY = bubbleY;
        // The stored x is the bubble's position before snapping, while initialY and initialX
        // receive the screen height and width; the fan-out tests below read these three fields, so
        // this assignment must come first.
        listener.service.bubbleMenu.initialTouchX = params.x;
        listener.service.bubbleMenu.initialY = listener.service.screenHeight;
        listener.service.bubbleMenu.initialX = listener.service.screenWidth;
        // The pause button's icon follows the menu's recording flag: pause while recording, play
        // otherwise.
        if (listener.service.bubbleMenu.recording) {
            listener.service.bubbleMenu.pauseButton.setImageResource(R.drawable.ic_pause);
        } else {
            listener.service.bubbleMenu.pauseButton.setImageResource(R.drawable.ic_play);
        }

        // A single params object places every button at the snapped point, so all six start
        // stacked there and the fan-out moves them only through translation.
        AbsoluteLayout.LayoutParams param = new AbsoluteLayout.LayoutParams(
                AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, listener.service.bubbleMenu.bubbleX, listener.service.bubbleMenu.bubbleY);
        listener.service.bubbleMenu.homeButton.setLayoutParams(param);
        listener.service.bubbleMenu.shotButton.setLayoutParams(param);
        listener.service.bubbleMenu.saveButton.setLayoutParams(param);
        listener.service.bubbleMenu.recordButton.setLayoutParams(param);
        listener.service.bubbleMenu.pauseButton.setLayoutParams(param);
        listener.service.bubbleMenu.closeButton.setLayoutParams(param);
        // The button positions are set before the menu view is attached, so they are already in
        // place when it is first laid out.
        listener.service.bubbleMenu.windowManager.addView(listener.service.bubbleMenu.bubbleView, listener.service.bubbleMenu.layoutParams);
        // These names do not match the buttons: in order they are pause, save, start, shot and
        // home.
        View topInView = listener.service.bubbleMenu.pauseButton;
        View right_homeBtn = listener.service.bubbleMenu.saveButton;
        View right_home = listener.service.bubbleMenu.recordButton;
        View right_pickBtn = listener.service.bubbleMenu.shotButton;
        View right_pick = listener.service.bubbleMenu.homeButton;

        // Both offsets read the same dimension, converted to pixels, so the straight and diagonal
        // moves use one distance.
        float pick_Right = listener.service.bubbleMenu.context.getResources().getDimension(R.dimen.angle);
        float pick_Left = listener.service.bubbleMenu.context.getResources().getDimension(R.dimen.angle);

        // Fan the three menu buttons out from the bubble towards the screen centre
        ViewPropertyAnimator animator;
        // This horizontal test uses the bubble's x before snapping, compared with half the screen
        // width (1080 gives 540).
        double fcoord = listener.service.bubbleMenu.initialTouchX;
        double scoord = listener.service.bubbleMenu.initialX / 2;
        // When this is true, pause, save and shot are shown; otherwise start, shot and home.
        // Shot appears in both sets.
        boolean b = listener.service.bubbleMenu.isServiceRunning();
        // Left side: buttons move with positive translationX, that is, rightwards into the screen.
        if (fcoord <= scoord) {
            fcoord = listener.service.bubbleMenu.bubbleY;
            // The vertical split is at screenHeight / 3.5: for a height of 2000 it is about 571.4,
            // so a bubbleY of 400 counts as top and the buttons move down.
            scoord = listener.service.bubbleMenu.initialY / 3.5;
            if (fcoord < scoord) {
                if (b) {
                    topInView.setVisibility(View.VISIBLE);
                    right_homeBtn.setVisibility(View.VISIBLE);
                    right_pickBtn.setVisibility(View.VISIBLE);
                    // Pattern in every branch: the first button moves straight up or down, the
                    // second diagonally, and the third straight sideways, each scaling and fading
                    // to full over 100 ms.
                    topInView.animate().scaleX(1).scaleY(1).translationY(pick_Right).alpha(1).setDuration(100);
                    right_homeBtn.animate().scaleX(1).scaleY(1).translationX(pick_Left).translationY(pick_Left).alpha(1).setDuration(100);
                    // Only the third button gets a linear interpolator; the other two keep the
                    // animator's default.
                    animator = right_pickBtn.animate().scaleX(1).scaleY(1).translationX(pick_Right).alpha(1)
                            .setInterpolator(new LinearInterpolator()).setDuration(100);
                } else {
                    right_home.setVisibility(View.VISIBLE);
                    right_pickBtn.setVisibility(View.VISIBLE);
                    right_pick.setVisibility(View.VISIBLE);
                    right_home.animate().scaleX(1).scaleY(1).translationY(pick_Right).alpha(1).setDuration(100);
                    right_pickBtn.animate().scaleX(1).scaleY(1).translationX(pick_Left).translationY(pick_Left).alpha(1).setDuration(100);
                    animator = right_pick.animate().scaleX(1).scaleY(1).translationX(pick_Right).alpha(1)
                            .setInterpolator(new LinearInterpolator()).setDuration(100);
                }
            } else {
                // Lower part of the screen: the same moves with negative translationY, so the
                // buttons open upwards.
                if (b) {
                    topInView.setVisibility(View.VISIBLE);
                    right_homeBtn.setVisibility(View.VISIBLE);
                    right_pickBtn.setVisibility(View.VISIBLE);
                    topInView.animate().scaleX(1).scaleY(1).translationY(- pick_Right).alpha(1).setDuration(100);
                    right_homeBtn.animate().scaleX(1).scaleY(1).translationX(pick_Left).translationY(- pick_Left).alpha(1).setDuration(100);
                    animator = right_pickBtn.animate().scaleX(1).scaleY(1).translationX(pick_Right).alpha(1)
                            .setInterpolator(new LinearInterpolator()).setDuration(100);
                } else {
                    right_home.setVisibility(View.VISIBLE);
                    right_pickBtn.setVisibility(View.VISIBLE);
                    right_pick.setVisibility(View.VISIBLE);
                    right_home.animate().scaleX(1).scaleY(1).translationY(- pick_Right).alpha(1).setDuration(100);
                    right_pickBtn.animate().scaleX(1).scaleY(1).translationX(pick_Left).translationY(- pick_Left).alpha(1).setDuration(100);
                    animator = right_pick.animate().scaleX(1).scaleY(1).translationX(pick_Right).alpha(1)
                            .setInterpolator(new LinearInterpolator()).setDuration(100);
                }
            }
        } else {
            // Right side: the vertical test is the same, but translationX is negated so the
            // buttons open leftwards.
            fcoord = listener.service.bubbleMenu.bubbleY;
            scoord = listener.service.bubbleMenu.initialY / 3.5;

            if (fcoord < scoord) {
                if (b) {
                    topInView.setVisibility(View.VISIBLE);
                    right_homeBtn.setVisibility(View.VISIBLE);
                    right_pickBtn.setVisibility(View.VISIBLE);
                    topInView.animate().scaleX(1).scaleY(1).translationY(pick_Right).alpha(1).setDuration(100);
                    right_homeBtn.animate().scaleX(1).scaleY(1).translationX(- pick_Left).translationY(pick_Left).alpha(1).setDuration(100);
                    animator = right_pickBtn.animate().scaleX(1).scaleY(1).translationX(- pick_Right).alpha(1)
                            .setInterpolator(new LinearInterpolator()).setDuration(100);
                } else {
                    right_home.setVisibility(View.VISIBLE);
                    right_pickBtn.setVisibility(View.VISIBLE);
                    right_pick.setVisibility(View.VISIBLE);
                    right_home.animate().scaleX(1).scaleY(1).translationY(pick_Right).alpha(1).setDuration(100);
                    right_pickBtn.animate().scaleX(1).scaleY(1).translationX(- pick_Left).translationY(pick_Left).alpha(1).setDuration(100);
                    animator = right_pick.animate().scaleX(1).scaleY(1).translationX(- pick_Right).alpha(1)
                            .setInterpolator(new LinearInterpolator()).setDuration(100);
                }
            } else {
                if (b) {
                    topInView.setVisibility(View.VISIBLE);
                    right_homeBtn.setVisibility(View.VISIBLE);
                    right_pickBtn.setVisibility(View.VISIBLE);
                    topInView.animate().scaleX(1).scaleY(1).translationY(- pick_Right).alpha(1).setDuration(100);
                    right_homeBtn.animate().scaleX(1).scaleY(1).translationX(- pick_Left).translationY(- pick_Left).alpha(1).setDuration(100);
                    animator = right_pickBtn.animate().scaleX(1).scaleY(1).translationX(- pick_Right).alpha(1)
                            .setInterpolator(new LinearInterpolator()).setDuration(100);
                } else {
                    right_home.setVisibility(View.VISIBLE);
                    right_pickBtn.setVisibility(View.VISIBLE);
                    right_pick.setVisibility(View.VISIBLE);
                    right_home.animate().scaleX(1).scaleY(1).translationY(- pick_Right).alpha(1).setDuration(100);
                    right_pickBtn.animate().scaleX(1).scaleY(1).translationX(- pick_Left).translationY(- pick_Left).alpha(1).setDuration(100);
                    animator = right_pick.animate().scaleX(1).scaleY(1).translationX(- pick_Right).alpha(1)
                            .setInterpolator(new LinearInterpolator()).setDuration(100);
                }
            }
        }
        // Only the last animator is started explicitly; the other ViewPropertyAnimators start on
        // their own at the next frame.
        animator.start();
    }
}
