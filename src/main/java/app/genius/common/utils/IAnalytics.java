/*
 * Declares the single callback that AGAnalytics forwards each tracked event name to.
 */
package app.genius.common.utils;

public interface IAnalytics {
    void track(String name);
}
