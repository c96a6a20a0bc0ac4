/*
 * Scratch object the injected sort helpers of Element create; it has no behaviour of its own.
 */
package action;

public class BufferRecord {
}
