/*
 * Stand-in for the post-processing library's CRT-monitor effect: the enabled passes (a mask of
 * ShaderPasses.Passes), the colour-fringe mode, the colour grading (Sequencer) and the time that
 * drives its animated passes.
 */
package effects;

import shaders.Sequencer;
import shaders.ShaderPasses;

public class PostProcessor extends Effect {
    private final int width;
    private final int height;
    private final boolean barrelDistortion;
    private final boolean blur;
    private final ShaderPasses.Aberrations mode;
    private final int passes;
    private final Sequencer sequencer = new Sequencer();
    private float time;

    public PostProcessor(int width, int height, boolean barrelDistortion, boolean blur,
            ShaderPasses.Aberrations mode, int passes) {
        this.width = width;
        this.height = height;
        this.barrelDistortion = barrelDistortion;
        this.blur = blur;
        this.mode = mode;
        this.passes = passes;
    }

    public Sequencer getSequencer() {
        return sequencer;
    }

    public void advance(float delta) {
        time += delta;
    }
}
