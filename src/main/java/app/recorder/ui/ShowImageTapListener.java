/*
 * Carries the ShowImage viewer so the pager's page tap handler, after its cast, can toggle bars.
 */
package app.recorder.ui;

import com.talvelio.screen.recorder.xrecorder.free.mysrrecorder.ShowImage;

public class ShowImageTapListener implements ImagePagerAdapter.TapListener {

    public final ShowImage viewer;

    public ShowImageTapListener(ShowImage viewer) {
        this.viewer = viewer;
    }
}
