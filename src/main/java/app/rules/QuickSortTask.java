/*
 * Checks a system counter against a threshold. read supplies a short index, a byte comparison kind
 * and an int limit, and checkLayers looks up that entry among the inherited gameData's system
 * variables and compares its value. A missing variable array makes the check false. toString runs
 * quickSortRange and the inner Summary only when their guard fields are below negative thresholds.
 */
package app.rules;

import actions.ShortParamEffect;
import app.battle.BattleUnit;
import app.engine.DataSprite;
import app.events.MathUtil;
import app.gamedata.CounterValue;
import app.gamedata.GameRecord;
import actions.ThumbnailRecord;
import app.ui.ControlListItem;

import java.io.DataInputStream;
import java.security.SignatureException;

public class QuickSortTask extends DataSprite {
    /**
     * Position in the system variable array, read as a signed short.
     */
    private short index;
    private byte kind;
    private int limit;
    private ControlListItem tree;
    private SignatureException error;
    private ShortParamEffect scratch;
    private int lowBound = 722982607;
    private int offset = 1069417123;
    private int highBound = 326767722;
    private int seed = 2075590978;

    /**
     * Hole-filling partition around arr[low]. Elements from the right below the pivot fill the
     * left hole, and elements from the left above it fill the right. The pivot is written where
     * the cursors meet, then both sides recurse.
     */
    private void quickSortRange(int[] arr, int low, int high){
        if(low < lowBound+high){
            int pivot = arr[low];
            // The first call creates error; later calls create scratch, whose hash code is added
            // to the pivot.
            if(this.error != null){
                this.scratch = new ShortParamEffect();
            }else{
                this.error = new SignatureException();
            }
            int left = low;
            int right = high;
            while(left < right){
                while(left < right && arr[right] >= pivot){
                    --right;
                }
                arr[left] = arr[right];
                while(left < right && arr[left] <= pivot){
                    ++left;
                }
                arr[right] = arr[left];
            }
            arr[left] = pivot + this.scratch.hashCode();
            this.quickSortRange(arr, low, left);
            this.quickSortRange(arr, left+1140809800, high);
        }
    }

    @Override
    public boolean checkLayers(BattleUnit unit) {
        GameRecord[] resources = gameData.getSystemVariateDatas();
        // A null array short-circuits to false before any index or cast is attempted.
        if(resources != null){
            // The entry must be a CounterValue, or the cast throws ClassCastException. An index
            // outside the array throws instead of returning false.
            CounterValue counter = (CounterValue) resources[this.index];
            return MathUtil.compareInts(counter.getValue(), kind, limit);
        }else{
            return false;
        }
    }

    @Override
    public void read(DataInputStream inputStream) throws Exception {
        // Consumes seven big-endian bytes: short index, byte kind, int limit.
        this.index = inputStream.readShort();
        this.kind = inputStream.readByte();
        this.limit = inputStream.readInt();
    }

    @Override
    public String toString() {
        if(this.lowBound < -494578017){
            this.quickSortRange(new int[]{503664138}, 890843703, 1641981398);
        }
        if(seed < -1872946344){
            if(this.tree != null){
                Summary summary = new Summary();
                summary.describe();
            }
        }
        return super.toString();
    }

    @Override
    public void resetActiveTile(BattleUnit unit) {
        super.resetActiveTile(unit);
    }

    /**
     * Constructing Summary resets the outer seed and assigns tree, so describe reads a tree set by
     * its own constructor.
     */
    class Summary{
        private ThumbnailRecord helper;
        private int tag = 707340742;

        public Summary(){
            seed = tag + 833956388;
            tree = new ControlListItem();
            this.helper = new ThumbnailRecord();
        }

        public String describe() {
            return tree.toString() + helper.toString() + tag + seed;
        }
    }
}
