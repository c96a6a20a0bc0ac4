/*
 * Converts a ResultSource into a MappedResult.
 */
package app.ads;

import app.results.MappedResult;
import app.results.ResultSource;

public interface ResultMapper 
{
	MappedResult toResult(ResultSource response);
	
}
