package com.recorder.app.main.core.common.voice.fragments;

import android.os.Bundle;
import android.preference.PreferenceFragment;

import com.talvelio.screen.recorder.xrecorder.free.R;

/** The voice recorder's settings: the "high quality" checkbox that RecordingService reads. */
public class SettingsFragment extends PreferenceFragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
    }
}
