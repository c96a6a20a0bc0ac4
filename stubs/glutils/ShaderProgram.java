/*
 * Stand-in for the engine's ShaderProgram. There is no GPU to compile on: a program counts as
 * compiled when both sources define main(), and uniform values are kept by name.
 */
package glutils;

import java.util.HashMap;
import java.util.Map;

import utils.Disposable;
import values.EffectValue;
import values.RenderDefaults;

public class ShaderProgram implements Disposable {
    /** When set, uniforms that the sources don't mention are reported. */
    public static boolean strictMode = true;

    private final String vertexSource;
    private final String fragmentSource;
    private final boolean compiled;
    private final String log;
    private final Map<String, Object> uniforms = new HashMap<String, Object>();
    private boolean bound;

    public ShaderProgram(String vertexSource, String fragmentSource) {
        this.vertexSource = vertexSource;
        this.fragmentSource = fragmentSource;
        StringBuilder sb = new StringBuilder();
        // A null source here only adds a log line and leaves the program uncompiled, while the
        // engine's ShaderProgram throws IllegalArgumentException for a null source.
        if (vertexSource == null || !vertexSource.contains("main")) sb.append("Vertex shader has no main().\n");
        if (fragmentSource == null || !fragmentSource.contains("main")) sb.append("Fragment shader has no main().\n");
        this.log = sb.toString();
        this.compiled = log.isEmpty();
    }

    public boolean isCompiled() {
        return compiled;
    }

    public String getLog() {
        return log;
    }

    public void begin() {
        bound = true;
    }

    public void end() {
        bound = false;
    }

    private void put(String name, Object value) {
        // This check searches the source text, unlike the engine's ShaderProgram, which asks GL
        // for the uniform's location, so here a name that appears only in a comment passes.
        if (strictMode && !vertexSource.contains(name) && !fragmentSource.contains(name)) {
            throw new IllegalArgumentException("No uniform with name '" + name + "' in shader");
        }
        uniforms.put(name, value);
    }

    public void setUniformi(String name, int value) {
        put(name, value);
    }

    public void setUniformf(String name, float value) {
        put(name, value);
    }

    public void setUniform1fv(String name, float[] values, int offset, int count) {
        put(name, copy(values, offset, count));
    }

    public void setUniform2fv(String name, float[] values, int offset, int count) {
        put(name, copy(values, offset, count));
    }

    public void setUniform3fv(String name, float[] values, int offset, int count) {
        put(name, copy(values, offset, count));
    }

    public void setUniform4fv(String name, float[] values, int offset, int count) {
        put(name, copy(values, offset, count));
    }

    public void setUniformValue(String name, EffectValue value) {
        put(name, value);
    }

    public void setUniformDefaults(String name, RenderDefaults value) {
        put(name, value);
    }

    private static float[] copy(float[] values, int offset, int count) {
        float[] out = new float[count];
        System.arraycopy(values, offset, out, 0, count);
        return out;
    }

    @Override
    public void dispose() {
        uniforms.clear();
    }
}
