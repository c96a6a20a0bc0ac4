/*
 * Stand-in for the post-processing library's listener, told the frame time each time the pipeline
 * updates.
 */
package callbacks;

public interface RenderSurface {
    void updateFrame(float elapsed);
}
