/*
 * Produces an HttpResponse for an outgoing request over a given client connection and exchange
 * context, and may throw Marker or IOException.
 */
package app.ads;

import app.http.ClientConnection;
import app.http.HttpResponse;
import app.http.Marker;
import app.http.OutgoingRequest;
import app.context.ExchangeContext;

import java.io.IOException;

public interface AdLoader 
{
	HttpResponse loadAd(OutgoingRequest interrupter, ClientConnection conn, ExchangeContext ctx) throws Marker, IOException;
}
