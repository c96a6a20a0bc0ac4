/*
 * Scratch object the injected sort helpers create; it has no behaviour of its own.
 */
package i3;

public class CounterBuffer {
}
