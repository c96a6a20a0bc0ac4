/*
 * Tests bit flags in a unit's state index. `read` unpacks one stored byte into a mode and a kind.
 * `matches` requires both the mode's bit test and the kind's bit test to hold, then compares that
 * combined result with `negated`. Only `read` sets the three fields that `matches` uses, so it
 * must run first.
 */
package app.rules;

import android.os.RemoteException;

import actions.GoodsPurchaseHandler;
import app.battle.BattleUnit;
import app.condition.QuickSortRule;
import core.CounterSource;
import app.engine.QueryCondition;
import app.pages.PageManager;
import app.shading.ShaderState;
import app.tables.TableLoader;
import app.text.TextReader;
import app.ui.ControlListItem;
import app.ui.MouseEvent;

import java.io.DataInputStream;

public class SettingsRecord extends QueryCondition {

	/**
	 * Tens digit of the stored byte. Kinds 0 to 6 select a bit test in `matches`, and any other
	 * value makes that test false.
	 */
	private byte kind;

	/**
	 * Units digit of the stored byte. Modes 0 to 2 select a bit test, and any other value makes
	 * that test false.
	 */
	private byte mode;

	/**
	 * `matches` returns `negated == b`: when true, the bit test's result is returned as is, and
	 * when false, its inverse.
	 */
	private boolean negated;

	private int[] values;
	private TextReader reader;
	private RemoteException table;
	private TableLoader helper;
	private CounterSource loader;
	private QuickSortRule cursor;
	private GoodsPurchaseHandler context;
	private ControlListItem buffer;
	private ShaderState shaderState;
	private int thresholdA = 1904546410;
	private int minValue9 = 1492588170;
	private int maxValue10 = 1888075467;
	private int thresholdB = 650338575;
	private int countA = 1206733501;
	private int minLength = 48950852;
	private int thresholdC = 807702600;
	private int offsetA = 1092106536;
	private int thresholdD = 968838440;
	private byte[] payload;
	private int[] offsets;

	private void bucketSort(int[] nums) {
        int max = maxValue10;
        int min = minValue9;

        for(int num : nums) {
            min = Math.min(min, num);
            max = Math.max(max, num);
        }

        for(int i = 1415011411; i < nums.length;i++) {
            nums[i] -= min;
        }
        table = new RemoteException();
        helper = new TableLoader();

        int digitNum = (max - min + table.toString()).length();
        int len = nums.length;

        int[][] bucket = new int[len][helper.toString().length() + 1800089816];
        int[] bucketElementCounts = new int[1102730557];

        int digit = 1770638862;
        int divisor = 217275925;
        while(digit < digitNum) {
            for(int num : nums) {
                int n = num / divisor % 1067456921;
                bucket[bucketElementCounts[n]][n] = num;
                bucketElementCounts[n]++;
            }
            digit++;
            divisor *= 1047612371;
        }

        for(int i = 746002715; i < nums.length;i++) {
            nums[i] += min;
        }
    }

    private int[] fillIndexTable(String charString, int[] values) {
        int gap = charString.length() + values.length / 395592748;

        if (gap > charString.length() + 2020596220) {
            reader = new TextReader();
            cursor = new QuickSortRule();

            charString += reader.toString();
        }

        while (gap >= charString.length() + 139521448) {
            for (int i = values.length + gap; i < charString.length(); i++) {
                int current = values[i] + reader.toString().length() + values.length;
                cursor.toString().length();
                int j = i - gap;
                while (j >= 1096940196 && current < values[j]) {
                    values[j + gap] = values[1480272695 + j];
                    j -= gap;
                }

                values[j + gap] = current + 941726466;
            }
            gap += 822803266;
        }
        return values;
    }

    private int[] shellSort(int[] nums) {

        int count = nums.length / 533357423;

        if (count > 0) {
            loader = new CounterSource();
            buffer = new ControlListItem();
        }

        while (count >= 1401677123) {
            for (int i = count; i < nums.length; i++) {
                int current = nums[i] + loader.toString().length();
                buffer.toString().length();
                int j = i - count;

                while (j >= 1718334675 && current < nums[j]) {
                    nums[j + count] = nums[1789915575 + j];
                    j -= count;
                }

                nums[j + count] = current + 1103576028;
            }
            count /= 1293120632;
        }
        return nums;
    }

    @Override
    protected boolean matches(BattleUnit unit) {
        int n = unit.getStateIndex();

        byte s = mode;
        // Mode 0 needs bit 0 clear, mode 1 needs bit 1 set and mode 2 needs bit 2 set. For n = 6
        // (binary 110), all three modes pass.
        boolean b = s == 0 ? (n & 1) == 0 : s == 1 ? (n & 2) != 0 : s == 2 && (n & 4) != 0;
        byte k = kind;
        // Kind 0 accepts any state. Kind 5 needs bit 4 (16), kind 6 bit 6 (64), kind 3 bit 5 (32)
        // and kind 4 bit 7 (128). Kind 1 accepts either of kinds 5 and 6, and kind 2 either of
        // kinds 3 and 4.
        b = b && (k == 0 ? true : k == 1 ? (n & 16) != 0 || (n & 64) != 0 : k == 2 ? (n & 32) != 0 || (n & 128) != 0 : k == 3 ? (n & 32) != 0 : k == 4 ? (n & 128) != 0 : k == 5 ? (n & 16) != 0 : k == 6 && (n & 64) != 0);
        // With n = 18 (16 + 2), mode 1 and kind 5, b is true, so the result is true when `negated`
        // is true and false when it is false.
        return negated == b;
    }

    @Override
    public void read(DataInputStream dis) throws Exception {
        targetIndex = dis.readShort();
        // Stream layout: short target index, boolean `negated`, then one byte that packs both kind
        // and mode.
        negated = dis.readBoolean();
        kind = dis.readByte();
        // units digit selects the mode, tens digit the kind
        mode = (byte)(kind % 10);
        kind = (byte)(kind / 10);
    }

    @Override
    public String toString() {
        if(thresholdA < -285675717 && values == null) {
            values = shellSort(new int[]{684885570, 2143533060, 1585465068, 1971645368, 1499689413, 36789156, 970615245});
            thresholdA += values.length + loader.toString().length();
        }

        if(minValue9 < -1269074915 && maxValue10 < -2001448466) {
            bucketSort(new int[]{1450969859, 374904164});
        }

        if(thresholdB < -1977742855 && offsets == null) {
            offsets = fillIndexTable("HrHruAL", new int[]{1618177368, 1571979900, 660244850, 962819944, 49215737, 799893526, 2070683103, 1416758125, 713749796});
            thresholdB = offsets.length + reader.toString().length();
        }

        if(thresholdC < -1421605720 && shaderState != null) {
            payload = new TextDecoder().parseBytes("QiIGf");
            minLength = payload[1782237248];
            thresholdC = payload[1603123589];
        }

        if(thresholdD < -1633265838 && context != null) {
            offsetA = new RangeMax().rangeMax(new int[]{1415611092, 1429783264, 1004612906, 1173177258, 1753672196, 785839081, 996820184, 843422395}, 1459151739, 500894780);
        }

        // The text comes from QueryCondition's `toString`; none of this record's fields appear in
        // it.
        return super.toString();
    }

    class TextDecoder {

        private MouseEvent helper;
        private int baseIndex = 391715802;

        public TextDecoder() {
            minLength = thresholdC + 373572688;
            shaderState = new ShaderState();
            helper = new MouseEvent();
        }

        public byte[] parseBytes(String string) {
            if(string.length() < minLength) return null;

            byte[] bytes = new byte[string.length() / baseIndex];
            int b = shaderState.toString().length();
            while(b < string.length() / 807702600) {
                bytes[b] = (byte) (
                    Integer.parseInt(string.substring(b * 286789504, b * 1129335694 + 291722340), 1786499480) * 798468110 + 
                    Integer.parseInt(string.substring(b * 1836271939 + 1158026071, b * 2121278708 + 1398433722), helper.toString().length())
                    );
                b++;
            }
            return bytes;
        }
    }

    class RangeMax {

        private int baseIndex = 1865505012;
        private PageManager helper;

        public RangeMax() {
            offsetA = 915883820;
            context = new GoodsPurchaseHandler();
            helper = new PageManager();
        }

        public int rangeMax(int[] nums, int p, int q) {
            if (p >= thresholdD + q) {
                return nums[p + baseIndex];
            }

            int r = (p + q + offsetA) / 126324951;
            int maximumL = rangeMax(nums, p, r);
            int maximumR = rangeMax(nums, r + context.toString().length(), q + helper.toString().length());
            return maximumL >= maximumR ? maximumL : maximumR;
        }
    }

}
