/* Stand-in for the floating-bubbles library's bubble view (not served here): a view in its own overlay window that the
 * finger drags, that sticks to the nearer side wall when told to, and that reports taps and its removal (dropped on the
 * trash view). */
package com.txusballesteros.bubbles;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

public class BubbleLayout extends FrameLayout {
    /** Tap listener. */
    public interface OnBubbleClickListener {
        /**
         * The empty default body is only in this stub; in the library this method is abstract and
         * must be written.
         */
        default void onBubbleClick(BubbleLayout bubble) {
        }
    }

    /** Removal listener. */
    public interface OnBubbleRemoveListener {
        /**
         * The empty default body is only in this stub; in the library this method is abstract and
         * must be written.
         */
        default void onBubbleRemoved(BubbleLayout bubble) {
        }
    }

    private static final long TAP_MILLIS = 150;
    private WindowManager windowManager;
    private WindowManager.LayoutParams viewParams;
    private View trash;
    private OnBubbleClickListener clickListener;
    private OnBubbleRemoveListener removeListener;
    private boolean shouldStickToWall;
    private int startX, startY;
    private float touchX, touchY;
    private long downTime;

    public BubbleLayout(Context context) {
        super(context);
    }

    public BubbleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BubbleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnBubbleClickListener(OnBubbleClickListener listener) {
        clickListener = listener;
    }

    public void setOnBubbleRemoveListener(OnBubbleRemoveListener listener) {
        removeListener = listener;
    }

    public void setShouldStickToWall(boolean stick) {
        shouldStickToWall = stick;
    }

    public void setWindowManager(WindowManager windowManager) {
        this.windowManager = windowManager;
    }

    public void setViewParams(WindowManager.LayoutParams params) {
        viewParams = params;
    }

    public WindowManager.LayoutParams getViewParams() {
        return viewParams;
    }

    /** The trash view of the bubbles service (null when there is none). */
    public void setLayoutCoordinator(View trash) {
        this.trash = trash;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startX = viewParams.x;
                startY = viewParams.y;
                touchX = event.getRawX();
                touchY = event.getRawY();
                downTime = event.getEventTime();
                if (trash != null) {
                    trash.setVisibility(VISIBLE);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                viewParams.x = startX + (int) (event.getRawX() - touchX);
                viewParams.y = startY + (int) (event.getRawY() - touchY);
                windowManager.updateViewLayout(this, viewParams);
                break;
            case MotionEvent.ACTION_UP:
                if (trash != null) {
                    trash.setVisibility(GONE);
                    if (isOver(trash)) {
                        windowManager.removeView(this);
                        if (removeListener != null) {
                            removeListener.onBubbleRemoved(this);
                        }
                        return true;
                    }
                }
                if (event.getEventTime() - downTime < TAP_MILLIS && clickListener != null) {
                    clickListener.onBubbleClick(this);
                }
                if (shouldStickToWall) {
                    goToWall();
                }
                break;
            default:
                break;
        }
        return true;
    }

    private boolean isOver(View view) {
        if (view.getWidth() == 0) {
            return false;
        }
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        int centerX = viewParams.x + getWidth() / 2;
        int centerY = viewParams.y + getHeight() / 2;
        return centerX >= at[0] && centerX <= at[0] + view.getWidth()
                && centerY >= at[1] && centerY <= at[1] + view.getHeight();
    }

    /** Glides the bubble to the left or the right edge of the screen, whichever is nearer. */
    private void goToWall() {
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        int target = viewParams.x + getWidth() / 2 < screenWidth / 2 ? 0 : screenWidth - getWidth();
        ValueAnimator glide = ValueAnimator.ofInt(viewParams.x, target).setDuration(200);
        glide.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                viewParams.x = (int) animation.getAnimatedValue();
                if (getParent() != null) {
                    windowManager.updateViewLayout(BubbleLayout.this, viewParams);
                }
            }
        });
        glide.start();
    }
}
