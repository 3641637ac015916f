/*
 * Full-screen content callback for an app-open ad that keeps the static isShowingAd flag of
 * AppOpenManager in step with the ad on screen.
 */
package com.recorder.app.main.core.common;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.talvelio.screen.recorder.xrecorder.free.AppOpenManager;

/** Marks an app-open ad as showing, and on dismiss drops it and loads the next one. */
public class AppOpenAdCallback extends FullScreenContentCallback {
    private final AppOpenManager manager;

    public AppOpenAdCallback(AppOpenManager manager) {
        this.manager = manager;
    }

    @Override
    public void onAdShowedFullScreenContent() {
        AppOpenManager.isShowingAd = true;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        // The used ad is dropped before the next load starts.
        manager.appOpenAd = null;
        AppOpenManager.isShowingAd = false;
        manager.loadAd();
    }
}
