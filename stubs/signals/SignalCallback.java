/*
 * Stand-in for the Unity SCAR adapter's signals storage: keeps what was generated for each
 * placement.
 */
package signals;

public interface SignalCallback<T> {

	void put(String placementId, T value);
}
