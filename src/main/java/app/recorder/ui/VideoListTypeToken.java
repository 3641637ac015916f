/*
 * Gson TypeToken subclass whose type is ArrayList of VideoItem, for reading the stored video list
 * from JSON.
 */
package app.recorder.ui;

import com.talvelio.screen.recorder.xrecorder.free.mysrrecorder.VideosFragment;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class VideoListTypeToken extends TypeToken<ArrayList<VideoItem>> {
    public VideoListTypeToken(VideosFragment videosFragment) {

    }
}
