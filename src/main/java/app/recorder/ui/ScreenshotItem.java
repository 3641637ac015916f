/*
 * Holds one screenshot's file path, display name and timestamp, which the grid and the pager read.
 */
package app.recorder.ui;

public class ScreenshotItem {

    public String path;
    public String name;
    public long timestamp;

    public ScreenshotItem(String path, String name, long timestamp) {
        this.path = path;
        this.name = name;
        this.timestamp = timestamp;
    }
}
