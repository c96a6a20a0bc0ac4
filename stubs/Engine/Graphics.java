/*
 * Stand-in for the engine's Graphics interface: screen size, frame time and render requests.
 */
package Engine;

public interface Graphics {
    int getWidth();

    int getHeight();

    /** Seconds between the last two frames. */
    float getDeltaTime();

    void requestRendering();
}
