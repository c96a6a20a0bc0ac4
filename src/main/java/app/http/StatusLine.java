/*
 * Status of an HTTP response: the status code and the reason phrase the server sent with it.
 */
package app.http;

public class StatusLine
{
	private final int statusCode;
	private final String reason;

	public StatusLine(int statusCode, String reason)
	{
		this.statusCode = statusCode;
		this.reason = reason;
	}

	public int getStatusCode()
	{
		return statusCode;
	}

	public String getReasonPhrase()
	{
		return reason;
	}
}
