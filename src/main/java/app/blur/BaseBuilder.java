package app.blur;

import glutils.FrameBuffer;
import glutils.ShaderProgram;

import graphics.RenderOptions;
import values.EffectValue;
import values.RenderDefaults;
import render.ScreenQuad;

/**
 * Base class for effect builders.
 *
 * Wraps the shader calls so subclasses only have to
 * set uniforms, sources and targets.
 */
public abstract class BaseBuilder<T> {
    public interface Uniform {
        public String getName();

        /**
         * 1: float
         * 2: vec2
         * 3: vec3
         * 4: vec4
         */
        public int getType();
    }

    protected static final ScreenQuad sharedState = new ScreenQuad();

    protected ShaderProgram backend;
    protected RenderOptions pipeline = null;
    protected FrameBuffer target = null;
    private boolean begun = false;

    public BaseBuilder(ShaderProgram backend) {
        this.backend = backend;
    }

    protected abstract void onRender();

    /**
     * Set the source used by this builder.
     *
     * @param pipeline Source to use for rendering.
     */
    public T setPipeline(RenderOptions pipeline) {
        this.pipeline = pipeline;
        return (T)this;
    }

    public T setTargetPipeline(FrameBuffer target) {
        return setPipeline(target.getColorTexture());
    }

    /**
     * Set a shader uniform to a provided float array.
     *
     * @param uni Uniform to set.
     * @param value Array of floating point values.
     * @param offset Array offset.
     * @param count Number of values to pass.
     */
    protected T uploadFloats(Uniform uni, float[] value, int offset, int count) {
        if (!begun) {
            begun = true;
            backend.begin();
        }

        /* Identify upload format */
        switch (uni.getType()) {
            case 2:
                backend.setUniform2fv(uni.getName(), value, offset, count);
                break;

            case 3:
                backend.setUniform3fv(uni.getName(), value, offset, count);
                break;

            case 4:
                backend.setUniform4fv(uni.getName(), value, offset, count);
                break;

            default:
                backend.setUniform1fv(uni.getName(), value, offset, count);
                break;
        }

        return (T)this;
    }

    protected T bindEffect(Uniform uni, EffectValue value) {
        if (!begun) {
            begun = true;
            backend.begin();
        }
        backend.setUniformValue(uni.getName(), value);
        return (T)this;
    }

    protected T setFloat(Uniform uni, float value) {
        if (!begun) {
            begun = true;
            backend.begin();
        }
        backend.setUniformf(uni.getName(), value);
        return (T)this;
    }

    protected T setInt(Uniform uni, int value) {
        if (!begun) {
            begun = true;
            backend.begin();
        }
        backend.setUniformi(uni.getName(), value);
        return (T)this;
    }

    protected T setKernel(Uniform uni, RenderDefaults value) {
        if (!begun) {
            begun = true;
            backend.begin();
        }
        backend.setUniformDefaults(uni.getName(), value);
        return (T)this;
    }

    protected void applyEffect(Uniform uni, EffectValue value) {
        backend.begin();
        backend.setUniformValue(uni.getName(), value);
        backend.end();
    }

    protected void applyFloat(Uniform uni, float value) {
        backend.begin();
        backend.setUniformf(uni.getName(), value);
        backend.end();
    }

    protected void applyInt(Uniform uni, int value) {
        backend.begin();
        backend.setUniformi(uni.getName(), value);
        backend.end();
    }

    protected void applyKernel(Uniform uni, RenderDefaults value) {
        backend.begin();
        backend.setUniformDefaults(uni.getName(), value);
        backend.end();
    }

    public T setTarget(FrameBuffer target) {
        this.target = target;
        return (T)this;
    }

    protected void endPass() {
        if (begun) {
            backend.end();
            begun = false;
        }
    }

    private void renderPass() {
        onRender();

        backend.begin();
        sharedState.render(backend);
        backend.end();
    }

    /* Execute this stage of the pipeline. */
    public final void execute() {
        if (target != null) {
            target.begin();
            renderPass();
            target.end();
        } else {
            renderPass();
        }
    }

    /* Free any resources owned by this pipeline stage. */
    public void dispose() {
        backend.dispose();
    }
}
