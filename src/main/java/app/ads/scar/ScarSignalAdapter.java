/*
 * Supplies SCAR signals by asking the Google Mobile Ads SDK to generate QueryInfo for a placement.
 * collectSignalsForPlacement builds a default AdRequest and joins the signal group, the
 * SignalCallback from the constructor and the caller's ResultListener in a ListenerPair. It hands
 * that pair to QueryInfo.generate through a ScarQueryCallback keyed by the placement id, and the
 * SDK reports back through it. Collecting without a placement id never contacts the SDK and only
 * reports an error.
 */
package app.ads.scar;

import android.content.Context;

import adformat.AdType;

import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.query.QueryInfo;
import com.unity3d.scar.adapter.common.DispatchGroup;

import signals.ListenerPair;
import signals.QueryInfoListener;
import signals.QueryInfoProvider;
import signals.ResultListener;
import signals.SignalCallback;

public class ScarSignalAdapter extends QueryInfoProvider
{

  private SignalCallback<QueryInfo> listener;

  public ScarSignalAdapter(SignalCallback<QueryInfo> listener)
  {
    this.listener = listener;
  }

  @Override
  public void collectSignals(
    Context context,
    AdType adType,
    DispatchGroup signalGroup,
    ResultListener listener
  )
  {
    String error = "GMA v2000 - SCAR signal retrieval without a placementId not relevant";
    reportError(error, signalGroup, listener);
  }

  public AdFormat getAdFormat(AdType adType)
  {
    switch (adType) {
      case BANNER:
        return AdFormat.BANNER;
      case INTERSTITIAL:
        return AdFormat.INTERSTITIAL;
      case REWARDED:
        return AdFormat.REWARDED;
      default:
        // Any ad type other than the three listed falls back to the banner format.
        return AdFormat.BANNER;
    }
  }

  @Override
  public void collectSignalsForPlacement(
    Context context,
    String placementId,
    AdType adType,
    DispatchGroup signalGroup,
    ResultListener listener
  )
  {
    AdRequest adRequest = new AdRequest.Builder().build();
    // this.listener is the SignalCallback field, while the bare listener is the method's
    // ResultListener parameter; both end up in the pair.
    QueryInfoListener resultListener =
      new ListenerPair<>(signalGroup, this.listener, listener);

    ScarQueryCallback queryCallback = new ScarQueryCallback(
      placementId,
      resultListener
    );
    QueryInfo.generate(
      context,
      getAdFormat(adType),
      adRequest,
      queryCallback
    );
  }
}
