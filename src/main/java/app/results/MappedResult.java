/*
 * Result that a ResultMapper produces.
 */
package app.results;

public interface MappedResult
{
}
