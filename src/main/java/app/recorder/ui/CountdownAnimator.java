/*
 * Shows a countdown in a TextView. Each run of tickRunnable writes remainingSeconds, fades the
 * text out over one second and lowers the count by one.
 */
package app.recorder.ui;

import android.os.Handler;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

public class CountdownAnimator {
    public TextView textView;
    public Handler handler = new Handler();
    /**
     * The caller must set this above 0 before tickRunnable runs; while it is 0 a tick changes
     * nothing.
     */
    public int remainingSeconds;
    public Animation fadeAnimation;
    public int duration;

    public CountdownAnimator(TextView textView, int duration) {
        this.textView = textView;
        this.duration = duration;
        fadeAnimation = new AlphaAnimation(1.0f, 0.0f);
        fadeAnimation.setDuration(1000);
    }

    public final Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            // Stops at 0: starting from 3, three runs show 3, 2 and 1, and later runs leave the
            // text as it is. The runnable does not repost itself, so each tick needs its own post.
            if (remainingSeconds > 0) {
                textView.setText(remainingSeconds + "");
                textView.startAnimation(fadeAnimation);
                remainingSeconds--;
            }
        }
    };
}
