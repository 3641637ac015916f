/*
 * Runs a service that keeps a floating overlay bubble and a full-screen button menu, and drives
 * the bubble's elapsed-time display from intent actions. onCreate builds the menu controller,
 * reads the screen size, creates the timer helper, and binds to BubblesService through a
 * BubblesManager whose initialization callback is a FloatingServiceCallback. setupBubble then
 * inflates the bubble and adds it to that bound service. onStartCommand maps action strings to
 * bubble visibility, to timer start, pause, resume and reset, and to the menu's recording flag,
 * and it ignores every intent until bubbleLayout exists. onDestroy unbinds, removes the posted
 * task and cancels the blink animator.
 */
package com.talvelio.screen.recorder.xrecorder.free.mysrrecorder;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.ImageView;

import app.recorder.ui.BubbleClickListener;
import app.recorder.ui.FloatingBubbleController;
import app.recorder.ui.FloatingBubbleListener;
import app.recorder.ui.FloatingFadeRunnable;
import app.recorder.ui.FloatingServiceCallback;
import app.recorder.ui.VideoStore;



import com.talvelio.screen.recorder.xrecorder.free.R;
import com.txusballesteros.bubbles.BubbleLayout;
import com.txusballesteros.bubbles.AddBubbleRunnable;
import com.txusballesteros.bubbles.BubblesManager;
import com.txusballesteros.bubbles.BubblesService;

import java.util.Objects;

public class MFloatingServices extends Service implements View.OnClickListener {

    /**************************************
     *            regular variables       *
     **************************************/
    public  Handler handler;
    /**
     * Set once in onCreate from the application resources' display metrics; screenHeight is halved
     * into the bubble's starting y in setupBubble.
     */
    public DisplayMetrics displayMetrics;
    public  int screenWidth;
    public  int screenHeight;
    /**
     * Holds the chronometer state shared by the timer actions: chronometerStarted tells whether
     * the bubble timer runs, and elapsedOffset keeps the milliseconds counted before a pause.
     */
    public  VideoStore  timerHelper;
    public  boolean paused=false;
    /**
     * Posted on handler 5000 ms after onCreate and removed in onDestroy so it cannot run after the
     * service ends.
     */
    public  Runnable delayedTask;
    /**
     * Null until the first pause; the pause, resume and start actions cancel any running one, so
     * two blinks never overlap.
     */
    public  ObjectAnimator textColorAnimator;
    /**
     * Resource id of the system config_showNavigationBar bool, or 0 when the platform has none,
     * which is why onCreate checks > 0 before reading it.
     */
    public  int navBarResId;
    public  Handler mainHandler;

    /**************************************
     *            bubble region           *
     **************************************/
    public  BubblesManager bubbleManager;
    /**
     * Null until setupBubble runs; onStartCommand uses it as its guard, so actions that arrive
     * earlier are dropped.
     */
    public  BubbleLayout bubbleLayout;
    public  ImageView bubbleIconView;
    /**
     * Shown instead of bubbleIconView while a timer runs; START_BUBBLE_TIMER swaps to it and
     * RESET_BUBBLE_TIMER swaps back to the icon.
     */
    public  Chronometer bubbleTimer;
    /**
     * Built and wired entirely in onCreate; its recording flag is switched by the
     * BUBBLE_RESUME_SERVICE and BUBBLE_PAUSED_SERVICE actions.
     */
    public  FloatingBubbleController bubbleMenu;

    /**
     * Inflates the bubble and attaches it to the bubbles service. It needs screenHeight and
     * bubbleManager to be set by onCreate first. If manager.bound is false, the bubble is inflated and
     * wired but not attached.
     */
    public static void setupBubble(MFloatingServices services) {

        LayoutInflater layoutInflater = LayoutInflater.from(services);
        // Inflated with a null parent because the bubble goes into its own overlay window, not
        // into a view tree.
        services.bubbleLayout = (BubbleLayout) layoutInflater
                .inflate(R.layout.floating_bubble_layout, null);
        services.bubbleIconView = services.bubbleLayout.findViewById(R.id.bubble_icon_view);
        services.bubbleTimer =  services.bubbleLayout.findViewById(R.id.bubble_timer);

        services.bubbleLayout.setOnBubbleRemoveListener(new BubbleClickListener(services));
        services.bubbleLayout.setOnBubbleClickListener(new FloatingBubbleListener(services));
        services.bubbleLayout.setShouldStickToWall(true);

        BubblesManager manager = services.bubbleManager;
        BubbleLayout bubble = services.bubbleLayout;
        // Starting y is half the screen height, measured from the top because of the TOP gravity
        // below; a 1920 px tall screen gives y = 960.
        int y = services.screenHeight / 2;
        if (manager.bound) {
            BubblesService bubblesService = manager.bubblesService;
            // Android O and later accept only TYPE_APPLICATION_OVERLAY for app overlay windows, so
            // older versions fall back to TYPE_PHONE.
            int windowType = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                    : WindowManager.LayoutParams.TYPE_PHONE;
            // place the bubble at the left edge, halfway down the screen
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    windowType,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSPARENT);
            params.gravity = Gravity.TOP | Gravity.START;
            params.x = 0;
            params.y = y;
            // Hands the bubble the bound service's window manager, these params and the service's
            // trash layout coordinator before the bubble is added.
            bubble.setWindowManager(bubblesService.getWindowManager());
            bubble.setViewParams(params);
            bubble.setLayoutCoordinator(bubblesService.bubblesTrash);
            // The bubble joins the service's list before the add is posted.
            bubblesService.bubbles.add(bubble);
            // The window add runs as a message on the main looper, so it happens on the UI thread
            // whatever thread setupBubble is called from, and the bubble appears a little later.
            new Handler(Looper.getMainLooper()).post(new AddBubbleRunnable(bubblesService, bubble));
        }
    }


    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so the service can only be started through intents, never bound.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        navBarResId = getResources().getIdentifier("config_showNavigationBar", "bool", "android");
        if (navBarResId > 0) {
            getResources().getBoolean(navBarResId);
        }

        // A Handler built without a looper binds to the current thread's looper, which in onCreate
        // is the main thread.
        handler = new Handler();
        bubbleMenu = new FloatingBubbleController(this);
        FloatingBubbleController menu = bubbleMenu;
        menu.windowManager = (WindowManager) menu.context.getSystemService(Context.WINDOW_SERVICE);
        // The menu is inflated from the controller's own context with a null parent, since it is
        // shown as a separate overlay window.
        menu.bubbleView = LayoutInflater.from(menu.context).inflate(R.layout.bbmenu_layout, null);
        menu.windowType = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        menu.closeButton = (ImageButton) menu.bubbleView.findViewById(R.id.cross_menu_btn);
        menu.recordButton = (ImageButton) menu.bubbleView.findViewById(R.id.bstartRecord);
        menu.shotButton = (ImageButton) menu.bubbleView.findViewById(R.id.bshot);
        menu.homeButton = (ImageButton) menu.bubbleView.findViewById(R.id.bhome);
        menu.pauseButton = (ImageButton) menu.bubbleView.findViewById(R.id.bpauseRecord);
        menu.saveButton = (ImageButton) menu.bubbleView.findViewById(R.id.bsaveRecord);
        // menu buttons start faded out and hidden
        menu.recordButton.setAlpha(0.1F);
        menu.shotButton.setAlpha(0.1F);
        menu.homeButton.setAlpha(0.1F);
        menu.pauseButton.setAlpha(0.1F);
        menu.saveButton.setAlpha(0.1F);
        menu.recordButton.setVisibility(View.INVISIBLE);
        menu.shotButton.setVisibility(View.INVISIBLE);
        menu.homeButton.setVisibility(View.INVISIBLE);
        menu.pauseButton.setVisibility(View.INVISIBLE);
        menu.saveButton.setVisibility(View.INVISIBLE);
        // The menu window fills the screen and is translucent, unlike the bubble's wrap-content
        // transparent window; FLAG_NOT_FOCUSABLE leaves key input to the app underneath.
        menu.layoutParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                menu.windowType,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        // The controller handles clicks on the menu backdrop and on every button, the close button
        // included.
        menu.bubbleView.setOnClickListener(menu);
        menu.closeButton.setOnClickListener(menu);
        menu.recordButton.setOnClickListener(menu);
        menu.shotButton.setOnClickListener(menu);
        menu.homeButton.setOnClickListener(menu);
        menu.pauseButton.setOnClickListener(menu);
        menu.saveButton.setOnClickListener(menu);
        displayMetrics = new DisplayMetrics();

        // The metrics come from the application context, so the size is the app's current display
        // size in pixels.
        DisplayMetrics metrics = getApplicationContext().getResources().getDisplayMetrics();
        displayMetrics = metrics;
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        timerHelper = new VideoStore(MFloatingServices.this);

        final BubblesManager.Builder bubbleBuilder = new BubblesManager.Builder(this);
        // The trash layout and the initialization callback are set on the manager before
        // bindService, so they are in place when the connection to BubblesService arrives.
        bubbleBuilder.bubblesManager.trashLayoutResourceId = R.layout.floating_buble_trash;
        final FloatingServiceCallback callback = new FloatingServiceCallback(this);
        BubblesManager manager = bubbleBuilder.bubblesManager;
        manager.initializationCallback = callback;
        bubbleManager = manager;
        // BIND_AUTO_CREATE starts BubblesService if it is not running; onDestroy unbinds with this
        // same connection object.
        manager.context.bindService(new Intent(manager.context, BubblesService.class), manager.bubbleServiceConnection, Context.BIND_AUTO_CREATE);
        delayedTask = new FloatingFadeRunnable(this);
        handler.postDelayed(delayedTask, 5000);
        mainHandler = new Handler(getMainLooper());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinds through the manager's context and connection, matching the bindService call in
        // onCreate.
        bubbleManager.context.unbindService(bubbleManager.bubbleServiceConnection);
        // The fade and the blink would otherwise go on against the removed bubble.
        handler.removeCallbacks(delayedTask);
        // The animator is null when no pause ever happened.
        if(textColorAnimator != null ){
            textColorAnimator.cancel();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, as after a sticky restart, or any intent that arrives before setupBubble
        // has inflated the bubble, is ignored.
        if (intent != null && bubbleLayout != null) {

            // An intent without an action throws a NullPointerException here; an unknown action
            // matches no case and does nothing.
            switch (Objects.requireNonNull(intent.getAction())) {
                case "SHOW_BUBBLE":
                case "UPDATE_BUBBLE_ACTION":
                    bubbleLayout.setVisibility(View.VISIBLE);
                    break;
                case "PAUSE_BUBBLE_TIMER": {
                    // Only a running timer is stopped, so a second pause keeps the first offset;
                    // the offset is now minus base, so a base of 10,000 ms paused at 25,000 ms
                    // stores 15,000 ms.
                    if (timerHelper.chronometerStarted) {
                        bubbleTimer.stop();
                        timerHelper.elapsedOffset = SystemClock.elapsedRealtime() - bubbleTimer.getBase();
                        timerHelper.chronometerStarted = false;
                    }
                    // blink the timer text while paused
                    if(textColorAnimator != null ){
                        textColorAnimator.cancel();
                    }
                    int color = getResources().getColor(R.color.Off_wihte);
                    // Animates textColor from the color to 0, a fully transparent ARGB value, and
                    // back over 800 ms; ArgbEvaluator blends each channel, and REVERSE with
                    // INFINITE keeps it pulsing until cancelled.
                    textColorAnimator = ObjectAnimator.ofInt(bubbleTimer, "textColor", color, 0, color);
                    textColorAnimator.setDuration(800L);
                    textColorAnimator.setEvaluator(new ArgbEvaluator());
                    textColorAnimator.setRepeatMode(ValueAnimator.REVERSE);
                    textColorAnimator.setRepeatCount(ValueAnimator.INFINITE);
                    textColorAnimator.start();
                    break;
                }
                case "RESUME_BUBBLE_TIMER":
                    timerHelper.startTimer(bubbleTimer);
                    // Cancelling leaves the text at whatever color the blink had reached, so the
                    // normal color is set back explicitly.
                    if(textColorAnimator != null ){
                        textColorAnimator.cancel();
                        bubbleTimer.setTextColor(getResources().getColor(R.color.Off_wihte));
                    }
                    break;
                case "RESET_BUBBLE_TIMER":
                    // Reset shows the icon again, hides the timer, rebases it to now and clears
                    // the offset and started flag.
                    bubbleIconView.setVisibility(View.VISIBLE);
                    bubbleTimer.setVisibility(View.GONE);
                    bubbleTimer.setBase(SystemClock.elapsedRealtime());
                    timerHelper.elapsedOffset = 0L;
                    bubbleTimer.getBase();
                    timerHelper.chronometerStarted = false;
                    break;
                case "BUBBLE_RESUME_SERVICE":
                    // These two actions only flip the menu controller's recording flag; the bubble
                    // itself is unchanged.
                    bubbleMenu.recording = true;
                    break;
                case "BUBBLE_PAUSED_SERVICE":
                    bubbleMenu.recording = false;
                    break;
                case "HIDE_BUBBLE":
                    bubbleLayout.setVisibility(View.INVISIBLE);
                    break;
                case "START_BUBBLE_TIMER":
                    // Start hides the icon and shows the timer before starting it.
                    bubbleIconView.setVisibility(View.GONE);
                    bubbleTimer.setVisibility(View.VISIBLE);
                    timerHelper.startTimer(bubbleTimer);
                    if(textColorAnimator != null ){
                        textColorAnimator.cancel();
                    bubbleTimer.setTextColor(getResources().getColor(R.color.Off_wihte));
                }
                    break;
                case  "START_FLOATING_SERVICE" :
                    // Hands the start-up of the floating service to the timer helper.
                    timerHelper.onFloatingServiceStart();

            }
        }

        // START_STICKY asks the system to recreate the service after it is killed, possibly with a
        // null intent, which the check above covers.
        return START_STICKY;
    }

    @Override
    public void onClick(View v) {

    }
}
