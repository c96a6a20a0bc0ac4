/*
 * Stand-in base of the post-processing library's effects: an effect in the chain that can be
 * switched on and off and that owns GPU resources to free.
 */
package effects;

public abstract class Effect {
    private boolean enabled = true;

    public boolean isActive() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /** Re-creates what the effect lost with the GL context. */
    public void rebind() {
    }

    /** Called once a frame has gone through the chain. */
    public void onFrame() {
    }

    public void dispose() {
    }
}
