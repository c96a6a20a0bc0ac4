/*
 * Stand-in for the post-processing library's CRT-pass options: the passes (each a bit of a mask)
 * and the colour-fringe modes.
 */
package shaders;

public final class ShaderPasses {
    public enum Passes {
        None(0), TweakContrast(1), Vignette(2), Tint(4), Scanlines(8), PhosphorVibrance(16), ScanDistortion(32);

        public final int mask;

        Passes(int mask) {
            this.mask = mask;
        }
    }

    public enum Aberrations {
        None, ChromaticAberrations, Photorealistic
    }

    private ShaderPasses() {
    }
}
