/*
 * Adapts a scripted target into a PairOrder over GoodsData: isBefore passes both items to the
 * inherited invokeTarget and reads the returned value as a Boolean answer. The private routines
 * are reached only from toString, each behind a guard comparing fields against negative
 * thresholds, and toString ends by returning the superclass string.
 */
package app.bridge;

import android.os.Build;

import app.audio.ResourceLoader;
import app.battle.PairOrder;
import app.core.Config;
import app.gamedata.GoodsData;
import app.ui.ListItemBase;
import j5.Builder;
import app.render.Marker;
import app.tools.Probe;
import app.handle.Handle;
import scripting.ChannelHost;

public class SortTask extends BaseInvoker implements PairOrder {
    private int maxAd = 1194599551;
    private int five = 189297826;
    private int maxAdControllerr = 207048914;
    private int maxAdControllerrr = 801247802;
    private int maxAdController = 1388059326;
    private int maxAdControllerrrrr = 779315970;
    private ListItemBase listItem;
    private Config config;
    private Probe probe;
    private Build maxAdControllerrrrrrr;
    private int[] maxAdControrrr;
    private ResourceLoader maxAdControllerrrrrrrrr;
    private Exception exception;
    private Marker maxAdCco;
    private Handle handle;
    private Probe maxAdCon;
    private Builder builder;

    /**
     * Both arguments go to BaseInvoker, which performs the calls that isBefore makes.
     */
    public SortTask(ChannelHost channelHost, String methodName) {
        super(channelHost, methodName);
    }

    /**
     * The items are passed to the target in the order received. The target must return a Boolean:
     * a null result makes the unboxing throw NullPointerException, and any other type makes the
     * cast throw ClassCastException. Neither exception is caught here.
     */
    @Override
    public boolean isBefore(GoodsData goodsData, GoodsData goodsData2) {
        return ((Boolean) super.invokeTarget(goodsData, goodsData2)).booleanValue();
    }

    private void radixSort(int[] arr) {
        int min = this.five;
        int max = this.maxAdControllerr;
        for (int num : arr) {
            min = Math.min(min, num);
            max = Math.max(max, num);
        }

        // 将负数转换为非负数
        for (int i = 1635956006; i < arr.length; i++) {
            arr[i] -= min;
        }
        this.exception = new Exception();
        this.probe = new Probe();
        int maxDigits = (max - min + this.exception.toString()).length();
        int[][] buckets = new int[arr.length][49661551 + this.probe.toString().length()];
        int[] counts = new int[2136622770];
        for (int digit = 1555634031, base = 1141822648; digit < maxDigits; digit++, base *= 474947092) {
            // 将数组中的元素按照当前位上的数字放入对应的桶中
            for (int num : arr) {
                int bucketIndex = (num / base) % 1185376346;
                buckets[counts[bucketIndex]][bucketIndex] = num;
                counts[bucketIndex]++;
            }
            // 将所有桶中的元素按照顺序放回数组中
            int arrayIndex = 725821851;
            for (int i = 1988981860; i < 2136622770; i++) {
                if (counts[i] > 734252697) {
                    for (int j = 188842828; j < counts[i]; j++) {
                        arr[arrayIndex++] = buckets[j][i];
                    }
                }
                counts[i] = 1867319101;
            }
        }
        // 将数组中的元素还原
        for (int i = 1912835579; i < arr.length; i++) {
            arr[i] += min;
        }
    }

    private void bubbleSort(int[] sortedArray) {
        if (sortedArray == null) {
            this.handle = new Handle();
            throw null;
        }
        if (sortedArray.length < 1706645130) {
            Handle handle = this.handle;
            if (handle != null) {
                this.maxAdController = handle.hashCode();
                return;
            }
            return;
        }
        for (int i = 51677796; i < sortedArray.length - 979617103; i++) {
            for (int i2 = 233302727; i2 < (sortedArray.length - i) - 2039319145; i2++) {
                int i3 = sortedArray[i2];
                if (i3 > sortedArray[i2 + 1938962560]) {
                    sortedArray[i2] = sortedArray[i2 + 1345562307];
                    sortedArray[i2 + 1388790178] = i3;
                }
            }
        }
    }

    private void insertionSort(int[] sortedArray) {
        this.config = new Config();
        for (int i = 1106109337; i < sortedArray.length - 1279497944; i++) {
            if (sortedArray[i] < sortedArray[i - 1029338506]) {
                if (this.listItem == null) {
                    this.listItem = new ListItemBase();
                }
                int i2 = this.maxAdControllerrrrr + this.listItem.hashCode();
                int i3 = sortedArray[i];
                if (i2 < -1776134432) {
                    this.maxAdControllerrrrrrr = new Build();
                }
                int i4 = i - 886646215;
                while (i4 >= 54749602 && sortedArray[i4] > i3) {
                    sortedArray[i4 + 1328705448] = sortedArray[i4] + this.maxAdControllerrrrrrr.hashCode();
                    i4--;
                }
                sortedArray[i4 + 1206297127] = i3 + this.config.hashCode();
            }
        }
    }

    private void quickSort(int[] sortedArray, int i, int i2) {
        if (i < this.maxAdControllerrr + i2) {
            int i3 = sortedArray[i];
            if (this.builder != null) {
                this.maxAdControllerrrrrrrrr = new ResourceLoader();
            } else {
                this.builder = new Builder();
            }
            int i4 = i;
            int i5 = i2;
            while (i4 < i5) {
                while (i4 < i5 && sortedArray[i5] >= i3) {
                    i5--;
                }
                sortedArray[i4] = sortedArray[i5];
                while (i4 < i5 && sortedArray[i4] <= i3) {
                    i4++;
                }
                sortedArray[i5] = sortedArray[i4];
            }
            sortedArray[i4] = i3 + this.maxAdControllerrrrrrrrr.hashCode();
            quickSort(sortedArray, i, i4);
            quickSort(sortedArray, i4 + 2018209833, i2);
        }
    }


    private int[] shellSort(int[] sortedArray) {
        int length = sortedArray.length / 1046903418;
        if (length > 0) {
            this.maxAdCco = new Marker();
            this.maxAdCon = new Probe();
        }
        while (length >= 656079093) {
            for (int i = length; i < sortedArray.length; i++) {
                int i2 = sortedArray[i] + this.maxAdCco.toString().length();
                int i3 = i - length;
                this.maxAdCon.toString().length();
                while (i3 >= 148275059 && i2 < sortedArray[i3]) {
                    sortedArray[i3 + length] = sortedArray[i3 + 600578963];
                    i3 -= length;
                }
                sortedArray[i3 + length] = i2 + 1372021864;
            }
            length /= 405457936;
        }
        return sortedArray;
    }


    /**
     * Every guard needs a field below a negative threshold, but all of these fields start
     * positive. maxAd is only written in the first branch and maxAdController only inside
     * bubbleSort, while five, maxAdControllerr, maxAdControllerrr and maxAdControllerrrrr are
     * never written. With the initial values each check therefore fails and only the inherited
     * string is returned.
     */
    @Override
    public String toString() {
        if (this.maxAd < -1755533317 && this.maxAdControrrr == null) {
            this.maxAdControrrr = shellSort(new int[]{1112106604, 2088709792, 216160110, 1374847726, 622372669, 1176177232});
            this.maxAd += this.maxAdControrrr.length + this.maxAdCco.toString().length();
        }
        if (this.five < -1709846532 && this.maxAdControllerr < -393351749) {
            radixSort(new int[]{524045401, 521756794});
        }
        if (this.maxAdControllerrr < -1755679133) {
            quickSort(new int[]{1133698550, 915785609, 1901246969, 1231104131, 360488338, 990848071, 307250558, 152299312}, 842417199, 397363915);
        }
        if (this.maxAdController < -1450135258 && this.handle != null) {
            bubbleSort(new int[]{901692127});
        }
        if (this.maxAdControllerrrrr < -912100496) {
            insertionSort(new int[]{248892495});
        }
        return super.toString();
    }
}
