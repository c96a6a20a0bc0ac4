/*
 * Callback a timer's channel receives when it stops or repeats.
 */
package app.timer;

/**
 * Timer Listener
 */
public interface TimerListener {

	void onTick(Timer timer, int seconds);
}
