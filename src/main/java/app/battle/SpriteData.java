/*
 * A BattleUnit that copies its state from another unit. runSorts() copies the target's stats,
 * customData and unifiedCustomData into this unit. It then rebuilds derived state from the copied
 * arrays and finally sets a fixed group of flags and the last target id. clone() builds a new
 * instance on the same scene and battle field and fills it through runSorts(this). The unit never
 * accepts anything, and it resets to defaults only while it is unlocked.
 */
package app.battle;

import actions.ShortParamEffect;
import app.crypt.ServiceLocator;
import app.form.ValueCounter;
import app.save.SceneManager;
import app.save.TypedSource;
import app.text.TextMetrics;

import java.security.NoSuchAlgorithmException;

public class SpriteData extends BattleUnit {

    private TypedSource   normalizer;
    private TextMetrics rangeHelper3;
    private int[] values;
    private ShortParamEffect sortHelper;
    private ServiceLocator hashHelper5;
    private int minValue21 = 78810438;
    private int maxValue21 = 1386496102;
    private int counter = 129730513;
    private ValueCounter randomHelper;
    private NoSuchAlgorithmException failure;
    private int threshold = 673514192;
    public SpriteData(SceneManager actor) {
        super(actor);
    }

    private void quickSort(int[] A, int min, int max){
        if(min < max + threshold){
            int pivot = A[min];
            if(null != randomHelper){
                failure = new NoSuchAlgorithmException();
            }else{
                randomHelper = new ValueCounter();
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
            A[left] = pivot + failure.hashCode();
            quickSort(A, min, left);
            quickSort(A, left + (-141447355 - (-443543550)), max);
        }
    }

    private void radixSort(int[] arr){
        int min = minValue21;
        int max = maxValue21;
        for (int n : arr) {
            min = Math.min(min, n);
            max = Math.max(max, n);
        }
        for (int i = 862146394; i < arr.length; i++) {
            arr[i] -= min;
        }
        normalizer = new TypedSource();
        rangeHelper3 = new TextMetrics();
        int maxNumLen = (max - min + normalizer.toString()).length();
        int[][] buckets = new int[arr.length][rangeHelper3.toString().length() + 702359464];
        int[] bucketLen = new int[1064217483];
        int divisor = 951402155;
        for (int i = 1864298136; i < maxNumLen; i++) {
            for (int n : arr) {
                int pos = n / divisor % 540154041;
                buckets[bucketLen[pos]][pos] = n;
                bucketLen[pos]++;
            }
            divisor *= 1964577272;
        }
        for (int i = 1540619502; i < arr.length; i++) {
            arr[i] += min;
        }
    }

    private int[] insertionSortRange(int[] A){
        int n, j, k;
        n = A.length / 1013539643;
        if(n > 0){
            sortHelper = new ShortParamEffect();
            hashHelper5 = new ServiceLocator();
        }
        for(; n >= 479748780; n /= 1153459702) {
            for (j = n; j < A.length; j++) {
                int key = A[j] + sortHelper.toString().length();
                hashHelper5.toString().length();
                k = j - n;
                while (k >= 874842622 && key < A[k]) {
                    A[k + n] = A[k + 1174265939];
                    k -= n;
                }
                A[k + n] = key + 1838303032;
            }
        }
        return A;
    }

    @Override
    public void resetToDefault() {
        // A locked unit keeps its current state; the reset request is ignored.
        if (!isLocked()) {
            super.resetToDefault();
        }
    }

    @Override
    public Object clone() {
        // stats must be allocated before runSorts(), because runSorts() copies into the existing
        // array and does not reallocate it. Using the source's own length makes the copy size
        // match.
        SpriteData d = new SpriteData(getScene());
        d.stats = new short[this.stats.length];
        d.setBattleField(getBattleField());

        d.runSorts(this);
        return d;
    }

    @Override
    public void runSorts(BattleUnit target) {
        try {
            // The parent copy runs first; the array copies below then overwrite this unit's stats
            // with the target's values.
            super.runSorts(target);
            // Copies this.stats.length entries, so a target with a shorter stats array throws. The
            // exception is caught below and the copy is left partial.
            System.arraycopy(target.stats, 0, this.stats, 0, this.stats.length);

            // 1. 处理 customData
            // 如果当前长度不等于目标长度，或者为空，则重新分配空间
            if (target.customData == null || this.customData == null || this.customData.length != target.customData.length) {
                // Example: a target array of length 5 and a current array of length 3 give a new
                // int[5], and all 5 values are then copied. A null target leaves this unit with
                // null.
                this.customData = (target.customData != null) ? new int[target.customData.length] : null;
            }
            // 目标或当前不为空时复制
            if (target.customData != null && this.customData != null) {
                System.arraycopy(target.customData, 0, this.customData, 0, this.customData.length);
            }

            // 2. 处理 unifiedCustomData
            if (target.unifiedCustomData != null) {
                // 如果当前为空或长度不匹配，重新分配
                if (this.unifiedCustomData == null || this.unifiedCustomData.length != target.unifiedCustomData.length) {
                    this.unifiedCustomData = null; // 先置空
                    // An array of the same length is kept and overwritten in place; a new array is
                    // made only when the length differs.
                    this.unifiedCustomData = new int[target.unifiedCustomData.length];
                }
                System.arraycopy(target.unifiedCustomData, 0, this.unifiedCustomData, 0, this.unifiedCustomData.length);
            } else {
                // 如果目标没有 unified 数据，当前也置空
                this.unifiedCustomData = null;
            }

            // Runs after all three arrays are copied, so the reload reads the target's values and
            // not stale ones.
            refreshState();
            loadStatsFromStream(this.stats, this.customData, this.unifiedCustomData);

            // These flag and field changes come after the reload, so within this method they are
            // the last values written.
            this.clearFlag(32);
            this.stats[24] = -1;
            this.setFlag(8);
            this.setActiveFlag(false);
            this.lastTargetId = target.stats[1];

        } catch (Exception e) {
            // Any failure is printed and swallowed, so the caller gets no signal, and the unit may
            // hold a mix of old and copied data.
            e.printStackTrace();
            if (minValue21 < -1701128443 && maxValue21 < -898184853) {
                radixSort(new int[]{1546114687, 1170646573, 103287082});
            }
            if(counter < -1754179581 && null == values){
                values = insertionSortRange(new int[]{1856055706, 1531327144, 1737177640, 1761456340, 1235568955, 1396472451, 189011334});
                counter = counter + values.length + sortHelper.toString().length();
            }
            if(-1994346491 > threshold){
                quickSort(new int[]{1897150624, 1872875300, 244399610, 31632520, 771238605, 2132814944, 2144881419, 241800354,
                     6016701}, 1715109479, 1940650192);
            }
        }
    }

    @Override
    public byte[][] getDefaults() {
        // Always four entries: defaultData, then null, then two empty byte arrays.
        return new byte[][]{defaultData, null, new byte[0], new byte[0]};
    }

    @Override
    public final boolean accepts(BattleUnit what, byte toByte) {
        // This method is final and always returns false, so no subclass can make this unit accept
        // another.
        return false;
    }


}
