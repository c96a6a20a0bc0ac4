/*
 * Loads banner and interstitial ads using QueryInfo values kept in a cache keyed by ad unit id.
 * The constructor hands that same cache to a ScarSignalAdapter. Each load method looks up the
 * entry for its request's ad unit id, wraps it in a loader and passes the load to
 * Utils.runOnUiThread as a Runnable. Loaders that report a successful load are stored in _loadedAds
 * under that ad unit id.
 */
package app.banner;

import android.content.Context;
import android.widget.RelativeLayout;

import app.ads.request.AdLoadListener;
import app.ads.request.ResultHolder;

import com.google.android.gms.ads.query.QueryInfo;
import com.unity3d.scar.adapter.common.IAdsErrorHandler;
import com.unity3d.scar.adapter.common.WebViewAdsError;
import com.unity3d.scar.adapter.common.Utils;
import com.unity3d.scar.adapter.common.IScarRewardedAdListenerWrapper;
import com.unity3d.scar.adapter.common.IScarBannerAdListenerWrapper;
import com.unity3d.scar.adapter.common.ScarAdapterBase;
import com.unity3d.scar.adapter.common.IScarInterstitialAdListenerWrapper;

import app.ads.scar.ScarSignalAdapter;

import app.ads.cache.RenderDefaults;

import app.ads.loader.BannerAdLoader;
import app.ads.loader.InterstitialAdLoader;
import app.ads.loader.ReplaceHelper;

public class QueryInfoBannerAdapter extends ScarAdapterBase 
{
    /**
     * One instance shared by the signal adapter and all three load methods.
     */
    private RenderDefaults<QueryInfo> queryCache = new RenderDefaults<>();

    public QueryInfoBannerAdapter(IAdsErrorHandler<WebViewAdsError> adsErrorHandler) 
    {
        super(adsErrorHandler);
        // Assigned only after super returns, so the superclass constructor cannot see this
        // adapter.
        _signalCollector = new ScarSignalAdapter(queryCache);
    }

    @Override
    public void loadRewardedAd(final Context context, final ResultHolder adRequest, final IScarRewardedAdListenerWrapper queryInfoLoadCallback) 
    {
        // The cached QueryInfo is fetched when this method is called, not when the Runnable later
        // runs.
        final ReplaceHelper queryInfoBannerAdLoader = new ReplaceHelper(context, queryCache.get(adRequest.getAdUnitId()), adRequest, _adsErrorHandler, queryInfoLoadCallback);
        Utils.runOnUiThread(new Runnable() 
        {
            @Override
            public void run() 
            {
                queryInfoBannerAdLoader.load(new AdLoadListener() 
                {
                    @Override
                    public void onAdLoaded() 
                    {
                        // Stored only once the loader reports success, so a failed load leaves any
                        // earlier entry for this ad unit id in place.
                        QueryInfoBannerAdapter.this._loadedAds.put(adRequest.getAdUnitId(), queryInfoBannerAdLoader);
                    }
                });
            }
        });
    }

    @Override
    public void loadBannerAd(Context context, RelativeLayout bannerView, ResultHolder adRequest, int width, int height, IScarBannerAdListenerWrapper adListener) 
    {
        final BannerAdLoader bannerAdLoader = new BannerAdLoader(context, queryCache.get(adRequest.getAdUnitId()), bannerView, adRequest, width, height, _adsErrorHandler, adListener);
        Utils.runOnUiThread(new Runnable() 
        {
            @Override
            public void run() 
            {
                // Passes no listener, so banner loaders are never stored in _loadedAds.
                bannerAdLoader.load(null);
            }
        });
    }

    @Override
    public void loadInterstitialAd(final Context context, final ResultHolder adRequest, IScarInterstitialAdListenerWrapper interstitialAdLoadCallback) 
    {
        // Built like the query info loader, but reports through the interstitial callback.
        final InterstitialAdLoader interstitialAdLoader = new InterstitialAdLoader(context, queryCache.get(adRequest.getAdUnitId()), adRequest, _adsErrorHandler, interstitialAdLoadCallback);
        Utils.runOnUiThread(new Runnable() 
        {
            @Override
            public void run() 
            {
                interstitialAdLoader.load(new AdLoadListener() 
                {
                    @Override
                    public void onAdLoaded() 
                    {
                        QueryInfoBannerAdapter.this._loadedAds.put(adRequest.getAdUnitId(), interstitialAdLoader);
                    }
                });
            }
        });
    }
}
