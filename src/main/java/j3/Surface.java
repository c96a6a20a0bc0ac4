/*
 * Scratch object the injected sort helpers of ArrayBackedList create; it has no behaviour of its own.
 */
package j3;

public class Surface {
}
