/*
 * Stand-in for the attribution SDK's ad revenue event: the mediation platform, currency and
 * amount, with the ad unit, network and format set by chained setters.
 */
package events;

public class AdRevenueEvent {

	private final String platform;
	private final String currency;
	private final double revenue;
	private String adUnitId;
	private String networkName;
	private String format;

	public AdRevenueEvent(String platform, String currency, double revenue) {
		this.platform = platform;
		this.currency = currency;
		this.revenue = revenue;
	}

	public AdRevenueEvent setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
		return this;
	}

	public AdRevenueEvent setNetworkName(String networkName) {
		this.networkName = networkName;
		return this;
	}

	public AdRevenueEvent setFormat(String format) {
		this.format = format;
		return this;
	}

	@Override
	public String toString() {
		return platform + " " + revenue + " " + currency + " unit=" + adUnitId + " network=" + networkName + " format=" + format;
	}
}
