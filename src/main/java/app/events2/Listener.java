/*
 * Callback that receives an event id, an int value and an extra object.
 */
package app.events2;

public interface Listener {
	void onEvent(int id, int value, Object extra);
}
