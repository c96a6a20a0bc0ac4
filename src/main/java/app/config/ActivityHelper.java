/*
 * Declares resume and pause callbacks, varargs event logging with a flush, and a two-argument
 * resolver; EMPTY_ARGS provides one shared zero-length argument array.
 */
package app.config;

public interface ActivityHelper {
    static final Object[] EMPTY_ARGS = new Object[0];
    void onResume();
    void onPause();
    void logEvent(String eventName, Object... params);
    void flushEvents();
    Object resolveValue(Object primary, Object fallback);
}
