/* Stand-in for the floating-bubbles library (not served here): adds a bubble to the service's overlay window. */
package c.l.a;

import com.txusballesteros.bubbles.BubbleLayout;
import com.txusballesteros.bubbles.BubblesService;

public class f implements Runnable {
    private final BubblesService service;
    private final BubbleLayout bubble;

    public f(BubblesService service, BubbleLayout bubble) {
        this.service = service;
        this.bubble = bubble;
    }

    @Override
    public void run() {
        service.b().addView(bubble, bubble.getViewParams());
    }
}
