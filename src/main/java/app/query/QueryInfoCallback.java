/*
 * Adapts the ads SDK query-info callback to a QueryInfoListener. It remembers the ad unit id so
 * that a success report carries that id with the query string and the full QueryInfo, while a
 * failure forwards only the message.
 */
package app.query;

import com.google.android.gms.ads.query.QueryInfo;
import com.google.android.gms.ads.query.QueryInfoGenerationCallback;

import signals.QueryInfoListener;

public class QueryInfoCallback extends QueryInfoGenerationCallback {

    private String adUnitId;
    private QueryInfoListener callback;

    public QueryInfoCallback(String adUnitId, QueryInfoListener callback) {
        this.adUnitId = adUnitId;
        this.callback = callback;
    }

    @Override
    public void onFailure(String message) {
        callback.onFailure(message);
    }

    @Override
    public void onSuccess(QueryInfo queryInfo) {
        callback.onQueryInfoGenerated(adUnitId, queryInfo.getQuery(), queryInfo);
    }
}
