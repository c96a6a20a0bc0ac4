/*
 * Runs the app under Robolectric with the promo server switched off and checks what the host's
 * helper reports: the revenue of a shown rewarded ad, a revenue total logged once the summed
 * amounts reach a cent, and the launch of the in-app review flow. Each test gets a fresh game from
 * start() and tears it down in stop(). Results are read back from the log lines ShadowLog captured
 * for each tag.
 */
package app.adrevenue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.app.GameFixture;
import com.app.MainActivity;
import com.app.engine.plugins.ads.PromoServer;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

/** The host's helper: ad revenue reports; and the in-app review helper. */
@RunWith(RobolectricTestRunner.class)
public class AdRevenueTest {
    private ActivityController<MainActivity> app;

    @Before
    public void start() throws Exception {
        // Runs before GameFixture.start(), so the app comes up with PromoServer.none() already in
        // effect.
        PromoServer.none();
        app = GameFixture.start();
    }

    @After
    public void stop() {
        GameFixture.stop(app);
    }

    /**
     * Keeps only the message text of each captured entry for the tag, so the assertions can match
     * whole lines with contains.
     */
    private static List<String> logged(String tag) {
        List<String> messages = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) messages.add(item.msg);
        return messages;
    }

    /**
     * A MaxAd stub with a fixed unit, interstitial format and network name; only the revenue
     * changes between calls.
     */
    private static MaxAd ad(final double revenue) {
        return new MaxAd() {
            public String getAdUnitId() { return "unit"; }
            public MaxAdFormat getFormat() { return MaxAdFormat.INTERSTITIAL; }
            public String getNetworkName() { return "Network"; }
            public double getRevenue() { return revenue; }
        };
    }

    @Test
    public void shownAdReportsItsRevenue() {
        // The charge callback is set before the rewarded ad is requested. The 50 frames let the ad
        // flow finish before the logs are read.
        GameFixture.engine().setJsChargeCallback("onResult");
        GameFixture.engine().watchIncentivizedAds("", 0, null);
        GameFixture.frames(50);

        // Under the test the rewarded ad reports 0.0 revenue, and both the analytics line and the
        // attribution line must appear.
        assertTrue(logged("FirebaseAnalytics").contains("Ad_Impression_Revenue adFormat=Rewarded adNetwork=AppLovin value=0.0 currency=USD"));
        assertTrue(logged("Attribution").contains("ad revenue AppLovin 0.0 USD unit=unit network=AppLovin format=Rewarded"));
    }

    @Test
    public void revenueIsSummedAndReportedAsATotalOnceItReachesACent() {
        // The activity's helper is the tracker, so paid events are fed to it directly without
        // showing any ad.
        AdRevenueTracker tracker = (AdRevenueTracker) app.get().getHelper();
        tracker.onAdRevenuePaid(ad(0.006));
        // 0.006 alone is under a cent, so no total event is logged yet. The second 0.006 brings
        // the sum to 0.012, and the event carries that total.
        assertFalse(logged("FirebaseAnalytics").toString().contains("Total_Ads_Revenue_001"));
        tracker.onAdRevenuePaid(ad(0.006));
        assertTrue(logged("FirebaseAnalytics").toString().contains("Total_Ads_Revenue_001 value=0.012"));
        // The default -1 would mean nothing was stored. The test expects a stored 0 after the
        // total is reported.
        assertEquals(0f, app.get().getSharedPreferences("TaichiTroasCache", 0).getFloat("TaichiTroasCache", -1), 0f);
    }

    // Nothing in the tree creates InAppReviewHelper: made here as the host's helper would be.
    @Test
    public void reviewRequestLaunchesTheGrantedReviewFlow() {
        // The real ReviewManager is read from the private field and wrapped. Calls still go
        // through to it, but each launch records its activity and ReviewInfo.
        InAppReviewHelper review = new InAppReviewHelper(app.get());
        final ReviewManager play = ReflectionHelpers.getField(review, "reviewManager");
        final List<Object> launched = new ArrayList<Object>();
        ReflectionHelpers.setField(review, "reviewManager", new ReviewManager() {
            public Task<ReviewInfo> requestReviewFlow() {
                return play.requestReviewFlow();
            }

            public Task<Void> launchReviewFlow(Activity activity, ReviewInfo info) {
                launched.add(activity);
                launched.add(info);
                return play.launchReviewFlow(activity, info);
            }
        });

        // The 20 frames give the request task time to complete and start the launch. The recorded
        // activity must be this app's activity, and the ReviewInfo must be non-null.
        review.requestReview();
        GameFixture.frames(20);
        assertSame(app.get(), launched.get(0));
        assertNotNull(launched.get(1));
    }
}
