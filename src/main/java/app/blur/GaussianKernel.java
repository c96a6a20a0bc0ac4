/*
 * Sizes a kernel from a radius and holds a horizontal and a vertical KernelPass that are handed
 * the same weights array. bindSource runs the two passes in order over a DoubleBuffer, reset
 * rewinds them and release disposes them.
 */
package app.blur;

import render.DoubleBuffer;

public final class GaussianKernel extends AbstractKernel {
    /* Kernel parameters */
    public final int size;
    public final int radius;

    /* Values shared with the passes */
    public final float[] weights;
    public final float[] offsets;
    public final float[] verticalOffsets;

    /* Pass state */
    private KernelPass verticalPass,
                       horizontalPass;

    public GaussianKernel(int radius) {
        this.radius = radius;
        // Always odd: radius 3 gives size 7.
        this.size = radius * 2 + 1;

        this.horizontalPass = new KernelPass(size);
        // The vertical pass receives the horizontal pass's managed array, which weights also
        // references.
        this.verticalPass   = new KernelPass(size,
                horizontalPass.managed);

        this.weights         = horizontalPass.managed;
        this.offsets         = horizontalPass.otherProgram;
        this.verticalOffsets = verticalPass.otherProgram;
    }

    /* Rewinds both passes. */
    public void reset() {
        resetPasses();
    }

    /* Releases both passes. */
    public void release() {
        horizontalPass.dispose();
        verticalPass.dispose();
    }

    /* Rewinds both passes. */
    public void resetPasses() {
        horizontalPass.rewind();
        verticalPass.rewind();
    }

    public void bindSource(DoubleBuffer src) {
        // The horizontal pass runs first, then the vertical, each on the result of its own swap()
        // call.
        horizontalPass.setPipeline(src.swap()).execute();
        verticalPass.setPipeline(src.swap()).execute();
    }
}
