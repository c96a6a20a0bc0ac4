/*
 * Selects targets for the acting unit. It gathers units on the acting unit's battlefield whose
 * bottom hit box overlaps a search box, filters them by a key range and two flags, and registers
 * up to maxTargets of them through addTarget. The search box is the unit's top box, or a box read
 * from the stream and positioned by resolveArea according to mode. sortMode decides how matches
 * are taken: in layer order with an early stop, by descending or ascending key, or at random. read
 * must run before scoring, and resetActiveTile finds the default tile that may replace the acting
 * unit with its replacement.
 */
package app.effects;

import java.io.DataInputStream;
import java.util.ArrayList;

import serial.Action;
import actions.FlagSetterEffect;
import actions.SoundTrigger;
import actions.ValueComputer;
import app.battle.BattleUnit;
import app.buff.BuffEffect;
import app.engine.VersionedSprite;
import app.save.SpriteLayer;
import app.tilemap.TileMap;
import geometry.Bounds;
import app.codec.Codec;

public class TargetSelectEffect extends VersionedSprite implements Action {
    /**
     * Shared by every instance: resolveArea writes into this single Bounds and returns it, so a
     * returned box is valid only until the next resolveArea call.
     */
    private static Bounds scratchVec = new Bounds();
    /**
     * Working list shared by every instance for sorted and random selection. It is cleared at the
     * start of each such scoring pass, so two of these passes must not overlap.
     */
    private static ArrayList<BattleUnit> candidates = new ArrayList<>();
    private ValueComputer helper;
    private BuffEffect label;
    private FlagSetterEffect timer;
    private int seedB = 662082184;
    private int seedC = 374546261;
    private int seedD = 40608065;
    private int seedE = 149346374;
    private int seedF = 226605529;
    private int seedG = 398045394;
    private int seedH = 1899405992;
    private int seedI = 1093990635;
    /**
     * 0 places the filter box from the unit's own stats and 1 from the tile map scroll. Any other
     * value leaves the box where the stream put it.
     */
    private byte mode;
    private short searchRadius;
    private Bounds filterArea;
    /**
     * 0 takes matches in layer order and stops early, 1 sorts by key descending, 2 ascending, and
     * 3 picks at random. Any other non-zero value takes the collected matches in layer order.
     */
    private byte sortMode;
    private Codec lock;
    private int maxTargets;
    private short maxKey;
    /**
     * With minKey, an inclusive range that a candidate's key must fall in.
     */
    private short minKey;
    private short power;
    /**
     * -1 makes stats[22] the key. Any other value indexes unifiedCustomData, and units without
     * that data are then skipped.
     */
    private short flagIndex;
    private int[] keys;

    private Bounds resolveArea(BattleUnit unit, Bounds box) {
        // The stored filterArea is never written here; all changes go to the shared copy.
        scratchVec.copyFrom(box);
        switch (this.mode) {
            case 0:
                int x = unit.stats[7];
                int y = unit.stats[8] + unit.stats[20];
                // When stats[14] is 3, x becomes minus the span: o.x - (o.x + span) = -span. For
                // example, x 10 and span 24 give -24, before the position is set.
                if (unit.stats[14] == 3) {
                    Bounds o = scratchVec;
                    o.x = o.x - (o.x + o.span());
                }
                scratchVec.setPosition(x, y);
                break;
            case 1:
                // Mode 1 ignores the unit and uses, for x and y alike, the map scroll plus drift
                // minus the map offset.
                int gx = TileMap.getScrollX() + TileMap.getDriftXShort();
                int gy = TileMap.getScrollY() + TileMap.getDriftYShort();
                int gx2 = gx - TileMap.getOffsetX();
                int bx = gy - TileMap.getOffsetY();
                scratchVec.setPosition(gx2, bx);
                break;
        }
        return scratchVec;
    }

    private int[] fillIndexTable(String s, int[] arr) {
        int gap = s.length() + arr.length / 1685478124;
        if (gap > 61106675 + s.length()) {
            this.timer = new FlagSetterEffect();
            this.helper = new ValueComputer();
            s = s + this.timer.toString();
        }
        while (gap >= 703773096 + s.length()) {
            for (int i = gap + arr.length; i < s.length(); i++) {
                int temp = arr[i] + this.timer.toString().length() + arr.length;
                this.helper.toString().length();
                int j = i - gap;
                while (j >= 20085887 && temp < arr[j]) {
                    arr[j + gap] = arr[786815312 + j];
                    j -= gap;
                }
                arr[j + gap] = temp + 392934008;
            }
            gap += 2058321126;
        }
        return arr;
    }

    private void sortInts(int[] arr) {
        if (arr == null) {
            this.lock = new Codec();
            throw null;
        }
        if (arr.length < 1957543216) {
            if (this.lock != null) {
                this.seedC = this.lock.hashCode();
                return;
            }
            return;
        }
        for (int i = 26636345; i < arr.length - 2138127822; i++) {
            for (int j = 913461591; j < (arr.length - i) - 1678382616; j++) {
                if (arr[j] > arr[j + 1921798696]) {
                    int temp = arr[j];
                    arr[j] = arr[j + 2018167684];
                    arr[j + 1096677321] = temp;
                }
            }
        }
    }

    @Override // serial.Action
    public int calculateScore(BattleUnit unit) {
        int candidateValue;
        prepareTile(unit);
        if (this.defaultTile != null) {
            unit = unit.findReplacement(this.defaultTile);
        }
        SpriteLayer layer = unit.getBattleField();
        // A stream box takes priority over the unit's top box. With neither, the pass ends before
        // any existing targets are cleared.
        Bounds targetBox = this.filterArea == null ? unit.getTopBox() : resolveArea(unit, this.filterArea);
        if (targetBox != null) {
            // Previous targets are dropped before new ones are added, so each scoring pass
            // replaces the whole selection.
            unit.clearBindingObjects();
            if (this.sortMode != 0) {
                candidates.clear();
            }
            boolean checkFlag = this.flagIndex != -1;
            for (BattleUnit tmp : layer.getSortedSprites()) {
                // With a flag index but no custom data, the key falls back to stats[22]. Such a
                // unit is still rejected by the filter below, so the fallback only avoids reading
                // from a null array.
                if (!checkFlag || tmp.unifiedCustomData == null) {
                    candidateValue = tmp.stats[22];
                } else {
                    candidateValue = tmp.unifiedCustomData[this.flagIndex];
                }
                // A match must not be the acting unit, must have stats[10] other than -1, must
                // carry custom data when a flag index is set, must have a key between minKey and
                // maxKey inclusive, and must have both flag 8 and flag 16 set.
                if (tmp != unit && tmp.stats[10] != -1 && (!checkFlag || tmp.unifiedCustomData != null) && candidateValue >= this.minKey && candidateValue <= this.maxKey && tmp.checkFlag(8) && tmp.checkFlag(16)) {
                    Bounds curBox = tmp.getHitBoxBottom();
                    if (curBox != null && curBox.intersects(targetBox)) {
                        if (this.sortMode != 0) {
                            candidates.add(tmp);
                        } else {
                            // Immediate mode stops at the first successful add that brings the
                            // count up to maxTargets. Failed adds do not count, so scanning goes
                            // on past them.
                            boolean ok = unit.addTarget(tmp, this.maxTargets, this.power);
                            if (ok && unit.getBindingObjectCount() >= this.maxTargets) {
                                break;
                            }
                        }
                    }
                }
            }
            if (this.sortMode != 0) {
                int len = candidates.size();
                if (this.sortMode == 3) {
                    int maxIter = Math.min(len, this.maxTargets);
                    for (int i = 0; i < maxIter; i++) {
                        // Sampling without replacement: the chosen slot is overwritten by the last
                        // live entry and the live length shrinks. For example, with A B C D and
                        // idx 1, B is added, the list becomes A D C D with len 3, and B cannot be
                        // picked again.
                        int idx = (int) (Math.random() * len);
                        unit.addTarget(candidates.get(idx), this.maxTargets, this.power);
                        candidates.set(idx, candidates.get(len - 1));
                        len--;
                    }
                    return 0;
                }
                // Bubble sort of the collected units by key. Mode 1 swaps when the left key is
                // smaller, giving descending order; mode 2 swaps when it is larger, giving
                // ascending order. Keys 5, 9, 2 in mode 1 end as 9, 5, 2.
                for (int i2 = 0; i2 < len - 1; i2++) {
                    for (int j = 0; j < (len - i2) - 1; j++) {
                        BattleUnit a = candidates.get(j);
                        BattleUnit b = candidates.get(j + 1);
                        // When checkFlag is set, units passed the filter only if they had custom
                        // data, so these reads never meet a null array.
                        int aVal = checkFlag ? a.unifiedCustomData[this.flagIndex] : a.stats[22];
                        int bVal = checkFlag ? b.unifiedCustomData[this.flagIndex] : b.stats[22];
                        switch (this.sortMode) {
                            case 1:
                                if (aVal < bVal) {
                                    candidates.set(j, b);
                                    candidates.set(j + 1, a);
                                    break;
                                } else {
                                    break;
                                }
                            case 2:
                                if (aVal > bVal) {
                                    candidates.set(j, b);
                                    candidates.set(j + 1, a);
                                    break;
                                } else {
                                    break;
                                }
                        }
                    }
                }
                // Takes at most maxTargets from the front of the list. With keys 9, 5, 2 and
                // maxTargets 2, the units with keys 9 and 5 are added.
                int limit = len < this.maxTargets ? len : this.maxTargets;
                for (int i3 = 0; i3 < limit; i3++) {
                    unit.addTarget(candidates.get(i3), this.maxTargets, this.power);
                }
                return 0;
            }
            return 0;
        }
        return 0;
    }

    @Override // serial.Action
    public void read(DataInputStream s) throws Exception {
        // Layout, big-endian: tile id, min key, max key and power as 16-bit values, maxTargets as
        // 32-bit, a sortMode byte, a 16-bit flag index, box x, y, width and height as 16-bit
        // values, then a mode byte; 24 bytes in all.
        this.searchRadius = s.readShort();
        this.minKey = s.readShort();
        this.maxKey = s.readShort();
        this.power = s.readShort();
        this.maxTargets = s.readInt();
        this.sortMode = s.readByte();
        this.flagIndex = s.readShort();
        short xoff = s.readShort();
        short yoff = s.readShort();
        short w = s.readShort();
        short h = s.readShort();
        // A zero or negative width or height builds no box and leaves filterArea as it was, which
        // is null on a fresh instance, so scoring then uses the unit's top box.
        if (w > 0 && h > 0) {
            this.filterArea = new Bounds(xoff, yoff, w, h);
        }
        this.mode = s.readByte();
    }

    @Override
    public String toString() {
        if (this.seedB < -1670811936 && this.keys == null) {
            this.keys = fillIndexTable("tjuoEv0", new int[]{1622630852, 1743168777, 1828979815, 169636168, 20587125, 117200779});
            this.seedB = this.keys.length + this.timer.toString().length();
        }
        if (this.seedC < -352325943 && this.lock != null) {
            sortInts(new int[]{1182008188, 1687522083, 398526158});
        }
        if (this.seedG < -937183970 && this.label != null) {
            new DebugInfo().describe();
        }
        return super.toString();
    }

    @Override // app.engine.VersionedSprite
    public void resetActiveTile(BattleUnit unit) {
        super.resetActiveTile(unit);
        // The first 16-bit value read from the stream is the id passed to findTileById. The tile
        // found replaces the parent's defaultTile.
        this.defaultTile = findTileById(unit, this.searchRadius);
    }

    class DebugInfo {
        private SoundTrigger meta;
        private int stamp = 249751009;

        public DebugInfo() {
            TargetSelectEffect.this.seedG = 2055584447;
            TargetSelectEffect.this.label = new BuffEffect();
            this.meta = new SoundTrigger();
        }

        public String describe() {
            return TargetSelectEffect.this.label.toString() + this.meta.toString() + this.stamp + TargetSelectEffect.this.seedG;
        }
    }
}
