/*
 * Stand-in for the engine's SpriteBatch. Nothing is drawn: it keeps the batch state (begun or not,
 * colour, blend function, shader, projection) and counts the sprites drawn since begin.
 */
package Batches;

import MediaKit.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Matrix4;
import glutils.ShaderProgram;
import graphics.RenderOptions;

public class SpriteBatch {
    private final Color color = new Color();
    private final Matrix4 projection = new Matrix4();
    private ShaderProgram shader;
    private boolean drawing;
    private int blendSrc = GL20.GL_SRC_ALPHA;
    private int blendDst = GL20.GL_ONE_MINUS_SRC_ALPHA;
    private int spritesInBatch;

    public void begin() {
        if (drawing) throw new IllegalStateException("end must be called before begin");
        drawing = true;
        spritesInBatch = 0;
    }

    public void end() {
        if (!drawing) throw new IllegalStateException("begin must be called before end");
        flush();
        drawing = false;
    }

    /**
     * Only resets the count here; the library's flush renders the pending sprites.
     */
    public void flush() {
        spritesInBatch = 0;
    }

    /** Sets the projection matrix. */
    public void setProjectionMatrix(Matrix4 matrix) {
        projection.set(matrix);
    }

    /**
     * No flush here, unlike the library, which flushes when the blend function changes.
     */
    public void setBlendFunc(int src, int dst) {
        blendSrc = src;
        blendDst = dst;
    }

    public void setColor(float r, float g, float b, float a) {
        color.set(r, g, b, a);
    }

    public Color getColorState() {
        return color;
    }

    public void setColorState(Color c) {
        color.set(c);
    }

    public void setShader(ShaderProgram shader) {
        if (drawing) flush();
        this.shader = shader;
    }

    public void draw(RenderOptions texture, float x, float y, float width, float height) {
        checkDrawing();
    }

    public void drawRotated(RenderOptions texture, float x, float y, float originX, float originY,
            float width, float height, float scaleX, float scaleY, float rotation,
            int srcX, int srcY, int srcWidth, int srcHeight, boolean flipX, boolean flipY) {
        checkDrawing();
    }

    private void checkDrawing() {
        if (!drawing) throw new IllegalStateException("begin must be called before draw");
        spritesInBatch++;
    }

    /**
     * Only drops the shader reference; the library also disposes its mesh and any shader it owns.
     */
    public void dispose() {
        shader = null;
    }
}
