/*
 * Stand-in for the engine's GestureDetector: an input processor that turns touches into gestures
 * for its listener (GestureListener): touch down, tap, long press (held 1.1 s in place), pan while a finger
 * moves, pan stop and fling on release, zoom and pinch while two fingers move, pinch stop.
 */
package Gestures;

import Engine.InputProcessor;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import com.badlogic.gdx.input.GestureDetector.GestureListener;
import com.badlogic.gdx.math.Vector2;

public class GestureDetector implements InputProcessor {
    private static final float TAP_SQUARE = 20f;
    private static final long TAP_INTERVAL_MS = 400;
    private static final long LONG_PRESS_MS = 1100;

    private final GestureListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Vector2 initial1 = new Vector2();
    private final Vector2 initial2 = new Vector2();
    private final Vector2 pointer1 = new Vector2();
    private final Vector2 pointer2 = new Vector2();
    private boolean inTapSquare;
    private boolean panning;
    private boolean pinching;
    private boolean longPressFired;
    private int tapCount;
    private long downTime;
    private long lastTapTime;
    private float lastX;
    private float lastY;
    private final Runnable longPress = new Runnable() {
        @Override
        public void run() {
            if (inTapSquare && !pinching) {
                longPressFired = listener.longPress(pointer1.x, pointer1.y);
            }
        }
    };

    public GestureDetector(GestureListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchDown(int x, int y, int pointer, int button) {
        if (pointer > 1) return false;
        if (pointer == 0) {
            set(pointer1, x, y);
            set(initial1, x, y);
            downTime = SystemClock.uptimeMillis();
            inTapSquare = true;
            panning = false;
            longPressFired = false;
            lastX = x;
            lastY = y;
            handler.postDelayed(longPress, LONG_PRESS_MS);
        } else {
            set(pointer2, x, y);
            set(initial2, x, y);
            set(initial1, pointer1.x, pointer1.y);
            pinching = true;
            inTapSquare = false;
            handler.removeCallbacks(longPress);
        }
        return listener.touchDown(x, y, pointer, button);
    }

    @Override
    public boolean onTouchMove(int x, int y, int pointer) {
        if (pointer > 1 || longPressFired) return false;
        if (pointer == 0) set(pointer1, x, y); else set(pointer2, x, y);
        if (pinching) {
            boolean a = listener.pinch(initial1, initial2, pointer1, pointer2);
            boolean b = listener.zoom(initial1.dst(initial2), pointer1.dst(pointer2));
            return a || b;
        }
        if (inTapSquare && (Math.abs(x - initial1.x) > TAP_SQUARE || Math.abs(y - initial1.y) > TAP_SQUARE)) {
            inTapSquare = false;
            handler.removeCallbacks(longPress);
        }
        if (!inTapSquare) {
            panning = true;
            float dx = x - lastX;
            float dy = y - lastY;
            lastX = x;
            lastY = y;
            return listener.pan(x, y, dx, dy);
        }
        return false;
    }

    @Override
    public boolean onTouchUp(int x, int y, int pointer, int button) {
        if (pointer > 1) return false;
        handler.removeCallbacks(longPress);
        if (pinching) {
            pinching = false;
            listener.pinchStop();
            panning = false;
            if (pointer == 0) set(pointer1, pointer2.x, pointer2.y);
            lastX = pointer1.x;
            lastY = pointer1.y;
            return false;
        }
        if (longPressFired) return false;
        long now = SystemClock.uptimeMillis();
        if (inTapSquare) {
            // Counts taps by time alone; the library also restarts the count when a tap lands
            // outside the previous tap's square or uses another button or pointer.
            tapCount = now - lastTapTime > TAP_INTERVAL_MS ? 1 : tapCount + 1;
            lastTapTime = now;
            return listener.tap(x, y, tapCount, button);
        }
        boolean handled = false;
        if (panning) {
            panning = false;
            handled = listener.panStop(x, y, pointer, button);
        }
        // A fling is sent on every release outside the tap square, at the average speed since
        // touch down. The library sends it only if the last move was recent, and takes the speed
        // from its velocity tracker.
        float seconds = Math.max(now - downTime, 1) / 1000f;
        return listener.fling((x - initial1.x) / seconds, (y - initial1.y) / seconds, button) || handled;
    }

    @Override
    public boolean onKey(int keyCode) {
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode) {
        return false;
    }

    @Override
    public boolean onScroll(int distanceX, int distanceY) {
        return false;
    }

    @Override
    public boolean onTrackball(int distance) {
        return false;
    }

    private static void set(Vector2 v, float x, float y) {
        v.x = x;
        v.y = y;
    }
}
