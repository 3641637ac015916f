/* Stand-in for the floating-bubbles library's service (not served here): a bound service that owns the overlay
 * WindowManager, the bubbles added to it and an optional trash view; unbinding removes them from the screen. */
package com.txusballesteros.bubbles;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;

public class BubblesService extends Service {
    /** The bubbles on screen. */
    public List<BubbleLayout> bubbles = new ArrayList<>();
    /** The trash view bubbles are dropped on to remove them; null without a trash layout. */
    public View bubblesTrash;
    private WindowManager windowManager;

    /** Hands the service to the manager that binds it. */
    public class ServiceBinder extends Binder {
        public BubblesService getService() {
            return BubblesService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new ServiceBinder();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        for (BubbleLayout bubble : bubbles) {
            if (bubble.getParent() != null) {
                getWindowManager().removeView(bubble);
            }
        }
        bubbles.clear();
        if (bubblesTrash != null && bubblesTrash.getParent() != null) {
            getWindowManager().removeView(bubblesTrash);
        }
        bubblesTrash = null;
        return super.onUnbind(intent);
    }

    /** The overlay window manager. */
    public WindowManager getWindowManager() {
        if (windowManager == null) {
            windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        }
        return windowManager;
    }

    /** Adds the trash (hidden until a bubble is dragged) at the bottom of the screen. */
    public void addTrash(int layoutId) {
        if (layoutId == 0 || bubblesTrash != null) {
            return;
        }
        bubblesTrash = LayoutInflater.from(this).inflate(layoutId, null);
        bubblesTrash.setVisibility(View.GONE);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                        ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        getWindowManager().addView(bubblesTrash, params);
    }
}
