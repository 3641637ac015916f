/* Stand-in for the floating-bubbles library (not served here): the callback the manager calls once its service is bound. */
package c.l.a;

public interface g {
    default void onInitialized() {
    }
}
