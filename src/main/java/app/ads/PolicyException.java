/*
 * AttributeCounter subtype carrying only a message, with no cause or other fields.
 */
package app.ads;

import app.http.AttributeCounter;

public class PolicyException extends AttributeCounter {

	private static final long serialVersionUID = 82685265288806048L;

	public PolicyException(final String message) {
		super(message);
	}

}
