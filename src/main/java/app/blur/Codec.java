/*
 * Scratch object that GlRenderer's sort helper creates; it has no behaviour of its own.
 */
package app.blur;

public class Codec {
}
