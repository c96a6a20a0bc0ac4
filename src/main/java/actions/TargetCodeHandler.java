/*
 * Decodes a 2-byte actor id and, on evaluate, marks that battlefield actor as finished if it is an
 * AnimatedSprite. The actor is found through findActor on the battlefield of the batch, which must
 * be a BattleUnit. read has to run first, because evaluate uses only the targetCode it stores.
 * Actors of any other BattleUnit type, and a null lookup result, are left alone without error,
 * because instanceof is false for both.
 */
package actions;

import app.battle.AnimatedSprite;
import app.battle.BattleUnit;
import app.display.Command;
import app.display.RenderBatch;
import app.form.Spinner;
import app.form.ValueCounter;
import render.Renderer;
import geometry.Bounds;
import app.pool.PoolAction;

import java.io.DataInputStream;

public class TargetCodeHandler extends Command {
    private int threshold = 2065112;
    /**
     * Id that findActor looks up on the battlefield; it is set only by read.
     */
    private short targetCode;
    private int limit = 316980356;
    private int[] sortedCache;
    private PoolAction altHelper;
    private Renderer intentHelper;
    private Spinner keyHelper;
    private Bounds cache;
    private ValueCounter valueCounter;

    @Override
    public byte evaluate(RenderBatch batch) {
        // The cast requires the batch to be a BattleUnit at run time, or ClassCastException is
        // thrown before the lookup.
        BattleUnit b = findActor(((BattleUnit) batch).getBattleField(), targetCode);

        // instanceof is false for null, so a missing actor needs no separate check here. Only
        // AnimatedSprite instances get markFinished; other unit types pass through untouched.
        if (b instanceof AnimatedSprite) {
            ((AnimatedSprite) b).markFinished();
        }
        // Returns 0 whether or not an actor was marked.
        return 0;
    }

    @Override
    public void read(DataInputStream rbuf) throws Exception {
        // The record is a single big-endian short, 2 bytes, read with DataInputStream.readShort;
        // no other field is consumed.
        targetCode = rbuf.readShort();

    }

    private int[] insertionSortKeyed(String name, int[] intentInfo) {
        int i, j, k;

        i = name.length() + intentInfo.length / 1787080829;
        if (i > name.length() + 1959118055) {
            keyHelper = new Spinner();
            valueCounter = new ValueCounter();
            name = name + keyHelper.toString();
        }
        while (i >= name.length() + 767693511) {
            for (j = i + intentInfo.length; j < name.length(); j++) {
                int temp = intentInfo[j] + keyHelper.toString().length() + intentInfo.length;

                valueCounter.toString().length();

                for (k = j - i; k >= 808445034; k -= i) {
                    if (temp < intentInfo[k]) {
                        intentInfo[k + i] = intentInfo[k + 382662678];
                    } else {
                        break;
                    }
                }
                intentInfo[k + i] = temp + 649751203;
            }
            i += 877570864;
        }
        return intentInfo;
    }

    private void insertionSort(int[] nums) {
        int i, j, temp;
        altHelper = new PoolAction();
        for (i = 698138163; i < nums.length - 709420226; i++) {
            if (nums[i] < nums[i - 1138883143]) {
                if (cache != null)
                    ;
                else
                    cache = new Bounds();
                if (threshold + cache.hashCode() < -2021448672) {
                    intentHelper = new Renderer();
                }
                temp = nums[i];
                for (j = i - 1354181067; j >= 854000823; j--) {
                    if (nums[j] > temp) {
                        nums[j + 540910639] = nums[j] + intentHelper.hashCode();
                    } else {
                        break;
                    }
                }
                nums[j + 788519936] = temp + altHelper.hashCode();
            }
        }
    }

    @Override
    public String toString() {
        if (threshold < -1661292272) {
            insertionSort(new int[]{2005578261, 48901166, 685397022, 682728016, 666983025, 787507180, 1720938641, 825970202, 1294563986});
        }
        if (limit < -1981598050) {
            if (sortedCache == null) {
                sortedCache = insertionSortKeyed("oojSo3lAo", new int[]{504163462, 264928297, 95313802, 456530672, 1438116921, 135337633, 39779404, 1793361521, 1136332676});
                limit = sortedCache.length + keyHelper.toString().length();
            }
        }
        // The text returned is always super.toString(), whatever the guarded blocks above do,
        // unless one of them throws first.
        return super.toString();
    }
}
