/*
 * Stand-in for the post-processing library's colour-grading parameters of the CRT pass.
 */
package shaders;

public class Sequencer {
    private float brightness;
    private float contrast = 1f;
    private float hue;
    private float vibrance;

    public void setBrightness(float brightness) {
        this.brightness = brightness;
    }

    public void setContrast(float contrast) {
        this.contrast = contrast;
    }

    public void setHue(float hue) {
        this.hue = hue;
    }

    public void setVibrance(float vibrance) {
        this.vibrance = vibrance;
    }
}
