/*
 * Scratch object the injected sort helpers create; it has no behaviour of its own.
 */
package j5;

public class Builder {
}
