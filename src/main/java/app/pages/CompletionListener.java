/*
 * Declares a single callback, complete(), for whatever must react to completion.
 */
package app.pages;

public interface CompletionListener
{
	public void complete();
}
