/*
 * Requests query info for an ad type. It resolves the ad unit id through the inherited
 * getAdUnitId, builds an AdRequest with the injected factory and calls the SDK's
 * QueryInfo.generate. The result comes back asynchronously through a QueryInfoCallback, which
 * wraps the caller's ResultListener together with the unity3dAd object in a ListenerPair.
 */
package app.query;

import android.content.Context;

import ads.AdType;

import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.query.QueryInfo;
import com.google.android.gms.ads.query.QueryInfoGenerationCallback;

import signals.ListenerPair;
import signals.QueryInfoProvider;
import signals.ResultListener;

import requests.AdRequestFactory;

public class QueryInfoGenerator extends QueryInfoProvider {

    private AdRequestFactory requestFactory;

    public QueryInfoGenerator(AdRequestFactory requestFactory) {
        this.requestFactory = requestFactory;
    }

    @Override
    public void generate(Context context, AdType adType, com.unity3d.scar.adapter.common.DispatchGroup unity3dAd, ResultListener callback) {
        String adUnitId = getAdUnitId(adType);
        requestQueryInfo(context, adUnitId, adType, unity3dAd, callback);
    }

    @Override
    public void requestQueryInfo(Context context, final String adUnitId, AdType adType, final com.unity3d.scar.adapter.common.DispatchGroup unity3dAd, final ResultListener wrappedCallback) {
        AdRequest request = requestFactory.createRequest();
        QueryInfoGenerationCallback queryInfoCallback = new QueryInfoCallback(adUnitId, new ListenerPair<>(unity3dAd, wrappedCallback));
        QueryInfo.generate(context, toAdFormat(adType), request, queryInfoCallback);
    }

    /**
     * Maps the three known ad types to SDK formats, and any other value becomes AdFormat.UNKNOWN.
     * A null adType throws NullPointerException at the switch.
     */
    public AdFormat toAdFormat(AdType adType) {
        switch (adType) {
            case BANNER: return AdFormat.BANNER;
            case INTERSTITIAL: return AdFormat.INTERSTITIAL;
            case REWARDED: return AdFormat.REWARDED;
        }
        return AdFormat.UNKNOWN;
    }
}
