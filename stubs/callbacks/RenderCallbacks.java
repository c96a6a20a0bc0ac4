/*
 * Stand-in for the engine's per-frame lifecycle listener, registered on the application with
 * attachListener: onUpdate runs before each frame is rendered, onPause when the app pauses.
 */
package callbacks;

public interface RenderCallbacks {
    void onUpdate();

    void onPause();
}
