/*
 * Stand-in for the skeleton runtime's Event: a named key fired by an animation at a time.
 */
package anim;

public class RenderDefaults {
    public final String name;
    public final float time;

    public RenderDefaults(String name, float time) {
        this.name = name;
        this.time = time;
    }
}
