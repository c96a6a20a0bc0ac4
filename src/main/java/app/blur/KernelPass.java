/*
 * One direction of a convolution kernel: size taps, each with a weight (managed) and an x,y
 * sample offset (otherProgram). rewind uploads the source unit, weights and offsets to the pass's
 * shader; rendering samples the source bound to unit 0.
 */
package app.blur;

import render.ShaderLoader;

public final class KernelPass extends BaseBuilder<KernelPass> {
    private enum Param implements Uniform {
        Texture("u_texture0", 0), Weights("u_weights", 1), Offsets("u_offsets", 2);

        private final String name;
        private final int type;

        Param(String name, int type) {
            this.name = name;
            this.type = type;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public int getType() {
            return type;
        }
    }

    private final int size;
    public final float[] managed;
    public final float[] otherProgram;

    public KernelPass(int size) {
        this(size, new float[size]);
    }

    public KernelPass(int size, float[] weights) {
        super(ShaderLoader.loadWithPrefix("screenspace", "kernel", "#define LENGTH " + size));
        this.size = size;
        this.managed = weights;
        this.otherProgram = new float[size * 2];
        rewind();
    }

    public void rewind() {
        setInt(Param.Texture, 0);
        uploadFloats(Param.Weights, managed, 0, size);
        uploadFloats(Param.Offsets, otherProgram, 0, size * 2);
        endPass();
    }

    @Override
    protected void onRender() {
        pipeline.bind(0);
    }
}
