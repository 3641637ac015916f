/*
 * Dispatches lifecycle events to `AppOpenManager.onStart` through a direct call instead of
 * reflection. `ON_ANY` dispatches return immediately, and only `ON_START` leads to a call.
 */
package com.talvelio.screen.recorder.xrecorder.free;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class AppOpenManager_LifecycleAdapter implements GeneratedAdapter {
    public final AppOpenManager appOpenManager;

    public AppOpenManager_LifecycleAdapter(AppOpenManager appOpenManager) {
        this.appOpenManager = appOpenManager;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_START) {
            if (hasLogger) {
                // The logger tracks method names per event; when it refuses `onStart` with call
                // type 1 (no argument), the call is skipped so one event runs the method once.
                if (!logger.approveCall("onStart", 1)) {
                    return;
                }
            }
            this.appOpenManager.onStart();
        }
    }
}
