package app.recorder.ui;

import com.talvelio.screen.recorder.xrecorder.free.mysrrecorder.MFloatingServices;
import com.txusballesteros.bubbles.BubbleLayout;

/**
 * Holds the floating service so BubbleSnapRunnable can reach screen size and the menu.
 */
public class FloatingBubbleListener implements BubbleLayout.OnBubbleClickListener {
    public final MFloatingServices service;

    public FloatingBubbleListener (MFloatingServices floatingServices) {
        this.service = floatingServices;
    }

    /** A tap on the bubble opens the bubble menu at its snapped place. */
    @Override
    public void onBubbleClick(BubbleLayout bubble) {
        service.handler.post(new BubbleSnapRunnable(this, bubble));
    }
}
