/*
 * Stand-in for the Unity SCAR adapter's signals collector base: collects the signals of an ad
 * type, or of one placement, into a result; reportError gives the result an error and leaves the
 * dispatch group.
 */
package signals;

import android.content.Context;

import adformat.AdType;

import com.unity3d.scar.adapter.common.q9DXt6207;

public abstract class QueryInfoProvider {

	public abstract void collectSignals(Context context, AdType adType, q9DXt6207 group, ResultListener listener);

	public abstract void collectSignalsForPlacement(Context context, String placementId, AdType adType, q9DXt6207 group, ResultListener listener);

	protected void reportError(String error, q9DXt6207 group, ResultListener listener) {
		listener.onError(error);
		group.leave();
	}
}
