/*
 * Stand-in for the Unity SCAR adapter's signal callback listener: stores a generated QueryInfo
 * under its placement, gives its query to the signals result, and leaves the dispatch group;
 * a failure goes to the result as its error.
 */
package signals;

import com.google.android.gms.ads.query.QueryInfo;
import com.unity3d.scar.adapter.common.DispatchGroup;

public class ListenerPair<T> implements QueryInfoListener {

	private final DispatchGroup group;
	private final SignalCallback<T> storage;
	private final ResultListener result;

	public ListenerPair(DispatchGroup group, SignalCallback<T> storage, ResultListener result) {
		this.group = group;
		this.storage = storage;
		this.result = result;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void onQueryInfo(String placementId, String query, QueryInfo queryInfo) {
		storage.put(placementId, (T) queryInfo);
		result.onSignal(placementId, query);
		group.leave();
	}

	@Override
	public void onFailure(String error) {
		result.onError(error);
		group.leave();
	}
}
