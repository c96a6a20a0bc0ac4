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

	ConnectionPool n2Ye303();

	HttpResponse bx5302(HttpRequest readerEncoding) throws IOException, ClientProtocolException;
}
