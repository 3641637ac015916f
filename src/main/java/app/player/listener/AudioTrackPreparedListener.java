/*
 * Fills in a video activity's audio-track state once its MediaPlayer is prepared. onPrepared
 * resets the activity's track-name and track-index lists, then scans the player's tracks. For each
 * audio track it records a display name and that track's index in getTrackInfo() at the same list
 * position, so audioTrackNames.get(k) belongs to audioTrackIndices.get(k). It then preselects the
 * first audio track and keeps the player on the activity.
 */
package app.player.listener;

import android.graphics.Color;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.View;

import com.talvelio.screen.recorder.xrecorder.free.R;
import com.talvelio.screen.recorder.xrecorder.free.vplayers.activities.VideoViewActivity;

import java.util.ArrayList;
import java.util.Locale;

public class AudioTrackPreparedListener implements MediaPlayer.OnPreparedListener {

    public final VideoViewActivity activity;

    public AudioTrackPreparedListener(VideoViewActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        activity.videoView.setBackgroundColor(Color.TRANSPARENT);
        activity.audioTrackNames = new ArrayList<String>();
        activity.audioTrackIndices = new ArrayList<Integer>();
        // By default, -1 means no track is selected since there is no track with -1 index.
        activity.selectedTrack = -1;
        // show audio tracks button
        activity.findViewById(R.id.ic_audio_tracks).setVisibility(View.VISIBLE);
        MediaPlayer.TrackInfo[] trackInfo = mediaPlayer.getTrackInfo();
        int trackNumber = 0;
        for (int i = 0; i < trackInfo.length; i++) {
            // Only audio tracks are kept, and i stays the player-wide track index rather than a
            // count of audio tracks.
            if (trackInfo[i].getTrackType() == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO) {
                String language = trackInfo[i].getLanguage();
                // Unnamed tracks get a running number that counts unnamed tracks only: with tracks
                // video(0), audio "und"(1) and audio "und"(2), the names become "Audio track #1"
                // and "Audio track #2" and the indices become [1, 2].
                if (language.equals("und") || language.isEmpty()) {
                    language = "Audio track #" + (++trackNumber);
                } else {
                    Locale loc = new Locale(language);
                    // loc is also passed as the display locale, so each language name is written
                    // in that language itself.
                    language = loc.getDisplayLanguage(loc);
                }
                activity.audioTrackNames.add(language);
                activity.audioTrackIndices.add(i);
                Log.d("AudioTrack", i + " : " + language);
            }
        }
        // In the example above selectedTrack becomes 1, which is the player index and not list
        // position 0; with no audio tracks it stays -1.
        if (!activity.audioTrackIndices.isEmpty()) {
            // Select the first audio track by default
            activity.selectedTrack = activity.audioTrackIndices.get(0);
        }
        activity.mediaPlayer = mediaPlayer;
    }
}
