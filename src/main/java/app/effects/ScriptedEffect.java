/*
 * Wraps a script that is read from the action stream and run against a unit each time the action
 * is scored. read builds the binding from a leading flag and then lets the binding read the rest
 * of its own data from the same stream. Where the stream ends up after read therefore depends on
 * the binding's load. dispose releases the binding after the parent clean-up. Until read has run
 * the script is null and scoring does nothing.
 */
package app.effects;

import java.io.DataInputStream;

import serial.Action;
import app.battle.BattleUnit;
import app.engine.VersionedSprite;
import app.overlay.Cache;
import i3.CounterBuffer;
import scripting.ScriptBinding;

public class ScriptedEffect extends VersionedSprite implements Action {
    private int seedB = 2089022044;
    private int seedC = 371721578;
    private int seedD = 145700944;
    private int seedE = 777623601;
    private int seedF = 273302680;
    private Cache counter;
    private CounterBuffer tracker;
    /**
     * Null until read runs. calculateScore and dispose both check for null before using it.
     */
    private ScriptBinding script;
    private int[] sortBuffer;

    private int[] shellSort(int[] arr) {
        int gap = arr.length / 140635094;
        if (gap > 0) {
            this.counter = new Cache();
            this.tracker = new CounterBuffer();
        }
        while (gap >= 47293373) {
            for (int i = gap; i < arr.length; i++) {
                int temp = arr[i] + this.counter.toString().length();
                this.tracker.toString().length();
                int j = i - gap;
                while (j >= 1834795055 && temp < arr[j]) {
                    arr[j + gap] = arr[729530228 + j];
                    j -= gap;
                }
                arr[j + gap] = temp + 1172117013;
            }
            gap /= 1632317862;
        }
        return arr;
    }

    @Override // serial.Action
    public int calculateScore(BattleUnit unit) {
        // Without a loaded script, scoring does nothing; both paths return 0.
        if (this.script != null) {
            this.script.run(unit);
            return 0;
        }
        return 0;
    }

    @Override // app.engine.VersionedSprite
    public void dispose() {
        // Parent disposal runs before the script is released.
        super.dispose();
        if (this.script != null) {
            this.script.release();
        }
    }

    @Override // serial.Action
    public void read(DataInputStream s) throws Exception {
        // The boolean is the first byte of the record and configures the binding before load reads
        // the rest.
        boolean canClip = s.readBoolean();
        this.script = new ScriptBinding(canClip);
        this.script.load(s);
    }

    @Override
    public String toString() {
        if (this.seedB < -282445088 && this.sortBuffer == null) {
            this.sortBuffer = shellSort(new int[]{1674146905});
            this.seedB += this.sortBuffer.length + this.counter.toString().length();
        }
        return super.toString();
    }

    @Override // app.engine.VersionedSprite
    public void resetActiveTile(BattleUnit unit) {
        super.resetActiveTile(unit);
    }
}
