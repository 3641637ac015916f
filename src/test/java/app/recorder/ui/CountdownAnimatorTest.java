/*
 * Runs CountdownAnimator's tick by hand on a real TextView to check the text shown at each step
 * and that the count ends at zero.
 */
package app.recorder.ui;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;
import org.robolectric.RuntimeEnvironment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CountdownAnimatorTest {
    @Test
    public void eachTickShowsTheSecondsLeftAndStopsAtZero() {
        TextView view = new TextView(RuntimeEnvironment.getApplication());
        CountdownAnimator animator = new CountdownAnimator(view, 2);
        // The count is set directly, so the test does not depend on what the constructor stores.
        animator.remainingSeconds = 2;
        animator.tickRunnable.run();
        assertEquals("2", view.getText().toString());
        animator.tickRunnable.run();
        assertEquals("1", view.getText().toString());
        // At the third tick the text stays "1" rather than showing "0", and the count is left at
        // 0.
        animator.tickRunnable.run();
        assertEquals("1", view.getText().toString());
        assertEquals(0, animator.remainingSeconds);
    }
}
