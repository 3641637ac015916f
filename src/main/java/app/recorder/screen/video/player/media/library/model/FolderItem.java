/*
 * Plain data holder filled while videos are grouped by directory. It has no methods, so whoever
 * adds a video to videos must also update count and the totals.
 */
package app.recorder.screen.video.player.media.library.model;

import java.util.ArrayList;

/**
 * One directory that holds videos. count starts at 1, since a folder is made for its first video.
 */
public class FolderItem {

    public String name;
    public String path;
    public int count = 1;
    // Bytes and milliseconds of all its videos.
    public long totalSize;
    public long totalDuration;
    public ArrayList<VideoItem> videos = new ArrayList<>();
}
