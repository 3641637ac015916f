/*
 * Plays full screen, one at a time, the videos passed in the launching intent, with overlay
 * controls and touch gestures. onCreate reads the item list and start index, binds the views and
 * wires click and seek listeners, each built with this activity. It then clicks the orientation
 * and play/pause buttons in code. loadCurrentVideo restarts playback for folderItems[currentIndex]
 * and restores a position saved in default shared preferences under the file path; progressUpdater
 * then polls every 100 ms to refresh the seekbar and save the position. Touches reach a
 * GestureDetector: horizontal drags seek, vertical drags change brightness or volume, and taps
 * show or hide the controls. The public fields are the state shared by those listeners, handlers
 * and runnables.
 */
package com.talvelio.screen.recorder.xrecorder.free.vplayers.activities;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import app.player.listener.AudioTrackPreparedListener;
import app.player.listener.FloatingViewClickListener;
import app.player.listener.HideControlsClickListener;
import app.player.listener.OneHundredPercentClickListener;
import app.player.listener.FitToScreenClickListener;
import app.player.listener.CropClickListener;
import app.player.listener.EditModeListener;
import app.player.listener.PauseClickListener;
import app.player.listener.PlayClickListener;
import app.player.listener.NextClickListener;
import app.player.listener.PreviousClickListener;
import app.player.listener.SeekListener;
import app.player.listener.PlaybackCompletionListener;
import app.player.listener.PortraitClickListener;
import app.player.listener.OrientationToggleListener;
import app.player.listener.ForwardClickListener;
import app.player.listener.RewindClickListener;
import app.player.listener.VolumeSeekListener;
import app.player.listener.NoOpClickListener;
import app.player.listener.PlayPauseToggleListener;
import app.recorder.screen.video.player.media.library.model.VideoItem;
import app.recorder.screen.video.player.media.library.util.PopupMenuFactory;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import com.talvelio.screen.recorder.xrecorder.free.R;
import com.talvelio.screen.recorder.xrecorder.free.vplayers.services.FloatingViewService;

import java.util.ArrayList;
import java.util.List;

public class VideoViewActivity extends Activity {


    /**
     * Request code matched in onActivityResult; when the overlay permission result returns granted
     * on API 23 or later, the pop-up button click is replayed.
     */
    public static final int OVERLAY_PERMISSION_REQ_CODE = 2084;
    public static int playSetupDone;
    public VideoView videoView;
    public Context context;
    public TextView scrollPositionText, currentPositionText, leftTimeText;
    public ImageView screenSizeBackButton, hundredScreenSizeView, replay10Button, forward10Button, popUpButton;
    public TextView titleText;
    public ImageButton portraitButton, landscapeButton;
    public ImageButton playPauseButton;
    public ImageView forwardButton;
    public ImageView rewindButton;
    public ImageView lockButton;
    public View controlsView, headerView, musicControlsView;
    public AudioManager audioManager;
    public int maxVolume;
    public ImageView lockedIcon;
    /**
     * currentIndex indexes folderItems, seekTarget holds the swipe seek target, and savedPosition
     * stays -1 until onPause records a position; onResume acts only when it is above 0.
     */
    public int currentIndex, seekTarget, savedPosition = -1;
    public Bundle extras;
    public int selectedTrack;
    public MediaPlayer mediaPlayer;
    /**
     * Null until filled; enlistAudioTracks shows a toast instead of a dialog while this is null or
     * empty.
     */
    public List<String> audioTrackNames;
    public List<Integer> audioTrackIndices;
    public Activity hostActivity;
    public ContentResolver contentResolver;
    /**
     * Epoch-millisecond stamps: onScroll starts a seek only 1 s after the last brightness or
     * volume change and the reverse, so one drag cannot do both. They are Longs, so they must be
     * set before the first scroll; onCreate does this.
     */
    public Long lastAdjustTime = null, lastSeekTime = null;
    public boolean wasPlaying = false;
    /**
     * seekEnabled gates swipe seeking; positionRestored limits the saved-position seek to once per
     * load.
     */
    public boolean seekEnabled = true, positionRestored = false;
    public SeekBar seekBar, volumeSeekBar, brightnessSeekBar, leftPressSeekBar, rightPressSeekBar;
    public ImageView playButton, pauseButton, screenSizeButton;
    public LinearLayout lockLayout;
    public TextView volumeText, brightnessText, screenSizeText;
    /**
     * Holds VideoItem objects, cast back on each read.
     */
    public ArrayList<Object> folderItems = new ArrayList<>();
    public InterstitialAd interstitialAd;

    /**
     * controlsVisible mirrors the overlay state; isLocked makes single taps leave the overlay
     * alone.
     */
    public boolean controlsVisible = false, isLocked = false;


    /**
     * Both baselines use -1 to mean none captured for the current drag; onTouchEvent resets them
     * on ACTION_UP, so each drag is measured from the level at its start.
     */
    public float originalBrightness = -1f;
    public int originalVolume = -1;
    public Handler progressHandler = new Handler();
    public Handler hideHandler = new Handler();
    public VideoItem currentItem;

    /**
     * Hides the overlay and puts the window in fullscreen. It is posted 3 s after a load, 5 s
     * after a tap shows the controls, or at once on a tap or double tap.
     */
    public Runnable hideControlsRunnable = new Runnable() {
        @Override
        public void run() {
            controlsVisible = false;
            controlsView.setVisibility(View.GONE);
            headerView.setVisibility(View.GONE);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

            // Drops any other pending post of this runnable. Example: a tap hides the controls at
            // once while the 5 s post is still queued, so the queued one is removed.
            hideHandler.removeCallbacks(hideControlsRunnable);
        }
    };
    /**
     * Ends the seek display only after 1000 ms without a new seek, checking again every second.
     * Example: last seek at t=5000, a run at 5600 reposts, and a run at 6600 (at least 6000)
     * unmutes and hides.
     */
    public Runnable hideScrollRunnable = new Runnable() {
        @Override
        public void run() {
            Long currentTime = System.currentTimeMillis();
            if (currentTime >= (lastSeekTime + 1000)) {
                Log.e("Scroll", "Stopped");
                audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
                scrollPositionText.setVisibility(View.GONE);
                // The controls stay up when the video is paused.
                if (videoView.isPlaying()) controlsView.setVisibility(View.GONE);
                videoView.removeCallbacks(hideScrollRunnable);
            } else {
                videoView.postDelayed(this, 1000);
            }
        }
    };


    /**
     * Stops the current video and plays folderItems[currentIndex]; the caller must set
     * currentIndex in range first, or get() throws.
     */
    public void loadCurrentVideo() {
        videoView.stopPlayback();
        currentItem = (VideoItem) folderItems.get(currentIndex);

        volumeSeekBar.setEnabled(false);
        brightnessSeekBar.setEnabled(false);

        seekEnabled = true;
        videoView.stopPlayback(); // Reset playback
        videoView.setVideoPath(currentItem.path);
        // Get Position of Video
        {
            currentItem.lastPosition = PreferenceManager.getDefaultSharedPreferences(this).getInt(currentItem.path, 0);
            // A saved position at or past the end restarts the video. Example: duration 60000 and
            // saved 60000 gives 0.
            if (currentItem.lastPosition >= currentItem.duration) currentItem.lastPosition = 0;
        }

        titleText.setText(currentItem.fileName);
        videoView.seekTo(100);
        currentPositionText.setText("00:00");

        leftTimeText.setText(PopupMenuFactory.formatTime(currentItem.duration));
        scrollPositionText.setText(PopupMenuFactory.formatTime(currentItem.duration));
        positionRestored = false;
        seekBar.setMax(currentItem.duration);
        seekBar.setMax(currentItem.duration);
        playPauseButton.setVisibility(View.GONE);
        playButton.setVisibility(View.INVISIBLE);
        pauseButton.setVisibility(View.VISIBLE);
        seekBar.setVisibility(View.VISIBLE);
        videoView.setZOrderOnTop(false);

        // positionRestored was just cleared, so this seek runs whenever a position above 0 was
        // saved.
        if (currentItem.lastPosition > 0 && !positionRestored) {
            videoView.seekTo(currentItem.lastPosition);
            positionRestored = true;
        }

        videoView.start();
        seekBar.setProgress(videoView.getCurrentPosition());
        // Starts the 100 ms poll; progressUpdater removes its own pending posts before reposting,
        // so repeated loads leave at most one chain.
        progressHandler.postDelayed(progressUpdater, 100);

        musicControlsView.setVisibility(View.VISIBLE);
        // Auto-hides the overlay 3 s after loading.
        hideHandler.postDelayed(hideControlsRunnable, 3000);
    }

    /**
     * region 1 adjusts brightness; any other value adjusts volume. percent is the fraction of
     * screen height dragged, positive when the finger moves up, and it is doubled. Brightness gets
     * baseline plus 2×percent, clamped to 0.01–1. Volume gets baseline plus
     * (int)(2×percent×maxVolume), clamped to 0–maxVolume. For volume, only volumeSeekBar's
     * progress is set here.
     */
    public void adjustBrightnessOrVolume(float percent, int region) {
        if (region == 1) { // adjusing brightness
            if (originalBrightness == -1) {
                // A window that follows the system default reports -1 here, so the baseline is
                // raised to 0.01.
                originalBrightness = hostActivity.getWindow().getAttributes().screenBrightness;
                if (originalBrightness <= 0.01f) originalBrightness = 0.01f;
            }

            brightnessSeekBar.setVisibility(View.VISIBLE);
            brightnessText.setVisibility(View.VISIBLE);

            WindowManager.LayoutParams layout = hostActivity.getWindow().getAttributes();
            // Example: baseline 0.5 and percent 0.25 give 0.5 + 0.5 = 1.0, which stays 1.0 after
            // clamping, so the seekbar shows 100.
            layout.screenBrightness = originalBrightness + (percent * 2);
            if (layout.screenBrightness >= 1f) layout.screenBrightness = 1f;
            else if (layout.screenBrightness <= 0.01f) layout.screenBrightness = 0.01f;

            hostActivity.getWindow().setAttributes(layout);
            // Scaled to 0–100 to match brightnessSeekBar's max, set in onCreate.
            float curBrightness = layout.screenBrightness * 100;
            brightnessSeekBar.setProgress((int) curBrightness);

            brightnessText.setText("Brightness: " + String.valueOf((int) curBrightness));
        } else {
            volumeSeekBar.setVisibility(View.VISIBLE);
            volumeText.setVisibility(View.VISIBLE);

            // Get current volume
            if (originalVolume == -1) {
                originalVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                if (originalVolume < 0.01f) originalVolume = 0;
            }

            // Example: maxVolume 15, baseline 5 and percent 0.1 give 5 + (int)3.0 = 8.
            int volume = originalVolume + (int) (percent * 2 * maxVolume);
            if (volume > maxVolume) volume = maxVolume;
            if (volume < 0.01f) volume = 0;

            volumeSeekBar.setProgress(volume);
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        /**
         * Interstitial ad
         */
        currentItem = new VideoItem();
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.intercitial_ad_unit_id));
        interstitialAd.loadAd(new AdRequest.Builder().build());
        // Both stamps start at now, so neither seek nor brightness/volume drags work during the
        // first second.
        lastSeekTime = lastAdjustTime = System.currentTimeMillis();

        // Load View
        setContentView(R.layout.activity_video_view);
        // Starts FloatingViewService alongside the player.
        startService(new Intent(this, FloatingViewService.class));

        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        // Video Header
        headerView = findViewById(R.id.video_header);
        titleText = (TextView) findViewById(R.id.video_title);
        popUpButton = (ImageView) findViewById(R.id.open_pop_up_video);
        replay10Button = (ImageView) findViewById(R.id.reply_10_btn);
        forward10Button = (ImageView) findViewById(R.id.forward_10_btn);
        context = this;
        hostActivity = this;

        // Get video from the launching intent
        extras = this.getIntent().getExtras();
        // Requires the "FOLDER_ITEMS" extra, a serialized list of VideoItem. "ITEM_POSITION"
        // defaults to 0. Without the list, the get on the next line throws.
        folderItems = (ArrayList<Object>) getIntent().getSerializableExtra("FOLDER_ITEMS");
        currentIndex = getIntent().getIntExtra("ITEM_POSITION", 0);
        currentItem = (VideoItem) folderItems.get(currentIndex);

        // Seekbar
        scrollPositionText = (TextView) findViewById(R.id.scroll_position);
        currentPositionText = (TextView) findViewById(R.id.current_position);
        leftTimeText = (TextView) findViewById(R.id.left_time);
        leftTimeText.setText(PopupMenuFactory.formatTime(currentItem.duration));

        videoView = (VideoView) findViewById(R.id.videoView);
        playPauseButton = (ImageButton) findViewById(R.id.play_button);
        leftPressSeekBar = (SeekBar) findViewById(R.id.left_press);
        rightPressSeekBar = (SeekBar) findViewById(R.id.right_press);
        portraitButton = (ImageButton) findViewById(R.id.switch_to_portrait);
        landscapeButton = (ImageButton) findViewById(R.id.switch_to_landscape);

        volumeText = (TextView) findViewById(R.id.textvolume);
        brightnessText = (TextView) findViewById(R.id.textbrightness);

        pauseButton = (ImageView) findViewById(R.id.pause_btn);
        playButton = (ImageView) findViewById(R.id.play_btn);
        playButton.setVisibility(View.INVISIBLE);
        pauseButton.setVisibility(View.VISIBLE);
        // R.id.music_controls is also bound to controlsView below, so both fields name one view
        // and showing or hiding either affects both.
        musicControlsView = findViewById(R.id.music_controls);
        musicControlsView.setVisibility(View.GONE);
        forwardButton = (ImageView) findViewById(R.id.forward_btn);
        rewindButton = (ImageView) findViewById(R.id.rewind_btn);
        seekBar = (SeekBar) findViewById(R.id.video_seekbar);
        lockButton = (ImageView) findViewById(R.id.lock);
        lockedIcon = (ImageView) findViewById(R.id.locked);
        lockLayout = (LinearLayout) findViewById(R.id.laylock);
        controlsView = findViewById(R.id.music_controls);
        videoView.setVideoPath(currentItem.path);
        titleText.setText(currentItem.fileName);

        brightnessSeekBar = (SeekBar) findViewById(R.id.brightness_seekbar);
        volumeSeekBar = (SeekBar) findViewById(R.id.volume_seekbar);

        contentResolver = getContentResolver();

        // Volume, brightness, lock and seek widgets start hidden until a gesture or load shows
        // them.
        brightnessSeekBar.setVisibility(View.GONE);
        volumeSeekBar.setVisibility(View.GONE);
        volumeText.setVisibility(View.GONE);
        brightnessText.setVisibility(View.GONE);
        landscapeButton.setVisibility(View.VISIBLE);
        portraitButton.setVisibility(View.GONE);
        lockButton.setVisibility(View.GONE);
        seekBar.setVisibility(View.GONE);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        screenSizeButton = (ImageView) findViewById(R.id.size_screen);
        screenSizeBackButton = (ImageView) findViewById(R.id.size_screenback);
        screenSizeText = (TextView) findViewById(R.id.screen_sizes);
        screenSizeButton.setVisibility(View.VISIBLE);
        screenSizeText.setVisibility(View.GONE);
        screenSizeBackButton.setVisibility(View.GONE);
        hundredScreenSizeView = (ImageView) findViewById(R.id.hundred_screensize);
        hundredScreenSizeView.setVisibility(View.GONE);

        // Get Position of Video
        {
            // Same restore rule as in loadCurrentVideo: a saved value at or past the duration
            // becomes 0.
            currentItem.lastPosition = PreferenceManager.getDefaultSharedPreferences(this).getInt(currentItem.path, 0);
            if (currentItem.lastPosition >= currentItem.duration) currentItem.lastPosition = 0;
        }

        getWindowManager().getDefaultDisplay();

        // Each listener class is given this activity rather than single views.
        popUpButton.setOnClickListener(new FloatingViewClickListener(this));


        hideHandler.postDelayed(hideControlsRunnable, 3000);


        lockedIcon.setOnClickListener(new HideControlsClickListener(this));
        hundredScreenSizeView.setOnClickListener(new OneHundredPercentClickListener(this));
        screenSizeBackButton.setOnClickListener(new FitToScreenClickListener(this));
        screenSizeButton.setOnClickListener(new CropClickListener(this));
        lockButton.setOnClickListener(new EditModeListener(this));
        pauseButton.setOnClickListener(new PauseClickListener(this));
        playButton.setOnClickListener(new PlayClickListener(this));
        forwardButton.setOnClickListener(new NextClickListener(this));
        rewindButton.setOnClickListener(new PreviousClickListener(this));
        seekBar.setOnSeekBarChangeListener(new SeekListener(this));

        videoView.setOnCompletionListener(new PlaybackCompletionListener(this));

        videoView.setKeepScreenOn(true);

        portraitButton.setOnClickListener(new PortraitClickListener(this));
        landscapeButton.setOnClickListener(new OrientationToggleListener(this));
        // The click runs OrientationToggleListener at once, so the first layout comes from the
        // same code as a user tap.
        landscapeButton.performClick();
        forward10Button.setOnClickListener(new ForwardClickListener(this));
        replay10Button.setOnClickListener(new RewindClickListener(this));
        brightnessSeekBar.setMax(100);
        rightPressSeekBar.setMax(100);
        // The seekbar uses the stream's own step count, so a progress value equals a stream volume
        // index.
        volumeSeekBar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        volumeSeekBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        volumeSeekBar.setOnSeekBarChangeListener(new VolumeSeekListener(this));
        volumeSeekBar.setKeyProgressIncrement(1);
        brightnessSeekBar.setKeyProgressIncrement(1);


        // A missing system brightness setting is only logged, and onCreate continues.
        try {
            Settings.System.getInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            Log.e("Error", "Cannot access system brightness");
            e.printStackTrace();
        }

        videoView.requestFocus();
        controlsView.setOnClickListener(new NoOpClickListener(this));

        playPauseButton.setOnClickListener(new PlayPauseToggleListener(this));

        // This class never assigns mediaPlayer, audioTrackNames or audioTrackIndices, which
        // enlistAudioTracks reads.
        videoView.setOnPreparedListener(new AudioTrackPreparedListener(this));
        playPauseButton.performClick();


        // Closing the interstitial switches to the landscape button set and locks the orientation
        // to landscape.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                landscapeButton.setVisibility(View.GONE);
                portraitButton.setVisibility(View.VISIBLE);
                forward10Button.setVisibility(View.VISIBLE);
                replay10Button.setVisibility(View.VISIBLE);

                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        });
    }

    public Runnable progressUpdater = new Runnable() {
        @SuppressLint("NewApi")
        @Override
        public void run() {
            // Clears other queued posts of itself so only one 100 ms chain remains.
            progressHandler.removeCallbacks(progressUpdater);

            // Writes only when the position is above 0, so a not-yet-started video never
            // overwrites a saved position with 0. commit() writes synchronously on every tick.
            if (videoView.getCurrentPosition() > 0) {
                // Video is not at the very beginning anymore.
                // Update seekbar to match new position
                seekBar.setMax(videoView.getDuration());
                seekBar.setProgress(videoView.getCurrentPosition());

                currentItem.lastPosition = videoView.getCurrentPosition();
                PreferenceManager.getDefaultSharedPreferences(VideoViewActivity.this).edit().putInt(currentItem.path, currentItem.lastPosition).commit();
            }
            currentPositionText.setText(PopupMenuFactory.formatTime(videoView.getCurrentPosition()));
            // The swipe overlay text mirrors the current-time label.
            scrollPositionText.setText(currentPositionText.getText());
            // Re-Run the handler
            progressHandler.postDelayed(this, 100);
        }
    };

    /**
     * Full display height in pixels, used to turn a vertical drag into a fraction of the screen.
     */
    public static int getScreenHeight(Context c) {
        WindowManager wm = (WindowManager) c.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);

        return dm.heightPixels;
    }

    /**
     * Full display width in pixels; onScroll splits the screen at half of it.
     */
    public static int getScreenWidth(Context c) {
        WindowManager wm = (WindowManager) c.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);

        return dm.widthPixels;
    }

    /**
     * Takes a View, as a click handler does, and routes to onBackPressed.
     */
    public void backArrowListener(View v) {
        onBackPressed();
    }

    // Show AudioTrack
    public void enlistAudioTracks(View v) {

        if (audioTrackNames != null && audioTrackNames.size() > 0) {
            final Dialog dialog = new Dialog(VideoViewActivity.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.audiotracks_dialog);

            // Calling onPause directly records savedPosition and wasPlaying; the dismiss
            // listener's onResume uses them to seek back and restart.
            onPause();
            // Make List of AudioTracks
            final RadioGroup radioGroup = (RadioGroup) dialog.findViewById(R.id.radio_group);
            for (int i = 0; i < audioTrackNames.size(); i++) {
                RadioButton rb = new RadioButton(VideoViewActivity.this); // dynamically creating RadioButton and adding to RadioGroup.
                rb.setText(audioTrackNames.get(i));
                rb.setTextColor(getResources().getColor(R.color.white));

                int buttonBackground = R.drawable.ic_radio_button_unchecked;
                // audioTrackIndices and audioTrackNames are parallel lists, so index i names and identifies
                // the same track.
                if (audioTrackIndices.get(i) == selectedTrack) {
                    rb.setChecked(true);
                    buttonBackground = R.drawable.ic_radio_button_checked;
                }
                rb.setButtonDrawable(buttonBackground);

                radioGroup.addView(rb);
            }

            // Handling selection
            radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    RadioButton checkedRadioButton = (RadioButton) radioGroup.findViewById(checkedId);
                    // The buttons were added in list order, so a child's index is also its index
                    // in audioTrackIndices.
                    int radioButtonId = radioGroup.indexOfChild(checkedRadioButton);
                    selectedTrack = audioTrackIndices.get(radioButtonId);
                    checkedRadioButton.setButtonDrawable(R.drawable.ic_radio_button_checked);

                    // Select AudioTrack
                    mediaPlayer.selectTrack(selectedTrack);

                    // Dismissing fires the dismiss listener, which resumes playback.
                    dialog.dismiss();
                }
            });

            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    onResume();
                }
            });

            dialog.show();
        } else
            Toast.makeText(VideoViewActivity.this, "No Audio track found", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Below API 23 the check fails and only the toast is shown.
        if (requestCode == OVERLAY_PERMISSION_REQ_CODE) {
            if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Settings.canDrawOverlays(this)))
                popUpButton.performClick();
            else
                Toast.makeText(hostActivity, "Draw over other app permission not available. Closing the application", Toast.LENGTH_SHORT).show();
        } else super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // Stops playback after the default back handling and before finishing.
        if (videoView != null && videoView.isPlaying())
            videoView.stopPlayback();

        finish();
    }

    @Override
    public void onPause() {
        Log.d("VideoView", "onPause called");
        super.onPause();

        // wasPlaying is cleared first, so onResume restarts only a video that was playing at this
        // moment.
        savedPosition = videoView.getCurrentPosition();
        wasPlaying = false;
        if (videoView.isPlaying()) {
            videoView.pause();
            wasPlaying = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("VideoView", "onResume called");

        // A position of 0 or -1 skips the seek and the restart, even when wasPlaying is true.
        if (savedPosition > 0) {
            videoView.seekTo(savedPosition);
            if (wasPlaying) {
                videoView.start();
            }
        }
    }


    @Override
    public void onStart() {
        super.onStart();
    }


    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Ends the 100 ms polling that loadCurrentVideo started.
        progressHandler.removeCallbacks(progressUpdater);
        super.onDestroy();
    }

    /**
     * Get Gesture
     */

    public GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {

        @SuppressLint("NewApi")
        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // Double tap hides only visible controls over a playing video, and always consumes the
            // event.
            if (videoView.isPlaying() && controlsVisible)
                hideHandler.post(hideControlsRunnable);


            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Measured from the drag start to the current point: positive deltaX means the finger
            // moved left, positive deltaY means it moved up.
            float deltaX = e1.getRawX() - e2.getRawX();
            float deltaY = e1.getRawY() - e2.getRawY();
            Long currentTime = System.currentTimeMillis();
            maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

            // Horizontal swipe seeks, vertical swipe adjusts brightness or volume
            if (Math.abs(deltaX) > Math.abs(deltaY)) {
                // Horizontal seeks need more than 20 px and 1 s since the last brightness or
                // volume change.
                if (Math.abs(deltaX) > 20 && currentTime >= (lastAdjustTime + 1000)) {
                    lastSeekTime = currentTime;
                    boolean forward = (deltaX < 0);

                    // Seeks only when the VideoView allows that direction and seekEnabled is set.
                    if (((forward && videoView.canSeekForward()) || (!forward && videoView.canSeekBackward())) && seekEnabled) {
                        if (controlsView.getVisibility() == View.GONE)
                            controlsView.setVisibility(View.VISIBLE);

                        // Mute while seeking, once a drag: older platforms count each mute call,
                        // and hideScrollRunnable unmutes once when it hides the position text.
                        if (scrollPositionText.getVisibility() == View.GONE)
                            audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
                        // Re-arms the 1 s check on every seek event, so the position text stays up
                        // while the drag continues.
                        videoView.removeCallbacks(hideScrollRunnable);
                        if (scrollPositionText.getVisibility() == View.GONE) {
                            scrollPositionText.setVisibility(View.VISIBLE);
                        }
                        videoView.postDelayed(hideScrollRunnable, 1000);

                        // Each qualifying scroll event moves 700 ms, and one drag fires many
                        // events. Example: at 10000 ms, three forward events reach 12100.
                        if (forward) {
                            Log.i("ViewGestureListener", "Forwarding");
                            seekTarget = videoView.getCurrentPosition();
                            seekTarget = videoView.getCurrentPosition() + 700;
                        } else {
                            Log.i("ViewGestureListener", "Rewinding");
                            seekTarget = videoView.getCurrentPosition();
                            seekTarget = videoView.getCurrentPosition() - 700;
                        }
                        videoView.seekTo(seekTarget);
                    }
                }
            } else if (Math.abs(deltaY) > 60 && currentTime >= (lastSeekTime + 1000)) {
                // The left half sets brightness and the right half sets volume; a touch exactly on
                // the midline does neither.
                if (e1.getX() < (getScreenWidth(context) * .5)) { // left side, adjusting brightness
                    lastAdjustTime = currentTime;
                    // Example: deltaY 480 on a 1920 px screen gives 0.25, which doubles to a 0.5
                    // change.
                    float percent = deltaY / getScreenHeight(context);
                    adjustBrightnessOrVolume(percent, 1);
                } else if (e1.getX() > (getScreenWidth(context) * .5)) { // right side, adjusting volume
                    lastAdjustTime = currentTime;
                    float percent = deltaY / getScreenHeight(context);
                    adjustBrightnessOrVolume(percent, 2);
                }
            }

            return true;
        }
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // Cancels the pending auto-hide. Unlocked, a tap shows the controls with a 5 s timer
            // or hides them now; locked, they stay as they are.
            hideHandler.removeCallbacks(hideControlsRunnable);

            if(!isLocked) {
                if (!controlsVisible) {
                    controlsVisible = true;
                    controlsView.setVisibility(View.VISIBLE);
                    headerView.setVisibility(View.VISIBLE);
                    hideHandler.postDelayed(hideControlsRunnable, 5000);
                } else {
                    hideHandler.post(hideControlsRunnable);
                }
            }
            return super.onSingleTapConfirmed(e);
        }
    };

    /**
     * Field initializers run in order, so gestureListener is already set when this detector is
     * built.
     */
    public GestureDetector gestureDetector = new GestureDetector(gestureListener);

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Finger up resets both baselines and hides the four volume and brightness widgets 3 s
        // later; each lift posts new delayed hides and keeps earlier ones.
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            originalVolume = -1;
            originalBrightness = -1;

            volumeSeekBar.postDelayed(new Runnable() {
                @Override
                public void run() {
                    volumeSeekBar.setVisibility(View.GONE);
                }
            }, 3000);
            volumeText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    volumeText.setVisibility(View.GONE);
                }
            }, 3000);
            brightnessSeekBar.postDelayed(new Runnable() {
                @Override
                public void run() {
                    brightnessSeekBar.setVisibility(View.GONE);
                }
            }, 3000);
            brightnessText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    brightnessText.setVisibility(View.GONE);
                }
            }, 3000);
        }


        // Delegate the touch event to the gesture detector
        gestureDetector.onTouchEvent(ev);
        // Always consumes the touch, whether or not the detector handled it.
        return true;
    }
}
