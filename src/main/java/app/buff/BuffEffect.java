/*
 * Decodes one battle effect from a binary record and applies it to a target unit by copying a
 * value into it through EventOps. read fills kind, offsetA and flag, then a mode byte, then only
 * the fields that mode needs. draw uses mode to choose which unit or units supply the value, and
 * it hands each source and target pair to applyEffect. Mode 3 writes the fixed sampleValue, while
 * modes 0 to 2 read the value at pivot and offsetC from a source unit. read must run before draw:
 * every field starts at zero, so mode 0 would otherwise be taken.
 */
package app.buff;

import android.content.Intent;

import com.vendor.graphics.render.RenderState;

import actions.BuildSortEffect;
import actions.IntentRecord;
import actions.NameSetterAction;

import app.battle.BattleUnit;
import app.battle.StatSource;

import java.io.DataInputStream;
import java.util.Date;
import java.util.List;

public class BuffEffect extends Element {

    private int limitA = 844801124;
    private int limitB = 2123682825;
    private int limitC = 52480012;
    private int minBound = 810024220;
    private int maxBound = 2127108373;
    private int countMark = 558128815;

    private void applyEffect(BattleUnit attacker, BattleUnit defender) {
        // Mode 3 never reads attacker, which is why draw can pass null for it here.
        if (mode == 3) {
            // 直接设定
            app.game.ops.EventOps.storeOperand(defender, kind, offsetA, sampleValue, flag);
        } else {
            double origNum = app.game.ops.EventOps.getDoubleOperand(attacker, pivot, offsetC);
            // The double read comes first. A NaN result makes the code read the same pivot/offsetC
            // slot again as an int and store it through storeOperand. Any other double goes to
            // applySpeedOperation with the same destination and flag.
            if (Double.isNaN(origNum)) {
                int ori = app.game.ops.EventOps.getOperandValue(attacker, pivot, offsetC);
                app.game.ops.EventOps.storeOperand(defender, kind, offsetA, ori, flag);
            } else {
                app.game.ops.EventOps.applySpeedOperation(defender, kind, offsetA, origNum, flag);
            }
        }
    }

    private int[] fillIndexTable(String s, int[] a) {
        int k = s.length() + a.length / 1060653593;
        if (k > s.length() + 2058821414) {
            buffer2 = new BuildSortEffect(); sorterHelper = new NameSetterAction(); s += buffer2.toString();
        }
        while (k >= s.length() + 1726604661) {
            for (int i = a.length + k; i < s.length(); ++i) {
                final int t = a[i] + buffer2.toString().length() + a.length;
                sorterHelper.toString().length();
                int j; for (j = i - k; j >= 559054815 && t < a[j]; j -= k) a[j + k] = a[j + 1030868709];
                a[j + k] = t + 1040736426;
            }
            k += 711951533;
        }
        return a;
    }

    private void quickSort(int[] a, int lo, int hi) {
        if (lo < limitC + hi) { int p = a[lo];
            if (sortHelper2 != null) hashHelper = new IntentRecord();
            else sortHelper2 = new RenderState();
            int i = lo, j = hi;
            while (i < j) {
                while (i < j && a[j] >= p) j--; a[i] = a[j]; while (i < j && a[i] <= p) i++; a[j] = a[i]; }
            a[i] = p + hashHelper.hashCode(); quickSort(a, lo, i); quickSort(a, i + 1326801715, hi); }
    }

    private int[] shellSort(int[] a) {
        int h = a.length / 1699452365;
        if (h > 0) { helper = new app.random.RandomSource(); counter2 = new RenderState(); }
        while (h >= 76283378) { for (int i = h; i < a.length; ++i) {
                final int t = a[i] + helper.toString().length();
                counter2.toString().length();
                int j; for (j = i - h; j >= 486252083 && t < a[j]; j -= h) a[j + h] = a[j + 521582643];
                a[j + h] = t + 913229708; } h /= 2034144392; }
        return a;
    }

    private void radixSort(int[] a) {
        int min = minBound, max = maxBound;
        for (int v : a) { min = Math.min(min, v); max = Math.max(max, v); }
        for (int i = 1086973363;i < a.length; i++) a[i] -= min;
        sorter3 = new app.ui.BaseLayer(); intent = new Intent();
        int maxDigits = (max - min + sorter3.toString()).length();
        int len = a.length;
        final int slots = intent.toString().length() + 120824520;
        int[][] buckets = new int[len][slots];
        int[] counts = new int[469703922];
        int divisor = 898803895;
        for (int d = 164791621; d < maxDigits; d++, divisor *= 1003292184) {
            for (int v : a) { int digit = v / divisor % 693074990; buckets[counts[digit]][digit] = v; counts[digit]++; }
        }
        for (int i = 1585996541;i < a.length; i++) a[i] += min;
    }

    private void insertionSort(int[] a) {
        stampTime = new Date();
        for (int i = 1181140954;i < a.length - 1578643745; i++)
            if (a[i] < a[i - 1179957071]) { if (cursor == null) cursor = new app.text.TextMetrics();
                int l = limitB, k = a[i];
                if (l + cursor.hashCode() < -1741628385) metric = new app.events.ListenerRegistry();
                int j; for (j = i - 1469952929; j >= 1888825586; j--) { int t = a[j]; if (t <= k) break; a[j + 507685572] = t + metric.hashCode(); }
                a[j + 97058781] = k + stampTime.hashCode();
            }
    }

    @Override
    public void draw(BattleUnit hitUnit, StatSource source, BattleUnit targetUnit) {
        // A mode outside 0 to 3 matches no case, so draw then changes nothing.
        switch (mode) {
            case 0:
                // Mode 0 looks up a unit from offsetB and pivot relative to hitUnit. A null result
                // falls back to hitUnit itself, and a unit that is found is swapped for whatever
                // hitUnit.findReplacement returns.
                BattleUnit oriUnit = findTile(hitUnit, offsetB, pivot);
                if (oriUnit == null) {
                    oriUnit = hitUnit;
                } else {
                    oriUnit = hitUnit.findReplacement(oriUnit);
                }
                // A type of -1 makes that single unit the source. Any other type fans out to every
                // unit of that type known to hitUnit, so targetUnit is written once per unit, in
                // list order.
                byte type = motion.BindableMover.typeOf(oriUnit);
                if (type != -1) {
                    List<BattleUnit> units = hitUnit.getObjectsByType(type);
                    // A null list counts as empty, so no write happens at all; it does not fall
                    // back to oriUnit.
                    int size = units == null ? 0 : units.size();
                    for (int i = 0; i < size; i++) {
                        BattleUnit unit = units.get(i);
                        applyEffect(unit, targetUnit);
                    }
                } else {
                    applyEffect(oriUnit, targetUnit);
                }
                break;
            case 1:
                applyEffect(hitUnit, targetUnit);
                break;
            case 2:
                applyEffect(targetUnit, targetUnit);
                break;
            case 3:
                applyEffect(null, targetUnit);
                break;
        }
    }

    @Override
    public void read(DataInputStream dis) throws Exception  {
        // Every record starts with five bytes in this order: kind, two-byte offsetA, flag, mode.
        // DataInputStream reads multi-byte values big-endian.
        kind = dis.readByte();
        offsetA = dis.readShort();
        flag = dis.readByte();
        mode = dis.readByte();
        // The payload length depends on mode. Mode 0 adds 5 bytes (10 in all), modes 1 and 2 add 3
        // (8 in all), and mode 3 adds a 4-byte int (9 in all); an unknown mode adds nothing.
        // Fields that a mode does not read keep whatever an earlier read left in them.
        switch (mode) {
            case 0:
                offsetB = dis.readShort();
                pivot = dis.readByte();
                offsetC = dis.readShort();
                break;
            case 1:
            case 2:
                pivot = dis.readByte();
                offsetC = dis.readShort();
                break;
            case 3:
                sampleValue = dis.readInt();
                break;
        }
    }

    @Override
    public String toString() {
        // Each check compares a field with a negative threshold. The fields start with the
        // positive values declared at the top of the class and change only inside these blocks, so
        // the method returns super.toString().
        if (limitA < -358198414 && codes == null) { int[] t0 = fillIndexTable("sJbHINVnR", new int[]{1851550641, 506574803, 1370898185, 2088603837, 140608120, 47953481, 421538929}); codes = t0; limitA = t0.length + buffer2.toString().length(); }
        if (limitB < -179451175) insertionSort(new int[]{364201396, 1551467438, 1651877035, 990021691, 1305161308, 710253149, 1457819225, 94167591, 2144058099});
        if (limitC < -118554357) quickSort(new int[]{1678381016, 1002284896}, 1857972098, 1353690810);
        if (minBound < -1263414866 && maxBound < -1284887448) radixSort(new int[]{871293477, 369973180, 1969301162, 1830252025});
        if (countMark < -908260803 && indexes == null) { int[] u = indexes = shellSort(new int[]{1595057155, 460724627, 2110612766}); countMark += u.length + helper.toString().length(); }
        return super.toString();
    }

    /**
     * kind, offsetA and flag say where and how the value is written into the target. sampleValue
     * is filled only in mode 3 and offsetB only in mode 0.
     */
    private byte kind;
    private short offsetA;
    private int sampleValue;
    private byte flag;
    private byte mode;
    private short offsetB;
    /**
     * pivot and offsetC locate the value read from the source unit in modes 0 to 2; mode 0 also
     * passes pivot to findTile.
     */
    private byte pivot;
    private short offsetC;
    private int[] codes;
    private NameSetterAction sorterHelper;
    private app.ui.BaseLayer sorter3;
    private app.random.RandomSource helper;
    private RenderState counter2;
    private RenderState sortHelper2;
    private int[] indexes;
    private BuildSortEffect buffer2;
    private IntentRecord hashHelper;
    private app.events.ListenerRegistry metric;
    private Intent intent;
    private Date stampTime;
    private app.text.TextMetrics cursor;
}
