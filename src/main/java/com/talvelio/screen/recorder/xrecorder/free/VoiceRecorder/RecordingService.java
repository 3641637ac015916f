/*
 * Started service that records microphone audio to an MPEG-4/AAC mono file in the `SoundRecorder`
 * folder of external storage. `onCreate` opens the recordings database that `onStartCommand` needs
 * for numbering file names. `onStartCommand` picks a free file name and starts the recorder.
 * `onDestroy` stops the recorder, announces the file and stores its name, path and duration. If
 * starting fails, the recorder is dropped, and `onDestroy` then does nothing.
 */
package com.talvelio.screen.recorder.xrecorder.free.VoiceRecorder;

import android.app.Service;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import com.talvelio.screen.recorder.xrecorder.free.R;
import com.recorder.app.main.core.common.voice.RecordingsDatabase;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimerTask;

public class RecordingService extends Service {
    private static final SimpleDateFormat mTimerFormat = new SimpleDateFormat("mm:ss", Locale.getDefault());

    public String mFileName = null;
    public String mFilePath = null;

    public MediaRecorder mRecorder = null;

    public RecordingsDatabase mDatabase;


    /**
     * Wall-clock time taken just after `start` succeeds; the duration is measured from it.
     */
    public long mStartingTimeMillis = 0;
    public long mElapsedMillis = 0;


    /**
     * Cancelled and cleared in `onDestroy` when set.
     */
    public TimerTask mIncrementTimerTask = null;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service is only started and stopped.
        return null;

    }

    @Override
    public void onCreate() {
        super.onCreate();

        mDatabase = new RecordingsDatabase(getApplicationContext());


    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The counter is added to the stored recording count to number the file.
        int i = 0;
        File f;
        do {
            i++;
            // Example: with 4 stored recordings, the first try is the default name plus "_5.mp4",
            // then "_6.mp4", and so on.
            mFileName = getString(R.string.default_file_name) + "_"+ (mDatabase.getCount() + i) + ".mp4";
            mFilePath = Environment.getExternalStorageDirectory().getAbsolutePath();
            mFilePath += "/SoundRecorder/" + mFileName;

            f = new File(mFilePath);
        } while (f.exists() && !f.isDirectory());

        mRecorder = new MediaRecorder();
        // `MediaRecorder` needs this order: source, then output format, then output file and
        // encoder, all before `prepare`.
        mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        mRecorder.setOutputFile(mFilePath);
        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        mRecorder.setAudioChannels(1);

        // The preference defaults to false; when set, sampling is 44.1 kHz at 192 kbps, otherwise
        // the recorder's defaults apply.
        if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("pref_high_quality", false)) {
            mRecorder.setAudioSamplingRate(44100);
            mRecorder.setAudioEncodingBitRate(192000);
        }

        try {
            mRecorder.prepare();
            mRecorder.start();
            mStartingTimeMillis = System.currentTimeMillis();



        } catch (IOException | RuntimeException e) {
            // prepare() fails without the output folder, start() while the microphone is busy. The
            // recorder is freed and dropped, so onDestroy neither stops it nor stores a recording.
            Log.e("RecordingService", "prepare() or start() failed", e);
            mRecorder.release();
            mRecorder = null;
        }

        // `START_STICKY` lets the system recreate the service after killing it; `onStartCommand`
        // then runs again and starts a new file, since the intent is not read.
        return START_STICKY;
    }


    @Override
    public void onDestroy() {
        if (mRecorder != null) {
            boolean saved = true;
            try {
                mRecorder.stop();
            } catch (RuntimeException e) {
                // stop() throws when no audio was received, as right after start: the file is not
                // usable, so it is deleted and neither announced nor stored.
                Log.e("RecordingService", "stop() failed", e);
                new File(mFilePath).delete();
                saved = false;
            }
            // Example: started at 10,000 ms and destroyed at 75,000 ms gives 65,000 ms.
            mElapsedMillis = (System.currentTimeMillis() - mStartingTimeMillis);

            // Release follows `stop` and frees the recorder even when `stop` threw.
            mRecorder.release();


            if (saved) Toast.makeText(this, getString(R.string.toast_recording_finish) + " " + mFilePath, Toast.LENGTH_LONG).show();

            if (mIncrementTimerTask != null) {
                mIncrementTimerTask.cancel();
                mIncrementTimerTask = null;
            }

            // Cleared so a later `onDestroy` call skips the whole block.
            mRecorder = null;

            try {
                // A database failure is only logged; the audio file remains on disk without an
                // entry.
                if (saved) mDatabase.addRecording(mFileName, mFilePath, mElapsedMillis);
            } catch (Exception e){
                Log.e("RecordingService", "exception", e);
            }
        }

        super.onDestroy();
    }

}
