/*
 * IOException that carries only a cause and no detail message.
 */
package app.ads;

import java.io.IOException;

public class ClientProtocolException extends IOException {
	
    private static final long serialVersionUID = -5596590843227115865L;

    public ClientProtocolException(final Throwable cause) {
        // The implicit no-argument super call leaves the message null, so the cause is the only
        // information carried.
        initCause(cause);
    }

}
