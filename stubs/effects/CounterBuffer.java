/*
 * Stand-in for the post-processing library's vignette effect: its opacity.
 */
package effects;

public class CounterBuffer extends Effect {
    private float opacity = 1f;

    public void setOpacity(float opacity) {
        this.opacity = opacity;
    }
}
