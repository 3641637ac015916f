/*
 * Mutable record of one video. The rename and delete code change its fields in place, so every
 * list holding the same object sees the change. Serializable lets the item travel inside an intent
 * or bundle. An int duration in milliseconds covers lengths up to about 24 days.
 */
package app.recorder.screen.video.player.media.library.model;

import java.io.Serializable;

/**
 * One video of the device. The same objects travel between the player's screens as the
 * "FOLDER_ITEMS" list.
 */
public class VideoItem implements Serializable {

    public long id;
    // Absolute file path, e.g. "/sdcard/Movies/a.mp4".
    public String path;
    // File name with its extension, e.g. "a.mp4"; displayName holds the same value.
    public String fileName;
    public String displayName;
    // Parent directory path and its last segment, e.g. "/sdcard/Movies" and "Movies".
    public String folderPath;
    public String folderName;
    // Bytes.
    public long size;
    // Milliseconds.
    public int duration;
    // Resume position in milliseconds.
    public int lastPosition;
    // Position in the list the item was loaded into.
    public int index;
    // Bulk-delete flags of the folder's video list and of the video list page.
    public boolean selected;
    public boolean toDelete;
}
