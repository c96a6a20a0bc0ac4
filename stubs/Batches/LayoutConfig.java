/*
 * Stand-in for the engine's GlyphLayout: measure sets measuredWidth to the width of the widest
 * line of the text in the given font.
 */
package Batches;

public class LayoutConfig {
    public float measuredWidth;

    public void measure(TextLayoutState font, CharSequence text) {
        TextLayoutState.Transform data = font.data();
        float widest = 0f;
        float line = 0f;
        for (int i = 0; i < text.length(); i++) {
            char ch = text.charAt(i);
            if (ch == '\n') {
                widest = Math.max(widest, line);
                line = 0f;
            } else {
                line += data.advance(ch);
            }
        }
        measuredWidth = Math.max(widest, line);
    }
}
