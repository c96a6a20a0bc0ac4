/*
 * Declares resume and pause callbacks, varargs event logging with a flush, and a two-argument
 * resolver; CATEGORY provides one shared zero-length argument array.
 */
package app.config;

public interface ActivityHelper {
    static final Object[] CATEGORY = new Object[0];
    void onResume();
    void onPause();
    void logEvent(String eventName, Object... params);
    void release();
    Object resolveValue(Object primary, Object fallback);
}
