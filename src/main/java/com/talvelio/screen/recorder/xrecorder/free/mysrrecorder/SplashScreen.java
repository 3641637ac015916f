/*
 * Shows a splash image for one second, then leads the user through optional setup screens before
 * opening Home. On Android M and later, without permission to draw overlays, the overlay screen
 * appears first, and its button opens the system settings for that permission. Its next button, or
 * a permission already held, leads to showNotificationOrHome. That method shows a notification
 * screen unless the user earlier ticked the don't-show box, stored as IS_CHECHBOX_CHECK in
 * mySharedPrefs, and otherwise goes straight to Home. The window is put back into sticky immersive
 * mode whenever it gains focus or the system bars become visible.
 */
package com.talvelio.screen.recorder.xrecorder.free.mysrrecorder;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.Glide;
import android.graphics.Bitmap;
import app.recorder.ui.VideoStore;
import com.google.android.gms.ads.AdRequest;

import com.talvelio.screen.recorder.xrecorder.free.R;
import com.google.android.gms.ads.AdView;

public class SplashScreen extends AppCompatActivity implements View.OnClickListener {

    public RelativeLayout overlayLayout, notificationLayout;
    public RelativeLayout.LayoutParams layoutParams;
    public ImageView splashImage;
    public Button overlayButton, overlayNextButton, notificationOkButton;
    public CheckBox dontShowCheckBox;
    public SharedPreferences prefs;
    /**
     * Created once in onCreate and reused by every write in onClick and onActivityResult.
     */
    public SharedPreferences.Editor prefsEditor;
    public View decorView;
    public boolean showNotification;
    public VideoStore utils;

    @SuppressLint({"SourceLockedOrientationActivity"})
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Transparent, letting the layout show through both system bars.
        getWindow().setNavigationBarColor(Color.TRANSPARENT);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        setContentView(R.layout.activity_splash_screen);

        // The banner request is sent as soon as the layout is inflated, apart from the setup flow.
        AdView adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);



        decorView = getWindow().getDecorView();
        decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(final int flags) {
                // SYSTEM_UI_FLAG_VISIBLE is 0, so this fires only when no flags remain, after the
                // bars reappear, and it puts the window back into sticky immersive mode.
                if (flags == View.SYSTEM_UI_FLAG_VISIBLE) {
                    decorView.setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                }
            }
        });

        utils = new VideoStore(this);
        // getIdentifier returns 0 when the platform defines no config_showNavigationBar, and that
        // counts as no nav bar.
        int resourceId = getResources().getIdentifier("config_showNavigationBar", "bool", "android");
        boolean hasNavBar = resourceId > 0 && getResources().getBoolean(resourceId);

        RelativeLayout parentLayout = findViewById(R.id.splash_root);
        prefs = getSharedPreferences("mySharedPrefs", MODE_PRIVATE);
        prefsEditor = prefs.edit();

        splashImage = findViewById(R.id.splash_iv);
        overlayLayout = findViewById(R.id.overLay_root);
        notificationLayout = findViewById(R.id.notification_root);
        overlayNextButton = findViewById(R.id.overLay_next_btn);
        overlayButton = findViewById(R.id.overLay_btn);
        notificationOkButton = findViewById(R.id.notification_ok_btn);
        dontShowCheckBox = findViewById(R.id.dontShow);

        if (hasNavBar) {
            layoutParams = (RelativeLayout.LayoutParams) overlayNextButton.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, utils.getNavigationBarHeight());
            overlayNextButton.setLayoutParams(layoutParams);
            // The same params object is set on both the next button and the checkbox, so both get
            // the nav bar height as a bottom margin.
            dontShowCheckBox.setLayoutParams(layoutParams);
        }

        dontShowCheckBox.setOnClickListener(this);
        overlayButton.setOnClickListener(this);
        overlayNextButton.setOnClickListener(this);
        notificationOkButton.setOnClickListener(this);

        // Posted on the main looper; after one second the splash image goes away and the overlay
        // check picks the next screen.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                splashImage.setVisibility(View.GONE);
                // Below M, canDrawOverlays is not called and the flow goes straight to
                // showNotificationOrHome.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(SplashScreen.this)) {
                    notificationLayout.setVisibility(View.GONE);
                    overlayLayout.setVisibility(View.VISIBLE);
                } else {
                    showNotificationOrHome();
                }
            }
        }, 1000);
    }

    public void showNotificationOrHome() {
        // Defaults to true, so the notification screen keeps showing until the don't-show box has
        // been ticked.
        showNotification = prefs.getBoolean("IS_CHECHBOX_CHECK", true);
        if (showNotification) {
            overlayLayout.setVisibility(View.GONE);
            // skipMemoryCache keeps the decoded bitmap out of Glide's memory cache.
            RequestBuilder<Bitmap> image = Glide.with(this).asBitmap();
            image.load(R.drawable.mynotificationiv);
            image.skipMemoryCache(true).into((ImageView) findViewById(R.id.notificationIv));

            // The splash image is made visible again together with the notification screen.
            splashImage.setVisibility(View.VISIBLE);
            notificationLayout.setVisibility(View.VISIBLE);
        } else {
            // finish removes the splash from the back stack, so Back from Home does not return
            // here.
            startActivity(new Intent(SplashScreen.this, Home.class));
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dontShow:
                // Stores the inverse of the checkbox: ticking it writes false, which makes
                // showNotificationOrHome skip the notification screen on later launches.
                if (dontShowCheckBox.isChecked()) {
                    prefsEditor.putBoolean("IS_CHECHBOX_CHECK", false);
                } else {
                    prefsEditor.putBoolean("IS_CHECHBOX_CHECK", true);
                }
                prefsEditor.apply();
                break;
            case R.id.overLay_btn:
                // On M and later, settings open only while the permission is still missing;
                // request code 992 routes the answer to onActivityResult.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (!Settings.canDrawOverlays(this)) {
                        Intent i = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
                        startActivityForResult(i, 992);
                    }
                }
                break;
            case R.id.overLay_next_btn:
                showNotificationOrHome();
                break;
            case R.id.notification_ok_btn:
                startActivity(new Intent(SplashScreen.this, Home.class));
                finish();
                break;
        }
    }

    @SuppressLint({"Override", "CommitPrefEdits"})
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the overlay settings result is handled here. RESULT_OK writes IS_NOT_OVERLAY as
        // false, any other result leaves the stored value as it is, and the overlay screen stays
        // up either way.
        if (requestCode == 992) {
            if (resultCode == RESULT_OK) {
                prefsEditor.putBoolean("IS_NOT_OVERLAY", false);
                prefsEditor.apply();
                prefsEditor.commit();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Reapplied on each focus gain so the window returns to full immersive mode after it has
        // lost focus.
        if (hasFocus) {
            decorView.setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }
}
