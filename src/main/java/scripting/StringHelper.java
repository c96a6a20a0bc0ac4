/*
 * Scratch object the injected sort helpers of AppInfoSorter create; it has no behaviour of its own.
 */
package scripting;

public class StringHelper {
}
