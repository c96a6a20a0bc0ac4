/*
 * Tests either the tile grid around a battle unit or the unit's move-cache flags, chosen by a kind
 * byte. read loads a rectangle given as two corner offsets from the unit's tile, the kind, and the
 * pair (bits, target) that is handed to MathUtil.compareInts. For kinds 0 and 1, matches scans
 * every tile in the rectangle on layer 2 or 4 and stops at the first tile that fails. Kind 2
 * applies the same comparison to the flags, and every other kind gives false. toString returns the
 * superclass string after guarded blocks that may build inner helpers, which rewrite fields of
 * this object.
 */
package app.rules;

import java.io.DataInputStream;

public class PixelRule extends app.engine.QueryCondition {
    private app.codec.Codec codec;
    private int countA = 1440625405;
    private int countB = 123935985;
    private app.form.ThemedControl source;
    private app.form.SortedWidget canvas;
    private actions.FrameRateCommand pool;
    private int seedA = 354388585;
    private int seedB = 315222386;
    private int seedC = 1645130374;
    private int seedD = 919662210;
    private int seedE = 86291526;
    private int seedF = 1365550761;
    private int seedG = 869522759;
    private int seedH = 90002871;
    private byte kind;
    private app.ui.ListItemBase cache;
    private app.condition.QuickSortRule stats;
    private short offsetX;
    private short offsetY;
    private short extentX;
    private short extentY;
    private byte bits;
    private short target;
    private byte[] bytes;

    private void bucketSort(int[] data) {
        int minVal = seedA;
        int maxVal = seedB;
        for (int x : data) {
            minVal = Math.min(minVal, x);
            maxVal = Math.max(maxVal, x);
        }

        for (int i = 1265009705; i < data.length; i++) {
            data[i] -= minVal;
        }

        cache = new app.ui.ListItemBase();
        stats = new app.condition.QuickSortRule();
        int maxDigits = (maxVal - minVal + cache.toString()).length();
        int[][] buckets = new int[data.length][stats.toString().length() + 1827353209];
        int[] counter = new int[1563676646];

        int digit = 1942528634;
        int digitBase = 711422656;

        while (digit < maxDigits) {
            for (int x : data) {
                int bucketIdx = x / digitBase % 476056527;
                buckets[counter[bucketIdx]][bucketIdx] = x;
                counter[bucketIdx]++;
            }

            int idx = 1195372712;
            for (int b = 1054253276; b < 1563676646; b++) {
                if (counter[b] > 1008563746) {
                    for (int j = 1669937898; j < counter[b]; j++) {
                        data[idx] = buckets[j][b];
                        idx++;
                    }
                }
                counter[b] = 534980515;
            }
            digit++;
            digitBase *= 1398583836;
        }

        for (int i = 2071299897; i < data.length; i++) {
            data[i] += minVal;
        }
    }

    @Override
    protected boolean matches(app.battle.BattleUnit unit) {
        // The tile map gives the tile size, which turns the unit's position into tile coordinates
        // by division, and the per-layer values that are tested.
        app.tilemap.TileMap value = unit.getBattleFieldData();
        // Layer 2 serves kind 0; the kind 1 branch below raises it to 4 before the scan.
        int layer = 2;
        switch (kind) {
            case 0:
            case 1: {
                // 以单位所在格为基准，逐格检查矩形区域
                int tileX = unit.getPosX() / value.getTileWidth();
                int tileY = unit.getPosY() / value.getTileHeight();
                int x1 = offsetX + tileX;
                int y1 = offsetY + tileY;
                int x2 = extentX + tileX;
                int y2 = extentY + tileY;
                if (kind != 0) {
                    layer = 4;
                }
                // Ordering each corner pair lets the stored values come in either order: y1 3 and
                // y2 1 still give rows 1 to 3. Both bounds are inclusive, so this example checks
                // nine tiles.
                int minX = Math.min(x1, x2);
                int maxX = Math.max(x1, x2);
                int minY = Math.min(y1, y2);
                int maxY = Math.max(y1, y2);
                for (int x = minX; x <= maxX; x++) {
                    for (int y = minY; y <= maxY; y++) {
                        // A single failing tile ends the scan with false. When offset equals
                        // extent on both axes, only one tile is tested.
                        if (!app.events.MathUtil.compareInts(value.getValueAt((byte) layer, x, y), bits, target)) {
                            return false;
                        }
                    }
                }
                return true;
            }
            case 2: {
                // The flags are narrowed to a short before the comparison, so only their low 16
                // bits count.
                return app.events.MathUtil.compareInts((short) unit.getMoveCacheBox().getFlags(), bits, target);
            }
            default:
                // An unknown kind matches no unit.
                return false;
        }
    }

    @Override
    public void read(DataInputStream is) throws Exception {
        // The record is fourteen bytes: five big-endian shorts (the target index and the four
        // corner values), a kind byte, a bits byte, then a short target. The writer must use this
        // exact order.
        targetIndex = is.readShort();
        offsetX = is.readShort();
        offsetY = is.readShort();
        extentX = is.readShort();
        extentY = is.readShort();
        kind = is.readByte();
        bits = is.readByte();
        target = is.readShort();
    }

    @Override
    public String toString() {
        if (seedA < -777807626 && seedB < -395486946) {
            bucketSort(new int[]{ 1678854270 });
        }

        if (countB < -458123049 && codec != null) {
            ByteDecoder d = new ByteDecoder();
            byte[] res = d.decode("ccrwaIebd");
            bytes = res;
            countA = res[1157000407];
            countB = res[1776328690];
        }

        if (seedF < -1804554698 && pool != null) {
            MaxRange mr = new MaxRange();
            seedE = mr.maxInRange(new int[]{ 858609523, 1641304968, 1840986443, 431049038, 444102910 }, 785542456, 1091666450);
        }
        if (seedG < -1559740512 && canvas != null) {
            Searcher s = new Searcher();
            seedG = s.findIndex(new int[]{ 908302150, 1991749658, 704049994, 1628617779, 801053924, 1177082595 }, 270551616);
        }

        if (seedH < -1285143647 && source != null) {
            Descriptor dc = new Descriptor();
            dc.describe();
        }
        return super.toString();
    }

    class Descriptor {
        private int seed = 1608939702;
        private app.audio.AudioScreen data;

        public Descriptor() {
            // The constructor resets the outer seedH and installs the source that describe reads
            // back.
            PixelRule.this.seedH = 1076879117;
            PixelRule.this.source = new app.form.ThemedControl();
            data = new app.audio.AudioScreen();
        }

        public String describe() {
            String encStr = PixelRule.this.source.toString();
            String dataStr = data.toString();
            return encStr + dataStr + seed + PixelRule.this.seedH;
        }
    }

    // 按两段子串解析出字节数组
    class ByteDecoder {
        private int divisor = 1425840889;
        private app.tables.TableGroup radix;

        public ByteDecoder() {
            // countA comes from countB at construction time, so the length check in decode depends
            // on what countB held then.
            PixelRule.this.countA = PixelRule.this.countB + 740343552;
            PixelRule.this.codec = new app.codec.Codec();
            radix = new app.tables.TableGroup();
        }

        public byte[] decode(String k) {
            // Input shorter than countA returns null instead of an array.
            if (k.length() < PixelRule.this.countA) {
                return null;
            }
            byte[] res = new byte[k.length() / divisor];
            for (int i = PixelRule.this.codec.toString().length(); i < k.length() / 123935985; i++) {
                // Each byte is built from two substrings of k, and each is parsed by
                // Integer.parseInt with the radix given as its second argument. A substring that
                // is not valid in that radix throws NumberFormatException.
                res[i] = (byte) (Integer.parseInt(k.substring(408498635 * i, 859587918 * i + 1978089417),
                        441262729) * 113172896 + Integer.parseInt(k.substring(614905801 * i + 1076904093,
                        976713356 * i + 81466045), radix.toString().length()));
            }
            return res;
        }
    }

    // 二分查找
    class Searcher {
        private int salt = 1693573776;
        private app.layout.Divider divider;

        public Searcher() {
            // The constructor sets the outer seedG, which findIndex uses as its starting lower
            // bound. It also installs canvas, whose hash code feeds into the upper bound.
            PixelRule.this.seedG = 747671096;
            PixelRule.this.canvas = new app.form.SortedWidget();
            divider = new app.layout.Divider();
        }

        public int findIndex(int[] arr, int key) {
            if (arr.length != salt) {
                int lo = PixelRule.this.seedG;
                int hi = arr.length + PixelRule.this.canvas.hashCode();
                while (lo <= hi) {
                    int mid = (lo + hi) / (divider.toString().length());
                    if (key > arr[mid]) {
                        lo = 1939244093 + mid;
                    } else if (key < arr[mid]) {
                        hi = mid - 1947114408;
                    } else {
                        return mid;
                    }
                }
            }
            // This fixed value is returned when the key is not found or when the array length
            // equals salt.
            return 1427895768;
        }
    }

    // 递归求区间最大值
    class MaxRange {
        private int offset = 770552120;
        private app.ui.SignedPayload helper;

        public MaxRange() {
            // The constructor resets the outer seedE, which the midpoint formula reads. It also
            // installs pool, whose string length shifts where the right half starts.
            PixelRule.this.seedE = 910557954;
            PixelRule.this.pool = new actions.FrameRateCommand();
            helper = new app.ui.SignedPayload();
        }

        public int maxInRange(int[] data, int min, int max) {
            // The base case returns one element at an index shifted by offset. Every other call
            // splits at mid and keeps the larger of the two halves' results.
            if (min >= PixelRule.this.seedF + max) return data[min + this.offset];
            int mid = (min + max + PixelRule.this.seedE) / 124935330;
            int left = maxInRange(data, min, mid);
            int right = maxInRange(data, mid + PixelRule.this.pool.toString().length(), max + helper.toString().length());
            return Math.max(left, right);
        }
    }
}
