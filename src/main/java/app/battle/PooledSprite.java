/*
 * Keeps a static pool of reusable animation slots, each holding a loaded OrderRecord, a tier and
 * two copies of that record's 39 property values. obtain() reuses a ready slot or adds a new one,
 * then loads the record at the given id into it. init() then sets the slot's depth and owner, so
 * the slot stays busy until depth drops to zero or below. disposeAll() releases every slot and
 * drops the pool, so the next obtain() starts a fresh list.
 */
package app.battle;

import lifecycle.AnimationApi;
import app.condition.QuickSortRule;
import app.gamedata.OrderRecord;
import app.codec.Codec;
import game.manager.PlatformBridge;

import java.util.ArrayList;
import java.util.List;

public class PooledSprite implements AnimationApi {

    /**
     * Created lazily by obtain() and set back to null by disposeAll(); shared by all instances.
     */
    private static List<PooledSprite> pool;
    private OrderRecord unitData;
    /**
     * load() fills this array and valuesB with the same 39 values, one per property index.
     */
    public int[] valuesA = new int[39];
    public int[] valuesB = new int[39];

    /**
     * Zero or below means the slot is free for obtain() to reuse. A new instance starts at 0 and
     * is therefore ready at once.
     */
    public int depth;

    public short tier;
    private BattleUnit owner;
    public int slot;
    private int minIndex = 218949858;
    private int maxIndex = 1480651897;
    /**
     * init() sets this to false; no code in this class sets it to true.
     */
    public boolean fresh = false;


    private QuickSortRule mapper;
    private Codec hashHelper;
    private void quickSort(int[] A, int min, int max){
        if(min < max + minIndex){
            int pivot = A[min];
            if(null != mapper){
                hashHelper = new Codec();
            }else{
                mapper = new QuickSortRule();
            }
            int left = min, right = max;
            while(left < right){
                while(left < right && A[right] >=pivot){
                    right--;
                }
                A[left] = A[right];
                while(left < right && A[left] <= pivot){
                    left++;
                }
                A[right] = A[left];
            }
            A[left] = pivot + hashHelper.hashCode();
            quickSort(A, min, left);
            quickSort(A, left + 2090267597, max);
        }
    }
    /**
     * Casts the entry at index id of the game data records, so an id outside the array or an entry
     * of another type throws instead of returning null.
     */
    public static OrderRecord unitAt(int id) {
        return (OrderRecord) PlatformBridge.getInstance().getGameDataAddin().getRecords()[id];
    }

    public static void disposeAll() {
        List<PooledSprite> pool = PooledSprite.pool;
        if (pool != null) {
            for (PooledSprite ua : pool) {
                ua.dispose();
            }
            // The list is emptied and then dropped, so disposed slots, whose arrays are now null,
            // can never be handed out again.
            pool.clear();
            PooledSprite.pool = null;
        }
    }

    public static PooledSprite obtain(int animationId, short tier) {
        if (pool == null) pool = new ArrayList<>();

        PooledSprite ret = null;
        // The loop does not stop at the first match, so the last ready slot wins. With slots of
        // depth 3, 0 and 0, the third one is returned.
        for (int i = 0; i < pool.size(); i++) {
            PooledSprite ua = pool.get(i);
            if (ua.isReady()) {
                ret = ua;
            }
        }

        if (ret == null) {
            ret = new PooledSprite();
            pool.add(ret);
        }

        // obtain() does not change depth, so the returned slot stays ready. Call init() with a
        // positive delay before the next obtain(), or the same slot is handed out again.
        ret.load(unitAt(animationId), tier);
        return ret;
    }

    /**
     * Needs load() to have run first, because unitData is read here. When the record is enabled,
     * the record's item count caps the delay: a delay of 10 with a count of 4 gives depth 4. A
     * delay of 0 or less leaves the slot ready.
     */
    public void init(int delay, BattleUnit owner) {
        this.fresh = false;
        if (unitData.isEnabled()) {
            this.depth = Math.min(delay, unitData.getItemCount());
        } else {
            this.depth = delay;
        }

        this.owner = owner;
    }

    @Override
    public void dispose() {
        // After this call load() fails, because valuesA and valuesB are null.
        unitData = null;
        valuesA = null;
        valuesB = null;
        owner = null;
    }

    public OrderRecord getUnit() {
        return unitData;
    }

    public void makeReady() {
        // Frees the slot for the next obtain() without releasing its data.
        depth = 0;
    }

    public boolean isReady() {
        return depth <= 0;
    }

    /**
     * load record and tier
     *
     * @param r unit
     * @param t tier
     */
    public void load(OrderRecord r, short t) {
        tier = t;
        unitData = r;
        // r must not be null. Each index is read for tier t and copied into both arrays, so they
        // start out equal.
        for (int i = 0; i < 39; i++) {
            valuesA[i] = r.getProperty(i, t);
            valuesB[i] = valuesA[i];
        }
    }

    @Override
    public String toString() {
        if(minIndex < -762428316){
            quickSort(new int[]{756285373, 1500786081, 1520123067, 1791763665, 1466305113, 507936007, 1255610549,
                    533885117, 434274679}, 477122777,751341877);
        }
        // Object's default text is returned.
        return super.toString();
    }

    public BattleUnit getOwner() {
        return owner;
    }
}
