/*
 * Stand-in for the post-processing library's screen-curvature effect: its strength.
 */
package effects;

public class ResultHolder extends Effect {
    private final int width;
    private final int height;
    private final boolean smooth;
    private float strength;

    public ResultHolder(int width, int height, boolean smooth) {
        this.width = width;
        this.height = height;
        this.smooth = smooth;
    }

    public void setStrength(float strength) {
        this.strength = strength;
    }
}
