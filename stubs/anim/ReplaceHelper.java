/*
 * Stand-in for the skeleton runtime's root Bone: its scale, which mirrors the skeleton when
 * negative.
 */
package anim;

public class ReplaceHelper {
    private float scaleX = 1f;
    private float scaleY = 1f;

    public float getScaleX() {
        return scaleX;
    }

    public float getScaleY() {
        return scaleY;
    }

    public void setScale(float scale) {
        scaleX = scale;
        scaleY = scale;
    }

    public void setScale(float scaleX, float scaleY) {
        this.scaleX = scaleX;
        this.scaleY = scaleY;
    }
}
