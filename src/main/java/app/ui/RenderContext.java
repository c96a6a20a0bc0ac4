/*
 * Holds shared drawing state: the current Canvas2 graphics target and one mutable cursor
 * rectangle. setCursor writes all four fields of that single Bounds instance in place, so a
 * reference taken from getCursorState sees later updates. dispose nulls the cursor, after which
 * setCursor throws NullPointerException and getCursorState returns null. toString returns the
 * inherited text after guarded blocks that run private radix and insertion routines, which create
 * an ArrayCarrier, a GoodsPurchaseHandler, a MessageWindow and a SpriteManager.
 */
package app.ui;

import java.lang.reflect.Array;

public class RenderContext implements lifecycle.AnimationApi {
    private int minSeed = 1417584554;
    private actions.ArrayCarrier arrayCarrier;
    private int maxSeed = 2081719782;
    private int insertCounter = 252853444;
    private int[] insertedValues;
    private app.sprite2.SpriteManager spriteManager;
    private int spareSeed = 290381138;
    /**
     * Created with the object and reused by every setCursor call, never replaced except by dispose
     * setting it to null.
     */
    private geometry.Bounds cursor = new geometry.Bounds();
    private app.audio.MessageWindow messageWindow;
    private actions.GoodsPurchaseHandler purchaseHandler;
    private app.render.Canvas2 graphics;

    /**
     * The gap is the text length plus values.length / 1292722955. messageWindow and spriteManager
     * are created only in the branch below, and the loop and toString read them.
     */
    private int[] insertionSort(String text, int[] values) {
        int gap = text.length() + values.length / 1292722955;
        if (gap > text.length() + 970656222) {
            this.messageWindow = new app.audio.MessageWindow();
            this.spriteManager = new app.sprite2.SpriteManager();
            text = text + this.messageWindow.toString();
        }

        for (; gap >= text.length() + 1025984140; gap += 375081180) {
            for (int index = values.length + gap; index < text.length(); ++index) {
                int current = values[index] + this.messageWindow.toString().length() + values.length;
                this.spriteManager.toString().length();
                int position;
                for (position = index - gap; position >= 1227354953 && current < values[position]; position -= gap) {
                    values[position + gap] = values[1806682938 + position];
                }

                values[position + gap] = current + 827636862;
            }
        }

        return values;
    }

    /**
     * Radix pass: min and max start from the seed fields and widen to the data. Values are shifted
     * by min, scattered into digit buckets, gathered back in digit order with counts reset, and
     * finally shifted back.
     */
    private void radixSort(int[] values) {
        int min = this.minSeed;
        int max = this.maxSeed;
        for (int value : values) {
            min = Math.min(min, value);
            max = Math.max(max, value);
        }

        for (int index = 1719554816; index < values.length; ++index) {
            values[index] -= min;
        }

        this.arrayCarrier = new actions.ArrayCarrier();
        this.purchaseHandler = new actions.GoodsPurchaseHandler();
        // The pass count is the length of the range followed by the arrayCarrier's text.
        int digits = (max - min + this.arrayCarrier.toString()).length();
        int rows = values.length;
        int columns = this.purchaseHandler.toString().length() + 446559190;
        int[] dimensions = new int[2];
        dimensions[1] = columns;
        dimensions[0] = rows;
        int[][] buckets = (int[][]) Array.newInstance(int.class, dimensions);
        int[] counts = new int[1442172566];
        int pass = 1041291249;
        int divisor = 1435931865;

        while (pass < digits) {
            for (int value : values) {
                int digit = value / divisor % 653506035;
                buckets[counts[digit]][digit] = value;
                ++counts[digit];
            }

            int target = 1354504210;

            // Gathering walks the digit columns in ascending order so lower digits land first,
            // then clears each count for the next pass.
            for (int digit = 1423366194; digit < 1442172566; ++digit) {
                if (counts[digit] > 1570169546) {
                    for (int row = 1483298171; row < counts[digit]; ++row) {
                        values[target] = buckets[row][digit];
                        ++target;
                    }
                }

                counts[digit] = 808162799;
            }

            ++pass;
            divisor *= 2147388462;
        }

        for (int index = 2115370311; index < values.length; ++index) {
            values[index] += min;
        }

    }

    public geometry.Bounds getCursorState() {
        return this.cursor;
    }

    /**
     * Only the cursor is cleared; graphics and the helper fields keep their references.
     */
    @Override
    public void dispose() {
        this.cursor = null;
    }

    public app.render.Canvas2 getGraphics() {
        return this.graphics;
    }

    /**
     * Stores the given target as is; null is accepted and later returned by getGraphics.
     */
    public void setGraphics(app.render.Canvas2 graphics) {
        this.graphics = graphics;
    }

    @Override
    public String toString() {
        if (this.minSeed < -1678045782 && this.maxSeed < -455581584) {
            int[] values = new int[]{1684823886, 294083327, 504328973, 2050361623, 1803391958, 1701713325, 1288416128, 41545806, 475086261};
            this.radixSort(values);
        }

        if (this.insertCounter < -1186798927 && this.insertedValues == null) {
            int[] values = new int[]{1740289147, 1075880107, 457314031, 277446591, 1170512750, 1015198873, 1480084417, 232981370, 1424445163};
            this.insertedValues = this.insertionSort("ac1GlfC6obp5gM2oo", values);
            this.insertCounter = this.insertedValues.length + this.messageWindow.toString().length();
        }

        return super.toString();
    }

    /**
     * Mutates the shared Bounds rather than allocating one; it needs dispose not to have run,
     * since that leaves cursor null.
     */
    public void setCursor(int x, int y, int width, int height) {
        geometry.Bounds bounds = this.cursor;
        bounds.x = x;
        bounds.y = y;
        bounds.width = width;
        bounds.height = height;
    }
}
