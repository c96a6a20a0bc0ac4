/*
 * Stand-in for the engine's ShapeRenderer. Nothing is drawn: it keeps the shape type between
 * begin and end, the colour and the projection.
 */
package Shapes;

import MediaKit.Color;
import com.badlogic.gdx.math.Matrix4;

public class ShapeRenderer {
    public enum ShapeType {
        Point, Line, Filled
    }

    private final Color color = new Color();
    private final Matrix4 projection = new Matrix4();
    private ShapeType shapeType;

    public void begin(ShapeType type) {
        if (shapeType != null) throw new IllegalStateException("end must be called before begin");
        shapeType = type;
    }

    public void end() {
        shapeType = null;
    }

    /** A triangle through three points, filled in Filled mode. */
    public void triangle(float x1, float y1, float x2, float y2, float x3, float y3) {
        if (shapeType == null) throw new IllegalStateException("begin must be called first");
    }

    public void setColor(float r, float g, float b, float a) {
        color.set(r, g, b, a);
    }

    /** Sets the projection matrix. */
    public void setProjectionMatrix(Matrix4 matrix) {
        projection.set(matrix);
    }

    public void dispose() {
    }
}
