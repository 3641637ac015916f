/*
 * Moves playback from the video activity into a floating overlay. On API 23 and later without
 * overlay permission, it opens the system settings page for this package and does nothing more.
 * Otherwise it stops progress updates and starts FloatingViewService with the current position,
 * item index and playlist. It then sends the user to the home screen and finishes the activity.
 */
package app.player.listener;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;

import com.talvelio.screen.recorder.xrecorder.free.vplayers.activities.VideoViewActivity;
import com.talvelio.screen.recorder.xrecorder.free.vplayers.services.FloatingViewService;

public class FloatingViewClickListener implements View.OnClickListener {

    public final VideoViewActivity activity;

    public FloatingViewClickListener(VideoViewActivity videoViewActivity) {

        this.activity = videoViewActivity;
    }

    /**
     * Settings.canDrawOverlays exists only from API 23; the && tests the version first, so older
     * devices never call it and go straight to the service.
     */
    @Override
    public void onClick(View view) {
        // Check if we have System Overlay permission
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M  && !Settings.canDrawOverlays(activity)) {
            // Ask the user to grant permissions manually
            Intent intent = new Intent (
                    Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse(new StringBuilder("package:").append(activity.getPackageName()).toString())
            );
            // The outcome reaches the activity's onActivityResult under
            // OVERLAY_PERMISSION_REQ_CODE, and this click does nothing else.
            activity.startActivityForResult(intent, VideoViewActivity.OVERLAY_PERMISSION_REQ_CODE);
        } else {
            // Remove progress update callback
            activity.progressHandler.removeCallbacks(activity.progressUpdater);
            // Start the service
            Intent service = new Intent(activity, FloatingViewService.class);
            // Put video watched progress
            service.putExtra("START_FROM", activity.videoView.getCurrentPosition());
            // Put current video index
            service.putExtra("ITEM_POSITION", activity.currentIndex);
            // put the current playlist
            service.putExtra("FOLDER_ITEMS", activity.folderItems);

            service.addCategory(Intent.CATEGORY_HOME);

            activity.startService(service);
            // Switch to homescreen
            Intent i = new Intent(Intent.ACTION_MAIN);
            i.addCategory(Intent.CATEGORY_HOME);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(i);
            // The activity ends here, and the service carries playback on from the START_FROM
            // position read above.
            activity.finish();
        }
    }
}
