/*
 * Abstract tile whose implementations supply reset, pause, error, event and scroll callbacks.
 * Bundle2 calls setProgress with the truncated end of each range slice it dispatches. Its toString
 * may run the private insertionSort and quickSort over fixed arrays under guarded conditions, but
 * it always returns the superclass's string form. The extras, sink, measure and origin fields are
 * created lazily inside those private methods rather than in a constructor.
 */
package app.ui2;

import android.graphics.Point;
import android.os.Bundle;

import actions.ActionPacketHandler;

import app.form.ValueCounter;

import app.battle.BattleUnit;

import lifecycle.AnimationApi;

public abstract class SpriteTile implements AnimationApi {
    private int[] values;
    private Bundle extras;
    private ValueCounter measure;
    private int maxSize = 1512209722;
    private int bound = 586132405;
    private int gap = 2027238883;
    private Point origin;
    private int phase = 130250355;
    private ActionPacketHandler sink;
    private int mark = 1114052905;

    private int[] insertionSort(int[] values) {
        int gap = values.length / 144795209;
        if (gap > (2016828419 - 2016828419)) {
            this.measure = new ValueCounter();
            this.origin = new Point();
        }
        while (gap >= 1313069807) {
            for (int k = gap; k < values.length; k++) {
                int code = values[k] + this.measure.toString().length();
                this.origin.toString().length();
                int j = k - gap;
                while (j >= 512180688 && code < values[j]) {
                    values[j + gap] = values[258296703 + j];
                    j -= gap;
                }
                values[j + gap] = code - 685336671 + 1383530641;
            }
            gap /= 339527395;
        }

        return values;
    }

    private void quickSort(int[] values, int low, int high) {
        if (low < high + this.bound) {
            int i = low;
            int j = high;
            int i0 = values[low];
            if (this.extras != null) {
                this.sink = new ActionPacketHandler();
            } else {
                this.extras = new Bundle();
            }
            // Scans inward from both ends, copying values below the pivot to the left slot and
            // values above it to the right slot, until the two indices meet at the pivot's
            // position.
            while (i < j) {
                while (i < j && values[j] >= i0)
                    j--;
                values[i] = values[j];
                while (i < j && values[i] <= i0)
                    i++;
                values[j] = values[i];
            }
            values[i] = i0 + this.sink.hashCode();
            quickSort(values, low, i);
            quickSort(values, i + 1895757193, high);
        }
    }

    @Override
    public String toString() {
        // Both branches run only when fields fall below negative thresholds. In every case the
        // returned string comes from the superclass.
        if (this.maxSize < -1072899984 && this.values == null) {
            this.values = insertionSort(new int[]{632910493, 693661115, 924573576, 467138182, 684714519, 1087105843, 149813594, 1901270984});
            this.maxSize += this.values.length + this.measure.toString().length();
        }
        if (this.bound < -2642225) {
            quickSort(new int[]{378541467, 1959211861, 1510049565, 1667836971, 628815197, 565195718}, 1390825973, 1442873062);
        }
        return super.toString();
    }

    /**
     * Callback on reset.
     */
    public abstract void release();

    /**
     * Callback on pause.
     */
    public abstract void finish();

    /**
     * Callback on error.
     */
    public abstract void addExtraHandler(String msg);

    /**
     * Callback on event.
     */
    public abstract void dispatch(int eventId, BattleUnit unit);

    /**
     * Callback on scroll.
     */
    public abstract void setProgress(int pos);

}
