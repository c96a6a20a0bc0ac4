/*
 * BaseAdException subtype that carries only a message.
 */
package app.ads;

public class ConfigException extends BaseAdException {

	private static final long serialVersionUID = 6830063487001091803L;

	public ConfigException(final String message) {
		super(message);
	}

}
