/*
 * Small static helpers for activities: a relative "time ago" string, sharing the app's store page
 * as plain text through a chooser, and opening the publisher's store listing. None of them keeps
 * state; each reads only its arguments, the clock and the app's resources.
 */
package app.common;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.format.DateUtils;

import com.talvelio.screen.recorder.xrecorder.free.R;

/** The app's own small helpers. */
public class AppHelpers {
    /** "Time ago" text for a moment in milliseconds; "" when there is none. */
    public static String timeAgo(Long timeMillis) {
        if (timeMillis == null) {
            return "";
        }
        // The minute resolution means spans shorter than a minute are not shown in seconds, and a
        // moment in the future gives "in ..." text instead of "... ago".
        return DateUtils.getRelativeTimeSpanString(timeMillis, System.currentTimeMillis(),
                DateUtils.MINUTE_IN_MILLIS).toString();
    }

    /** Shares the app's store link through a chooser. */
    public static void shareApp(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT,
                "https://play.google.com/store/apps/details?id=" + activity.getPackageName());
        activity.startActivity(Intent.createChooser(intent, "Share via"));
    }

    /** Opens the store's page of the app's publisher, on the web when no store app is there. */
    public static void openMoreApps(Activity activity) {
        String publisher = activity.getString(R.string.publisher_name);
        try {
            // The market scheme needs a store app to handle it; without one, startActivity throws
            // ActivityNotFoundException and the publisher page is opened in a browser instead.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:" + publisher)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/developer?id=" + publisher)));
        }
    }
}
