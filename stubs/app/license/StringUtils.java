/*
 * Stand-in for the attribution SDK's string helper: isEmpty (null or no characters).
 */
package app.license;

public final class StringUtils {

	public static boolean isEmpty(String value) {
		return value == null || value.length() == 0;
	}
}
