/*
 * Exposes a ConnectionPool and turns an HttpRequest into an HttpResponse; ClientProtocolException
 * is itself an IOException.
 */
package app.ads;

import app.net.http.HttpRequest;
import app.http.HttpResponse;
import net.melroro.ConnectionPool;

import java.io.IOException;

public interface HttpClient 
{

	ConnectionPool getConnectionManager();

	HttpResponse execute(HttpRequest request) throws IOException, ClientProtocolException;
}
