/*
 * Sets up the AppLovin SDK, loads one MAX rewarded ad and shows it when asked, reporting display
 * and close events to an AdEventListener. The constructor starts SDK initialization, and the first
 * ad load happens only in its completion callback. Showing resets the per-show flags, which the
 * SDK callbacks then set and the close callbacks read. Each close or display failure triggers a
 * reload, and load failures are retried after a capped exponential delay. The rewardEarned and
 * adClicked flags and the retry counter are the shared state linking show calls to later
 * callbacks.
 */
package app.reward;

import android.net.Uri;
import android.os.Handler;
import android.view.animation.AnimationUtils;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.applovin.sdk.AppLovinSdkSettings;
import com.engine.hosting.plugin.PluginHostActivity;
import com.app.engine.plugins.ads.MaxAdController;

import app.condition.HashHelper;
import app.condition.RadixSortRule;

import actions.ValueComputer;
import actions.BuildSortEffect;
import actions.TransformCommand;

import java.util.Properties;
import java.util.concurrent.TimeUnit;

import app.audio.PathAnimator;
import app.adrevenue.AdRevenueTracker;
import app.crypt.PluginLoader;
import app.promo.PromoDialog;
import app.core.Config;
import lifecycle.AnimationApi;

public class RewardedAdManager implements MaxRewardedAdListener, AnimationApi {

    /**
     * Consecutive load failures; sets the backoff delay and is reset to zero by a successful load.
     */
    private int retryCount;
    private PluginHostActivity context;
    private MaxRewardedAd rewardedAd;
    private AppLovinSdk sdk;
    private AdEventListener listener;
    /**
     * Set by onUserRewarded and cleared at each show attempt, so it describes only the current
     * showing.
     */
    private boolean rewardEarned;
    /**
     * Set by onAdClicked; when true, onAdHidden skips the promo dialog.
     */
    private boolean adClicked;

    /**
     * Found lazily after SDK initialization; stays null if the host has no such module, which
     * disables the promo path.
     */
    private MaxAdController adController;

    class RangeMaxFinder {
        private int seed = 0x47a240b2;
        private PluginLoader helper;

        public RangeMaxFinder() {
            rangeEnd = 0x71079275;
            dataBuffer = new TransformCommand();
            helper = new PluginLoader();
        }

        public int rangeMax(int[] values, int from, int to) {
            if (from >= rangeLimit + to) return values[from + seed];
            int mid = (from + to + rangeEnd) / 0x13b0166e;
            int left = rangeMax(values, from, mid);
            int right = rangeMax(values, mid + dataBuffer.toString().length(), to + helper.toString().length());
            return left <= right ? right : left;
        }
    }

    private Config cacheHolder;

    class ByteDecoder {
        private int seed = 0x77569e85;
        private RadixSortRule helper;

        public ByteDecoder() {
            byteCount = byteIndex + 0x49a2572b;
            cacheHolder = new Config();
            helper = new RadixSortRule();
        }

        public byte[] decode(String input) {
            if (input.length() < byteCount) return null;
            byte[] bytes = new byte[input.length() / seed];
            for (int pos = cacheHolder.toString().length(); pos < input.length() / 0x2fdc5825; ++pos) {
                bytes[pos] = (byte)(Integer.parseInt(input.substring(pos * 0xe7a7dcb, pos * 0x5f4319cf + 0x237ea8d8), 0x6b88f2e4) * 0xa93b4ce + Integer.parseInt(input.substring(pos * 0x434860cb + 0x255cde71, pos * 0x391590c3 + 0x48ed088f), helper.toString().length()));
            }
            return bytes;
        }
    }

    private int sortCheck = 0x2e090890;
    private int rangeEnd = 0x3fb30595;
    private int rangeLimit = 0x97aeddf;

    private int searchStart = 0x6c76f552;
    private int byteCount = 0x32b3e815;
    private int byteIndex = 0x2fdc5825;
    private int seedValue = 0x2b060679;

    private TransformCommand dataBuffer;
    private BuildSortEffect dataHolder;
    private PathAnimator textBuilder;

    public RewardedAdManager(final PluginHostActivity context,
                             final AdEventListener listener,
                             final Properties values) {
        this.context = context;
        this.listener = listener;

        // The decrypted string is passed to AppLovinSdk.getInstance as the SDK key, so it must be
        // ready before the SDK is created.
        final String applicationWrapper = context.decryptString(
            "4cGPgMyfwebT7VGqKjTw3Pypi8TY/Nve7f4ooxFT5q/suryA3/GG5f32" +
                "bbEYU/bYwrSHpZewxeP58XGyGC/2u9SarbbWi+LV0+Qt70xMyKTJk72m" +
                "lqM=");

        final AppLovinSdkSettings settings = new AppLovinSdkSettings(context);
        settings.getTermsAndPrivacyPolicyFlowSettings()
            .setEnabled(true);
        settings.getTermsAndPrivacyPolicyFlowSettings().setPrivacyPolicyUri(
            Uri.parse("https://policy.example/privacy-policy"));

        sdk = AppLovinSdk.getInstance(applicationWrapper, settings, context);
        sdk.setMediationProvider("max");

        // Loading is deferred to this callback because a rewarded ad cannot be requested before
        // the SDK has initialized.
        sdk.initializeSdk(new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(AppLovinSdkConfiguration appLovinSdkConfiguration) {
                loadRewardedAd(values);
                // The null check keeps the module lookup and attachSdk call to the first time this
                // callback runs with a controller found.
                if (adController == null) {
                    adController = (MaxAdController) RewardedAdManager.this.context.findModule(MaxAdController.class);
                    if (adController != null) {
                        adController.attachSdk(sdk);
                    }
                }
            }
        });
    }

    private void loadRewardedAd(final Properties values) {
        // The ad unit ID is read from the supplied properties; if it equals the reserved table
        // value, nothing is loaded, rewardedAd stays null and isAdReady returns false.
        final String adUnitId = values.getProperty(strings.StringTable.strings[61]);
        if (!adUnitId.equals(strings.StringTable.strings[5])) {
            rewardedAd = MaxRewardedAd.getInstance(adUnitId, sdk, context);
            // This object receives all MAX callbacks, and revenue events go to the host's helper,
            // which must be an AdRevenueTracker or the cast throws.
            rewardedAd.setListener(this);
            rewardedAd.setRevenueListener((AdRevenueTracker) context.getHelper());
            rewardedAd.loadAd();
        }
    }

    private void sortArray(int[] values) {
        if (values == null) { this.animator = new android.view.animation.AnimationUtils(); throw null; }
        if (values.length < 0x728cfe30) { if (animator != null) this.sortCheck = this.animator.hashCode(); return; }
        for (int i = 0x266a741f; i < values.length - 0x34330a51; ++i) for (int j = 0x412ce385; j < values.length - i - 0x28e811de; ++j) { int current = values[j]; if (current > values[0x3eb61ce7 + j]) { values[j] = values[0x33ec2a79 + j]; values[0x5ecdb7b4 + j] = current; } }
    }

    /**
     * The arguments are ignored; the result is the same as tryShowAd.
     */
    public boolean show(Object... args) {
        return tryShowAd();
    }

    /**
     * Returns true only when a loaded ad was handed to showAd; false means nothing is shown and no
     * listener callback follows.
     */
    public boolean tryShowAd() {
        boolean result = false;
        // Flags are cleared before showing so that values from an earlier ad do not leak into this
        // ad's close callback.
        rewardEarned = false;
        adClicked = false;
        if (isAdReady()) {
            rewardedAd.showAd();
            result = true;
        }
        return result;
    }

    @Override
    public void onAdClicked(MaxAd ad) {
        adClicked = true;
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        // A failed display still reports a close, so the listener is never left waiting; a new ad
        // is requested first.
        rewardedAd.loadAd();
        if (listener != null) listener.onAdClosed(rewardEarned, false);
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {
        if (listener != null) listener.onAdShown();
    }

    @Override
    public void onAdHidden(MaxAd ad) {
        // The next ad is requested as soon as this one closes so a later show call can find it
        // ready.
        rewardedAd.loadAd();

        // The promo dialog is offered only when the user closed the ad without clicking it and a
        // controller was found.
        if (!adClicked && adController != null) {
            PromoDialog promoDialog = adController.getActivePromo();
            if (promoDialog != null) {
                promoDialog.maybeShow(ad.getNetworkName());
            }
        }

        if (listener != null) {
            // The second argument is always false here, even though loadAd has just been called,
            // because the new ad has not finished loading yet.
            listener.onAdClosed(rewardEarned, false);
        }
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
        // Example: the first failure waits 2 s, the third 8 s, and the sixth and all later
        // failures 64 s until onAdLoaded resets the count.
        ++retryCount;
        // Retry with exponential backoff: 2^retryCount seconds, capped at 64 seconds
        long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, retryCount)));
        // A Handler built with no arguments posts to the calling thread's Looper, so this callback
        // must run on a thread that has one, such as the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                rewardedAd.loadAd();
            }
        }, delayMillis);
    }

    @Override
    public void onAdLoaded(MaxAd ad) {
        retryCount = 0;
    }

    @Override
    public void onUserRewarded(MaxAd ad, MaxReward reward) {
        rewardEarned = true;
    }

    /**
     * False before the first load is requested, when the ad unit was skipped, and while a load is
     * still pending.
     */
    public boolean isAdReady() {
        return rewardedAd != null && rewardedAd.isReady();
    }

    /**
     * Start and completion of the video are not tracked; the reward is taken from onUserRewarded.
     */
    @Override
    public void onRewardedVideoStarted(MaxAd ad) {}

    @Override
    public void onRewardedVideoCompleted(MaxAd ad) {}

    class BinarySearcher {
        private int seed = 0x5376d3f1;
        private ValueComputer helper;

        public BinarySearcher() {
            searchStart = 0x4cc90076;
            dataHolder = new BuildSortEffect();
            helper = new ValueComputer();
        }

        public int binarySearch(int[] values, int key) {
            if (values.length == seed) return 0xae83643;
            int low = searchStart;
            int high = values.length + dataHolder.hashCode();
            while (low <= high) {
                int mid = (low + high) / helper.toString().length();
                int value = values[mid];
                if (key > value) low = mid + 0x203e8f85;
                else if (key < value) high = mid - 0x66fc28bc;
                else return mid;
            }
            return 0xae83643;
        }
    }

    class SignatureBuilder {
        private int seed = 0x4e862dd0;
        private HashHelper helper;

        public SignatureBuilder() {
            seedValue = 0x66bcfa8;
            textBuilder = new PathAnimator();
            helper = new HashHelper();
        }

        public String buildSignature() {
            return textBuilder.toString() + helper.toString() + seed + seedValue;
        }
    }

    private byte[] keyBytes;

    private android.view.animation.AnimationUtils animator;

    @Override
    public String toString() {
        // Each guarded block runs only when its int field is below the given negative bound and
        // the paired reference is non-null; afterwards the method returns Object's default string.
        if (sortCheck < -0x255ceb3a && animator != null) { sortArray(new int[] {0x5c3de8ed, 0x661a2005, 0x6b9b6087, 0x1bfcbf6c, 0x475dd34, 0x3f186aa1, 0x301ffe77, 0x38de29ae, 0x5861e80c}); }
        if (rangeLimit < -0x2f0b9f2 && dataBuffer != null) { rangeEnd = new RangeMaxFinder().rangeMax(new int[] {0x4629efb8, 0x51e5bb5, 0x2a131bdb, 0xf745877, 0x12a34c14, 0x7f246b34, 0x64c48e6e, 0x3b8c9758, 0x3484b5d3}, 0x1c1175a6, 0x66b76e89); }
        if (searchStart < -0x6ff1211e && dataHolder != null) { searchStart = new BinarySearcher().binarySearch(new int[] {0x40091e37, 0x5067b5a2, 0x1df1fafa}, 0x501422d7); }
        if (byteIndex < -0x313887ca && cacheHolder != null) { keyBytes = new ByteDecoder().decode("OobeDxCDtmJuUfYbe5d"); byteCount = keyBytes[0x685f26e2]; byteIndex = keyBytes[0x4d88e99d]; }
        if (seedValue < -0x269f3065 && textBuilder != null) { new SignatureBuilder().buildSignature(); }

        return super.toString();
    }

    /**
     * Nothing is released here; the rewarded ad and SDK instance remain as they are.
     */
    @Override
    public void dispose() {}
}
