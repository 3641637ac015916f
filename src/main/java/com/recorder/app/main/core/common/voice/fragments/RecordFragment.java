package com.recorder.app.main.core.common.voice.fragments;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.talvelio.screen.recorder.xrecorder.free.R;
import com.talvelio.screen.recorder.xrecorder.free.VoiceRecorder.RecordingService;

import java.io.File;

/** The record tab: one button starts and stops RecordingService while a chronometer runs. */
public class RecordFragment extends Fragment {
    public boolean mRecording = false;
    public FloatingActionButton mRecordButton;
    public Chronometer mChronometer;
    public TextView mRecordingPrompt;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_record, container, false);
        mChronometer = view.findViewById(R.id.chronometer);
        mRecordingPrompt = view.findViewById(R.id.recording_status_text);
        mRecordButton = view.findViewById(R.id.btnRecord);
        mRecordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRecord(!mRecording);
            }
        });
        return view;
    }

    public void onRecord(boolean start) {
        Intent intent = new Intent(getActivity(), RecordingService.class);
        if (start) {
            // The service's recorder throws without the microphone permission: ask again (code 1,
            // which MainActivityVoice takes) and start nothing.
            if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.RECORD_AUDIO)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(requireActivity(), new String[]{Manifest.permission.RECORD_AUDIO}, 1);
                return;
            }
            // The service only builds the path; its folder must exist before prepare().
            new File(Environment.getExternalStorageDirectory(), "SoundRecorder").mkdirs();
            requireActivity().startService(intent);
            mChronometer.setBase(SystemClock.elapsedRealtime());
            mChronometer.start();
            requireActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            mRecordButton.setImageResource(android.R.drawable.ic_media_pause);
            mRecordingPrompt.setText(R.string.record_in_progress);
        } else {
            // Stopping the service saves the file, writes its row and shows the toast, unless the
            // recording failed.
            mChronometer.stop();
            requireActivity().stopService(intent);
            requireActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            mRecordButton.setImageResource(android.R.drawable.ic_btn_speak_now);
            mRecordingPrompt.setText(R.string.record_prompt);
        }
        mRecording = start;
    }
}
