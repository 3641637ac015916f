/*
 * The two menu builders differ only in the string-array resource used for their rows. Each returns
 * a modal ListPopupWindow, anchored to the touched view and given a fixed width, that is not yet
 * shown, so the caller sets its item listener and calls show. The static formatters turn
 * milliseconds and bytes into display text with Locale.US, so the digits and decimal point do not
 * change with the device language.
 */
package app.recorder.screen.video.player.media.library.util;

import android.content.Context;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListPopupWindow;

import com.talvelio.screen.recorder.xrecorder.free.R;

import java.util.Locale;

/**
 * Builds the three-row popup menus of the list rows and formats times and sizes for display.
 */
public class PopupMenuFactory {

    /**
     * Menu of the library pages: Details, Rename, Delete.
     */
    public ListPopupWindow createPopup(Context context, View anchor) {
        return create(context, anchor, R.array.player_popup_details);
    }

    /**
     * Menu of the folder screens: Open, Rename, Delete.
     */
    public ListPopupWindow createPopupWindow(Context context, View anchor) {
        return create(context, anchor, R.array.player_popup_open);
    }

    /**
     * rows is a string-array resource id. Each string becomes one row in array order, so the row
     * index passed to item listeners matches the array index.
     */
    private ListPopupWindow create(Context context, View anchor, int rows) {
        ListPopupWindow popup = new ListPopupWindow(context);
        popup.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1,
                context.getResources().getStringArray(rows)));
        popup.setAnchorView(anchor);
        popup.setWidth(context.getResources().getDimensionPixelSize(R.dimen.player_popup_width));
        // A modal popup takes focus and closes when the user touches outside it.
        popup.setModal(true);
        return popup;
    }

    /**
     * Player clock: "mm:ss", or "h:mm:ss" from one hour on. 65000 gives "01:05".
     */
    public static String formatTime(long ms) {
        long seconds = ms / 1000;
        // For example, 3725000 ms is 3725 s, which gives "1:02:05"; the hour field is not
        // zero-padded, unlike the minute and second fields.
        if (seconds >= 3600) {
            return String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
        }
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * Length in words: "1 h 2 min 5 sec", "2 min 5 sec" or "5 sec".
     */
    public static String formatDuration(long ms) {
        long seconds = ms / 1000;
        // Same split as formatTime; for example, 125000 ms gives "2 min 5 sec". Fractions of a
        // second are dropped by the integer division.
        if (seconds >= 3600) {
            return String.format(Locale.US, "%d h %d min %d sec", seconds / 3600, seconds / 60 % 60, seconds % 60);
        }
        if (seconds >= 60) {
            return String.format(Locale.US, "%d min %d sec", seconds / 60, seconds % 60);
        }
        return seconds + " sec";
    }

    /**
     * Bytes in the largest unit of 1024 that keeps the number at 1 or more: "512 B", "1.5 KB",
     * "2.0 MB", "1.2 GB".
     */
    public static String formatSize(long bytes) {
        if (bytes < 1024) {
            return bytes + " B";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        double value = bytes / 1024.0;
        int unit = 0;
        // The unit bound stops at TB, so very large values stay in TB even above 1024. For
        // example, 1572864 bytes is 1536.0 KB, and one division gives "1.5 MB".
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.1f %s", value, units[unit]);
    }
}
