/*
 * Gson type token for ArrayList<ScreenshotItem>; the constructor ignores its fragment argument.
 */
package app.recorder.ui;

import java.util.ArrayList;

public class ImageListTypeToken extends com.google.gson.reflect.TypeToken<ArrayList<ScreenshotItem>> {
    public ImageListTypeToken(ImageFragment fragment) {}
}
