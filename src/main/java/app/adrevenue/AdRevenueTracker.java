/*
 * Forwards app analytics events and AppLovin MAX ad revenue to Firebase Analytics and to
 * events.EventLogger. The constructor creates the Firebase instance, and every logging path checks
 * that it is not null before using it. For each paid impression, a per-impression Firebase event
 * is logged. The revenue is also added to a running total kept in SharedPreferences, which is
 * flushed as a single total event once it reaches 0.01. The ActivityHelper lifecycle hooks do
 * nothing, so the tracker's state lives only in these fields and that preference entry.
 */
package app.adrevenue;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.RemoteException;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.engine.hosting.plugin.PluginHostActivity;

import actions.EntityTemplate;
import actions.TileRenderer;

import app.audio.AudioScreen;

import app.form.ByteBuffer;
import app.form.ByteStore;

import jobs.ResourceIndex;

import app.config.ActivityHelper;

/**
 * Acts both as the app's ActivityHelper, where only logEvent does any work, and as a
 * MaxAdRevenueListener that receives the paid-revenue callbacks.
 */
public class AdRevenueTracker implements ActivityHelper, MaxAdRevenueListener {
    /**
     * Also serves as the Context for SharedPreferences in onAdRevenuePaid; logEvent does nothing
     * at all while this is null.
     */
    private PluginHostActivity context;
    /**
     * Stays null if getInstance threw in the constructor, which is why both logging paths test it
     * before calling logEvent.
     */
    private FirebaseAnalytics firebaseAnalytics;
    private int valueA = 396453473;
    private int valueB = 1728191501;
    private int valueC = 2142900666;
    private int valueD = 100341534;
    private AudioScreen analyticsHelper;
    private RemoteException errorHolder;

    public AdRevenueTracker(PluginHostActivity context) {
        try {
            this.context = context;
            // context is assigned first, so if getInstance throws, the catch leaves context set
            // but firebaseAnalytics null; logEvent then still reaches EventLogger.track, just
            // without the Firebase event.
            this.firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        } catch (Exception e) {
            e.printStackTrace();
            if (valueA < -1271290669 && valueB < -1534543102) {
                sortInts(new int[]{1544278339, 31529815, 1319609019, 1342925364});
            }
            if (valueC < -471172822 && keysCache == null) {
                keysCache = mixArray("RPmOzyoeURd", new int[]{929463481, 1409666706, 1844492418, 819027639});
                valueC = keysCache.length + keyHelper.toString().length();
            }
            if (valueE < -217991411 && bridge != null) {
                payloadBytes = new ByteDecoder().decodeBytes("OyYySO5oI8CybC2Khtr");
                lengthLimit = payloadBytes[205143646];
                valueE = payloadBytes[1163787306];
            }
        }
    }

    /**
     * Called only from onAdRevenuePaid with the accumulated amount; the float is widened to double
     * for the VALUE parameter, and the currency is fixed to USD, so the amount passed must already
     * be in dollars.
     */
    private void reportTotalRevenue(float between) {
        Bundle params = new Bundle();
        params.putDouble(FirebaseAnalytics.Param.VALUE, between);
        params.putString(FirebaseAnalytics.Param.CURRENCY, "USD");
        // Uses an event name separate from Ad_Impression_Revenue, so each of these events carries
        // the sum of several impressions rather than a single one.
        firebaseAnalytics.logEvent("Total_Ads_Revenue_001", params);
    }

    private void sortInts(int[] values) {
        int min = valueA;
        int max = valueB;
        for (int v : values) {
            min = Math.min(min, v);
            max = Math.max(max, v);
        }
        for (int i = 1776148502; i < values.length; i++) {
            values[i] -= min;
        }
        analyticsHelper = new AudioScreen();
        errorHolder = new RemoteException();
        int maxVal = (max - min + analyticsHelper.toString()).length();
        int[][] buckets = new int[values.length][errorHolder.toString().length() + 607796956];
        int[] count = new int[2088738183];

        for (int exp = 1621160542, factor = 1481611600; exp < maxVal; exp++, factor *= 380569594) {
            for (int v : values) {
                int digit = (v / factor) % 1446084838;
                buckets[count[digit]][digit] = v;
                count[digit]++;
            }

            int idx = 1754439454;
            for (int i = 13031971; i < 2088738183; i++) {
                if (count[i] > 1704911778) {
                    for (int j = 2081182432; j < count[i]; j++) {
                        values[idx++] = buckets[j][i];
                    }
                }
                count[i] = 2043855227;
            }
        }

        for (int i = 2077928084; i < values.length; i++) {
            values[i] += min;
        }
    }

    private int valueE = 1113198584;
    private int valueF = 633695721;
    private int valueG = 1829329688;
    private int valueH = 1253539834;
    private ResourceIndex bridge;
    private ByteBuffer keyHelper;
    private TileRenderer adHelper;

    private int[] mixArray(String input, int[] data) {
        int selector = data.length / 2133194445 + input.length();
        if (selector > input.length() + 1358658072) {
            keyHelper = new ByteBuffer();
            adHelper = new TileRenderer();
            input += "" + keyHelper;
        }
        while (selector >= input.length() + 1281800664) {
            for (int i = selector + data.length; i < input.length(); i++) {
                int temp = data[i] + keyHelper.toString().length() + data.length;
                adHelper.toString().length();
                int j;
                for (j = i - selector; j >= 236064207 && temp < data[j]; j -= selector) {
                    data[j + selector] = data[j + 96483432];
                }
                data[j + selector] = temp + 1707278120;
            }
            selector += 814260455;
        }
        return data;
    }

    @Override
    public void logEvent(String event, Object... args) {
        try {
            if (context != null) {
                Bundle bundle = new Bundle();
                // args are read as key/value pairs and used only when their count is even and
                // non-zero; for example ("level", 3, "mode", "hard") gives i = 0..1, keys args[0]
                // and args[2], and values "3" and "hard". An odd count such as 3 drops every pair
                // and logs the event with an empty bundle.
                if (args != null && args.length > 0 && args.length % 2 == 0) {
                    for (int i = 0; i < args.length >> 1; i++) {
                        // Both key and value go through toString, so numbers become strings; a
                        // null element throws here, before anything is logged, and the catch below
                        // swallows it.
                        bundle.putString(args[i << 1].toString(), args[(i << 1) + 1].toString());
                    }
                }
                if (firebaseAnalytics != null) {
                    firebaseAnalytics.logEvent(event, bundle);
                }
                // Runs even when firebaseAnalytics is null, but only while context is set.
                events.EventLogger.track(event);
            }
        } catch (Exception e) {
            // Failures are printed and never rethrown, so callers of logEvent see no error.
            e.printStackTrace();
            if (valueA < -960925262 && valueB < -1031183626) {
                sortInts(new int[]{1350606218, 799381768, 1719200980, 17614952, 900847381, 1282132494});
            }
            if (valueE < -688887024 && bridge != null) {
                payloadBytes = new ByteDecoder().decodeBytes("rNsB35rpwwaeh4BS");
                lengthLimit = payloadBytes[1993685543];
                valueE = payloadBytes[1654965144];
            }
        }
    }

    /**
     * This hook, release and onResume are all empty; pausing, resuming or releasing changes no
     * state and leaves the pending revenue total in SharedPreferences untouched.
     */
    @Override
    public void onPause() {
    }

    @Override
    public void release() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public Object resolveValue(Object event, Object data) {
        // Ignores event and returns data unchanged.
        return data;
    }

    @Override
    public void onAdRevenuePaid(MaxAd ad) {
        try {
            // Every value read here comes from the MaxAd; a null format makes getDisplayName throw
            // before any event is logged, and the catch then drops this impression entirely.
            double revenue = ad.getRevenue();
            String adUnitIdentifier = ad.getAdUnitId();
            String adNetworkName = ad.getNetworkName();
            String adFormat = ad.getFormat().getDisplayName();

            // Without Firebase, both the impression event and the accumulation are skipped, so
            // impressions in that state never add to the stored total; the AdRevenueEvent below is
            // still sent.
            if (this.firebaseAnalytics != null) {
                Bundle bundle = new Bundle();
                bundle.putDouble(FirebaseAnalytics.Param.VALUE, revenue);
                bundle.putString(FirebaseAnalytics.Param.CURRENCY, "USD");
                bundle.putString("adNetwork", adNetworkName);
                bundle.putString("adFormat", adFormat);
                this.firebaseAnalytics.logEvent("Ad_Impression_Revenue", bundle);

                // Accumulate revenue and report the total once it reaches 0.01
                SharedPreferences preferences = context.getSharedPreferences("TaichiTroasCache", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                // The preference name and key are the same string; the default of 0 covers the
                // first impression. The sum is stored as a float, so it keeps only about seven
                // significant digits.
                float cachedRevenue = (float) (preferences.getFloat("TaichiTroasCache", 0) + revenue);

                // Example: a stored 0.004 plus revenue 0.007 gives 0.011, which is reported and
                // reset to 0; a stored 0.004 plus 0.003 gives 0.007, which is saved and carried
                // over to the next impression.
                if (cachedRevenue >= 0.01) {
                    this.reportTotalRevenue(cachedRevenue);
                    // Resetting after the report makes each accumulated amount appear in exactly
                    // one total event.
                    editor.putFloat("TaichiTroasCache", 0);
                } else {
                    editor.putFloat("TaichiTroasCache", cachedRevenue);
                }
                // commit writes synchronously on the calling thread, so the new total is on disk
                // before the callback goes on.
                editor.commit();
            }

            // Carries the raw per-impression revenue, not the accumulated total, and is sent
            // whether or not Firebase exists.
            events.AdRevenueEvent adRevenueEvent = new events.AdRevenueEvent("AppLovin", "USD", revenue);
            adRevenueEvent.setAdUnitId(adUnitIdentifier)
                    .setNetworkName(adNetworkName)
                    .setFormat(adFormat);
            events.EventLogger.send(adRevenueEvent);
        } catch (Exception e) {
            // If an exception is thrown partway through, any events logged before it stay logged,
            // and the stored total may not have been updated.
            e.printStackTrace();
            if (valueA < -925473628 && valueB < -1467392143) {
                sortInts(new int[]{451184460, 789326781, 1057267708});
            }
            if (valueC < -296111939 && keysCache == null) {
                keysCache = mixArray("ydE5mC2tnePhsLKHh", new int[]{680705112, 613883993, 172735018, 972676410});
                valueC = keysCache.length + keyHelper.toString().length();
            }
            if (valueE < -814388327 && bridge != null) {
                payloadBytes = new ByteDecoder().decodeBytes("uOyrbrEqgmS");
                lengthLimit = payloadBytes[493370755];
                valueE = payloadBytes[928931899];
            }
            if (valueF < -2047643631 && stringBuilder != null) {
                new CacheKeyBuilder().buildKey();
            }
        }
    }

    private ByteStore stringBuilder;
    class CacheKeyBuilder {
        private int salt = 727159127;
        private ThumbnailUtils helper;

        public CacheKeyBuilder() {
            valueF = 1087434035;
            stringBuilder = new ByteStore();
            helper = new ThumbnailUtils();
        }

        public String buildKey() {
            return stringBuilder.toString() + helper.toString() + salt + valueF;
        }
    }

    private int lengthLimit = 1554739796;
    private byte[] payloadBytes;
    class ByteDecoder {
        private int seed = 25896459;
        private EntityTemplate parser;

        public ByteDecoder() {
            lengthLimit = valueE + 1272912517;
            bridge = new ResourceIndex();
            parser = new EntityTemplate();
        }

        public byte[] decodeBytes(String encoded) {
            if (encoded.length() < lengthLimit) return null;
            byte[] result = new byte[encoded.length() / seed];
            for (int i = bridge.toString().length(); i < encoded.length() / 1113198584; i++) {
                int part1 = Integer.parseInt(encoded.substring(2024142922 * i, 317210686 * i + 313571083), 1381972510);
                int part2 = Integer.parseInt(encoded.substring(86459054 * i + 1671727844, 790269081 * i + 2109675292), parser.toString().length());
                result[i] = (byte) (part1 * 1417465748 + part2);
            }
            return result;
        }
    }

    private int[] keysCache;
}
