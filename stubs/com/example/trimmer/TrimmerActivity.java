/* Stand-in for the video trimmer module (not served here): the user picks a start and an end, the span is copied with
 * MediaExtractor + MediaMuxer to a new file beside the source, and the local broadcast BROAD_CAST_ACTION
 * (UPDATE_VIDEOS=FROM_TRIMMER, TRIMMED_URI=new path) tells the videos list. */
package com.example.trimmer;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Locale;

public class TrimmerActivity extends Activity {
    public String sourcePath;
    public int duration;
    public SeekBar startBar;
    public SeekBar endBar;
    public TextView spanText;
    public Button saveButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sourcePath = getIntent().getStringExtra("TrimVideoUri");
        duration = getIntent().getIntExtra("TrimVideoDuration", 0);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        spanText = new TextView(this);
        startBar = new SeekBar(this);
        startBar.setMax(duration);
        endBar = new SeekBar(this);
        endBar.setMax(duration);
        endBar.setProgress(duration);
        saveButton = new Button(this);
        saveButton.setText("Save");
        Button cancelButton = new Button(this);
        cancelButton.setText("Cancel");
        root.addView(spanText);
        root.addView(startBar);
        root.addView(endBar);
        root.addView(saveButton);
        root.addView(cancelButton);
        setContentView(root);

        SeekBar.OnSeekBarChangeListener keepOrder = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                if (startBar.getProgress() > endBar.getProgress()) {
                    (bar == startBar ? endBar : startBar).setProgress(progress);
                }
                showSpan();
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        };
        startBar.setOnSeekBarChangeListener(keepOrder);
        endBar.setOnSeekBarChangeListener(keepOrder);
        showSpan();
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void showSpan() {
        spanText.setText(String.format(Locale.US, "%.1f s - %.1f s",
                startBar.getProgress() / 1000f, endBar.getProgress() / 1000f));
    }

    private void save() {
        File source = new File(sourcePath);
        String name = source.getName();
        int dot = name.lastIndexOf('.');
        String base = dot > 0 ? name.substring(0, dot) : name;
        File target = new File(source.getParentFile(), base + "_trim_" + System.currentTimeMillis() + ".mp4");
        try {
            copySpan(sourcePath, target.getPath(), startBar.getProgress() * 1000L, endBar.getProgress() * 1000L);
        } catch (IOException | RuntimeException e) {
            target.delete();
            Toast.makeText(this, "Trim failed", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent done = new Intent("BROAD_CAST_ACTION");
        done.putExtra("UPDATE_VIDEOS", "FROM_TRIMMER");
        done.putExtra("TRIMMED_URI", target.getPath());
        LocalBroadcastManager.getInstance(this).sendBroadcast(done);
        finish();
    }

    /** Copies the audio and video samples from startUs to endUs, starting at the key frame before startUs. */
    static void copySpan(String source, String target, long startUs, long endUs) throws IOException {
        MediaExtractor extractor = new MediaExtractor();
        extractor.setDataSource(source);
        MediaMuxer muxer = new MediaMuxer(target, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        int[] trackMap = new int[extractor.getTrackCount()];
        int bufferSize = 1 << 20;
        for (int i = 0; i < trackMap.length; i++) {
            MediaFormat format = extractor.getTrackFormat(i);
            String mime = format.getString(MediaFormat.KEY_MIME);
            trackMap[i] = -1;
            if (mime != null && (mime.startsWith("video/") || mime.startsWith("audio/"))) {
                extractor.selectTrack(i);
                trackMap[i] = muxer.addTrack(format);
                if (format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) {
                    bufferSize = Math.max(bufferSize, format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE));
                }
            }
        }
        muxer.start();
        extractor.seekTo(startUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
        ByteBuffer buffer = ByteBuffer.allocate(bufferSize);
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        long firstUs = -1;
        while (true) {
            int size = extractor.readSampleData(buffer, 0);
            long timeUs = extractor.getSampleTime();
            if (size < 0 || timeUs > endUs) {
                break;
            }
            if (firstUs < 0) {
                firstUs = timeUs;
            }
            int track = trackMap[extractor.getSampleTrackIndex()];
            if (track >= 0) {
                info.set(0, size, timeUs - firstUs, extractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC);
                muxer.writeSampleData(track, buffer, info);
            }
            extractor.advance();
        }
        muxer.stop();
        muxer.release();
        extractor.release();
    }
}
