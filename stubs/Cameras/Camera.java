/*
 * Stand-in for the engine's Camera: position, viewport width and height, and the combined
 * projection-view matrix that update() recomputes.
 */
package Cameras;

import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;

public abstract class Camera {
    public final Vector3 position = new Vector3();
    public float viewportWidth;
    public float viewportHeight;
    public final Matrix4 combined = new Matrix4();

    /** Recomputes the combined matrix. */
    public abstract void update();
}
