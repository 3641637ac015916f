package app.recorder.ui;

import java.util.ArrayList;

/**
 * Carries the type ArrayList<ScreenshotItem> for JSON parsing in loadImages. The fragment argument
 * is not stored.
 */
public class ImageListTypeToken extends c.g.d.d0.a_2<ArrayList<ScreenshotItem>> {
    public ImageListTypeToken(ImageFragment fragment) {}
}
