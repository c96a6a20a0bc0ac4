/*
 * Stand-in for the libGDX Android backend's input: touch, scroll and key events are queued as
 * they arrive (pooled event objects in touchEvents, pool usedTouchEvents) and handed to the
 * processor once per frame by processEvents.
 */
package com.badlogic.gdx.backends.android;

import Engine.Input;
import Engine.InputProcessor;
import android.view.MotionEvent;
import java.util.ArrayList;

public class AndroidInput implements Input {
    /** One queued event: time stamp, x, y, type and scroll amount. */
    public static class TouchEvent {
        public long timeStamp;
        public int x;
        public int y;
        /** 0 down, 1 up, 2 dragged, 3 scrolled, 4 moved, 5 key down, 6 key up. */
        public int type;
        public int scrollAmount;
        public int pointer;
        public int keyCode;
    }

    /** Reuses event objects. */
    public static class EventPool {
        private final ArrayList<TouchEvent> free = new ArrayList<TouchEvent>();

        /** Takes an event from the pool, or a new one. */
        public TouchEvent obtain() {
            return free.isEmpty() ? new TouchEvent() : free.remove(free.size() - 1);
        }

        void release(TouchEvent event) {
            free.add(event);
        }
    }

    public final EventPool usedTouchEvents = new EventPool();
    public final ArrayList<TouchEvent> touchEvents = new ArrayList<TouchEvent>();
    private final ArrayList<TouchEvent> processing = new ArrayList<TouchEvent>();
    private InputProcessor processor;

    @Override
    public void setInputProcessor(InputProcessor processor) {
        this.processor = processor;
    }

    public synchronized void onTouch(MotionEvent event) {
        int action = event.getActionMasked();
        int index = event.getActionIndex();
        long time = System.nanoTime();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                queue(0, event, index, time);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_CANCEL:
                queue(1, event, index, time);
                break;
            case MotionEvent.ACTION_MOVE:
                for (int i = 0; i < event.getPointerCount(); i++) {
                    queue(2, event, i, time);
                }
                break;
            default:
                break;
        }
    }

    private void queue(int type, MotionEvent event, int index, long time) {
        TouchEvent e = usedTouchEvents.obtain();
        e.timeStamp = time;
        e.type = type;
        e.x = (int) event.getX(index);
        e.y = (int) event.getY(index);
        e.pointer = event.getPointerId(index);
        e.scrollAmount = 0;
        touchEvents.add(e);
    }

    public synchronized void onKey(int keyCode, boolean down) {
        TouchEvent e = usedTouchEvents.obtain();
        e.timeStamp = System.nanoTime();
        e.type = down ? 5 : 6;
        e.keyCode = keyCode;
        touchEvents.add(e);
    }

    /** Hands the queued events to the processor, in order. */
    public void processEvents() {
        synchronized (this) {
            processing.addAll(touchEvents);
            touchEvents.clear();
        }
        for (TouchEvent e : processing) {
            if (processor != null) {
                switch (e.type) {
                    case 0: processor.onTouchDown(e.x, e.y, e.pointer, 0); break;
                    case 1: processor.onTouchUp(e.x, e.y, e.pointer, 0); break;
                    case 2: processor.onTouchMove(e.x, e.y, e.pointer); break;
                    case 3: processor.onScroll(0, e.scrollAmount); break;
                    case 5: processor.onKey(e.keyCode); break;
                    case 6: processor.onKeyUp(e.keyCode); break;
                    default: break;
                }
            }
        }
        synchronized (this) {
            for (TouchEvent e : processing) usedTouchEvents.release(e);
        }
        processing.clear();
    }

    /** Pause: queued events are dropped. */
    public synchronized void onPause() {
        for (TouchEvent e : touchEvents) usedTouchEvents.release(e);
        touchEvents.clear();
    }

    /** Resume. */
    public synchronized void onResume() {
    }
}
