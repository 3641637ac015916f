/*
 * Holds one video's path, file name, preformatted size and duration text, and boxed timestamp for
 * list rows.
 */
package app.recorder.ui;

public class VideoItem {

    public String path;
    public String name;
    public String size;
    public String duration;
    public Long timestamp;

    public VideoItem(String path, String name, String size, String res, String duration, Long timestamp) {
        this.path = path;
        this.name = name;
        this.size = size;
        this.duration = duration;
        this.timestamp = timestamp;
    }
}
