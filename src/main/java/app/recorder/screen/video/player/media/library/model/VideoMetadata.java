/*
 * Carrier of five strings for VideoDetailsDialog. Whoever fills it does all the formatting, since
 * the dialog prints the values as they are.
 */
package app.recorder.screen.video.player.media.library.model;

/**
 * The texts of the video details dialog, each already formatted.
 */
public class VideoMetadata {

    public String resolution;
    public String title;
    public String path;
    public String duration;
    public String size;
}
