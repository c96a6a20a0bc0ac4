/*
 * Stand-in for the Unity SCAR adapter's signals storage: what was generated for each placement,
 * by placement (ad unit) id.
 */
package app.ads.cache;

import java.util.HashMap;
import java.util.Map;

import signals.SignalCallback;

public class RenderDefaults<T> implements SignalCallback<T> {

	private final Map<String, T> values = new HashMap<String, T>();

	@Override
	public synchronized void put(String placementId, T value) {
		values.put(placementId, value);
	}

	public synchronized T get(String placementId) {
		return values.get(placementId);
	}
}
