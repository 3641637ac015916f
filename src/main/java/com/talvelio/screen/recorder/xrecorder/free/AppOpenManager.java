package com.talvelio.screen.recorder.xrecorder.free;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import b.o.e;
import b.o.h;
import b.o.q;
import b.o.r;
import b.y.t;

import c.g.b.a.a.n;
import c.g.b.a.a.v.a_2;
import c.g.b.a.c.b_2;
import c.g.b.a.e.a.ah2;
import c.g.b.a.e.a.bl2;
import c.g.b.a.e.a.eb;
import c.g.b.a.e.a.gl2;
import c.g.b.a.e.a.io2;
import c.g.b.a.e.a.jo2;
import c.g.b.a.e.a.ml2;
import c.g.b.a.e.a.nm2;
import c.g.b.a.e.a.rl2;
import c.g.b.a.e.a.wl2;
import c.g.b.a.e.a.yg2;
import c.g.b.a.e.a.zk2;

import com.recorder.app.main.core.common.AppOpenAdCallback;

/**
 * Shows the loaded app-open ad each time the process comes to the foreground, and tracks the
 * latest started or resumed activity for the show call.
 */
public class AppOpenManager implements h, Application.ActivityLifecycleCallbacks {

    public a_2 appOpenAd = null;
    /**
     * Static, so all instances share it; nothing in this class sets it, it is only read in
     * onStart.
     */
    public static boolean isShowingAd = false;

    public Activity activity;
    public final Application application;


    public AppOpenManager(Application application) {
        this.application = application;
        // Registering here keeps `activity` current from the first activity onward.
        this.application.registerActivityLifecycleCallbacks(this);
        // observe the process lifecycle
        r.j.g.a(this);
    }


    public a_2.a_3 loadCallback;

    public void loadAd() {

        // At most one loaded ad is held; while appOpenAd is set, no new load starts.
        if (appOpenAd != null) {
            return;
        }

        // Success stores the ad; failure only logs, leaving appOpenAd null so the next onStart
        // tries again.
        loadCallback = new a_2.a_3() {


            @Override
            public void b(a_2 ad) {
                appOpenAd = ad;
            }

            @Override
            public void a(n loadAdError) {

                Log.d("AppOpenManager", "error in loading");
            }


        };
        io2 buildingRequest=new io2();
        buildingRequest.d.add("YOUR_TEST_DEVICE_ID");
        jo2 request
                = new jo2(buildingRequest);

        Application context = application;
        a_2.a_3 callback = loadCallback;
        t.l(context, "Context cannot be null.");
        t.l("YOUR_AD_UNIT_ID", "adUnitId cannot be null.");
        eb adapterCreator = new eb();
        try {
            bl2 adSize = bl2.d();
            ml2 client = wl2.j.b;
            // This NullPointerException is not caught by the RemoteException handler below, so it
            // leaves loadAd.
            if (client == null) {
                throw new NullPointerException();
            }
            nm2 adManager = (nm2) new rl2(client, context, adSize, "YOUR_AD_UNIT_ID", adapterCreator).b(context, false);
            adManager.B4(new gl2(1));
            adManager.s4(new yg2(callback, "YOUR_AD_UNIT_ID"));
            adManager.w3(zk2.a(context, request));
        } catch (RemoteException remoteException) {
            t.y3("#007 Could not call remote method.", remoteException);
        }

    }


    /**
     * Runs on each move to the foreground: shows the held ad unless one is showing, otherwise
     * starts a load so an ad may be ready next time.
     */
    @q(e.a_2.ON_START)
    public void onStart() {


        if (!isShowingAd && appOpenAd != null)
        {
            Log.d("AppOpenManager", "Will show ad.");
            AppOpenAdCallback fullScreenContentCallback = new AppOpenAdCallback(this);
            Activity currentActivity = activity;
            ah2 ad = (ah2) appOpenAd;
            ad.b.b = fullScreenContentCallback;
            // With no tracked activity, the show still proceeds using the context given at load
            // time.
            if (currentActivity == null) {
                t.G3("The activity for show is null, will proceed with show using the context provided when loading the ad.");
            }
            try {
                ad.a.R4(new b_2<>(currentActivity), ad.b);
            } catch (RemoteException remoteException) {
                t.y3("#007 Could not call remote method.", remoteException);
            }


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
        // Cleared when any activity is destroyed, not only the tracked one; the next start or
        // resume sets it again.
        this.activity = null;
    }
}
