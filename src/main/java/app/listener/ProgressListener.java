/*
 * Callback pair for reporting float progress values and a completion signal.
 */
package app.listener;

public interface ProgressListener {
    void onProgress(float progress);

    void onFinished();
}
