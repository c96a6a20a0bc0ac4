/*
 * Stand-in for the Unity SCAR adapter's query-info listener: the generated query for a placement,
 * or the failure.
 */
package signals;

import com.google.android.gms.ads.query.QueryInfo;

public interface QueryInfoListener {

	void onQueryInfo(String placementId, String query, QueryInfo queryInfo);

	void onFailure(String error);
}
