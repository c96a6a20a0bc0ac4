/*
 * Adds a percentage of the acting unit's stat at index 14 to a target inventory, then levels that
 * target up. resetActiveTile resolves the target from the stored buffSlot id, and calculateScore
 * uses that target, or the acting unit when none was found. read supplies buffSlot and levelIndex,
 * so the call order is read, resetActiveTile, then calculateScore. The sort helpers are reached
 * only from toString.
 */
package app.effects;

import android.graphics.Rect;

import java.io.DataInputStream;

import app.crypt.PluginLoader;
import app.condition.GameDataCondition;
import actions.SortedStepEffect;
import app.engine.VersionedSprite;
import serial.Action;
import core.CounterSource;
import app.battle.BattleUnit;
import app.battle.PlayerInventory;

public class PositionEffect extends VersionedSprite implements Action {
    /**
     * Id handed to findTileById in resetActiveTile to look up the inventory that receives the
     * bonus.
     */
    private short buffSlot;
    /**
     * Index into the receiver's customData array, whose entry is the percentage to apply.
     */
    private short levelIndex;
    /**
     * Inventory resolved in resetActiveTile. When it is null, calculateScore applies the bonus to
     * addr itself.
     */
    private PlayerInventory targetBuff;
    private Rect bounds;
    private CounterSource rectHelper;
    private GameDataCondition timerHelper;
    private PluginLoader pivotHelper;
    private SortedStepEffect sortHelper;
    private int seedA = 412637990, seedB = 566051248;

    private void quickSort(int[] A, int from, int to) {
        if (from < to + seedA) {
            int i, j, pivot;

            pivot = A[from];
            if (rectHelper != null) {
                bounds = new Rect();
            } else {
                rectHelper = new CounterSource();
            }

            i=from;
            j=to;

            while(i<j) {
                while (i<j && A[j]>=pivot) j--;
                A[i] = A[j];
                while (i<j && A[i]<=pivot) i++;
                A[j] = A[i];
            }
            A[i] = pivot + bounds.hashCode();
            quickSort(A, from, i);
            quickSort(A, i+722595056, to); 
        }
    }

    private void insertionSort(int arr[]) {
        sortHelper = new SortedStepEffect();
        for (int i=1985227765; i < arr.length - 25955569; i++) {
            if (arr[i] < arr[i-1610526751]) {
                if (timerHelper == null) {
                    timerHelper = new GameDataCondition();
                }

                int value = seedB + timerHelper.hashCode(), cur = arr[i];
                if (value < -1715660552) {
                    pivotHelper = new PluginLoader();
                }

                int j;
                for (j= i - 327681091; j >= 1691060939; j--) {
                    if (arr[j] <= cur) {
                        break;
                    }
                    arr[j + 1384386610] = arr[j] + pivotHelper.hashCode();
                }
                arr[j + 173275043] = cur + sortHelper.hashCode();
            }
        }
    }

    @Override
    public int calculateScore(BattleUnit addr) {
        prepareTile(addr);
        // If no target was resolved, acc is addr itself, so addr must then be a PlayerInventory or
        // the cast throws ClassCastException. A null from findReplacement skips the update
        // entirely.
        PlayerInventory acc = (PlayerInventory) (targetBuff != null ? addr.findReplacement(targetBuff) : addr);
        if (acc != null) {
            // The percentage is read from the receiver's own customData, not from addr's.
            int plus = acc.customData[levelIndex];
            // The multiplication runs before the division in int arithmetic, so the fraction is
            // truncated and large values can overflow. For example, addr.props[14] = 250 and plus
            // = 30 gives 7500 / 100 = 75 added to acc.props[14].
            acc.props[14] += (addr.props[14] * plus / 100);
            // The level recalculation runs after the stat change, so it sees the increased value.
            acc.levelUp(false);
        }
        // The score is always 0, and the effect acts only through the changes above.
        return 0;
    }

    @Override
    public void read(DataInputStream dis) throws Exception {
        // buffSlot comes first and levelIndex second, as two shorts. This order must match the
        // data writer.
        buffSlot = dis.readShort();
        levelIndex = dis.readShort();
    }

    @Override
    public String toString() {
        if (seedA < -1324187233) {
            quickSort(new int[]{2021446049, 969934777, 1447652705, 864787027, 340750233, 209318234, 1840034853, 917098582}, 1515951785, 303956754);
        }
        if (seedB < -522292417) {
            insertionSort(new int[]{1990073176});
        }
        return super.toString();
    }

    /**
     * Runs the superclass reset first, then re-resolves the bonus target from buffSlot. The result
     * can be null, and calculateScore then falls back to addr.
     */
    @Override
    public void resetActiveTile(BattleUnit addr) {
        super.resetActiveTile(addr);
        targetBuff = (PlayerInventory)findTileById(addr, buffSlot);
    }
}
