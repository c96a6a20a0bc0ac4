/*
 * Stand-in for the engine's polygon batch used for skeletons drawn with a shader. Nothing is
 * drawn: it keeps the batch state.
 */
package Batches;

import MediaKit.Color;
import com.badlogic.gdx.math.Matrix4;
import glutils.ShaderProgram;

public class ShaderBatch {
    private final Color color = new Color();
    private final Matrix4 projection = new Matrix4();
    private ShaderProgram shader;
    private boolean drawing;

    public void begin() {
        if (drawing) throw new IllegalStateException("end must be called before begin");
        drawing = true;
    }

    public void end() {
        if (!drawing) throw new IllegalStateException("begin must be called before end");
        drawing = false;
    }

    public void flush() {
    }

    /** Sets the projection matrix. */
    public void setProjectionMatrix(Matrix4 matrix) {
        projection.set(matrix);
    }

    public void setColor(float r, float g, float b, float a) {
        color.set(r, g, b, a);
    }

    public void setShader(ShaderProgram shader) {
        this.shader = shader;
    }

    public void dispose() {
        shader = null;
    }
}
