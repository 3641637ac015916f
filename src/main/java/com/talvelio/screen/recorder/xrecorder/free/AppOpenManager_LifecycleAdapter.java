package com.talvelio.screen.recorder.xrecorder.free;

import b.o.d_2;
import b.o.e;
import b.o.i;
import b.o.n;

/**
 * Forwards lifecycle events to AppOpenManager; only ON_START reaches it.
 */
public class AppOpenManager_LifecycleAdapter implements d_2 {
    public final AppOpenManager appOpenManager;

    public AppOpenManager_LifecycleAdapter(AppOpenManager appOpenManager) {
        this.appOpenManager = appOpenManager;
    }

    @Override
    public void a(i owner, e.a_2 event, boolean onAny, n logger) {
        boolean hasLogger = logger != null;
        // Catch-all dispatches are ignored, since the manager has no catch-all handler.
        if (onAny) {
            return;
        }
        if (event == e.a_2.ON_START) {
            // Bit 1 under "onStart" marks the call, so it runs once per logger: first pass 0 to 1
            // and runs, second sees 1 and returns.
            if (hasLogger) {
                Integer num = logger.a.get("onStart");
                int i = 0;
                int intValue = num != null ? num.intValue() : 0;
                boolean alreadyCalled = (intValue & 1) != 0;
                logger.a.put("onStart", Integer.valueOf(intValue | 1));
                i = alreadyCalled ? 1 : 0;
                if ((i ^ 1) == 0) {
                    return;
                }
            }
            this.appOpenManager.onStart();
        }
    }
}
