/*
 * Stand-in for the skeleton runtime's Skeleton: one posed instance of skeleton data with its
 * variant (skin), slots, root bone, position, flip, colour and the clip/time it was last posed at.
 */
package anim;

import MediaKit.Color;
import utils.RunIterable;

public class PlaybackState {
    private final RenderListener data;
    private final RunIterable<DirectionEvent> layers = new RunIterable<DirectionEvent>();
    private final ReplaceHelper controller = new ReplaceHelper();
    private final Color color = new Color();
    private Variant variant;
    private float x;
    private float y;
    private boolean flip;
    private float volume = 1f;
    private int spriteId;
    private Clip clip;
    private float time;
    private boolean applied;

    public PlaybackState(RenderListener data) {
        this.data = data;
        for (DirectionEvent slot : data.slots) {
            layers.add(new DirectionEvent(slot.name, slot.setupAttachment));
        }
        variant = data.defaultVariant;
        stop();
    }

    public void setVariant(Variant variant) {
        this.variant = variant;
        stop();
    }

    /** Puts every slot back to its setup attachment from the current variant. */
    public void stop() {
        for (DirectionEvent slot : layers) {
            Object content = null;
            if (slot.setupAttachment != null) {
                if (variant != null) content = variant.getAttachment(slot.name, slot.setupAttachment);
                if (content == null && data.defaultVariant != null) {
                    content = data.defaultVariant.getAttachment(slot.name, slot.setupAttachment);
                }
            }
            slot.setContent(content);
        }
        clip = null;
        time = 0f;
    }

    void pose(Clip clip, float time, boolean fromSetup) {
        if (fromSetup) stop();
        this.clip = clip;
        this.time = time;
    }

    public RunIterable<DirectionEvent> getLayers() {
        return layers;
    }

    public ReplaceHelper getController() {
        return controller;
    }

    /** Mix weight for the next pose. */
    public void setVolume(float volume) {
        this.volume = volume;
    }

    public void setSpriteId(int id) {
        spriteId = id;
    }

    public void setX(float x) {
        this.x = x;
    }

    public void setY(float y) {
        this.y = y;
    }

    public void setFlip(boolean flip) {
        this.flip = flip;
    }

    /** Recomputes the world transform from the current pose. */
    public void apply() {
        applied = true;
    }

    public Color getColor() {
        return color;
    }

    public void setColor(Color c) {
        color.set(c);
    }
}
