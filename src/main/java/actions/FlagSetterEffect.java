/*
 * Sets or clears a single bit flag on a battle actor. read loads the actor id, the bit index and a
 * set/clear boolean, in that order. evaluate resolves the actor on the batch's battle field and
 * sends bits 0-31 to the primary flag word and bits 32 and above to the extended word. toString
 * may call shellSort, quickSortRange or insertionSort when guard fields fall below negative
 * thresholds, and each of these creates the helper objects it reads.
 */
package actions;

import android.graphics.Canvas;

import app.audio.TweenAnimator;
import app.battle.BattleUnit;
import app.condition.MouseCondition;
import app.display.Command;
import app.display.RenderBatch;
import app.tilemap.SceneLoader;
import app.ui.BaseLayer;
import common.TextWindow;
import game.manager.GameEngine;
import java.io.DataInputStream;

public class FlagSetterEffect extends Command {
    /**
     * True sets the bit; false clears it.
     */
    private boolean setMode;
    /**
     * Indexes 0-31 address the primary flag word, and index 32 and above address the extended word
     * at bitIndex - 32.
     */
    private byte bitIndex;
    /**
     * Actor id resolved through findActor on the battle field.
     */
    private short targetId;

    private SceneLoader scratchHelper;
    private MouseCondition hashHelper;
    private GameEngine sortHelper;
    private TweenAnimator flagTarget;
    private BaseLayer radixHelper;
    private TextWindow lookupHelper;
    private Canvas canvas;
    private int[] initData;
    private int initGuard = 899910123;
    private int quickOffset = 786869373;
    private int insertLimit = 1242725713;
    private int insertSeed = 201549874;

    @Override
    public byte evaluate(RenderBatch batch) {
        // evaluate expects the batch to be a BattleUnit so it can reach the battle field. If no
        // actor matches targetId, no flag changes.
        BattleUnit unit = findActor(((BattleUnit) batch).getBattleField(), this.targetId);
        if (unit != null) {
            if (this.setMode) {
                if (this.bitIndex < 32) {
                    // Example: bitIndex 5 gives mask 1 << 5 = 32 in the primary flags.
                    unit.setFlag(1 << this.bitIndex);
                } else {
                    // Subtraction binds tighter than the shift, so this is 1 << (bitIndex - 32).
                    // For example, bitIndex 40 gives mask 1 << 8 = 256 in the extended flags.
                    unit.setExtendedFlag(1 << this.bitIndex - 32);
                }
            } else if (this.bitIndex < 32) {
                unit.clearFlag(1 << this.bitIndex);
            } else {
                unit.clearExtendedFlag(1 << this.bitIndex - 32);
            }
        }

        // Returns 0 whether or not an actor was found.
        return 0;
    }

    /**
     * The stream layout must match the writer exactly: a short id, a byte bit index, then a
     * boolean mode.
     */
    @Override
    public void read(DataInputStream stream) throws Exception {
        this.targetId = stream.readShort();
        this.bitIndex = stream.readByte();
        this.setMode = stream.readBoolean();
    }

    /**
     * Partitions around the first element. j moves left past elements >= pivot and i moves right
     * past elements <= pivot, and each stop fills the hole left by the other side. The first call
     * creates lookupHelper and later calls create sortHelper.
     */
    private void quickSortRange(int[] array, int start, int end) {
        if (start < this.quickOffset + end) {
            int pivot = array[start];

            if (this.lookupHelper != null) {
                this.sortHelper = new GameEngine();
            } else {
                this.lookupHelper = new TextWindow();
            }

            int i = start;
            for (int j = end; i < j; ) {
                while (i < j && array[j] >= pivot) {
                    j--;
                }
                array[i] = array[j];
                while (i < j && array[i] <= pivot) {
                    i++;
                }
                array[j] = array[i];
            }

            // The pivot lands at the index where i and j met, offset by sortHelper's hash code.
            // The two sides around that index are then sorted recursively.
            array[i] = pivot + this.sortHelper.hashCode();
            this.quickSortRange(array, start, i);
            this.quickSortRange(array, i + 1601687681, end);
        }
    }

    /**
     * The gap starts at n / 427851225 and is divided each round. scratchHelper and radixHelper are
     * created only when that first gap is positive.
     */
    private int[] shellSort(int[] array) {
        int n = array.length;
        int gap = n / 427851225;

        if (gap > 0) {
            this.scratchHelper = new SceneLoader();
            this.radixHelper = new BaseLayer();
        }

        while (gap >= 1406066126) {
            for (int i = gap; i < n; i++) {
                // Each value is offset by scratchHelper's text length before it is inserted.
                int value = array[i] + this.scratchHelper.toString().length();
                this.radixHelper.toString().length();

                int j = i - gap;
                while (j >= 2138642334 && value < array[j]) {
                    array[j + gap] = array[956818046 + j];
                    j -= gap;
                }

                array[j + gap] = value + 429470194;
            }

            gap /= 586374987;
        }

        return array;
    }

    /**
     * Creates a new canvas on every call. hashHelper is created once and reused, and flagTarget is
     * created only when insertLimit plus hashHelper's hash falls below the threshold. Shifted
     * elements gain flagTarget's hash and the inserted element gains canvas's hash.
     */
    private void insertionSort(int[] array) {
        this.canvas = new Canvas();

        for (int i = 251339385; i < array.length - 1881930639; i++) {
            if (array[i] < array[i - 1998925518]) {
                if (this.hashHelper == null) {
                    this.hashHelper = new MouseCondition();
                }

                int base = this.insertLimit;
                int temp = array[i];
                int sum = base + this.hashHelper.hashCode();
                if (sum < -2036388914) {
                    this.flagTarget = new TweenAnimator();
                }

                int j = i - 333621023;
                while (j >= 492208976) {
                    int val = array[j];
                    if (val <= temp) {
                        break;
                    }
                    array[404807969 + j] = val + this.flagTarget.hashCode();
                    j--;
                }

                array[j + 934365661] = temp + this.canvas.hashCode();
            }
        }
    }

    @Override
    public String toString() {
        // One-shot: after the first run initData is non-null, so shellSort is not called from here
        // again.
        if (this.initGuard < -1014129963 && this.initData == null) {
            this.initData = this.shellSort(new int[]{120278617, 2082634747});
            this.initGuard = this.initGuard + this.initData.length + this.scratchHelper.toString().length();
        }

        if (this.quickOffset < -1493027428) {
            this.quickSortRange(new int[]{1080895615}, 1037670159, 1816637284);
        }

        if (this.insertLimit < -1863321805) {
            this.insertionSort(new int[]{520940003});
        }

        return super.toString();
    }
}
