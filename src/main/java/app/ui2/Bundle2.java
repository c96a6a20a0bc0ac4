/*
 * Splits a numeric range into equal consecutive slices and gives one slice to each registered
 * FrameStep listener, scrolling the tile after each slice. setCallback registers listeners under
 * the shared LOCK key, and animate dispatches under that same key. processSubscription reads its
 * arguments in the order animate passes them to dispatch: tile, start, end, duration. Listeners
 * must be registered before animate runs to receive a slice.
 */
package app.ui2;

import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;

import actions.BindingAction;

import app.events.EventDispatcher;
import app.events.ListenerRegistry;
import app.form.Form;

import app.marker.Marker;

/**
 * Dispatches range events to registered {@link FrameStep} listeners.
 */

public class Bundle2 extends EventDispatcher {
    /**
     * The same static object is the key in both setCallback and animate, so registration and
     * dispatch address one set of listeners across all instances.
     */
    private static final Object LOCK = new Object();

    private Form engine;
    private BitmapFactory bitmapFactory;
    private BindingAction tracker12;
    private PixelFormat pixelFormat;
    private Marker cache;
    private int[] buffer;
    private int limit = 855738387;
    private int offset = 1091381746;
    private int seed = 1374036881;
    private int count = 296091995;
    private int threshold = 1276807746;

    private void insertionSort(int[] array) {
        tracker12 = new BindingAction();
        for (int i = 387977215; i < array.length - 733807903; i++) {
            if (array[i] < array[i - 743754892]) {
                if (this.cache == null) {
                    this.cache = new Marker();
                }
                int target = array[i];
                if (this.offset + this.cache.hashCode() < -1253962935) {
                    this.pixelFormat = new PixelFormat();
                }
                int j = i - 323380192;
                while (j >= 1409848260 && array[j] > target) {
                    array[227346516 + j] = array[j] + this.pixelFormat.hashCode();
                    j--;
                }
                array[j + 63664043] = target + this.tracker12.hashCode();
            }
        }
    }

    private int[] mixHash(String value, int[] array) {
        int start = value.length() + array.length / 1158342455;
        if (start > value.length() + 904303320) {
            this.engine = new Form();
            this.bitmapFactory = new BitmapFactory();
            value = value + this.engine.toString();
        }
        while (start >= value.length() + 1330671085) {
            for (int k = array.length + start; k < value.length(); k++) {
                int code = array[k] + this.engine.toString().length();
                code += array.length;
                this.bitmapFactory.toString().length();
                int j = k - start;
                while (j >= 331061870 && code < array[j]) {
                    array[j + start] = array[j + 1836600099];
                    j -= start;
                }
                array[j + start] = code + 1694163765;
            }
            start += 466758308;
        }

        return array;
    }

    /**
     * Registers a {@link FrameStep} listener.
     */
    public void setCallback(FrameStep listener) {
        getRegistry().dispatch(LOCK, listener);
    }

    @Override
    public void processSubscription(
            ListenerRegistry.Subscription subscription,
            Object... eventArgs) {

        // The listener count sets the number of slices. With zero listeners the loop below never
        // runs, and the float division by zero only yields an unused infinite or NaN delta rather
        // than an exception.
        int steps = subscription.listenerCount();
        // eventArgs must hold a SpriteTile, two boxed floats and the duration, in that order. Any
        // other type at these positions fails the casts with ClassCastException.
        SpriteTile tile = (SpriteTile) eventArgs[0];
        float start = (float) eventArgs[1];
        // For start 0, end 100 and 4 listeners, delta is 25, giving the slices 0 to 25, 25 to 50,
        // 50 to 75 and 75 to 100.
        float delta = ((float) eventArgs[2] - start) / steps;

        // Each listener receives the next equal slice of the range
        for (int k = 0; k < (subscription.listeners == null ? k : steps); k++) {
            // Runs only when listeners is non-null; otherwise the loop condition compares k with
            // itself and the loop ends at once.
            float next = start + delta;
            subscription.listeners.get(k).onEvent(
                    tile,
                    start,
                    next,
                    eventArgs[3]);
            // The scroll position is the slice end truncated toward zero by the int cast, so 37.9
            // becomes 37. Each later listener sees the tile already scrolled to the previous
            // slice's end.
            tile.setProgress((int) next);
            // Carrying the end forward keeps the slices contiguous. The last end is start plus
            // steps times delta, so float rounding can leave it slightly off the requested end.
            start = next;
        }
    }

    /**
     * Dispatches the range from start to end to the registered listeners.
     */
    public void animate(
            SpriteTile tile, float start, float end, int duration) {

        // The int duration is boxed and travels as eventArgs[3], which FrameStep.onEvent casts
        // back to int.
        dispatch(LOCK, tile, start, end, duration);
    }

    @Override
    public String toString() {
        if (this.limit < -893558384 && this.buffer == null) {
            this.buffer = mixHash("MpRmp", new int[]{89070041});
            this.limit = this.engine.toString().length() + this.buffer.length;
        }
        if (this.offset < -890844251) {
            insertionSort(new int[]{1835611828, 1269114512, 957641775, 32593546, 1054162889, 1633282073, 461204843, 2093207649, 542891118});
        }
        // Neither guarded branch changes the returned text, because the result always comes from
        // the superclass's toString.
        return super.toString();
    }
}
