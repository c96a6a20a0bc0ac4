/*
 * Callbacks a rewarded-ad owner receives when an ad appears or closes.
 */
package app.reward;

public interface AdEventListener {

    /**
     * adRewarded reports whether a reward was earned during this showing.
     */
    void onAdClosed(boolean adRewarded, boolean adReady);

    void onAdShown();

}
