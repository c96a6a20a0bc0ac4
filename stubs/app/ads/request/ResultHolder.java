/*
 * Stand-in for the Unity SCAR adapter's ad metadata: the ad unit a load request is for.
 */
package app.ads.request;

public class ResultHolder {

	private final String adUnitId;

	public ResultHolder(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public String getAdUnitId() {
		return adUnitId;
	}
}
