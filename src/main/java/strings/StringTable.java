/*
 * The plug-ins' hidden string table: keys, tags, event names and texts read by index. Its
 * entries are hidden data and stay empty here; load() has nothing to decode.
 */
package strings;

import java.util.Arrays;

public final class StringTable {

	public static String[] strings = new String[62];

	static {
		Arrays.fill(strings, "");
	}

	public static void load() {
	}
}
