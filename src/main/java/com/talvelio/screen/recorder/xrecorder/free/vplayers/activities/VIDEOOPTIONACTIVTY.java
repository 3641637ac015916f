package com.talvelio.screen.recorder.xrecorder.free.vplayers.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import com.talvelio.screen.recorder.xrecorder.free.R;
import com.google.android.gms.ads.AdView;

/**
 * Activity with buttons that open the video lists.
 */
public class VIDEOOPTIONACTIVTY extends AppCompatActivity
{
    public AdView adView;
    public Button allVideosButton;
    public Button folderButton;

    public InterstitialAd interstitialAd;
    /**
     * Chooses the screen the interstitial callback opens: 1 opens MainActivity, 2 opens
     * FolderListActivity, any other value opens nothing. Starts at 0; only the folder button
     * sets it.
     */
    public int pendingAction;

    /**
     * Called when the activity is starting. This is where most initialization should go.
     * @param savedInstanceState contains the last saved data.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Get and set the activity layout.
        setContentView(R.layout.activity_videoption);


        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            int permissionCheck = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
            permissionCheck += ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE);

            if(permissionCheck != PackageManager.PERMISSION_GRANTED){
                // Request code 7 must match the case in onRequestPermissionsResult.
                ActivityCompat.requestPermissions(VIDEOOPTIONACTIVTY.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE}, 7);
            }
        }


        allVideosButton = (Button) findViewById(R.id.btn_videoall);
        folderButton = (Button) findViewById(R.id.btn_folder);

        // Interstitial section.

        // Create the interstitialAd and set its unit ID.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.intercitial_ad_unit_id));

        // Create an ad request.
        AdRequest.Builder adBuilder = new AdRequest.Builder();

        // Start loading the interstitialAd.
        interstitialAd.loadAd(adBuilder.build());


        // Banner section.

        adView = (AdView) findViewById(R.id.adView);

        // Create an ad request.
        AdRequest.Builder adBuilderBanner = new AdRequest.Builder();

        AdRequest adRequest = adBuilderBanner.build();


        // Start loading the ad in the background.
        adView.loadAd(adRequest);


        // Set an add listeners on clicks on both buttons.

        // Set on click listener for this button.
        allVideosButton.setOnClickListener(new View.OnClickListener()
        {
            /**
             * Called on a button click.
             * @param v clicked view.
             */
            public void onClick(View v)
            {
                // Load new ad.
                AdRequest.Builder adBuilder = new AdRequest.Builder();
                // Reloads the interstitial but opens MainActivity directly. pendingAction is left
                // unchanged.
                interstitialAd.loadAd(adBuilder.build());

                // Start the next activity.
                Intent intent = new Intent(getBaseContext(), MainActivity.class);
                startActivity(intent);
            }
        });


        // Set on click listener for this button.
        folderButton.setOnClickListener(new View.OnClickListener()
        {
            /**
             * Called on a button click.
             * @param view clicked view.
             */
            public void onClick(View view)
            {
                // Set before the ad branch so the callback below opens FolderListActivity.
                pendingAction = 2;

                // Show the ad if it is ready.
                if(interstitialAd.isLoaded())
                {
                    interstitialAd.show();
                }
                // Load new ad.
                else
                {
                    AdRequest.Builder adBuilder = new AdRequest.Builder();
                    interstitialAd.loadAd(adBuilder.build());

                    // Start the next activity.
                    Intent intent = new Intent(getApplicationContext(), FolderListActivity.class).putExtra("MEDIA_TYPE", "video");
                    // The callback route for pendingAction 2 opens the same screen.
                    startActivity(intent);
                }
            }
        });

        interstitialAd.setAdListener(new AdListener()
        {
            @Override
            public void onAdClosed()
            {
                Intent intent;

                switch (pendingAction) {
                    case 1: {
                        // Start the next activity.
                        intent = new Intent(getBaseContext(), MainActivity.class);
                        break;
                    }
                    case 2: {
                        // Start the next activity.
                        intent = new Intent(getApplicationContext(), FolderListActivity.class).putExtra("MEDIA_TYPE", "video");
                        break;
                    }
                    default: {
                        // Any other value, including the initial 0, starts nothing.
                        return;
                    }
                }

                startActivity(intent);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch(requestCode){
            case 7:
                // Results follow the requested order: index 0 is WRITE, index 1 is READ.
                if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && grantResults[1] == PackageManager.PERMISSION_GRANTED)
                {
                    // Both storage permissions are granted.
                }

        }
    }
}
