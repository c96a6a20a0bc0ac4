/*
 * Stand-in for the Unity SCAR adapter's signals collector base: collects the signals of an ad
 * type, or of one placement, into a result; reportError gives the result an error and leaves the
 * dispatch group.
 */
package signals;

import android.content.Context;

import adformat.AdType;

import com.unity3d.scar.adapter.common.DispatchGroup;

public abstract class QueryInfoProvider {

	public abstract void collectSignals(Context context, AdType adType, DispatchGroup group, ResultListener listener);

	public abstract void collectSignalsForPlacement(Context context, String placementId, AdType adType, DispatchGroup group, ResultListener listener);

	protected void reportError(String error, DispatchGroup group, ResultListener listener) {
		listener.onError(error);
		group.leave();
	}
}
