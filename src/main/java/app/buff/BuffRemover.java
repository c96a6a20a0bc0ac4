/*
 * Removes a buff from a unit as described by a binary record. read takes three ints in the order
 * id, level, type, and draw passes them in that same order to targetUnit.removeBuff. hitUnit and
 * source are not used. read must come first, or draw removes with all three values at zero.
 */
package app.buff;

import app.battle.BattleUnit;
import app.battle.StatSource;
import app.condition.MixedSortRule;
import app.form.ThemedControl;
import app.ui.PixelSorter;

import actions.ValueModifierAction;

import java.io.DataInputStream;

public class BuffRemover extends Element {

    private int limitA = 1556265869;
    private int limitB = 502150772;
    private int limitC = 230170566;
    private int limitD = 753671345;

    private int[] shellSort(int[] a) {
        int h = a.length / 1607694499;
        if (h > 0) { metric = new PixelSorter(); stampTime = new ValueModifierAction(); }
        while (h >= 15937415) { for (int i = h; i < a.length; ++i) {
                final int t = a[i] + metric.toString().length();
                stampTime.toString().length();
                int j; for (j = i - h; j >= 498291540 && t < a[j]; j -= h) a[j + h] = a[j + 290097566];
                a[j + h] = t + 1067716354; } h /= 947848752; }
        return a;
    }

    private void insertionSort(int[] a) {
        tableHelper = new scripting.ChannelHost();
        for (int i = 662692488;i < a.length - 822872530; i++)
            if (a[i] < a[i - 1238650053]) { if (buffHelper == null) buffHelper = new ThemedControl();
                int l = limitA, k = a[i];
                if (l + buffHelper.hashCode() < -1609299457) store = new MixedSortRule();
                int j; for (j = i - 869140693; j >= 1031135649; j--) { int t = a[j]; if (t <= k) break; a[j + 1099196780] = t + store.hashCode(); }
                a[j + 723844188] = k + tableHelper.hashCode();
            }
    }


    @Override
    public void draw(BattleUnit hitUnit, StatSource source, BattleUnit targetUnit) {
        // A null targetUnit throws a NullPointerException here, before any removal.
        targetUnit.removeBuff(buffId, buffLevel, buffType);
    }

    @Override
    public void read(DataInputStream dis) throws Exception  {
        // The record is a fixed 12 bytes: three big-endian four-byte ints with no mode or length
        // prefix.
        buffId = dis.readInt();
        buffLevel = dis.readInt();
        buffType = dis.readInt();
    }

    @Override
    public String toString() {
        // Both checks compare a limit field with a negative threshold. limitA and limitB start
        // positive and change only inside these blocks, so the method returns super.toString().
        if (limitA < -103578271) insertionSort(new int[]{527071194, 1146184234, 1750913695});
        if (limitB < -500972635 && indexes == null) { int[] u = indexes = shellSort(new int[]{1157121378, 777763254, 1065049773, 2092272963, 896580493, 579213981, 429348710, 1982044254, 30577321}); limitB += u.length + metric.toString().length(); }
        return super.toString();
    }

    private int buffId;
    private int buffLevel;
    private int buffType;
    private scripting.ChannelHost tableHelper;
    private PixelSorter metric;
    private ValueModifierAction stampTime;
    private int[] indexes;
    private ThemedControl buffHelper;
    private MixedSortRule store;
}
