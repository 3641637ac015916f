/*
 * Plays one recorded video from the list loaded through VideoStore, with previous, next,
 * play/pause, seek, trim, share and delete controls. onCreate either runs initViews directly or
 * waits for the storage permission result to run it. initViews binds the views, wires the media
 * listeners and calls playVideo on the index passed in the intent. playVideo reads the file's
 * width and height to choose portrait or landscape and to place the nav bar margin, then starts
 * playback and records the index in videoPosition, which onClick and the VideoStore actions read.
 * Controls fade out five seconds after scheduleAutoHide runs, and a tap on the touch area toggles
 * them, with controlsVisible holding the current state.
 */
package com.talvelio.screen.recorder.xrecorder.free.mysrrecorder;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import app.recorder.ui.NextVideoListener;
import app.recorder.ui.PlayPauseListener;
import app.recorder.ui.PreviousVideoListener;
import app.recorder.ui.VideoItem;
import app.recorder.ui.VideoProgressUpdater;
import app.recorder.ui.VideoSeekListener;
import app.recorder.ui.VideoStore;

import com.talvelio.screen.recorder.xrecorder.free.R;

import java.io.IOException;
import java.util.ArrayList;

public class ShowVideo extends AppCompatActivity implements View.OnClickListener {
    /**
     * Set in initViews, so any use before initViews has run sees null.
     */
    public VideoStore utils;
    public RelativeLayout.LayoutParams layoutParams;
    /**
     * True only when the platform bool config_showNavigationBar exists and is true; it gates the
     * nav bar margins in playVideo.
     */
    public boolean showNavBar;
    public int navBarResId;

    /**
     * Index into videoList of the video last started by playVideo; it starts as the intent's
     * VIDEO_POSITION and changes only when playVideo succeeds.
     */
    public int videoPosition = 0;
    public RelativeLayout parentLayout, touchArea, toolbar;
    public LinearLayout buttonsLayout, progressLayout;
    public VideoView videoView;
    public SeekBar seekBar;
    public ImageView nextButton, prevButton, playPauseButton;
    public TextView currentTimeText, totalTimeText;
    public ImageView backArrow, shareButton, trimButton, deleteButton;
    public TextView videoNameText;

    public ArrayList<VideoItem> videoList;
    public String videoName, videoPath;

    /**
     * Milliseconds, as read from the VideoView once the video is prepared.
     */
    public double currentPosition, duration;

    public Handler hideHandler;
    public View decorView;
    /**
     * Tracks whether the toolbar, progress row and buttons are shown; the tap listener in
     * scheduleAutoHide reads it to choose between hiding and showing.
     */
    public boolean controlsVisible = true;

    /**
     * Hides both system bars in sticky immersive mode, so a swipe brings them back only briefly,
     * then hides the toolbar and progress row through VideoStore and fades the button row.
     */
    public static void hideControls(ShowVideo activity) {
        activity.decorView.setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                        | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        activity.utils.hideViews(activity.toolbar, activity.progressLayout);
        activity.buttonsLayout.animate().alpha(0f).setDuration(300).setInterpolator(new LinearInterpolator()).start();
        // The row is set INVISIBLE as soon as the fade starts, so it also stops receiving touches.
        activity.buttonsLayout.setVisibility(View.INVISIBLE);
        activity.controlsVisible = false;
    }

    /**
     * Drops HIDE_NAVIGATION and FULLSCREEN so both bars reappear, while the LAYOUT_ flags keep the
     * content laid out behind them; then restores the controls and marks them visible.
     */
    public static void showControls(ShowVideo activity) {
        activity.decorView.setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        activity.utils.showViews(activity.toolbar, activity.progressLayout);
        activity.buttonsLayout.animate().alpha(1f).setDuration(300).setInterpolator(new LinearInterpolator()).start();
        activity.buttonsLayout.setVisibility(View.VISIBLE);
        activity.controlsVisible = true;
    }

    /**
     * position must be a valid index into videoList. An out-of-range index, or a file without
     * width/height metadata (parseInt of null), throws inside the try. Nothing is played,
     * videoPosition keeps its old value and the retriever is released.
     */
    public void playVideo(int position) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoList.get(position).path);

            // Both values are parsed as ints; a 1080x1920 recording gives width 1080 and height
            // 1920, which the check below sends to portrait.
            int videoWidth = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            int videoHeight = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            // Released as soon as the two dimensions are read, because playback itself goes
            // through the VideoView.
            retriever.release();

            // Portrait only when strictly taller than wide, so square videos go landscape. The nav
            // bar margin goes at the bottom of the progress row in portrait and on the right of
            // the whole layout in landscape; the other orientation's margin is cleared.
            if (videoHeight > videoWidth) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                if (showNavBar) {
                    layoutParams = (RelativeLayout.LayoutParams) progressLayout.getLayoutParams();
                    // A bottom margin equal to the nav bar height keeps the progress row above the
                    // nav bar in portrait.
                    layoutParams.setMargins(0, 0, 0, utils.getNavigationBarHeight());
                    progressLayout.setLayoutParams(layoutParams);
                    layoutParams = (RelativeLayout.LayoutParams) parentLayout.getLayoutParams();
                    layoutParams.setMargins(0, 0, 0, 0);
                    parentLayout.setLayoutParams(layoutParams);
                }
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                if (showNavBar) {
                    layoutParams = (RelativeLayout.LayoutParams) parentLayout.getLayoutParams();
                    layoutParams.setMargins(0, 0, utils.getNavigationBarHeight(), 0);
                    parentLayout.setLayoutParams(layoutParams);
                    layoutParams = (RelativeLayout.LayoutParams) progressLayout.getLayoutParams();
                    layoutParams.setMargins(0, 0, 0, 0);
                    progressLayout.setLayoutParams(layoutParams);
                }
            }

            // Name and path are stored only after the orientation is set, so trim, share and
            // delete act on the video now shown.
            videoName = videoList.get(position).name;
            videoPath = videoList.get(position).path;

            videoNameText.setText(videoName);
            videoView.setVideoURI(Uri.parse(videoPath));
            videoView.start();
            playPauseButton.setImageResource(R.drawable.ic_pause_button);

            // Updated last, so a failure above leaves the previous index in place for next and
            // prev.
            videoPosition = position;

        } catch (Exception e) {
            e.printStackTrace();
            try {
                retriever.release();
            } catch (IOException ignored) {
                // Nothing is left to free.
            }
        }
    }

    /**
     * Must run after setContentView, since every findViewById here needs the inflated layout; it
     * ends by starting playback and the auto-hide timer.
     */
    public void initViews() {
        Intent intent = getIntent();

        // Defaults to the first video when the launching intent carries no VIDEO_POSITION.
        videoPosition = intent.getIntExtra("VIDEO_POSITION", 0);

        utils = new VideoStore(this);
        videoList = utils.loadItems();

        // getIdentifier returns 0 when the platform has no such resource, and the next line treats
        // that as no nav bar.
        navBarResId = getResources().getIdentifier("config_showNavigationBar", "bool", "android");

        showNavBar = navBarResId > 0 && getResources().getBoolean(navBarResId);

        parentLayout = findViewById(R.id.shwoVideo_Parent);
        toolbar = findViewById(R.id.play_video_toolbar);
        buttonsLayout = findViewById(R.id.btns_Parent);
        // Pushes the toolbar down by the status bar height, because the window lays its content
        // out behind the status bar.
        layoutParams = (RelativeLayout.LayoutParams) toolbar.getLayoutParams();
        layoutParams.setMargins(0, utils.getStatusBarHeight(), 0, 0);
        toolbar.setLayoutParams(layoutParams);

        backArrow = findViewById(R.id.back_arrow);
        videoNameText = findViewById(R.id.thisvideoname);
        trimButton = findViewById(R.id.single_trim);
        shareButton = findViewById(R.id.single_share);
        deleteButton = findViewById(R.id.single_delete);
        backArrow.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        trimButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);


        videoView = findViewById(R.id.videoview);
        prevButton = findViewById(R.id.prev);
        nextButton = findViewById(R.id.next);
        playPauseButton = findViewById(R.id.pause);
        seekBar = findViewById(R.id.seekbar);
        currentTimeText = findViewById(R.id.current);
        totalTimeText = findViewById(R.id.total);
        progressLayout = findViewById(R.id.showProgress);
        touchArea = findViewById(R.id.relative);


        // Bound to the main thread's looper, since initViews runs there; scheduleAutoHide uses it
        // for the delayed hide.
        hideHandler = new Handler();

        // When playback ends, the play icon returns and the controls are shown, then hidden again
        // after five seconds.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                playPauseButton.setImageResource(R.drawable.ic_play_button);
                showControls(ShowVideo.this);
                scheduleAutoHide();
            }
        });

        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Toast.makeText(ShowVideo.this, "Error: Failed Play Video", Toast.LENGTH_SHORT).show();
                return false;
            }
        });

        // Runs after each setVideoURI in playVideo once the player is ready, so the duration and
        // the seek bar range are reset for every video.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                currentPosition = videoView.getCurrentPosition();
                duration = videoView.getDuration();

                totalTimeText.setText(formatTime((long) duration));
                currentTimeText.setText(formatTime((long) currentPosition));

                // Seek bar units are milliseconds: a 90500 ms video gives max 90500 and a total
                // time text of 01:30.
                seekBar.setMax((int) duration);

                // Start updating the progress
                Handler handler = new Handler();
                // The updater gets its own Handler and first runs one second after preparation.
                handler.postDelayed(new VideoProgressUpdater(ShowVideo.this, handler), 1000);

                // Seek bar listener
                seekBar.setOnSeekBarChangeListener(new VideoSeekListener(ShowVideo.this));
            }
        });

        // The media listeners are set before this call, so onPrepared and onError also handle the
        // first video.
        playVideo(videoPosition);

        // Previous button listener
        prevButton.setOnClickListener(new PreviousVideoListener(this));

        // Next button listener
        nextButton.setOnClickListener(new NextVideoListener(this));

        // Play/Pause button listener
        playPauseButton.setOnClickListener(new PlayPauseListener(this));

        // Starts the first five-second hide countdown and installs the tap toggle.
        scheduleAutoHide();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setStatusBarColor(ContextCompat.getColor(getApplicationContext(), R.color.black));
        setContentView(R.layout.activity_show_video);
        boolean havePermission = true;

        // Without read access the views are not set up here; initViews runs later from
        // onRequestPermissionsResult once the user grants it.
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE}, 0);

            havePermission = false;
        }
        if (havePermission) {
            initViews();
        }

        // Runs whether or not initViews did, so decorView is set before any later hideControls or
        // showControls call.
        decorView = getWindow().getDecorView();
        // Lays the content out behind both bars while keeping them visible, the same state
        // showControls sets.
        decorView.setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        );
        controlsVisible = true;

    }

    /**
     * Each call drops a hide runnable still pending from an earlier call, posts a new one and
     * replaces the tap listener, so the controls always get their full 5 s.
     */
    public void scheduleAutoHide() {
        Runnable hideRunnable = new Runnable() {
            @Override
            public void run() {
                hideControls(ShowVideo.this);
            }
        };
        hideHandler.removeCallbacksAndMessages(null);
        hideHandler.postDelayed(hideRunnable, 5000);

        touchArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancels the pending hide first, so a manual hide is not followed by a second one
                // and a show starts a fresh countdown.
                hideHandler.removeCallbacks(hideRunnable);
                if (controlsVisible) {
                    hideControls(ShowVideo.this);
                } else {
                    showControls(ShowVideo.this);
                    scheduleAutoHide();
                }
            }
        });
    }

    /**
     * Takes milliseconds and narrows them to int before dividing; for 3725000, seconds is 3725,
     * minutes 62 % 60 = 2, hours 1, seconds 5, giving 01:02:05, while 65000 has no hours and gives
     * 01:05.
     */
    public String formatTime(long millis) {
        int seconds = (int) millis / 1000;
        int minutes = (seconds / 60) % 60;
        int hours = seconds / 3600;
        seconds = seconds % 60;
        return hours > 0 ? String.format("%02d:%02d:%02d", hours, minutes, seconds) : String.format("%02d:%02d", minutes, seconds);
    }

    @Override
    public void onClick(View v) {
        // next and prev step videoPosition by one and rely on playVideo to reject an index outside
        // the list; the other cases pass the current path to VideoStore.
        switch (v.getId()) {
            case R.id.next:
                playVideo(videoPosition + 1);
                break;
            case R.id.prev:
                playVideo(videoPosition - 1);
                break;
            case R.id.single_trim:
                utils.openTrimmer(videoPath);
                break;
            case R.id.single_delete:
                utils.showDeleteDialog(videoPath, videoPosition);
                break;
            case R.id.single_share:
                utils.shareVideo(videoPath);
                break;
            case R.id.back_arrow:
                onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 0, the one used in onCreate, is handled; a grant builds the screen and
        // starts playback, and a denial only shows a toast.
        if (requestCode == 0 && grantResults.length > 0 && permissions[0].equals(android.Manifest.permission.READ_EXTERNAL_STORAGE)) {
            if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                Toast.makeText(getApplicationContext(), "Please allow storage permission", Toast.LENGTH_LONG).show();
            } else {
                initViews();
            }
        }
    }
}
