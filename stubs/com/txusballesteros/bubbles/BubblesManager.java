/* Stand-in for the floating-bubbles library's manager (not served here): binds the bubbles service, fills its fields
 * when connected, adds the trash layout and calls the init callback. */
package com.txusballesteros.bubbles;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;

public class BubblesManager {
    /** The context that binds the service. */
    public Context context;
    /** True while the service is bound. */
    public boolean bound;
    /** The bound service. */
    public BubblesService bubblesService;
    /** Trash layout id (0: no trash). */
    public int trashLayoutResourceId;
    /** Called once the service is bound. */
    public OnInitializedCallback initializationCallback;
    public ServiceConnection bubbleServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            bubblesService = ((BubblesService.ServiceBinder) binder).getService();
            bubblesService.addTrash(trashLayoutResourceId);
            bound = true;
            if (initializationCallback != null) {
                initializationCallback.onInitialized();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            bound = false;
        }
    };

    /**
     * Binding does not happen here; the library's manager binds its service in initialize().
     */
    BubblesManager(Context context) {
        this.context = context;
    }

    /** Builder; its manager is field bubblesManager. */
    public static class Builder {
        /**
         * The manager is a public field, and the Builder has no setters or build(), unlike the
         * library's builder.
         */
        public BubblesManager bubblesManager;

        public Builder(Context context) {
            bubblesManager = new BubblesManager(context);
        }
    }
}
