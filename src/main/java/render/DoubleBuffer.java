/*
 * Keeps two frame buffers and alternates rendering between them, so each pass draws into one while
 * the color texture of the other can be sampled. The constructor builds both buffers with the same
 * settings and passes them to setBuffers, which caches their color textures in program and
 * altProgram. Each swap ends whatever buffer is still begun, begins the other and returns the
 * texture of the buffer not being drawn into. The dirty flags record which buffer has been begun,
 * so flush can end it after the last swap.
 */
package render;

import glutils.FrameBuffer;

import graphics.RenderOptions;

import textures.ByteSource;

public final class DoubleBuffer {
    private FrameBuffer activeBuffer;
    private FrameBuffer active;
    public int vertexCount;
    public int attributeMask;
    private FrameBuffer previousBuffer;
    private FrameBuffer previousActive;
    private int previousVertexCount;
    private int previousAttributes;
    private boolean swapped;
    public final boolean managed;
    private boolean firstDirty;
    private boolean secondDirty;
    private final FrameBuffer bufferA;
    private final FrameBuffer bufferB;
    private RenderOptions otherProgram;
    private RenderOptions currentProgram;
    public FrameBuffer first;
    public FrameBuffer second;
    public RenderOptions program;
    public RenderOptions altProgram;

    public DoubleBuffer(int vertexBudget, int indexBudget, ByteSource.PixmapFormat vertexAttributes, boolean isAlpha) {
        this.managed = true;
        this.bufferA = new FrameBuffer(vertexAttributes, vertexBudget, indexBudget, isAlpha);
        this.bufferB = new FrameBuffer(vertexAttributes, vertexBudget, indexBudget, isAlpha);
        this.setBuffers(this.bufferA, this.bufferB);
    }

    /**
     * Ends only buffers that swap has begun and clears their flags, so a buffer is not ended again
     * until it is begun again.
     */
    private void flushFlags() {
        if (this.firstDirty) {
            this.first.end();
            this.firstDirty = false;
        }
        if (this.secondDirty) {
            this.second.end();
            this.secondDirty = false;
        }
    }

    /**
     * Call after the last swap so the buffer still being drawn into is ended.
     */
    public void flush() {
        this.flushFlags();
    }

    public RenderOptions getOtherProgram() {
        return this.otherProgram;
    }

    public void refreshPrograms() {
        this.program = this.first.getColorTexture();
        this.altProgram = this.second.getColorTexture();
    }

    public FrameBuffer getActive() {
        return this.active;
    }

    public void setBuffers(FrameBuffer first, FrameBuffer buffer) {
        if (this.managed) {
            this.previousActive = this.active;
            this.previousBuffer = this.activeBuffer;
            this.previousAttributes = this.attributeMask;
            this.previousVertexCount = this.vertexCount;
        }
        this.first = first;
        this.second = buffer;
        // Both values come from the first buffer only.
        this.attributeMask = this.first.getWidth();
        this.vertexCount = this.first.getHeight();
        // Refreshed here so program and altProgram belong to the pair just set.
        this.refreshPrograms();
    }

    /**
     * Sets the same fields as the swapped branch of swap but begins nothing and clears both flags,
     * so the next swap ends nothing, begins second and returns first's texture.
     */
    public void reset() {
        this.firstDirty = false;
        this.secondDirty = false;
        this.swapped = true;
        this.currentProgram = this.program;
        this.activeBuffer = this.first;
        this.otherProgram = this.altProgram;
        this.active = this.second;
    }

    /**
     * Ends any buffer still in use, begins the other buffer and returns
     * the texture of the buffer that is not being rendered into.
     */
    public RenderOptions swap() {
        this.flushFlags();
        // swapped is false after construction, so the first swap draws into first and returns
        // second's texture; after reset it is true, so the first swap draws into second instead.
        if (this.swapped) {
            this.currentProgram = this.program;
            this.activeBuffer = this.first;
            this.otherProgram = this.altProgram;
            this.active = this.second;
            this.secondDirty = true;
            this.active.begin();
        } else {
            this.currentProgram = this.altProgram;
            this.activeBuffer = this.second;
            this.otherProgram = this.program;
            this.active = this.first;
            this.firstDirty = true;
            this.active.begin();
        }
        // Flipping after each branch makes successive calls alternate first, second, first.
        this.swapped = !this.swapped;
        return this.currentProgram;
    }

    public FrameBuffer getActiveBuffer() {
        return this.activeBuffer;
    }

    /**
     * Disposes only the two buffers made by the constructor, not buffers later passed to
     * setBuffers.
     */
    public void disposeBuffers() {
        if (this.managed) {
            this.bufferA.dispose();
            this.bufferB.dispose();
        }
    }
}
