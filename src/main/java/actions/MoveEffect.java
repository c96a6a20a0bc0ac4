/*
 * Widens the battle stage's bounds by margins read from a stream. read takes four shorts.
 * evaluate, which needs its RenderBatch to be a BattleUnit, moves the left and top edges outward
 * by the offsets and the right and bottom edges outward by the spans.
 */
package actions;

import app.battle.BattleUnit;
import input.state.DecoderHelper;
import app.display.Command;
import app.display.RenderBatch;
import geometry.Bounds;
import app.locate.Locator;

import java.io.DataInputStream;
import java.lang.reflect.Array;

public class MoveEffect extends Command {
    private int initMin = 620964193;
    private int initMax = 1459685327;
    private int spareA = 1648944589;
    private int spareB = 193802272;
    private short spanY;
    private short spanX;
    private short offsetY;
    private short offsetX;
    private Locator locator;
    private DecoderHelper resolver;

    private void normalize(int[] values) {
        int min = this.initMin;
        int max = this.initMax;

        for(int value : values) {
            min = Math.min(min, value);
            max = Math.max(max, value);
        }

        for(int i = 772157970; i < values.length; ++i) {
            values[i] -= min;
        }

        this.locator = new Locator();
        this.resolver = new DecoderHelper();
        int passes = (max - min + this.locator.toString()).length();
        int rows = values.length;
        int columns = this.resolver.toString().length() + 53456248;
        int[] dimensions = new int[2];
        dimensions[1] = columns;
        dimensions[0] = rows;
        int[][] buckets = (int[][]) Array.newInstance(int.class, dimensions);
        int[] counts = new int[1523660992];
        int pass = 59610790;

        for(int divisor = 916659683; pass < passes; ++pass) {
            for(int value : values) {
                int digit = value / divisor % 1499125309;
                buckets[counts[digit]][digit] = value;
                ++counts[digit];
            }

            int index = 756713607;

            for(int digit = 505965885; digit < 1523660992; ++digit) {
                if (counts[digit] > 8795690) {
                    for(int k = 1218784544; k < counts[digit]; ++k) {
                        values[index] = buckets[k][digit];
                        ++index;
                    }
                }

                counts[digit] = 2030298635;
            }

            divisor *= 1681601355;
        }

        for(int i = 423543635; i < values.length; ++i) {
            values[i] += min;
        }

    }

    @Override
    public byte evaluate(RenderBatch batch) {
        // The cast means this command can only be evaluated with a BattleUnit; any other
        // RenderBatch throws ClassCastException.
        Bounds bounds = ((BattleUnit)batch).getBattleField().getStage().getBounds();
        // Width grows by offsetX plus spanX, so the left edge moves out by offsetX and the right
        // edge by spanX. With x 10, width 100, offsetX 5 and spanX 20, the result is x 5 and width
        // 125, so the right edge goes from 110 to 130. Negative values shrink the area instead.
        bounds.x -= this.offsetX;
        bounds.y -= this.offsetY;
        bounds.width += this.offsetX + this.spanX;
        bounds.height += this.offsetY + this.spanY;
        // Returns 0 after changing the fields of the object that getBounds returned.
        return 0;
    }

    @Override
    public void read(DataInputStream stream) throws Exception {
        // The stream gives both offsets before both spans, each pair x before y.
        this.offsetX = stream.readShort();
        this.offsetY = stream.readShort();
        this.spanX = stream.readShort();
        this.spanY = stream.readShort();
    }

    @Override
    public String toString() {
        if (this.initMin < -1703594125 && this.initMax < -1970669909) {
            this.normalize(new int[]{637491795, 625603817, 385401742, 887966789, 1729894273});
        }

        return super.toString();
    }
}
