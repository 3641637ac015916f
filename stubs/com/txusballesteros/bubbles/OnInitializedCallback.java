/* Stand-in for the floating-bubbles library (not served here): the callback the manager calls once its service is bound. */
package com.txusballesteros.bubbles;

public interface OnInitializedCallback {
    /**
     * The empty default body is only in this stub; the library's method is abstract, so
     * implementers must write it.
     */
    default void onInitialized() {
    }
}
