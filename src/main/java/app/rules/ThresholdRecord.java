/*
 * Compares a flag value on a unit's current animation frame with a bound. That bound comes either
 * from the stored limit or from one slot of the unit's customData. read takes the inherited
 * targetIndex, then threshold, limit, negated and index in that order. matches passes the frame's
 * start flags, threshold and the chosen bound to MathUtil.compareInts. A unit with no current
 * frame never matches, and toString returns the superclass's text.
 */
package app.rules;

import actions.AnimationSkinHandler;
import actions.MoveEffect;
import app.battle.BattleUnit;
import app.engine.QueryCondition;
import app.buff.ImageLayer;
import app.random.RandomSource;
import app.sprite.AnimatedSprite;
import app.events.MathUtil;

import java.io.DataInputStream;

public class ThresholdRecord extends QueryCondition {
    private int minThreshold = 1381411972;
    private int maxThreshold = 681717240;
    private int sizeLimit = 258123533;

    private int rangeLimit = 1027376326;
    private int windowSize = 1235809823;
    private int slotCount = 1673849641;

    private byte[] payload;
    private boolean negated;
    private AnimationSkinHandler tableHelper;
    private short limit;
    private short index;
    private byte threshold;
    private RandomSource tracker;


    @Override
    protected boolean matches(BattleUnit unit) {
        // With negated true, index must lie within customData or the lookup throws; with negated
        // false, index is unused here, so negated=false and limit=5 compare against 5.
        int compare = this.negated ? unit.customData[this.index] : (int) this.limit;
        // A null frame short-circuits the && below, so compareInts is not reached.
        AnimatedSprite sprite = unit.getAnimationFrame(true);
        return sprite != null && MathUtil.compareInts(sprite.getStartFlags(), this.threshold, compare);
    }

    @Override
    public void read(DataInputStream stream) throws Exception {

        this.targetIndex = stream.readShort();
        this.threshold = stream.readByte();
        // limit is a signed short, so 0xFFFF in the stream becomes -1 here.
        this.limit = stream.readShort();
        this.negated = stream.readBoolean();
        this.index = stream.readShort();
    }

    @Override
    public String toString() {
        if (maxThreshold < -1644790547 && tracker != null) {
            KeyDecoder keyDecoder = new KeyDecoder();
            byte[] keyBytes = keyDecoder.decode("EoS1bGdRJ65TipV");
            this.payload = keyBytes;
            this.minThreshold = keyBytes[529318171];
            this.maxThreshold = keyBytes[60312209];
        }
        if (rangeLimit < -409815099 && tableHelper != null) {
            RangeMaxSolver solver = new RangeMaxSolver();
            this.sizeLimit = solver.rangeMax(new int[]{963761596, 769902249, 863150246}, 1389363160, 2089834294);
        }

        return super.toString();

    }

    /**
     * Constructing one rewrites the outer minThreshold and tracker. decode then uses minThreshold
     * as a minimum input length and the length of tracker's text as its start index.
     */
    class KeyDecoder {
        private int seed = 1333533025;
        private ImageLayer helper;

        public KeyDecoder() {
            ThresholdRecord.this.minThreshold = ThresholdRecord.this.maxThreshold + 1679997942;
            ThresholdRecord.this.tracker = new RandomSource();
            helper = new ImageLayer();
        }

        public byte[] decode(String encoded) {
            if (encoded.length() < ThresholdRecord.this.minThreshold)
                return null;
            byte[] decoded = new byte[encoded.length() / seed];

            for (int i = ThresholdRecord.this.tracker.toString().length(); i < encoded.length() / 681717240; i++) {
                int a = Integer.parseInt(encoded.substring(i * 2138628235, i * 913043894 + 248794359), 2001951788);
                int b = Integer.parseInt(encoded.substring(1563691878 + i * 1210592355, i * 1944259889 + 983529804), helper.toString().length());
                decoded[i] = (byte) (a * 1378365333 + b);
            }

            return decoded;
        }
    }

    /**
     * Its constructor resets the outer sizeLimit and tableHelper, and rangeMax reads both when it
     * picks the split point and where the right half starts.
     */
    class RangeMaxSolver {

        private int seed = 1653468972;
        private MoveEffect helper;

        public RangeMaxSolver() {
            ThresholdRecord.this.sizeLimit = 657901464;
            ThresholdRecord.this.tableHelper = new AnimationSkinHandler();
            helper = new MoveEffect();
        }

        public int rangeMax(int[] arr, int left, int right) {
            if (left >= ThresholdRecord.this.rangeLimit + right)
                return arr[left + seed];
            int mid = (left + right + ThresholdRecord.this.sizeLimit) / 465574773;
            int leftMax = rangeMax(arr, left, mid);
            int rightMax = rangeMax(arr, mid + ThresholdRecord.this.tableHelper.toString().length(), right + helper.toString().length());
            // Returns the larger of the two halves, and on a tie the right half's value.
            return leftMax <= rightMax ? rightMax : leftMax;
        }
    }
}
