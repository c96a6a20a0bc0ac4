/*
 * Stand-in for the Unity SCAR adapter's signals result: collects each placement's signal, or the
 * error that stopped one.
 */
package signals;

public interface ResultListener {

	void onSignal(String placementId, String signal);

	void onError(String error);
}
