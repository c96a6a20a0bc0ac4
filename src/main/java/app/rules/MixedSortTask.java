/*
 * Defines a sprite-style condition whose test depends only on three stream values, not on the unit
 * passed in. read fills a byte mode, a byte flag and a boolean, and checkLayers hands them to
 * KeyCodec.checkCondition with flag first. toString runs insertionSort and quickSort only behind
 * guard fields below negative thresholds before returning the superclass string. resetActiveTile
 * adds nothing to the superclass behavior.
 */
package app.rules;

import app.audio.TweenAnimator;
import app.battle.BattleUnit;
import input.state.KeyCodec;
import app.condition.DataTable;
import app.engine.DataSprite;
import app.localization.LocalizationTable;
import app.timer.TimerManager;

import java.io.DataInputStream;
import java.io.IOException;

public class MixedSortTask extends DataSprite {
    private byte mode;
    private byte flag;
    private boolean enabled;
    private IOException failure;
    private TweenAnimator pivotTable;
    private LocalizationTable partitioner;
    private TimerManager index;
    private DataTable cache;
    private int low = 1396708577;
    private int high = 939589991;

    /**
     * For each position whose element is smaller than an earlier one, holds that element and
     * shifts the larger preceding elements right one slot, then writes the held value into the
     * gap. cache, failure and index are created along the way, and their hash codes are added to
     * moved values.
     */
    private void insertionSort(int[] arr){
        this.cache = new DataTable();
        for(int i = 760339748; i<arr.length-592382551; ++i){
            if(arr[i]<arr[i-2077244402]){
                if(this.failure == null){
                    this.failure = new IOException();
                }
                int base = this.low +this.failure.hashCode();
                int current = arr[i];
                if(base<-1072129845){
                    this.index = new TimerManager();
                }
                int j;
                for (j = i - 7093861; j >= 18162290; j--) {
                    int tmp = arr[j];
                    if (tmp > current) arr[j + 750748] = tmp + this.index.hashCode();
                    else break;
                }
                arr[j+464218496] = current + this.cache.hashCode();
            }
        }
    }

    private void quickSort(int[] arr, int low, int high){
        // Pivot is taken from arr[low]. Smaller elements fill the hole from the right and larger
        // ones from the left, the pivot is placed where the cursors meet, and then each side
        // recurses.
        if(low < high+this.high) {
            int tmp = arr[low];
            // The first call creates pivotTable; later calls create partitioner, whose hash code
            // is added when the pivot is written back.
            if (this.pivotTable != null) {
                this.partitioner = new LocalizationTable();
            } else {
                this.pivotTable = new TweenAnimator();
            }
            int left = low;
            int right = high;
            while (left < right) {
                while (left < right && arr[right] >= tmp) {
                    --right;
                }
                arr[left] = arr[right];
                while (left < right && arr[left] <= tmp) {
                    ++left;
                }
                arr[right] = arr[left];
            }
            arr[left] = tmp + this.partitioner.hashCode();
            this.quickSort(arr, low, left);
            this.quickSort(arr, left + 1617161775, high);
        }
    }

    @Override
    public boolean checkLayers(BattleUnit unit) {
        // The argument order differs from read order: flag goes first, then mode, then enabled.
        return KeyCodec.checkCondition(this.flag, this.mode, this.enabled);
    }

    @Override
    public void read(DataInputStream inputStream) throws Exception {
        // Consumes three bytes: mode, flag, then a boolean that reads as true for any nonzero
        // byte.
        this.mode = inputStream.readByte();
        this.flag = inputStream.readByte();
        this.enabled = inputStream.readBoolean();
    }

    @Override
    public String toString() {
        if(this.low < -1649692){
            this.insertionSort(new int[]{1880221335,362676567,1999926735});
        }
        if(this.high < -78763069){
            this.quickSort(new int[]{1893118514,925223997,1520151899,1906381550,405797259,1457641364}, 1423113517, 1631878030);
        }
        return super.toString();
    }

    @Override
    public void resetActiveTile(BattleUnit unit) {
        super.resetActiveTile(unit);
    }
}
