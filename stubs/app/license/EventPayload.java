/*
 * Stand-in for the attribution SDK's event payload: one event's JSON, as the sender sends it.
 */
package app.license;

public final class EventPayload {

	private final String json;

	private EventPayload(String json) {
		this.json = json;
	}

	public static EventPayload create(String json) {
		return new EventPayload(json);
	}

	@Override
	public String toString() {
		return json;
	}
}
