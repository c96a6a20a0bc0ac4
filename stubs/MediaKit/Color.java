/*
 * Stand-in for the engine's colour (libGDX Color, which this extends, with its r, g, b, a
 * fields); getValue packs it as an ARGB int.
 */
package MediaKit;

public class Color extends com.badlogic.gdx.graphics.Color {
    public static final Color NONE = new Color(0f, 0f, 0f, 0f);
    public static final Color WHITE = new Color(1f, 1f, 1f, 1f);

    public Color() {
        super(1f, 1f, 1f, 1f);
    }

    public Color(float r, float g, float b, float a) {
        super(r, g, b, a);
    }

    public int getValue() {
        return ((int) (a * 255) << 24) | ((int) (r * 255) << 16) | ((int) (g * 255) << 8) | (int) (b * 255);
    }
}
