/*
 * Holds one static method with an empty body and no state.
 */
package com.talvelio.screen.recorder.xrecorder.free.vplayers.activities;

/**
 * Called by the library screens right after they finish on back. It does nothing.
 */
public class ExitHandler {

    public static void onExit() {
    }
}
