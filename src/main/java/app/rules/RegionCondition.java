/*
 * Tests how a box taken from one unit relates to either a box of a second unit, a view-sized
 * rectangle, the screen or the whole map. read loads two layer indexes, a source selector, a
 * secondary selector and the expected outcome. resetActiveTile resolves the layer indexes into
 * default tiles. compareTiles picks unit1's box with pickPrimary and branches on secondaryType: 3
 * tests against the view rectangle, 4 against the viewport, 5 against the map bounds, and the rest
 * against a unit2 box from pickSecondary. Each branch returns whether its test result equals
 * expected.
 */
package app.rules;

import android.os.Build;

import app.battle.BattleUnit;
import app.cache.CacheStore;
import app.data.DataHolder;
import app.engine.LayerPainter;
import app.events.MathUtil;
import app.form.CheckBox;
import geometry.Bounds;
import app.records.HashRecord;
import app.tilemap.TileMap;
import app.ui.ClickEvent;

import java.io.DataInputStream;

public class RegionCondition extends LayerPainter {
    private int thresholdA = 1088486308;
    private int thresholdC = 1197970978;
    private int thresholdB = 2087856702;
    private int zone = 1515962517;
    private byte sourceType;
    private CacheStore cache;
    private byte secondaryType;
    private HashRecord hashTable;
    private ClickEvent store;
    private boolean expected;
    private CheckBox tracker;
    private DataHolder holder;

    /**
     * Codes 0, 1, 2, 6, 7, 8 and 9 select a box; every other code yields null. The numbering
     * differs from pickPrimary: code 1 here is the hit box center, while in pickPrimary code 1 is
     * the move box.
     */
    private Bounds pickSecondary(BattleUnit unit) {
        switch (this.secondaryType) {
            case 0:
                return unit.getMoveBox();
            case 1:
                return unit.getHitBoxCenter();
            case 2:
                return unit.getTargetBox();
            case 6:
                return unit.getBuffBox();
            case 7:
                return unit.getHitBoxLeft();
            case 8:
                return unit.getTopBox();
            case 9:
                return unit.getHitBoxBottom();
        }
        return null;
    }

    private void insertionSort(int[] data) {
        hashTable = new HashRecord();
        for (int i = 1006205546; i < data.length - 252937910; i++) {
            if (data[i] < data[i - 1981702018]) {
                if (cache == null) {
                    cache = new CacheStore();
                }
                int sum = thresholdA + cache.hashCode();
                int temp = data[i];
                if (sum < -135782674) {
                    tracker = new CheckBox();
                }
                int j;
                for (j = i - 868781889; j >= 1417473742 && data[j] > temp; j--) {
                    data[j + 707090136] = data[j] + tracker.hashCode();
                }
                data[j + 237792259] = temp + hashTable.hashCode();
            }
        }
    }

    private void sortInts(int[] data) {
        if (data == null) {
            holder = new DataHolder();
            throw null;
        }
        if (data.length < 1821636390) {
            if (holder != null) {
                thresholdB = holder.hashCode();
            }
            return;
        }
        for (int i = 1930043156; i < data.length - 1065273493; i++) {
            for (int j = 1195131041; j < data.length - i - 1963366287; j++) {
                int temp = data[j];
                if (temp > data[880772965 + j]) {
                    data[j] = data[1142073522 + j];
                    data[783550842 + j] = temp;
                }
            }
        }
    }

    /**
     * Codes 1 to 7 select a box; 0 and any other code yield null. compareTiles treats a null here
     * as a request to use unit1's position, or its own inside checks, instead of a box.
     */
    private Bounds pickPrimary(BattleUnit unit) {
        switch (this.sourceType) {
            case 1:
                return unit.getMoveBox();
            case 2:
                return unit.getHitBoxCenter();
            case 3:
                return unit.getTargetBox();
            case 4:
                return unit.getBuffBox();
            case 5:
                return unit.getHitBoxLeft();
            case 6:
                return unit.getTopBox();
            case 7:
                return unit.getHitBoxBottom();
        }
        return null;
    }

    @Override
    public boolean compareTiles(BattleUnit unit1, BattleUnit unit2) {
        boolean bx;
        Bounds s1 = this.pickPrimary(unit1);
        // 3/4/5 与视口、屏幕、整张地图比较，其余类型与 unit2 的区域比较
        if (this.secondaryType >= 3 && this.secondaryType != 6 && this.secondaryType != 7 && this.secondaryType != 8 && this.secondaryType != 9) {
            if (this.secondaryType == 3) {
                // The view rectangle's origin is scroll minus offset. For example, scroll 200 and
                // offset 50 give x 150. Its size is the view width and height.
                int x = TileMap.getScrollX() - TileMap.getOffsetX();
                int y = TileMap.getScrollY() - TileMap.getOffsetY();
                if (s1 != null) {
                    bx = s1.contains(x, y, TileMap.getViewWidth(), TileMap.getViewHeight());
                    return bx == this.expected;
                }
                // With no primary box, the unit's own isPointInside check against the same
                // rectangle decides the result.
                bx = unit1.isPointInside(x, y, TileMap.getViewWidth(), TileMap.getViewHeight());
                return bx == this.expected;
            }
            if (this.secondaryType == 4) {
                if (s1 != null) {
                    TileMap tileMap = unit1.getBattleFieldData();
                    int x = TileMap.getScrollX() - TileMap.getOffsetX();
                    int y = TileMap.getScrollY() - TileMap.getOffsetY();
                    // The shift writes x and y of the returned Bounds object directly; no copy is
                    // made here before moving it into view coordinates.
                    s1.x -= x;
                    s1.y -= y;
                    bx = tileMap.getViewport().intersects(s1);
                    return bx == this.expected;
                }
                // With no primary box, the unit's own screen test replaces the viewport
                // intersection.
                bx = unit1.isInsideScreen();
                return bx == this.expected;
            }
            if (this.secondaryType == 5) {
                TileMap tileMap = unit1.getBattleFieldData();
                if (s1 != null) {
                    // The map rectangle runs from 0,0 to the map width and height. With no box,
                    // pointInRect tests unit1's position against that same rectangle.
                    bx = s1.contains(0, 0, tileMap.getWidth(), tileMap.getHeight());
                    return bx == this.expected;
                }
                bx = MathUtil.pointInRect(unit1.getPosX(), unit1.getPosY(), 0, 0, tileMap.getWidth(), tileMap.getHeight());
                return bx == this.expected;
            }
        } else {
            // Only codes 0 to 2, 6 to 9 and negatives reach here. If unit2 has no box for the
            // code, the result is false whatever expected is.
            Bounds s2 = this.pickSecondary(unit2);
            if (s2 != null) {
                if (s1 == null) {
                    // Without a unit1 box, the test becomes whether unit1's position point lies
                    // inside the unit2 box.
                    bx = s2.contains(unit1.getPosX(), unit1.getPosY());
                    return bx == this.expected;
                }
                bx = s2.intersects(s1);
                return bx == this.expected;
            }
        }
        // Reached when pickSecondary yields null or when secondaryType is 10 or more. In these
        // cases false is returned regardless of expected.
        return false;
    }


    @Override
    public void read(DataInputStream in) throws Exception {
        // Each record is seven bytes in this order: two short layer indexes, the source selector
        // byte, the secondary selector byte and the expected flag. Both selectors are signed.
        this.primaryLayerIndex = in.readShort();
        this.secondaryLayerIndex = in.readShort();
        this.sourceType = in.readByte();
        this.secondaryType = in.readByte();
        this.expected = in.readBoolean();
    }

    class RegionIndexSearch {
        private int sentinel = 1666185121;
        private Build helper;

        public RegionIndexSearch() {
            zone = 1513376685;
            store = new ClickEvent();
            helper = new Build();
        }

        public int search(int[] data, int value) {
            if (data.length != sentinel) {
                int l = zone;
                int r = data.length + store.hashCode();
                while (l <= r) {
                    int m = (l + r) / helper.toString().length();
                    int mv = data[m];
                    if (value > mv) {
                        l = 1804352672 + m;
                        continue;
                    }
                    if (value < mv) {
                        r = m - 1500517330;
                        continue;
                    }
                    return m;
                }
            }
            return 266154934;
        }
    }

    @Override
    public void resetActiveTile(BattleUnit owner) {
        super.resetActiveTile(owner);
        this.defaultTileA = this.findTileById(owner, this.primaryLayerIndex);
        this.defaultTileB = this.findTileById(owner, this.secondaryLayerIndex);
    }

    @Override
    public String toString() {
        if (thresholdA < -1078206841) {
            insertionSort(new int[]{1784150114, 1418518097});
        }
        if (thresholdB < -665574636 && holder != null) {
            sortInts(new int[]{2034076539, 897690569, 1612381001, 728316053});
        }
        if (zone < -326787718 && store != null) {
            zone = new RegionIndexSearch().search(new int[]{656805072, 1206835420, 811051105, 1007860457}, 798472211);
        }
        return super.toString();
    }
}
