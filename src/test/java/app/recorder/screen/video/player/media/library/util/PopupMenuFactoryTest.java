/*
 * Fixes the three text formats: milliseconds to a clock, milliseconds to duration words, and bytes
 * to a size with one decimal.
 */
package app.recorder.screen.video.player.media.library.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PopupMenuFactoryTest {

    @Test
    public void timeIsMinutesAndSecondsUntilAnHour() {
        // 999 ms is under one second, so the seconds round down to 00.
        assertEquals("00:00", PopupMenuFactory.formatTime(999));
        assertEquals("59:59", PopupMenuFactory.formatTime(3599000));
        // 3725000 ms is 1 h 2 min 5 s. From one hour on, an unpadded hour field is added in front.
        assertEquals("1:02:05", PopupMenuFactory.formatTime(3725000));
    }

    @Test
    public void durationNamesOnlyTheUnitsItNeeds() {
        assertEquals("5 sec", PopupMenuFactory.formatDuration(5999));
        assertEquals("1 min 0 sec", PopupMenuFactory.formatDuration(60000));
        assertEquals("1 h 0 min 1 sec", PopupMenuFactory.formatDuration(3601000));
    }

    @Test
    public void sizeTakesTheLargestUnitOfAtLeastOne() {
        assertEquals("1023 B", PopupMenuFactory.formatSize(1023));
        assertEquals("1.0 KB", PopupMenuFactory.formatSize(1024));
        // 1572864 is 1.5 × 1048576, which shows as 1.5 MB.
        assertEquals("1.5 MB", PopupMenuFactory.formatSize(1572864));
        // 2L << 30 is 2 × 1073741824 bytes, the first value tested in the GB range.
        assertEquals("2.0 GB", PopupMenuFactory.formatSize(2L << 30));
    }
}
