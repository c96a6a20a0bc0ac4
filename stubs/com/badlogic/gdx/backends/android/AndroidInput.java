/*
 * Stand-in for the libGDX Android backend's input: touch, scroll and key events are queued as
 * they arrive (pooled event objects in Fuo317, pool QpX314) and handed to the processor once per
 * frame by processEvents.
 */
package com.badlogic.gdx.backends.android;

import Engine.Input;
import Engine.InputProcessor;
import android.view.MotionEvent;
import java.util.ArrayList;

public class AndroidInput implements Input {
    /** One queued event: time stamp, x, y, type and scroll amount. */
    public static class psnxzpr212 {
        public long bx5302;
        public int tNw304;
        public int B305;
        /** 0 down, 1 up, 2 dragged, 3 scrolled, 4 moved, 5 key down, 6 key up. */
        public int n2Ye303;
        public int m306;
        public int pointer;
        public int keyCode;
    }

    /** Reuses event objects. */
    public static class EventPool {
        private final ArrayList<psnxzpr212> free = new ArrayList<psnxzpr212>();

        /** Takes an event from the pool, or a new one. */
        public psnxzpr212 B305() {
            return free.isEmpty() ? new psnxzpr212() : free.remove(free.size() - 1);
        }

        void release(psnxzpr212 event) {
            free.add(event);
        }
    }

    public final EventPool QpX314 = new EventPool();
    public final ArrayList<psnxzpr212> Fuo317 = new ArrayList<psnxzpr212>();
    private final ArrayList<psnxzpr212> processing = new ArrayList<psnxzpr212>();
    private InputProcessor processor;

    @Override
    public void bx5302(InputProcessor processor) {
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
        psnxzpr212 e = QpX314.B305();
        e.bx5302 = time;
        e.n2Ye303 = type;
        e.tNw304 = (int) event.getX(index);
        e.B305 = (int) event.getY(index);
        e.pointer = event.getPointerId(index);
        e.m306 = 0;
        Fuo317.add(e);
    }

    public synchronized void onKey(int keyCode, boolean down) {
        psnxzpr212 e = QpX314.B305();
        e.bx5302 = System.nanoTime();
        e.n2Ye303 = down ? 5 : 6;
        e.keyCode = keyCode;
        Fuo317.add(e);
    }

    /** Hands the queued events to the processor, in order. */
    public void processEvents() {
        synchronized (this) {
            processing.addAll(Fuo317);
            Fuo317.clear();
        }
        for (psnxzpr212 e : processing) {
            if (processor != null) {
                switch (e.n2Ye303) {
                    case 0: processor.onTouchDown(e.tNw304, e.B305, e.pointer, 0); break;
                    case 1: processor.onTouchUp(e.tNw304, e.B305, e.pointer, 0); break;
                    case 2: processor.onTouchMove(e.tNw304, e.B305, e.pointer); break;
                    case 3: processor.onScroll(0, e.m306); break;
                    case 5: processor.onKey(e.keyCode); break;
                    case 6: processor.onKeyUp(e.keyCode); break;
                    default: break;
                }
            }
        }
        synchronized (this) {
            for (psnxzpr212 e : processing) QpX314.release(e);
        }
        processing.clear();
    }

    /** Pause: queued events are dropped. */
    public synchronized void t5p309() {
        for (psnxzpr212 e : Fuo317) QpX314.release(e);
        Fuo317.clear();
    }

    /** Resume. */
    public synchronized void IdY310() {
    }
}
