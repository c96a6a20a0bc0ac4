/*
 * Answer that a HeaderParser builds from the parsed headers of a response.
 */
package app.results;

public interface HeaderResult
{
}
