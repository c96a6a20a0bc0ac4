/*
 * Single-method callback fired when an event occurs, carrying no data.
 */
package app.listener;

public interface ChangeListener {
    void onEvent();
}
