/*
 * Home screen offering three features: video player, screen recorder and voice recorder, each
 * opened by a card. One interstitial ad is loaded in `onCreate`, and a banner is loaded into
 * `adView`. A card click stores its choice in `selectedOption`. If the interstitial is ready, the
 * click shows it, and the listener's `onAdClosed` opens the chosen screen. Otherwise the click
 * requests a new ad and opens the screen immediately.
 */
package com.talvelio.screen.recorder.xrecorder.free;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import androidx.cardview.widget.CardView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import com.talvelio.screen.recorder.xrecorder.free.VoiceRecorder.MainActivityVoice;
import com.talvelio.screen.recorder.xrecorder.free.mysrrecorder.SplashScreen;
import com.talvelio.screen.recorder.xrecorder.free.vplayers.activities.VIDEOOPTIONACTIVTY;
import com.google.android.gms.ads.AdView;

public class StartingActivity extends AppCompatActivity {

    public InterstitialAd interstitialAd;


    public CardView cardVideoPlayer,cardVoice,cardScreen;
    /**
     * 0 until a card is clicked; 1 is video player, 2 screen recorder, 3 voice recorder, matching
     * the cases in `onAdClosed`.
     */
    public int selectedOption;
    public AdView adView;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_starting);

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.intercitial_ad_unit_id));
        // Loading starts at creation so an ad may be ready by the first click.
        interstitialAd.loadAd(new AdRequest.Builder().build());


        cardVideoPlayer = findViewById(R.id.card_videoplayer);
        cardVoice = findViewById(R.id.card_voice);
        cardScreen = findViewById(R.id.card_screen);

        adView= findViewById(R.id.adView);

        AdRequest adRequest = new AdRequest.Builder().build();

        adView.loadAd(adRequest);


        cardVideoPlayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Must be set before show(), since the listener's onAdClosed() reads it to choose the screen.
                selectedOption = 1;
                // When isLoaded() is true, navigation waits for onAdClosed() below; otherwise loadAd() is called again
                // and the screen opens now.
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                } else {
                    // The new request is for a later click; this one navigates without waiting.
                    interstitialAd.loadAd(new AdRequest.Builder().build());
                    Intent intent = new Intent(getBaseContext(), VIDEOOPTIONACTIVTY.class);
                    startActivity(intent);
                }
            }
        });
        cardScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same flow as the video card, ending in `SplashScreen`.
                selectedOption = 2;
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                } else {
                    interstitialAd.loadAd(new AdRequest.Builder().build());
                    Intent intent = new Intent(getApplicationContext(), SplashScreen.class);
                    startActivity(intent);
                }
            }
        });
        cardVoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same flow again, ending in `MainActivityVoice`.
                selectedOption = 3;
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                } else {
                    interstitialAd.loadAd(new AdRequest.Builder().build());
                    Intent intent = new Intent(getApplicationContext(), MainActivityVoice.class);
                    startActivity(intent);
                }
            }
        });

        // Set during `onCreate`, before any click can run, so every shown ad reports its close
        // here.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Code to be executed when the interstitial ad is closed.

                switch (selectedOption) {
                    // A value of 0 matches no case, so closing an ad shown without a card choice
                    // opens nothing.
                    case 1:
                        Intent intent = new Intent(getBaseContext(), VIDEOOPTIONACTIVTY.class);
                        startActivity(intent);

                        break;
                    case 2:
                        Intent splashIntent = new Intent(getApplicationContext(), SplashScreen.class);
                        startActivity(splashIntent);
                        break;
                    case 3:
                        Intent voiceIntent = new Intent(getApplicationContext(), MainActivityVoice.class);
                        startActivity(voiceIntent);

                        break;
                }
            }
        });
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 7 with at least one result is examined; both branches are empty, so
        // the outcome does not change this screen.
        if (requestCode == 7 && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            }
            if (grantResults[1] == PackageManager.PERMISSION_GRANTED){


            }
        }
    }

}
