/*
 * Gives the video and screenshot screens shared helpers around one Context. It keeps two lists,
 * videos and gridVideos, saved as Gson JSON in the private "mySharedPrefs" file under separate
 * keys. Each load method replaces its field and returns it, and each save method writes the
 * current field, so a list must be loaded or assigned before it is changed and saved. The other
 * helpers read system bar heights, slide bars out and in, start a chronometer, delete, share or
 * trim a file, and confirm deletion with a dialog; the dialog and the delete handlers finish the
 * context, so it must be an Activity there.
 */
package app.recorder.ui;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.SystemClock;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Chronometer;

import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.trimmer.TrimmerActivity;
import com.talvelio.screen.recorder.xrecorder.free.R;
import com.talvelio.screen.recorder.xrecorder.free.mysrrecorder.DirectServicesCall;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;

public class VideoStore {
    public Context context;
    /**
     * Null until loadItems runs or a caller assigns it; saving it while null stores the JSON text
     * "null", which loadItems turns back into an empty list.
     */
    public ArrayList<VideoItem>  videos;
    public ArrayList<ScreenshotItem>  gridVideos;
    /**
     * Guards startTimer so the chronometer's base is set only once per session;
     * onFloatingServiceStart clears it.
     */
    public boolean chronometerStarted;
    /**
     * Milliseconds already counted, subtracted from the chronometer base so the display continues
     * from there.
     */
    public long elapsedOffset;



    public VideoStore(Context context) {
        this.context = context;
    }

    public void saveGridItems() {

        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a load right after a save sees the new list.
        SharedPreferences mPrefs = context.getSharedPreferences("mySharedPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = mPrefs.edit();
        Gson gson = new Gson();
        String json = gson.toJson(gridVideos);
        prefsEditor.putString("GRID_ACCSSER", json);
        prefsEditor.apply();
    }

    public ArrayList<ScreenshotItem> loadGridItems() {
        SharedPreferences mPrefs = context.getSharedPreferences("mySharedPrefs", Context.MODE_PRIVATE);
        Gson gson = new Gson();
        // With no saved key, json is null; Gson returns null for it and the list falls back to an
        // empty one.
        String json = mPrefs.getString("GRID_ACCSSER", null);
        // The anonymous subclass keeps the generic element type, so Gson builds ScreenshotItem
        // objects rather than plain maps.
        Type type = new TypeToken<ArrayList<ScreenshotItem>>() {
        }.getType();
        gridVideos = gson.fromJson(json, type);
        if (gridVideos == null) {
            gridVideos = new ArrayList<>();
        }
        return gridVideos;
    }

    public void saveItems() {

        SharedPreferences mPrefs = context.getSharedPreferences("mySharedPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = mPrefs.edit();
        Gson gson = new Gson();
        String json = gson.toJson(videos);
        prefsEditor.putString("perItem", json);
        prefsEditor.apply();
    }

    public ArrayList<VideoItem> loadItems() {
        SharedPreferences mPrefs = context.getSharedPreferences("mySharedPrefs", Context.MODE_PRIVATE);
        Gson gson = new Gson();
        String json = mPrefs.getString("perItem", null);
        Type type = new TypeToken<ArrayList<VideoItem>>() {
        }.getType();
        videos = gson.fromJson(json, type);
        if (videos == null) {
            videos = new ArrayList<>();
        }
        return videos;
    }

    public int getNavigationBarHeight() {
        int height = 0;
        // getIdentifier returns 0 when the platform has no such dimension, and the height then
        // stays 0.
        int i = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        if (i > 0) {
            height = context.getResources().getDimensionPixelSize(i);
        }
        return height;
    }
    public int getStatusBarHeight() {
        int height = 0;
        int i = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (i > 0) {
            height = context.getResources().getDimensionPixelSize(i);
        }
        return height;
    }
    /**
     * Over 80 ms the top bar slides up by its own height and fades to 0.1 alpha; it stays VISIBLE.
     * Heights are read at call time, so before layout they are 0 and only the fade shows.
     */
    public void hideViews(View topLayout, View bottomLayout) {
        ObjectAnimator animID1 = ObjectAnimator.ofFloat(topLayout, View.TRANSLATION_Y,
                -topLayout.getHeight());
        animID1.setDuration(80);
        animID1.setInterpolator(new LinearInterpolator());
        ObjectAnimator animID2 = ObjectAnimator.ofFloat(topLayout, View.ALPHA, 0.1f);
        animID2.setDuration(80);
        animID2.setInterpolator(new LinearInterpolator());

        if (bottomLayout != null) {
            // The bottom bar moves down by twice its height: 120 px gives 240.
            ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(bottomLayout, View.TRANSLATION_Y,
                    bottomLayout.getHeight() + bottomLayout.getHeight());
            objectAnimator2.setDuration(80);
            objectAnimator2.setInterpolator(new LinearInterpolator());
            ObjectAnimator objectAnimator3 = ObjectAnimator.ofFloat(bottomLayout, View.ALPHA, 0.1f);
            objectAnimator3.setDuration(80);
            objectAnimator3.setInterpolator(new LinearInterpolator());
            AnimatorSet bottom_animation = new AnimatorSet();
            bottom_animation.playTogether(objectAnimator2, objectAnimator3);
            bottom_animation.start();
        }

        AnimatorSet anim_ID_ = new AnimatorSet();
        anim_ID_.playTogether(animID1, animID2);
        anim_ID_.start();
    }
    /**
     * Reverses hideViews: translations go back to 0 and alpha to 1 over 80 ms; bottomLayout may be
     * null.
     */
    public void showViews(View topLayout, View bottomLayout) {
        ObjectAnimator anim_id_inside = ObjectAnimator.ofFloat(topLayout, View.TRANSLATION_Y, 0f);
        anim_id_inside.setDuration(80);
        anim_id_inside.setInterpolator(new LinearInterpolator());
        ObjectAnimator start_anim = ObjectAnimator.ofFloat(topLayout, View.ALPHA, 1f);
        start_anim.setDuration(80);
        start_anim.setInterpolator(new LinearInterpolator());

        if (bottomLayout != null) {
            ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(bottomLayout, View.TRANSLATION_Y, 0f);
            objectAnimator2.setDuration(80);
            objectAnimator2.setInterpolator(new LinearInterpolator());
            ObjectAnimator objectAnimator3 = ObjectAnimator.ofFloat(bottomLayout, View.ALPHA, 1f);
            objectAnimator3.setDuration(80);
            objectAnimator3.setInterpolator(new LinearInterpolator());
            AnimatorSet bottom_animation = new AnimatorSet();
            bottom_animation.playTogether(objectAnimator2, objectAnimator3);
            bottom_animation.start();
        }

        AnimatorSet anim_ID_ = new AnimatorSet();
        anim_ID_.playTogether(anim_id_inside, start_anim);
        anim_ID_.start();
    }

    public boolean isServiceRunning() {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Matches by the service's class name; on newer Android versions getRunningServices
        // returns only the caller's own services.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (DirectServicesCall.class.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public void startTimer(Chronometer recordingTime) {

        if (!chronometerStarted) {
            context.getResources().getColor(R.color.Off_wihte);
            // The base is set in the past by elapsedOffset, so an offset of 5000 ms makes the
            // display start at 00:05. Later calls do nothing until chronometerStarted is cleared.
            recordingTime.setBase(SystemClock.elapsedRealtime() - elapsedOffset);
            recordingTime.getBase();
            recordingTime.start();
            chronometerStarted = true;
        }

    }

    /**
     * The positive button removes the entry at position from videos (which must be loaded), saves,
     * broadcasts a refresh, deletes the file and finishes the activity; Cancel only dismisses the
     * dialog.
     */
    public void showDeleteDialog(final String path, final int position) {
        AlertDialog.Builder alertDialog_builder = new AlertDialog.Builder(context, R.style.AlertDialogeTheme);
        alertDialog_builder.setTitle("Want to Delete?");
        alertDialog_builder.setMessage("File will be deleted permanently from device.");
        alertDialog_builder.setCancelable(true);
        DialogInterface.OnClickListener deletePositiveButton = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                videos.remove(position);
                saveItems();
                Intent intent_onBackPressed = new Intent("BROAD_CAST_ACTION");
                intent_onBackPressed.putExtra("UPDATE_VIDEOS", "FROM_SERVICE");
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent_onBackPressed);
                deleteFile(path);
                ((Activity) context).finish();
            }
        };
        alertDialog_builder.setPositiveButton("Delete", deletePositiveButton);

        DialogInterface.OnClickListener deleteNegativeButton = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        };
        alertDialog_builder.setNegativeButton("Cancel", deleteNegativeButton);
        AlertDialog deleteDialogue = alertDialog_builder.create();
        deleteDialogue.show();
    }
    /**
     * Deletes through an rm process and waits for it to end, so the file is gone on return; a
     * failure to start is ignored.
     */
    public void deleteFile(String path) {
        // If the path does not exist, nothing is run; rm -r also removes a directory.
        File myFile = new File(path);
        // to check if file exist
        if (myFile.exists()){
            // Arguments are passed separately so a path with spaces stays a single argument
            String[] command = {"rm", "-r", path};
            Runtime runtime = Runtime.getRuntime();
            try {
                Process process = runtime.exec(command);
                process.waitFor();
                process.destroy();
            } catch (IOException | InterruptedException ignored) {
            }

        }
    }
    public void shareVideo(String videoPath) {
        // Uri.parse takes the string as it is, so a plain file path becomes a URI with no scheme
        // rather than a file URI.
        Uri uri_ = Uri.parse(videoPath);
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("video/*");
        share.putExtra(Intent.EXTRA_STREAM, uri_);
        context.startActivity(Intent.createChooser(share, "Share Via"));
    }

    public void openTrimmer(String trimVideoUri) {
        Intent trimInt = new Intent(context, TrimmerActivity.class);
        trimInt.putExtra("TrimVideoUri", trimVideoUri);
        // The URI must be playable, because the player that create returns is used directly to
        // read the duration in milliseconds. The player is released before the trimmer starts.
        MediaPlayer player = MediaPlayer.create(context,Uri.parse(trimVideoUri));
        trimInt.putExtra("TrimVideoDuration", player.getDuration());
        player.release();
        context.startActivity(trimInt);
    }

    /** A new bubble's timer starts from zero. */
    public void onFloatingServiceStart() {
        // Clearing the flag lets the next startTimer call set a fresh base.
        chronometerStarted = false;
        elapsedOffset = 0L;
    }
}
