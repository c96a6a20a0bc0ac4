/*
 * A response to an HTTP request: its status line, its headers in the order received, and its
 * body entity (null when the response has none).
 */
package app.http;

import http.StreamOwner;

public class HttpResponse
{
	private final StatusLine status;
	private final Header[] headers;
	private final StreamOwner entity;

	public HttpResponse(StatusLine status, Header[] headers, StreamOwner entity)
	{
		this.status = status;
		this.headers = headers;
		this.entity = entity;
	}

	public StatusLine getStatusLine()
	{
		return status;
	}

	public Header[] getAllHeaders()
	{
		return headers;
	}

	public StreamOwner getEntity()
	{
		return entity;
	}
}
