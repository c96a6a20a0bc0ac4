/*
 * Stand-in for the engine's InputProcessor: key, scroll, touch and trackball events in screen
 * pixels.
 */
package Engine;

public interface InputProcessor {
    boolean onKey(int keyCode);

    boolean onKeyUp(int keyCode);

    boolean onScroll(int distanceX, int distanceY);

    boolean onTouchDown(int x, int y, int pointer, int button);

    boolean onTouchUp(int x, int y, int pointer, int button);

    boolean onTouchMove(int x, int y, int pointer);

    boolean onTrackball(int distance);
}
