/*
 * Stand-in for the Unity SCAR adapter's load listener: told when an ad has loaded.
 */
package app.ads.request;

public interface AdLoadListener {

	void onAdLoaded();
}
