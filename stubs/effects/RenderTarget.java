/*
 * Stand-in for the post-processing library's zoom effect: zoom factor, radial blur strength
 * (offset) and the origin it zooms around.
 */
package effects;

public class RenderTarget extends Effect {
    private final int width;
    private final int height;
    private final boolean radialBlur;
    private float zoom = 1f;
    private float offset;
    private int originX;
    private int originY;

    public RenderTarget(int width, int height) {
        this(width, height, true);
    }

    public RenderTarget(int width, int height, boolean radialBlur) {
        this.width = width;
        this.height = height;
        this.radialBlur = radialBlur;
        this.originX = width / 2;
        this.originY = height / 2;
    }

    /** Switches the effect off; with reset the zoom goes back to 1 as well. */
    public void stop(boolean reset) {
        setEnabled(false);
        if (reset) zoom = 1f;
    }

    public void setZoom(float zoom) {
        this.zoom = zoom;
    }

    /** Radial blur strength. */
    public void setOffset(float offset) {
        this.offset = radialBlur ? offset : 0f;
    }

    /** The origin of the zoom, in screen pixels. */
    public void setSize(int x, int y) {
        this.originX = x;
        this.originY = y;
    }
}
