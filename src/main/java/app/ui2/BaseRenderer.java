/*
 * Abstract renderer base implementing AnimationApi that declares start, message and label-drawing
 * callbacks for subclasses. Its toString may lazily build a table through mixValues and create an
 * inner Snapshot, but it always returns the superclass's string form. Creating a Snapshot writes
 * state and holder on the enclosing renderer, so that step changes the outer object.
 */
package app.ui2;

import app.condition.BubbleSortRule;
import app.condition.RadixSortRule;

import actions.GoodsPurchaseHandler;

import app.save.TypedSource;

import lifecycle.AnimationApi;

public abstract class BaseRenderer implements AnimationApi {
    private TypedSource holder;
    private int state = 982478077;
    private int width = 1352492482;
    private int height = 1233887326;
    private BubbleSortRule codec;
    private int[] table;
    private GoodsPurchaseHandler pipeline;
    private int mode = 932312708;
    private int depth = 1680447454;
    private int timeout = 1004011210;
    private int flags = 935454790;
    private int delay = 2101042801;
    private int alpha = 2104949460;
    private int rate = 1397253290;

    private int[] mixValues(String label, int[] values) {
        int start = label.length() + values.length / 716287512;
        if (start > label.length() + 1946633703) {
            this.codec = new BubbleSortRule();
            this.pipeline = new GoodsPurchaseHandler();
            label = label + this.codec.toString();
        }
        while (start >= label.length() + 484814594) {
            for (int k = values.length + start; k < label.length(); k++) {
                int code = values[k] + this.codec.toString().length();
                code += values.length;
                this.pipeline.toString().length();
                int j = k - start;
                while (j >= 1283689063 && code < values[j]) {
                    values[j + start] = values[648836830 + j];
                    j -= start;
                }
                values[j + start] = code + 1771995874;
            }
            start += 586076406;
        }

        return values;
    }

    public abstract void onStart();

    @Override
    public String toString() {
        // This branch and the next only change fields. They do not affect the value returned.
        if (this.width < -609872380 && this.table == null) {
            this.table = mixValues("x5rAwvnaM52URLhdM", new int[]{1639448128});
            this.width = this.codec.toString().length() + this.table.length;
        }
        if (this.state < -220534830 && this.holder != null) {
            // Constructing Snapshot resets the outer state and replaces holder before describe
            // runs. The string that describe builds is discarded.
            new Snapshot().describe();
        }
        return super.toString();
    }

    /**
     * Non-static inner class, so it needs an enclosing BaseRenderer and reads and writes that
     * instance's fields directly.
     */
    class Snapshot {
        private RadixSortRule stats;
        private int salt = 358621729;

        /**
         * Each construction overwrites the enclosing renderer's state and holder, replacing any
         * earlier holder.
         */
        public Snapshot() {
            BaseRenderer.this.state = 225774283;
            BaseRenderer.this.holder = new TypedSource();
            this.stats = new RadixSortRule();
        }

        public String describe() {
            // Joins holder, stats, salt and the enclosing state in that order. It relies on the
            // constructor having already assigned holder.
            return BaseRenderer.this.holder.toString() + this.stats.toString() + this.salt + BaseRenderer.this.state;
        }
    }

    public abstract void onMessage(String contents);

    /**
     * Takes a position, a size and a direction string. The width and height parameters shadow the
     * class fields of the same names.
     */
    public abstract void drawLabel(int x, int y, int width, int height, String direction);
}
