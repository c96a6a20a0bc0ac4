/*
 * Stand-in for the skeleton runtime's SkeletonData: the slots, skins (variants) and animations
 * (clips) read from a skeleton file.
 */
package anim;

import utils.RunIterable;

public class RenderListener {
    final RunIterable<DirectionEvent> slots = new RunIterable<DirectionEvent>();
    final RunIterable<Variant> variants = new RunIterable<Variant>();
    final RunIterable<Clip> clips = new RunIterable<Clip>();
    Variant defaultVariant;

    public RunIterable<Clip> getClips() {
        return clips;
    }

    public RunIterable<Variant> getVariants() {
        return variants;
    }

    public Variant getDefaultVariant() {
        return defaultVariant;
    }

    public void addSlot(String name, String setupAttachment) {
        slots.add(new DirectionEvent(name, setupAttachment));
    }

    public void addVariant(Variant variant, boolean isDefault) {
        variants.add(variant);
        if (isDefault) defaultVariant = variant;
    }

    public void addClip(Clip clip) {
        clips.add(clip);
    }
}
