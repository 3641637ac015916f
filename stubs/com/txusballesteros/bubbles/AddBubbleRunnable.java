/* Stand-in for the floating-bubbles library (not served here): adds a bubble to the service's overlay window. */
package com.txusballesteros.bubbles;

public class AddBubbleRunnable implements Runnable {
    private final BubblesService service;
    private final BubbleLayout bubble;

    public AddBubbleRunnable(BubblesService service, BubbleLayout bubble) {
        this.service = service;
        this.bubble = bubble;
    }

    @Override
    public void run() {
        service.getWindowManager().addView(bubble, bubble.getViewParams());
    }
}
