/*
 * Adapts the Google Mobile Ads query-info callback to a QueryInfoListener. A successful result is
 * passed on with the ad unit id given at construction, and a failure is passed on as its error
 * string.
 */
package app.ads.scar;

import com.google.android.gms.ads.query.QueryInfo;
import com.google.android.gms.ads.query.QueryInfoGenerationCallback;

import signals.QueryInfoListener;

public class ScarQueryCallback extends QueryInfoGenerationCallback
{

  private String adUnitId;
  private QueryInfoListener listener;

  public ScarQueryCallback(String adUnitId, QueryInfoListener listener)
  {
    this.adUnitId = adUnitId;
    this.listener = listener;
  }

  @Override
  public void onFailure(String error)
  {
    listener.onFailure(error);
  }

  @Override
  public void onSuccess(QueryInfo queryInfo)
  {
    // The query string is passed separately, alongside the full QueryInfo object it was read from.
    listener.onQueryInfo(adUnitId, queryInfo.getQuery(), queryInfo);
  }
}
