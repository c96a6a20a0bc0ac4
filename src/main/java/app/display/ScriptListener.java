/*
 * Notified when ScriptRunner.start begins running a batch's handlers.
 */
package app.display;

public interface ScriptListener {
    void notifyStart();
}
