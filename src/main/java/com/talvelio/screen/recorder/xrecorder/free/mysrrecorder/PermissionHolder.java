/*
 * Turns incoming intent actions into screen-recording and screenshot requests. onCreate reads
 * preferences into fields that fix video size, bitrates, frame rate, audio channels and countdown,
 * and creates the output folders. It then dispatches on the intent action: start asks for storage
 * and microphone permissions and then for screen capture, stop, pause and resume are forwarded to
 * DirectServicesCall, and the screenshot action asks for capture directly. onActivityResult hands
 * the capture result to the recording or screenshot services. A local broadcast receiver,
 * registered at the end of onCreate and removed in onDestroy, later shows the saved-video dialog
 * or the screenshot animation.
 */
package com.talvelio.screen.recorder.xrecorder.free.mysrrecorder;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.media.projection.MediaProjectionManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.SparseIntArray;
import android.view.Surface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.preference.PreferenceManager;

import app.recorder.ui.HolderActionClickListener;
import app.recorder.ui.HolderSecondaryClickListener;
import app.recorder.ui.HolderStatusClickListener;
import app.recorder.ui.OpenVideoClickListener;
import app.recorder.ui.ResultAnimatorListener;
import app.recorder.ui.CountdownStartListener;
import app.recorder.ui.VideoThumbnailLoader;
import app.recorder.ui.ScreenshotItem;
import app.recorder.ui.VideoItem;
import app.recorder.ui.VideoStore;

import com.talvelio.screen.recorder.xrecorder.free.R;
import com.google.android.material.snackbar.Snackbar;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

/**
 * Implements OnClickListener so that the root layout and the result dialog's close icon both reach
 * onClick, which ends the activity.
 */
public class PermissionHolder extends Activity implements View.OnClickListener {

    // Maps display rotation to the orientation hint passed to the recorder
    public static final SparseIntArray rotationDegrees;
    static {
        rotationDegrees = new SparseIntArray();
        rotationDegrees.append(Surface.ROTATION_0, 90);
        rotationDegrees.append(Surface.ROTATION_90, 0);
        rotationDegrees.append(Surface.ROTATION_180, 270);
        rotationDegrees.append(Surface.ROTATION_270, 180);
    }

    /**
     * Bound to the main looper; it delays the start of recording until the countdown has run.
     */
    public Handler mainHandler;
    public VideoStore videoStore;
    public ArrayList<VideoItem> videoEntries;
    public ArrayList<ScreenshotItem> screenshotEntries;
    public MediaProjectionManager projectionManager;
    public SharedPreferences prefs;
    public DisplayMetrics displayMetrics;
    public Dialog resultDialog;
    public ImageView shotEffectView;
    public View decorView;
    public RelativeLayout rootLayout;
    public File videosDir, screenshotsDir, videoFile, shotFile;
    public String videoUri, shotUri;
    public String resolutionSetting, rateSetting, countdownSetting, fpsSetting, orientationSetting;
    public int rotation, screenOrientation, videoOrientation;
    public int screenDensity, screenWidth, screenHeight, frameRate;
    public int videoWidth, videoHeight, videoBitrate, audioBitrate, audioChannels;
    public boolean autoBitrate, enableAudio, showRecControls, previewEnabled, shotPreviewEnabled;
    public boolean hasNavBar;
    public int  navBarResId;
    /**
     * Static, so it keeps its value across instances: a stored countdown label that matches no
     * case in onCreate leaves the previous value in place. Its seconds times 1000 give the delay
     * in milliseconds before recording starts.
     */
    public static int countdownSeconds = 0;
    /**
     * Lets content lay out under the status and navigation bars; onCreate applies it to the decor
     * view before the layout is set.
     */
    public int systemUiFlags = View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        decorView = getWindow().getDecorView();
        decorView.setSystemUiVisibility(systemUiFlags);
        setContentView(R.layout.activity_permission_holder);
        rootLayout = (RelativeLayout)findViewById(R.id.permissio_root);
        mainHandler = new Handler(getMainLooper());
        videoStore = new VideoStore(this);
        videoStore.videos = videoEntries;
        videoStore.gridVideos = screenshotEntries;
        // getIdentifier returns 0 when the platform has no such resource, so the greater-than-zero
        // check keeps getBoolean from being called with an unknown id.
        navBarResId = getResources().getIdentifier("config_showNavigationBar", "bool", "android");
        hasNavBar = navBarResId > 0 && getResources().getBoolean(navBarResId);
        rootLayout.setOnClickListener(this);
        projectionManager = (MediaProjectionManager)getSystemService(MEDIA_PROJECTION_SERVICE);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        displayMetrics = new DisplayMetrics();
        // Real metrics include the area under the system bars, so width and height are the full
        // panel, for example 1080 by 2340 on a tall phone held upright.
        getWindowManager().getDefaultDisplay().getRealMetrics(displayMetrics);
        rotation = getWindowManager().getDefaultDisplay().getRotation();
        screenDensity = displayMetrics.densityDpi;
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        // videoOrientation 90 makes the resolution switch below use wide-first sizes, and 180
        // tall-first sizes. Portrait gives 90 when the device is currently upright and 180
        // otherwise; Landscape inverts that test. A label matching no case leaves 0, and then no
        // resolution case assigns width or height, so both stay 0.
        orientationSetting = prefs.getString(getString(R.string.orient_key), "Auto");
        switch (orientationSetting){
            case "Auto":
                videoOrientation = 90;
                break;
            case "Portrait":
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
                    videoOrientation =(90);
                }else{
                    videoOrientation =(180);
                }
                break;
            case "Landscape":
                if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT){
                    videoOrientation =(90);
                }else{
                    videoOrientation =(180);
                }
                break;
        }
        screenOrientation = rotationDegrees.get(rotation + 90);
        enableAudio = prefs.getBoolean(getString(R.string.enableAudio), true);
        showRecControls = prefs.getBoolean(getString(R.string.recControls_key), false);
        // A label matching no case leaves frameRate at its default of 0.
        fpsSetting = prefs.getString(getString(R.string.fps_key), "Auto");
        switch (fpsSetting){
            case "Auto":
                frameRate = 30;
                break;
            case "60 FPS":
                frameRate = 60;
                break;
            case "50 FPS":
                frameRate = 50;
                break;
            case "48 FPS":
                frameRate = 48;
                break;
            case "30 FPS":
                frameRate = 30;
                break;
            case "25 FPS":
                frameRate = 25;
                break;
            case "15 FPS":
                frameRate = 15;
                break;
        }
        // Auto only marks that the resolution switch below chooses the video bitrate. Each fixed
        // option multiplies its labelled number by 8,000,000, so "10 Mbps" gives 80,000,000. The
        // 4K option uses 11,550,000 × 16 = 184,800,000. An unknown label leaves autoBitrate false
        // and videoBitrate 0.
        rateSetting = prefs.getString(getString(R.string.rate_key), "Auto");
        switch (rateSetting){
            case "Auto":
                autoBitrate = true;
                break;
            case "23 Mbps(Best With 4K)":
                autoBitrate = false;
                videoBitrate = 11550000 * 16;
                break;
            case "16 Mbps":
                autoBitrate = false;
                videoBitrate = 1000000 * 16 * 8;
                break;
            case "14 Mbps":
                autoBitrate = false;
                videoBitrate = 1000000 * 14 * 8;
                break;
            case "12 Mbps":
                autoBitrate = false;
                videoBitrate = 1000000 * 12 * 8;
                break;
            case "10 Mbps":
                autoBitrate = false;
                videoBitrate = 1000000 * 10 * 8;
                break;
            case "8 Mbps":
                autoBitrate = false;
                videoBitrate = 1000000 * 8 * 8;
                break;
            case "6 Mbps":
                autoBitrate = false;
                videoBitrate = 1000000 * 6 * 8;
                break;
            case "4 Mbps":
                autoBitrate = false;
                videoBitrate = 1000000 * 4 * 8;
                break;
            case "2 Mbps":
                autoBitrate = false;
                videoBitrate = 1000000 * 2 * 8;
                break;

        }
        // Each case sets width and height, sets the video bitrate only when autoBitrate is true,
        // and always sets the audio bitrate and channel count. For example, 320 × 8000 gives an
        // audio bitrate of 2,560,000.
        resolutionSetting = prefs.getString(getString(R.string.resol_key), "Auto");
        switch (resolutionSetting){
            case "Auto":
                // With 90, the panel's height becomes the width: a 1080 by 2340 screen gives
                // videoWidth 2340 and videoHeight 1080. With 180, the panel's own order is kept.
                if (videoOrientation == 90){
                    videoWidth = screenHeight;
                    videoHeight = screenWidth;
                    if (autoBitrate) videoBitrate = 60416000;
                    audioBitrate = 320 * 8000;
                    audioChannels = 2;
                }else if (videoOrientation == 180){
                    videoWidth = screenWidth;
                    videoHeight = screenHeight;
                    if (autoBitrate) videoBitrate = 60416000;
                    audioBitrate = 320 * 8000;
                    audioChannels = 2;
                }
                break;
            case "640x360":
                if (videoOrientation == 90){
                    videoWidth = 640;
                    videoHeight = 360;
                    // When a navigation bar is present, its height from VideoStore is added to the
                    // long side. Only the 640x360 and 854x480 presets do this.
                    if (hasNavBar) videoWidth = videoWidth + videoStore.getNavigationBarHeight();
                    if (autoBitrate) videoBitrate = 7168000;
                    audioBitrate = 128 * 8000;
                    audioChannels = 1;
                }else if (videoOrientation == 180){
                    videoWidth = 360;
                    videoHeight = 640;
                    if (hasNavBar) videoHeight = videoHeight + videoStore.getNavigationBarHeight();
                    if (autoBitrate) videoBitrate = 7168000;
                    audioBitrate = 128 * 8000;
                    audioChannels = 2;
                }
                break;
            case "854x480":
                if (videoOrientation == 90){
                    videoWidth = 864;
                    videoHeight = 480;
                    if (autoBitrate) videoBitrate = 12288000;
                    if (hasNavBar) videoWidth = videoWidth + videoStore.getNavigationBarHeight();
                    audioBitrate = 128 * 8000;
                    audioChannels = 1;
                }else if (videoOrientation == 180){
                    videoWidth = 480;
                    videoHeight = 864;
                    if (hasNavBar) videoHeight = videoHeight + videoStore.getNavigationBarHeight();
                    if (autoBitrate) videoBitrate = 12288000;
                    audioBitrate = 128 * 8000;
                    audioChannels = 1;
                }
                break;
            case "1280x720":
                if (videoOrientation == 90){
                    videoWidth = 1280;
                    videoHeight = 720;
                    if (autoBitrate) videoBitrate = 24576000;
                    audioBitrate = 192 * 8000;
                    audioChannels = 2;
                }else if (videoOrientation == 180){
                    videoWidth = 720;
                    videoHeight = 1280;
                    if (autoBitrate) videoBitrate = 24576000;
                    audioBitrate = 192 * 8000;
                    audioChannels = 2;
                }
                break;
            case "1920x1080":
                if (videoOrientation == 90){
                    videoWidth = 1920;
                    videoHeight = 1080;
                    if (autoBitrate) videoBitrate = 60416000;
                    audioBitrate = 320 * 8000;
                    audioChannels = 2;
                }else if (videoOrientation == 180){
                    videoWidth = 1080;
                    videoHeight = 1920;
                    if (autoBitrate) videoBitrate = 60416000;
                    audioBitrate = 320 * 8000;
                    audioChannels = 2;
                }
                break;
            case "2560x1440(2K)":
                if (videoOrientation == 90){
                    videoWidth = 2560;
                    videoHeight = 1440;
                    if (autoBitrate) videoBitrate = 83200000;
                    audioBitrate = 320 * 8000;
                    audioChannels = 2;
                }else if (videoOrientation == 180){
                    videoWidth = 1440;
                    videoHeight = 2560;
                    if (autoBitrate) videoBitrate = 83200000;
                    audioBitrate = 320 * 8000;
                    audioChannels = 2;
                }
                break;
            case "3840x2160(4K)":
                if (videoOrientation == 90){
                    videoWidth = 3840;
                    videoHeight = 2160;
                    if (autoBitrate) videoBitrate = 11550000 * 16;
                    audioBitrate = 320 * 8000;
                    audioChannels = 2;
                }else if (videoOrientation == 180){
                    videoWidth = 2160;
                    videoHeight = 3840;
                    if (autoBitrate) videoBitrate = 11550000 * 16;
                    audioBitrate = 320 * 8000;
                    audioChannels = 2;
                }
                break;
        }

        // Maps the countdown label to seconds. Off gives 0, so the delayed start in
        // onActivityResult runs with no wait.
        countdownSetting = prefs.getString(getString(R.string.countdown_key), "3 sec");
        switch (countdownSetting){
            case "Off":
                countdownSeconds = 0;
                break;
            case "3 sec":
                countdownSeconds = 3;
                break;
            case "5 sec":
                countdownSeconds = 5;
                break;
            case "10 sec":
                countdownSeconds = 10;
                break;
        }
        // mkdir creates only one level, so the Z_AppRecorder parent has to exist before Videos and
        // ScreenShots can be created inside it.
        File folder = Environment.getExternalStorageDirectory();
        File signFolder = new File(folder.getAbsolutePath() + "/Z_AppRecorder");
        videosDir = new File(signFolder.getAbsolutePath() + "/Videos");
        screenshotsDir = new File(signFolder.getAbsolutePath() + "/ScreenShots");
        if(!signFolder.exists())signFolder.mkdir();
        if(!videosDir.exists())videosDir.mkdir();
        if(!screenshotsDir.exists())screenshotsDir.mkdir();
        // With no action, only the setup above and the receiver registration run, and the activity
        // stays open until the root is tapped.
        String action = getIntent().getAction();
        if (action != null) {
            switch (action){
                case "MYSERVICE.START":
                    int writePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    int audioPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO);
                    // PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1, so the sum is 0 only
                    // when both permissions are granted. One denial gives -1 and two give -2.
                    if (writePermission + audioPermission != PackageManager.PERMISSION_GRANTED) {
                        // When the system asks for a rationale, the request waits until the user
                        // taps ENABLE on a snackbar; otherwise it is made at once. Either way, the
                        // answer arrives in onRequestPermissionsResult under code 1001.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) || ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.RECORD_AUDIO)) {
                            Snackbar snackbar = Snackbar.make(rootLayout, "Allow app to use system settings", Snackbar.LENGTH_SHORT);
                            snackbar.setAction("ENABLE", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    ActivityCompat.requestPermissions(PermissionHolder.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO}, 1001);
                                }
                            });
                            snackbar.show();
                        } else ActivityCompat.requestPermissions(PermissionHolder.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO}, 1001);
                    } else requestScreenCapture();
                    break;
                case "MYSERVICE.STOP":
                    // Stop only forwards the action and does not finish here.
                    serviceCall("com.talvelio.screen.recorder.xrecorder.free.mysrrecorder.STOP");
                    break;
                // Pause and resume forward the action, then broadcast UPDATE_VIDEOS with a timer
                // command on BROAD_CAST_ACTION, and then finish. finish only schedules
                // destruction, so the receiver registration at the end of onCreate still runs, and
                // onDestroy undoes it.
                case "MYSERVICE.PAUSE":
                    serviceCall("com.talvelio.screen.recorder.xrecorder.free.mysrrecorder.PAUSE");
                    Intent pouchTiming = new Intent("BROAD_CAST_ACTION");
                    pouchTiming.putExtra("UPDATE_VIDEOS", "TIMER_PAUSE");
                    LocalBroadcastManager.getInstance(this).sendBroadcast(pouchTiming);
                    finish();
                    break;
                case "MYSERVICE.RESUME":
                    serviceCall("com.talvelio.screen.recorder.xrecorder.free.mysrrecorder.RESUME");
                    Intent resumeTiming = new Intent("BROAD_CAST_ACTION");
                    resumeTiming.putExtra("UPDATE_VIDEOS", "TIMER_RESUME");
                    LocalBroadcastManager.getInstance(this).sendBroadcast(resumeTiming);
                    finish();
                    break;
                case "ImageFragment.TAKE_SCREENHOT_ACTION":
                    File shotFolder = screenshotsDir;
                    // Names the image by the capture time down to the second, using US locale
                    // digits. Two shots taken within the same second get the same path.
                    String date = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss", Locale.US).format(new Date());
                    shotFile = new File(shotFolder, date + ".jpg");
                    // Stores the same path under SHOTS_FILE in the default preferences, where
                    // other components can read it.
                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
                    editor.putString("SHOTS_FILE", String.valueOf(shotFile));
                    editor.apply();
                    // Opening and closing the stream leaves an empty file at the path. shotUri is
                    // set only when opening succeeds; otherwise it keeps its earlier value, which
                    // is null in a fresh instance.
                    FileOutputStream fos = null;
                    try{
                        fos = new FileOutputStream(shotFile);
                        shotUri = shotFile.getAbsolutePath();
                    }catch (FileNotFoundException e){
                        e.printStackTrace();
                    }
                    if (fos != null) {
                        try{
                            fos.flush();
                        }catch (IOException e){
                            e.printStackTrace();
                        }
                        try{
                            fos.close();
                        }catch (IOException e){
                            e.printStackTrace();
                        }
                    }
                    // Request code 21 marks a screenshot capture in onActivityResult, while 1000
                    // marks a video capture.
                    startActivityForResult(projectionManager.createScreenCaptureIntent(), 21);
                    break;
            }
        }
        // Registered after the action dispatch, so broadcasts sent before this point are not
        // received.
        LocalBroadcastManager.getInstance(this).registerReceiver(resultReceiver, new IntentFilter("PERMISSION_CLASS_BR_RECIEVER"));
    }

    /**
     * Reached only once both permissions are held, either from onCreate or from
     * onRequestPermissionsResult. As with screenshots, it creates an empty timestamped .mp4 file.
     * It saves the file under FILE and the path under VIDEO_URI before opening the system capture
     * dialog. If the stream cannot be opened, videoUri keeps its previous value and that value is
     * what gets stored.
     */
    public final void requestScreenCapture() {
        File folder = videosDir;
        String date = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        videoFile = new File(folder, date + ".mp4");
        FileOutputStream fos = null;
        try{
            fos = new FileOutputStream(videoFile);
            videoUri = videoFile.getAbsolutePath();
        }catch (FileNotFoundException e){
            e.printStackTrace();
        }
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
        editor.putString("FILE", String.valueOf(videoFile));
        editor.putString("VIDEO_URI", videoUri);
        editor.apply();
        if (fos != null) {
            try{
                fos.flush();
            }catch (IOException e){
                e.printStackTrace();
            }
            try{
                fos.close();
            }catch (IOException e){
                e.printStackTrace();
            }
        }
        Intent captureIntent = projectionManager.createScreenCaptureIntent();
        startActivityForResult(captureIntent, 1000);
    }

    @Override
    public void onClick(View view) {
        // Both ids lead to finish: tapping the background, or the close icon of the result dialog.
        int i = view.getId();
        if (i == R.id.permissio_root) {
            finish();
        } else if (i == R.id.crosDialoge) {
            finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
            // Probe whether the microphone can actually be used for recording
            AudioRecord audio = new AudioRecord(MediaRecorder.AudioSource.MIC, 44100, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_DEFAULT, 44100);
            // The probe counts as usable only when the recorder starts in the stopped state and
            // reaches RECORDING after startRecording. The probe runs whether or not audio is
            // enabled in the settings.
            boolean status = false;
            try{
                if (audio.getRecordingState() == AudioRecord.RECORDSTATE_STOPPED) status = true;
                else status = false;
                audio.startRecording();
                if(audio.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING){
                    audio.stop();
                    status = false;
                }
                audio.stop();
            }catch (IllegalStateException e){
                // A recorder that could not be initialized (no usable microphone) throws here.
                status = false;
            }finally {
                // Release sits in finally so the microphone is freed on every path, including the
                // exception path.
                audio.release();
            }
            // Starts the countdown service with its duration and the controls flag. After
            // countdownSeconds × 1000 ms (3000 for the default "3 sec"), it stops that service,
            // passes the capture result code and data on unchanged to the recording service, and
            // finishes.
            if (status){
                Intent intent = new Intent(PermissionHolder.this, CountDownService.class);
                intent.putExtra("COUNTDOWN_DURATION", countdownSeconds);
                intent.putExtra("ISRECCONTROLS", showRecControls);
                startService(intent);
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(PermissionHolder.this, CountDownService.class);
                        stopService(intent);
                        startRecordingService(resultCode, data, enableAudio);
                        finish();
                    }
                }, countdownSeconds * 1000);
            }else {
                // The dialog cannot be cancelled, so it closes only through its continue button.
                // That button's CountdownStartListener receives the capture result and the dialog
                // itself.
                final Dialog errorDialog = new Dialog(PermissionHolder.this);
                errorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                errorDialog.setContentView(R.layout.error_recorder_dialoge);
                errorDialog.setCancelable(false);
                WindowManager.LayoutParams layoutParams = errorDialog.getWindow().getAttributes();
                layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                errorDialog.getWindow().setAttributes(layoutParams);
                Button okVal = (Button)errorDialog.findViewById(R.id.error_continue);
                okVal.setOnClickListener(new CountdownStartListener(PermissionHolder.this, resultCode, data,errorDialog));
                errorDialog.show();
            }

        }else if (requestCode == 1000 && resultCode == Activity.RESULT_CANCELED){
            // Declining capture stops the recording service and ends the activity.
            stopService(new Intent(this, DirectServicesCall.class));
            finish();
        }
        // Sends HIDE_BUBBLE to MFloatingServices before starting ScreenShotService with the result
        // code, data and image path. The activity is not finished here, so the receiver stays
        // registered and can run its SHOW_EFFECT branch.
        if (requestCode == 21 &&  resultCode == Activity.RESULT_OK) {
            Intent stopPrevious = new Intent(this, MFloatingServices.class);
            stopPrevious.putExtra("ISRECCONTROLS", showRecControls);
            stopPrevious.setAction("HIDE_BUBBLE");
            startService(stopPrevious);
            Intent intent = new Intent(this, ScreenShotService.class);
            intent.putExtra("PermissionHolder.SHOT_RESULT_DATA", resultCode);
            intent.putExtra("PermissionHolder.SHOT_EXTRA_DATA", data);
            intent.putExtra("SHOT_URI", shotUri);
            startService(intent);
        }else if (requestCode == 21 && resultCode == Activity.RESULT_CANCELED){
            stopService(new Intent(this, ScreenShotService.class));
            finish();
        }

    }

    /**
     * The size extras are crossed: S_Width takes videoHeight and S_Height takes videoWidth. So the
     * wide-first 1920 by 1080 preset is sent as S_Width 1080 and S_Height 1920. The file travels
     * as a Serializable extra, and its path is also sent under V_Address. The raw panel size goes
     * separately under SCREEN_HEIGHT and SCREEN_WIDHT.
     */
    public void startRecordingService(int resultCode, Intent data, boolean audioOn) {
        Intent intent = new Intent(this, DirectServicesCall.class);
        intent.putExtra("P_RESULT_CODE", resultCode);
        intent.putExtra("P_EXTRA_DATA", data);
        intent.putExtra("Is_Audio", audioOn);
        intent.putExtra("S_Width", videoHeight);
        intent.putExtra("S_Height", videoWidth);
        intent.putExtra("S_Density", screenDensity);
        intent.putExtra("File", videoFile);
        intent.putExtra("V_Address", videoUri);
        intent.putExtra("A_Brate", audioBitrate);
        intent.putExtra("F_Rate", frameRate);
        intent.putExtra("V_Bitrate", videoBitrate);
        intent.putExtra("S_Orientation", screenOrientation);
        intent.putExtra("A_Channel", audioChannels);
        intent.putExtra("ISRECCONTROLS", showRecControls);
        intent.putExtra("SCREEN_HEIGHT", screenHeight);
        intent.putExtra("SCREEN_WIDHT", screenWidth);
        intent.setAction("com.talvelio.screen.recorder.xrecorder.free.mysrrecorder.START");
        startService(intent);
    }

    /**
     * The SELECTOR extra picks the branch. requireNonNull throws NullPointerException when it is
     * missing, and values matching no case are ignored.
     */
    public BroadcastReceiver resultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (Objects.requireNonNull(intent.getStringExtra("SELECTOR"))){
                case "SHOW_DIALOGE":
                    // Replaces videoUri with the finished file's path from the broadcast. When the
                    // preview preference is on, the dialog is skipped and the activity ends.
                    videoUri = intent.getStringExtra("DISPLAY_URI");
                    previewEnabled = prefs.getBoolean(getString(R.string.recdPreview_key), false);
                    if (!previewEnabled) {
                        showDialog(videoUri);
                    }
                    else finish();
                    break;
                case "SHOW_EFFECT":
                    String uri = intent.getStringExtra("SHOT_URI");
                    // Alpha and both scales run from 0 to 1 over 400 ms with acceleration. The
                    // pivot animators, given a single value each, move from the current pivot to
                    // half the view's width and height. The listener receives the screenshot path.
                    shotEffectView = (ImageView) findViewById(R.id.shot_effect_iv);
                    ObjectAnimator anim0 = ObjectAnimator.ofFloat(shotEffectView, View.ALPHA, 0f, 1f);
                    anim0.setDuration(400);
                    anim0.setInterpolator(new AccelerateInterpolator());

                    ObjectAnimator anim1 = ObjectAnimator.ofFloat(shotEffectView, View.SCALE_X, 0f, 1f);
                    anim1.setDuration(400);
                    anim1.setInterpolator(new AccelerateInterpolator());

                    ObjectAnimator anim2 = ObjectAnimator.ofFloat(shotEffectView, View.SCALE_Y, 0f, 1f);
                    anim2.setDuration(400);
                    anim2.setInterpolator(new AccelerateInterpolator());

                    ObjectAnimator anim3 = ObjectAnimator.ofFloat(shotEffectView, "pivotX", shotEffectView.getWidth() / 2);
                    ObjectAnimator anim4 = ObjectAnimator.ofFloat(shotEffectView, "pivotY", shotEffectView.getHeight() / 2);

                    AnimatorSet resultSet = new AnimatorSet();
                    resultSet.addListener(new ResultAnimatorListener(PermissionHolder.this, uri));
                    resultSet.playTogether(anim0, anim1, anim2, anim3, anim4);
                    resultSet.start();
                    break;
            }
        }
    };

    /**
     * The dialog cannot be cancelled; its close icon routes through onClick, which finishes the
     * activity.
     */
    private void showDialog(final String uri) {
        resultDialog = new Dialog(this);
        resultDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        resultDialog.setContentView(R.layout.resultant_video_show_dialoge);
        resultDialog.setCancelable(false);
        WindowManager.LayoutParams layoutParams = resultDialog.getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        resultDialog.getWindow().setAttributes(layoutParams);
        resultDialog.show();
        TextView messageET = (TextView)resultDialog.findViewById(R.id.dialoge_tv);
        messageET.setText("Video Saved");
        ImageView resultantThumnail = (ImageView)resultDialog.findViewById(R.id.resultant_thumnail);
        ImageView closeButton = (ImageView)resultDialog.findViewById(R.id.crosDialoge);
        closeButton.setOnClickListener(this);
        ImageButton playVideo = (ImageButton)resultDialog.findViewById(R.id.dialoge_play);
        // Posting the thumbnail loader to this thread's looper makes it run after showDialog
        // returns, while the dialog is already showing.
        Handler imageHander = new Handler();
        imageHander.post(new VideoThumbnailLoader(PermissionHolder.this, uri, resultantThumnail));

        // The share, trim and delete icons sit at indexes 0, 1 and 2, and each gets a listener
        // that holds this activity.
        ImageView[] buttons = {
                (ImageView)resultDialog.findViewById(R.id.dialoge_share),
                (ImageView)resultDialog.findViewById(R.id.dialoge_trim),
                (ImageView)resultDialog.findViewById(R.id.dialoge_delete)
        };

        playVideo.setOnClickListener(new OpenVideoClickListener(this));
        buttons[0].setOnClickListener(new HolderActionClickListener(this));
        buttons[1].setOnClickListener(new HolderSecondaryClickListener(this));
        buttons[2].setOnClickListener(new HolderStatusClickListener(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration at the end of onCreate, so the receiver does not outlive the
        // activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(resultReceiver);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1001:
                // Uses the same sum test as onCreate: 0 means both permissions were granted. Any
                // denial shows the ENABLE snackbar again, which lets the user retry as many times
                // as they like.
                if (grantResults.length > 0 && grantResults[0] + grantResults[1] == PackageManager.PERMISSION_GRANTED) requestScreenCapture();
                else {
                    Snackbar snackbar = Snackbar.make(rootLayout, "Allow app to use system settings", Snackbar.LENGTH_SHORT);
                    snackbar.setAction("ENABLE", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ActivityCompat.requestPermissions(PermissionHolder.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO}, 1001);
                        }
                    });
                    snackbar.show();
                }
        }
    }

    /**
     * Sends only an action to DirectServicesCall, with no extras. Stop, pause and resume all go
     * through here.
     */
    private void serviceCall(String action) {
        Intent intent = new Intent(this, DirectServicesCall.class);
        intent.setAction(action);
        startService(intent);
    }
}
