/*
 * Settings screen that inflates its layout and puts a `SettingsFragment` into the container view.
 */
package com.talvelio.screen.recorder.xrecorder.free.VoiceRecorder;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.talvelio.screen.recorder.xrecorder.free.R;
import com.recorder.app.main.core.common.voice.fragments.SettingsFragment;

public class SettingsActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preferences);
        // `replace` removes whatever fragment occupies the container, including one restored after
        // recreation, so exactly one settings fragment is shown.
        getFragmentManager().beginTransaction().replace(R.id.container, new SettingsFragment()).commit();
        
    }
    
}
