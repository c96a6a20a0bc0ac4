/*
 * Stand-in for the engine's Camera: position (bx5302), viewport width (W6L311) and height
 * (gs8312), and the combined projection-view matrix (K307) that bx5302() recomputes.
 */
package t7RR683;

import com.badlogic.gdx.math.Matrix4;

public abstract class q9DXt6207 {
    /** A camera position. */
    public static class Position {
        public float x;
        public float y;
        public float z;

        /** Sets all three coordinates. */
        public Position IdY310(float x, float y, float z) {
            this.x = x;
            this.y = y;
            this.z = z;
            return this;
        }
    }

    public final Position bx5302 = new Position();
    public float W6L311;
    public float gs8312;
    public final Matrix4 K307 = new Matrix4();

    /** Recomputes the combined matrix. */
    public abstract void bx5302();
}
