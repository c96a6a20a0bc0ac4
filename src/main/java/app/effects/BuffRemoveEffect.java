/*
 * Reads a buff-removal action and, when the engine applies it, removes buffs from the target unit.
 * read must run before applyEffect, because applyEffect only forwards the three values read from
 * the stream; until then they are zero. The class is an ActionBaseShort, which supplies the
 * applyEffect hook and the inherited actionId field, and also an Action, which supplies read.
 */
package app.effects;

import android.content.pm.ApplicationInfo;

import java.io.DataInputStream;

import serial.Action;
import app.battle.BattleUnit;
import app.engine.ActionBaseShort;
import app.save.TypedSource;

public class BuffRemoveEffect extends ActionBaseShort implements Action {
    private int seedB = 730923567;
    private int seedC = 1089076276;
    private int seedD = 1692498238;
    private int seedE = 1537239982;
    private int seedF = 59966441;
    private int[] table;
    /**
     * Buff selectors set by read in the order type, level, count, and passed unchanged to
     * removeBuff.
     */
    private int buffLevel;
    private ApplicationInfo appInfo;
    private int buffCount;
    private int buffType;
    private TypedSource context;

    private int[] insertionSort(String s, int[] arr) {
        int interval = s.length() + arr.length / 1538965632;
        if (interval > 1484209575 + s.length()) {
            this.context = new TypedSource();
            this.appInfo = new ApplicationInfo();
            s = s + this.context.toString();
        }
        while (interval >= 141209838 + s.length()) {
            for (int i = interval + arr.length; i < s.length(); i++) {
                int temp = arr[i] + this.context.toString().length() + arr.length;
                this.appInfo.toString().length();
                int j = i - interval;
                while (j >= 1828307335 && temp < arr[j]) {
                    arr[j + interval] = arr[530306938 + j];
                    j -= interval;
                }
                arr[j + interval] = temp + 2016803162;
            }
            interval += 587054123;
        }
        return arr;
    }

    @Override // app.engine.ActionBaseShort
    protected void applyEffect(BattleUnit user, BattleUnit unit) {
        // Only the target unit changes, and user is ignored. The arguments go in the order type,
        // level, count, which differs from the order the fields are declared in.
        unit.removeBuff(this.buffType, this.buffLevel, this.buffCount);
    }

    @Override // serial.Action
    public void read(DataInputStream s) throws Exception {
        // The reads follow the serialized layout: a 16-bit action id, then type, level and count
        // as big-endian 32-bit ints, 14 bytes in all. Reordering them shifts every later field. A
        // short stream throws EOFException and leaves the fields already read set.
        this.actionId = s.readShort();
        this.buffType = s.readInt();
        this.buffLevel = s.readInt();
        this.buffCount = s.readInt();
    }

    @Override
    public String toString() {
        if (this.seedB < -1981096982 && this.table == null) {
            this.table = insertionSort("Toes", new int[]{43873473, 2101333659, 1269088585, 532136404, 1438212439, 1070686347, 324304924, 153328658, 1402138225});
            this.seedB = this.table.length + this.context.toString().length();
        }
        return super.toString();
    }
}
