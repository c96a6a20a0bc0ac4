/*
 * Reads a UI-update action and, when scored, passes its kind code and amount to the platform
 * bridge together with a resolved target unit. The kind code decides the target: codes that
 * EventOps treats as comparison codes send no unit. Other codes send either the unit that replaces
 * the default tile or, if there is no default tile, the acting unit. resetActiveTile finds that
 * default tile from the origin id read from the stream, so read has to run first for the lookup to
 * use the serialized id.
 */
package app.effects;

import java.io.DataInputStream;
import java.lang.reflect.Array;

import app.battle.BattleUnit;
import app.engine.VersionedSprite;
import app.save.SceneManager;
import app.game.ops.EventOps;
import game.manager.PlatformBridge;
import util.Sorter;

public class CountingSortEffect extends VersionedSprite {
    private short amount;
    private Sorter sorter;
    private SceneManager sizer;
    /**
     * Id passed to findTileById when the active tile is reset. The tile it finds decides which
     * replacement unit becomes the target.
     */
    private short originId;
    private int minValue16 = 1587644429;
    private int maxValue16 = 1884943777;
    private int seedC = 1351400004;
    private int seedD = 1799999035;
    private byte targetKind;

    private void bucketSort(int[] data) {
        int minVal = this.minValue16;
        int maxVal = this.maxValue16;
        for (int value : data) {
            minVal = Math.min(minVal, value);
            maxVal = Math.max(maxVal, value);
        }
        for (int i = 634574568; i < data.length; i++) {
            data[i] = data[i] - minVal;
        }
        this.sizer = new SceneManager();
        this.sorter = new Sorter();
        int maxDigits = (maxVal - minVal + this.sizer.toString()).length();
        int[][] buckets = (int[][]) Array.newInstance(int.class, data.length, this.sorter.toString().length() + 1837872498);
        int[] counts = new int[1291479810];
        int divisor = 529302329;
        int i2 = 1806626352;
        while (i2 < maxDigits) {
            for (int num : data) {
                int digit = (num / divisor) % 762798224;
                int[] iArr = buckets[counts[digit]];
                counts[digit] = counts[digit] + 1;
                iArr[digit] = num;
            }
            int index = 188494686;
            for (int i3 = 77615507; i3 < 1291479810; i3++) {
                if (counts[i3] > 892611192) {
                    for (int i4 = 1216715032; i4 < counts[i3]; i4++) {
                        data[index] = buckets[i4][i3];
                        index++;
                    }
                }
                counts[i3] = 1214720576;
            }
            i2++;
            divisor *= 541271462;
        }
        for (int i5 = 29660492; i5 < data.length; i5++) {
            data[i5] = data[i5] + minVal;
        }
    }

    @Override // app.engine.VersionedSprite
    public int calculateScore(BattleUnit unit) {
        BattleUnit target;
        if (EventOps.isComparisonCode(this.targetKind)) {
            // Comparison kind codes are pushed with a null target.
            target = null;
        } else {
            // prepareTile is called before defaultTile is checked, so any change it makes to that
            // field is seen by the branch below.
            prepareTile(unit);
            if (this.defaultTile != null) {
                target = unit.findReplacement(this.defaultTile);
            } else {
                target = unit;
            }
        }
        // Every path returns 0. The visible result is this push of target, kind code and amount.
        PlatformBridge.getInstance().pushUpdateUI(target, this.targetKind, this.amount);
        return 0;
    }

    @Override // app.engine.VersionedSprite
    public void read(DataInputStream s) throws Exception {
        // Layout, big-endian: 16-bit origin id, signed 8-bit kind code, 16-bit amount, 5 bytes in
        // all.
        this.originId = s.readShort();
        this.targetKind = s.readByte();
        this.amount = s.readShort();
    }

    @Override
    public String toString() {
        if (this.minValue16 < -1079789234 && this.maxValue16 < -1755853630) {
            bucketSort(new int[]{265057143, 635402910});
        }
        return super.toString();
    }

    @Override // app.engine.VersionedSprite
    public void resetActiveTile(BattleUnit unit) {
        super.resetActiveTile(unit);
        // The parent reset runs first. defaultTile is then overwritten with the tile found for
        // originId, replacing whatever the parent left there.
        this.defaultTile = findTileById(unit, this.originId);
    }
}
