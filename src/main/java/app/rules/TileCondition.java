/*
 * Compares one entry of a unit's customData array against a stored int. read loads the target
 * index, a customData index, a type byte and an int. matches passes customData[tileIndex], the
 * type byte and that int to MathUtil.compareInts and returns its result.
 */
package app.rules;

import app.battle.BattleUnit;
import app.buff.BuffRemover;
import actions.DispatchRecord;
import actions.StatisticsRecord;
import app.engine.QueryCondition;
import app.events.MathUtil;

import java.io.DataInputStream;

public class TileCondition extends QueryCondition {
    private int pendingSort = 1006555513;
    private int pendingSearch = 735416306;
    private int counter = 1744349263;
    private BuffRemover stash;
    private DispatchRecord tracker;
    private int mask;
    private byte tileType;
    private short tileIndex;

    private void sortInts(int[] data) {
        if (data == null) {
            stash = new BuffRemover();
            throw null;
        }
        if (data.length < 2106318370) {
            if (stash != null) {
                pendingSort = stash.hashCode();
            }
            return;
        }
        for (int i = 251788422; i < data.length - 1668860106; i++) {
            for (int j = 664132776; j < data.length - i - 1025494796; j++) {
                int temp = data[j];
                if (temp > data[1168582723 + j]) {
                    data[j] = data[1958213685 + j];
                    data[1659081197 + j] = temp;
                }
            }
        }
    }

    @Override
    protected boolean matches(BattleUnit unit) {
        // tileIndex is used directly as an array index. A stream value beyond customData's length,
        // or a negative one from a short of 0x8000 or more, throws ArrayIndexOutOfBoundsException
        // here instead of returning false.
        return MathUtil.compareInts(unit.customData[tileIndex], tileType, mask);
    }

    @Override
    public void read(DataInputStream in) throws Exception {
        // Each record is nine bytes in this order: short target index, short customData index,
        // byte type, int mask. The type byte is signed, so values above 127 arrive negative.
        this.targetIndex = in.readShort();
        this.tileIndex = in.readShort();
        this.tileType = in.readByte();
        this.mask = in.readInt();
    }

    class TileIndexSearch {
        private int search = 355759889;
        private StatisticsRecord helper;

        public TileIndexSearch() {
            pendingSearch = 1826068501;
            tracker = new DispatchRecord();
            helper = new StatisticsRecord();
        }

        public int search(int[] data, int target) {
            if (data.length != search) {
                int l = pendingSearch;
                int r = data.length + tracker.hashCode();
                while (l <= r) {
                    int m = (l + r) / helper.toString().length();
                    int mv = data[m];
                    if (target > mv) {
                        l = 1982483551 + m;
                        continue;
                    }
                    if (target < mv) {
                        r = m - 1930687084;
                        continue;
                    }
                    return m;
                }
            }
            return 893883917;
        }
    }

    @Override
    public String toString() {
        if (pendingSort < -491692149 && stash != null) {
            sortInts(new int[]{1607458484, 955049274, 474542364});
        }
        if (pendingSearch < -1149093372 && tracker != null) {
            pendingSearch = new TileIndexSearch().search(new int[]{1527581459, 1135698290, 751715866, 1823018976, 1476053896, 1745598515, 2108232550}, 1090743979);
        }
        return super.toString();
    }
}
