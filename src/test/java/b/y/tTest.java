package b.y;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class tTest {
    @Test
    public void timeAgoInMinutesHoursDaysAndEmptyForNone() {
        long now = System.currentTimeMillis();
        assertEquals("5 minutes ago", t.P(now - 5 * 60_000L));
        assertEquals("3 hours ago", t.P(now - 3 * 3_600_000L));
        assertEquals("2 days ago", t.P(now - 2 * 86_400_000L));
        assertEquals("", t.P(null));
    }
}
