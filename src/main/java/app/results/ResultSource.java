/*
 * Input that a ResultMapper turns into a MappedResult.
 */
package app.results;

public interface ResultSource
{
}
