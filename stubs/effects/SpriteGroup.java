/*
 * Stand-in for the post-processing library's motion-blur effect: it blends each frame into an
 * accumulation buffer of the given size; clear forgets the accumulated frames.
 */
package effects;

public class SpriteGroup extends Effect {
    private final int width;
    private final int height;
    private int accumulated;

    public SpriteGroup(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public void onFrame() {
        accumulated++;
    }

    public void clear() {
        accumulated = 0;
    }
}
