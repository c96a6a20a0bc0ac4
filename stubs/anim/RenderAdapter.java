/*
 * Stand-in for the skeleton runtime's AnimationStateData: the skeleton data whose clips an
 * animation state plays.
 */
package anim;

public class RenderAdapter {
    final RenderListener data;

    public RenderAdapter(RenderListener data) {
        this.data = data;
    }
}
