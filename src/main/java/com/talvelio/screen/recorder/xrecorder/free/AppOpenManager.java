/*
 * Shows an app-open ad each time the app process comes to the foreground, loading one in the
 * background when none is ready. The constructor registers for both activity callbacks and process
 * lifecycle events. The activity callbacks keep `activity` pointing at the most recently started
 * or resumed screen. The process `ON_START` handler either shows the cached ad on that activity or
 * calls `loadAd`, whose callback stores the loaded ad for the next foreground event. `isShowingAd`
 * is static, so every instance shares one value.
 */
package com.talvelio.screen.recorder.xrecorder.free;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.AdRequest;

import com.recorder.app.main.core.common.AppOpenAdCallback;

public class AppOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {

    /**
     * Holds the ad delivered to `onAdLoaded`; while it is non-null, `loadAd` returns at once and
     * `onStart` shows it.
     */
    public AppOpenAd appOpenAd = null;
    public static boolean isShowingAd = false;

    /**
     * Last activity reported by `onActivityStarted` or `onActivityResumed`, used as the host for
     * `show`; cleared when any activity is destroyed.
     */
    public Activity activity;
    public final Application application;


    public AppOpenManager(Application application) {
        this.application = application;
        // Both registrations hold a reference to this object, so it stays reachable even if the
        // creator keeps none.
        this.application.registerActivityLifecycleCallbacks(this);
        // observe the process lifecycle
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }


    public AppOpenAd.AppOpenAdLoadCallback loadCallback;

    public void loadAd() {

        // Prevents a second request while a loaded ad is still cached.
        if (appOpenAd != null) {
            return;
        }

        // Kept in a field so the callback object stays referenced while the request is in flight.
        loadCallback = new AppOpenAd.AppOpenAdLoadCallback() {


            @Override
            public void onAdLoaded(AppOpenAd ad) {
                appOpenAd = ad;
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {

                // A failed load only logs; the next process `ON_START` calls `loadAd` again
                // because the ad is still null.
                Log.d("AppOpenManager", "error in loading");
            }


        };
        AdRequest request = new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").build();

        // The request uses the application context, so it does not depend on which activity is
        // showing; the portrait constant fixes the ad's orientation.
        AppOpenAd.load(application, "YOUR_AD_UNIT_ID", request, AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);

    }


    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {


        // Runs on every process `ON_START`, which `ProcessLifecycleOwner` sends when the first
        // activity starts after the app was in the background.
        if (!isShowingAd && appOpenAd != null)
        {
            Log.d("AppOpenManager", "Will show ad.");
            // The content callback is set before `show` so it receives the ad's full-screen events
            // from the start.
            AppOpenAdCallback fullScreenContentCallback = new AppOpenAdCallback(this);
            appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
            appOpenAd.show(activity);


        }
        else
        {
            Log.d("AppOpenManager", "Can not show ad.");
            loadAd();
        }

        Log.d("AppOpenManager", "onStart");


    }


    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        this.activity = null;
    }
}
