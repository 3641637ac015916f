/*
 * Checks timeAgo's wording for whole minutes, hours and days, and that a null time gives an empty
 * string.
 */
package app.common;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppHelpersTest {
    @Test
    public void timeAgoInMinutesHoursDaysAndEmptyForNone() {
        // Each input lies a whole number of units before the time read here, so a few milliseconds
        // spent before the call do not change the expected text.
        long now = System.currentTimeMillis();
        assertEquals("5 minutes ago", AppHelpers.timeAgo(now - 5 * 60_000L));
        assertEquals("3 hours ago", AppHelpers.timeAgo(now - 3 * 3_600_000L));
        assertEquals("2 days ago", AppHelpers.timeAgo(now - 2 * 86_400_000L));
        assertEquals("", AppHelpers.timeAgo(null));
    }
}
