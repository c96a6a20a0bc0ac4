/*
 * Scratch object the injected sort helpers of ImageLayer create; it has no behaviour of its own.
 */
package handle;

public class SourceHandle {
}
