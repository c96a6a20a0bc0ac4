/*
 * Loads banner and interstitial ads using QueryInfo values kept in a cache keyed by ad unit id.
 * The constructor hands that same cache to a ScarSignalAdapter. Each load method looks up the
 * entry for its request's ad unit id, wraps it in a loader and passes the load to
 * XSIFYIlyDB218.bx5302 as a Runnable. Loaders that report a successful load are stored in n2Ye303
 * under that ad unit id.
 */
package app.banner;

import android.content.Context;
import android.widget.RelativeLayout;

import app.ads.request.AdLoadListener;
import app.ads.request.ResultHolder;

import com.google.android.gms.ads.query.QueryInfo;
import com.unity3d.scar.adapter.common.CS2FLpssz210;
import com.unity3d.scar.adapter.common.L7oH4Fdmu219;
import com.unity3d.scar.adapter.common.XSIFYIlyDB218;
import com.unity3d.scar.adapter.common.XWPua214;
import com.unity3d.scar.adapter.common.dVzk86Tra213;
import com.unity3d.scar.adapter.common.pxGp217;
import com.unity3d.scar.adapter.common.w7S0215;

import app.ads.scar.ScarSignalAdapter;

import app.ads.cache.RenderDefaults;

import app.ads.loader.BannerAdLoader;
import app.ads.loader.InterstitialAdLoader;
import app.ads.loader.ReplaceHelper;

public class QueryInfoBannerAdapter extends pxGp217 
{
    /**
     * One instance shared by the signal adapter and all three load methods.
     */
    private RenderDefaults<QueryInfo> queryCache = new RenderDefaults<>();

    public QueryInfoBannerAdapter(CS2FLpssz210<L7oH4Fdmu219> scarAdMetadata) 
    {
        super(scarAdMetadata);
        // Assigned only after super returns, so the superclass constructor cannot see this
        // adapter.
        bx5302 = new ScarSignalAdapter(queryCache);
    }

    @Override
    public void B305(final Context context, final ResultHolder adRequest, final XWPua214 queryInfoLoadCallback) 
    {
        // The cached QueryInfo is fetched when this method is called, not when the Runnable later
        // runs, and B305 here is the inherited field, not this method.
        final ReplaceHelper queryInfoBannerAdLoader = new ReplaceHelper(context, queryCache.get(adRequest.getAdUnitId()), adRequest, B305, queryInfoLoadCallback);
        XSIFYIlyDB218.bx5302(new Runnable() 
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
                        QueryInfoBannerAdapter.this.n2Ye303.put(adRequest.getAdUnitId(), queryInfoBannerAdLoader);
                    }
                });
            }
        });
    }

    @Override
    public void K307(Context context, RelativeLayout bannerView, ResultHolder adRequest, int layoutId, int viewId, dVzk86Tra213 size) 
    {
        final BannerAdLoader bannerAdLoader = new BannerAdLoader(context, queryCache.get(adRequest.getAdUnitId()), bannerView, adRequest, layoutId, viewId, B305, size);
        XSIFYIlyDB218.bx5302(new Runnable() 
        {
            @Override
            public void run() 
            {
                // Passes no listener, so banner loaders are never stored in n2Ye303.
                bannerAdLoader.load(null);
            }
        });
    }

    @Override
    public void m306(final Context context, final ResultHolder adRequest, w7S0215 interstitialAdLoadCallback) 
    {
        // Built like the query info loader, but reports through the interstitial callback.
        final InterstitialAdLoader interstitialAdLoader = new InterstitialAdLoader(context, queryCache.get(adRequest.getAdUnitId()), adRequest, B305, interstitialAdLoadCallback);
        XSIFYIlyDB218.bx5302(new Runnable() 
        {
            @Override
            public void run() 
            {
                interstitialAdLoader.load(new AdLoadListener() 
                {
                    @Override
                    public void onAdLoaded() 
                    {
                        QueryInfoBannerAdapter.this.n2Ye303.put(adRequest.getAdUnitId(), interstitialAdLoader);
                    }
                });
            }
        });
    }
}
