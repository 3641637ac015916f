/*
 * Wraps an MFloatingServices instance as a BubbleLayout.OnBubbleRemoveListener; the constructor
 * stores it in the public final field services.
 */
package app.recorder.ui;

import com.talvelio.screen.recorder.xrecorder.free.mysrrecorder.MFloatingServices;
import com.txusballesteros.bubbles.BubbleLayout;

public class BubbleClickListener implements BubbleLayout.OnBubbleRemoveListener {
    public final MFloatingServices services;

    public BubbleClickListener(MFloatingServices services) {
        this.services = services;
    }

}
