/*
 * Stand-in for the post-processing library's pipeline: a chain of effects the frame would be
 * captured into and rendered through. update starts a frame and tells the listener the frame
 * time, finish ends it and lets each active effect see the frame; nothing is drawn.
 */
package pipeline;

import Globals.CacheManager;
import callbacks.RenderSurface;
import effects.Effect;
import java.util.ArrayList;

public class RenderPipeline {
    public boolean forceSoftware;
    private final boolean depth;
    private final boolean alpha;
    private final boolean desktop;
    private final ArrayList<Effect> effects = new ArrayList<Effect>();
    private RenderSurface listener;
    private boolean paused;
    private boolean capturing;

    /** Whether the GL the effects need is there. */
    public static boolean isSupported() {
        return CacheManager.gl != null;
    }

    public RenderPipeline(boolean depth, boolean alpha, boolean desktop) {
        this.depth = depth;
        this.alpha = alpha;
        this.desktop = desktop;
    }

    public void setListener(RenderSurface listener) {
        this.listener = listener;
    }

    public void addLayer(Effect effect) {
        effects.add(effect);
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    /** True when a frame would go through at least one active effect. */
    public boolean isReady() {
        if (paused) return false;
        for (Effect e : effects) {
            if (e.isActive()) return true;
        }
        return false;
    }

    public void update() {
        if (!isReady()) return;
        capturing = true;
        float delta = CacheManager.graphics == null ? 0f : CacheManager.graphics.getDeltaTime();
        if (listener != null) listener.updateFrame(delta);
    }

    public void finish() {
        if (!capturing) return;
        capturing = false;
        for (Effect e : effects) {
            if (e.isActive()) e.onFrame();
        }
    }

    public void reset() {
        for (Effect e : effects) e.rebind();
    }

    public void dispose() {
        for (Effect e : effects) e.dispose();
        effects.clear();
    }
}
