/*
 * Receives the text the player typed in an input dialog (GameActivity.showInputDialog), or null
 * when the dialog was cancelled.
 */
package app.platform;

public interface InputCallback {
    void onInput(String text);
}
