/*
 * Stand-in for the Unity SCAR adapter's ad type.
 */
package adformat;

public enum AdType {
	BANNER, INTERSTITIAL, REWARDED
}
