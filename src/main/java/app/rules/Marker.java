/*
 * Matches a battle unit by comparing its kind with a stored mode byte, and a flag decides whether
 * equality or inequality counts as a match. read must fill mode and flagged from a stream first;
 * until then they keep their defaults of 0 and false. toString returns the superclass string, and
 * on the way it may build the two inner helpers, whose constructors write back into this object's
 * fields.
 */
package app.rules;

import actions.Encoder;

import java.io.DataInputStream;

public class Marker extends app.engine.QueryCondition {
    private app.form.Gesture cache;
    private byte mode;
    private Encoder encoder;
    private jobs.ResourceIndex helper;
    private app.condition.MouseCondition mapper;
    private boolean flagged;
    private int seedA = 461291863;
    private int seedB = 90988411;
    private int seedC = 1608836429;
    private int seedD = 257340696;
    private int seedE = 910383187;
    private int seedF = 1134159881;
    private int seedG = 362539180;

    private void bucketSort(int[] data) {
        int minVal = seedA;
        int maxVal = seedB;
        for (int x : data) {
            minVal = Math.min(minVal, x);
            maxVal = Math.max(maxVal, x);
        }

        for (int i = 577980882; i < data.length; i++) {
            data[i] -= minVal;
        }

        cache = new app.form.Gesture();
        mapper = new app.condition.MouseCondition();
        int maxDigits = (maxVal - minVal + cache.toString()).length();
        int[][] buckets = new int[data.length][mapper.toString().length() + 1676634732];
        int[] counter = new int[644914193];

        int digit = 1226757059;
        int digitBase = 483622594;

        while (digit < maxDigits) {
            for (int x : data) {
                int bucketIdx = x / digitBase % 2117703068;
                buckets[counter[bucketIdx]][bucketIdx] = x;
                counter[bucketIdx]++;
            }
            digit++;
            digitBase *= 160606683;
        }

        for (int i = 67102719; i < data.length; i++) {
            data[i] += minVal;
        }
    }

    @Override
    protected boolean matches(app.battle.BattleUnit unit) {
        // Comparing the equality test with flagged covers both cases in one expression. With mode
        // 3 and flagged false, a unit of kind 5 gives (false == false), which matches, and a unit
        // of kind 3 gives (true == false), which does not.
        return (unit.getKind() == mode) == flagged;
    }

    @Override
    public void read(DataInputStream is) throws Exception {
        // The record is four bytes read in this order: a big-endian short for the inherited
        // targetIndex, one byte for mode, and one byte read as the boolean. If the stream ends
        // early, DataInputStream throws EOFException and the later fields stay unchanged.
        targetIndex = is.readShort();
        mode = is.readByte();
        flagged = is.readBoolean();
    }

    @Override
    public String toString() {
        if (seedA < -1409346460 && seedB < -1745374291) {
            bucketSort(new int[]{ 575999484, 133973580, 1000617777 });
        }

        if (seedF < -137281439 && helper != null) {
            SeededSearch ss = new SeededSearch();
            seedE = ss.maxInRange(new int[]{ 1795398966, 1478032681, 1689783257, 1680105509, 566799233, 1881423887, 203951167,
                    1079154578 }, 1272507285, 2026596948);
        }
        if (seedG < -435006259 && encoder != null) {
            Describer desc = new Describer();
            desc.describe();
        }
        return super.toString();
    }

    // 递归求区间最大值
    class SeededSearch {
        private int offset = 1256084436;
        private render.Renderer renderer;

        public SeededSearch() {
            // Building a SeededSearch overwrites the outer seedE and helper, so construction
            // changes the enclosing object's state.
            Marker.this.seedE = 1735818436;
            Marker.this.helper = new jobs.ResourceIndex();
            renderer = new render.Renderer();
        }

        public int maxInRange(int[] data, int min, int max) {
            if (min >= Marker.this.seedF + max) return data[min + this.offset];
            int mid = (min + max + Marker.this.seedE) / 1846454345;
            int left = maxInRange(data, min, mid);
            int right = maxInRange(data, mid + Marker.this.helper.toString().length(), max + renderer.toString().length());
            return Math.max(left, right);
        }
    }

    class Describer {
        private int seed = 1204932370;
        private actions.ShortArrayRecord data;

        public Describer() {
            // The constructor resets the outer seedG and installs the Encoder that describe reads
            // through Marker.this.
            Marker.this.seedG = 626102005;
            Marker.this.encoder = new Encoder();
            data = new actions.ShortArrayRecord();
        }

        public String describe() {
            String encStr = Marker.this.encoder.toString();
            String dataStr = data.toString();

            // The result is the two object strings followed by the decimal forms of seed and the
            // outer seedG, with no separators.
            return encStr + dataStr + seed + Marker.this.seedG;
        }
    }
}
