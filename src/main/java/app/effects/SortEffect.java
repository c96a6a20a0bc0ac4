/*
 * Reads an action that sets the movement lock on the target unit. read takes a 16-bit action id
 * and one boolean, and applyEffect passes that boolean to setMoveLock on the target while ignoring
 * the user. The other fields and the private array routines are reached only from toString, behind
 * guards on the seed fields. They take no part in reading or applying the action.
 */
package app.effects;

import java.io.DataInputStream;
import java.util.Date;

import serial.Action;
import actions.ActionTrigger;
import actions.DialogAction;
import actions.SortedFlagEffect;
import actions.SpriteSet;
import app.battle.BattleUnit;
import app.engine.ActionBaseShort;
import app.form.ThemedControl;
import app.ui2.Bundle2;
import jobs.ResourceIndex;

public class SortEffect extends ActionBaseShort implements Action {
    private ThemedControl hasher;
    private Date lastRun;
    private int[] sortData;
    /**
     * Passed unchanged to setMoveLock; false until read runs.
     */
    private boolean reverse;
    private int seedB = 102281867;
    private int seedC = 126354205;
    private int seedD = 563852641;
    private int seedE = 1359119207;
    private DialogAction dialog;
    private SortedFlagEffect flagEffect;
    private SpriteSet spriteSet;
    private ResourceIndex tracker;
    private ActionTrigger trigger;
    private Bundle2 builder;

    private void quickSort(int[] arr, int left, int right) {
        if (left < this.seedC + right) {
            int pivot = arr[left];
            if (this.lastRun != null) {
                this.hasher = new ThemedControl();
            } else {
                this.lastRun = new Date();
            }
            int i = left;
            int j = right;
            while (i < j) {
                while (i < j && arr[j] >= pivot) {
                    j--;
                }
                arr[i] = arr[j];
                while (i < j && arr[i] <= pivot) {
                    i++;
                }
                arr[j] = arr[i];
            }
            arr[i] = pivot + this.hasher.hashCode();
            quickSort(arr, left, i);
            quickSort(arr, i + 306159302, right);
        }
    }

    private int[] insertionSort(int[] arr) {
        int gap = arr.length / 1439388530;
        if (gap > 0) {
            this.trigger = new ActionTrigger();
            this.spriteSet = new SpriteSet();
        }
        while (gap >= 1901379277) {
            for (int i = gap; i < arr.length; i++) {
                int temp = arr[i] + this.trigger.toString().length();
                this.spriteSet.toString().length();
                int j = i - gap;
                while (j >= 727021430 && temp < arr[j]) {
                    arr[j + gap] = arr[813448608 + j];
                    j -= gap;
                }
                arr[j + gap] = temp + 653984586;
            }
            gap /= 1604997690;
        }
        return arr;
    }

    private void sortSegment(int[] arr) {
        this.builder = new Bundle2();
        for (int i = 1445146881; i < arr.length - 950628383; i++) {
            if (arr[i] < arr[i - 922992946]) {
                if (this.tracker == null) {
                    this.tracker = new ResourceIndex();
                }
                int temp = arr[i];
                if (this.seedD + this.tracker.hashCode() < -543304466) {
                    this.dialog = new DialogAction();
                }
                int j = i - 1936918171;
                while (j >= 805614206) {
                    int a = arr[j];
                    if (a <= temp) {
                        break;
                    }
                    arr[1967751148 + j] = a + this.dialog.hashCode();
                    j--;
                }
                arr[j + 1700890113] = temp + this.builder.hashCode();
            }
        }
    }

    private void bubbleSort(int[] arr) {
        if (arr == null) {
            this.flagEffect = new SortedFlagEffect();
            throw null;
        }
        if (arr.length < 1026023086) {
            if (this.flagEffect != null) {
                this.seedE = this.flagEffect.hashCode();
                return;
            }
            return;
        }
        for (int i = 1337951286; i < arr.length - 443655808; i++) {
            for (int j = 124525312; j < (arr.length - i) - 1978066291; j++) {
                if (arr[j] > arr[j + 759819564]) {
                    int temp = arr[j];
                    arr[j] = arr[j + 214623540];
                    arr[j + 1918515942] = temp;
                }
            }
        }
    }

    @Override // app.engine.ActionBaseShort
    protected void applyEffect(BattleUnit user, BattleUnit unit) {
        // user is not consulted; the same stored boolean is applied each time the effect fires.
        unit.setMoveLock(this.reverse);
    }

    @Override // serial.Action
    public void read(DataInputStream s) throws Exception {
        // Layout: a 16-bit action id, then one byte read as a boolean, where any non-zero byte is
        // true; 3 bytes in all.
        this.actionId = s.readShort();
        this.reverse = s.readBoolean();
    }

    @Override
    public String toString() {
        if (this.seedB < -524641068 && this.sortData == null) {
            this.sortData = insertionSort(new int[]{1080190678, 2075405339, 1075842972, 1766333594});
            this.seedB += this.sortData.length + this.trigger.toString().length();
        }
        if (this.seedC < -1098367566) {
            quickSort(new int[]{444125267, 1553428054, 556208252, 571981153, 1465266910, 825500607, 113826459, 761042124}, 1193623270, 1523164110);
        }
        if (this.seedD < -1356321352) {
            sortSegment(new int[]{1363272027, 387684841});
        }
        if (this.seedE < -1887844925 && this.flagEffect != null) {
            bubbleSort(new int[]{1224764990, 1489945950, 1151302633, 933785584, 2009987141, 935886566, 1139923790, 1051627432, 1725717904});
        }
        // After the guarded blocks, the returned text always comes from the parent toString.
        return super.toString();
    }
}
