/*
 * Bridges a dialog callback to a scripted target: onResult hands the dialog's result object to the
 * inherited invokeTarget, which uses the channel host and method name given at construction. The
 * private routines are reached only from toString, each behind a check that some of its fields are
 * below a negative threshold, and toString ends by returning the superclass string.
 */
package app.bridge;

import android.content.res.Configuration;
import android.media.MediaPlayer;

import actions.ValueModifierAction;
import app.form.GuiManager;
import ui.DialogCallback;
import scripting.ChannelHost;

public class ConfigSorter extends BaseInvoker implements DialogCallback {
    private int maxAd = 136997116;
    private int five = 1131944653;
    private int maxAdController = 626300606;
    private int five2 = 2077863722;
    private int maxAdControlee = 1326417221;
    private int five3 = 882895374;
    private ValueModifierAction maxAdControlg;
    private Exception exception;
    private int[] shellResult;
    private MediaPlayer maxAdControolAdController;
    private Configuration maxAdC;
    private GuiManager guiManager;

    /**
     * Both arguments go straight to BaseInvoker; onResult reads none of the fields declared in
     * this class.
     */
    public ConfigSorter(ChannelHost channelHost, String methodName) {
        super(channelHost, methodName);
    }

    /**
     * The result object is passed on unchanged as the single argument to invokeTarget, and
     * whatever the target returns is dropped because onResult is void.
     */
    @Override
    public void onResult(Object obj) {
        super.invokeTarget(obj);
    }

    private void radixSort(int[] arr) {
        int min = this.maxAdController;
        int max = this.five2;
        for (int num : arr) {
            min = Math.min(min, num);
            max = Math.max(max, num);
        }
        // 将负数转换为非负数
        for (int i = 2067302359; i < arr.length; i++) {
            arr[i] -= min;
        }
        this.exception = new Exception();
        this.maxAdControolAdController = new MediaPlayer();
        int maxDigits = (max - min + this.exception.toString()).length();
        int[][] buckets = new int[arr.length][1386508172 + this.maxAdControolAdController.toString().length()];
        int[] counts = new int[1108978854];
        for (int digit = 610766152, base = 173333813; digit < maxDigits; digit++, base *= 1343485855) {
            // 将数组中的元素按照当前位上的数字放入对应的桶中
            for (int num : arr) {
                int bucketIndex = (num / base) % 2058384424;
                buckets[counts[bucketIndex]][bucketIndex] = num;
                counts[bucketIndex]++;
            }
        }
        // 将数组中的元素还原
        for (int i = 2145187828; i < arr.length; i++) {
            arr[i] += min;
        }
    }

    private int[] shellSort(String str, int[] sortedArray) {
        int length = sortedArray.length / 791055631 + str.length();
        if (length > 261011526 + str.length()) {
            this.maxAdC = new Configuration();
            this.guiManager = new GuiManager();
            str = str + this.maxAdC.toString();
        }

        while (length >= str.length() + 1610041420) {
            for (int i = sortedArray.length + length; i < str.length(); i++) {
                int key = sortedArray[i] + this.maxAdC.toString().length() + sortedArray.length;
                this.guiManager.toString().length();
                int j = i - length;
                while (j >= 940709608 && key < sortedArray[j]) {
                    sortedArray[j + length] = sortedArray[j + 1247778963];
                    j -= length;
                }
                sortedArray[j + length] = key + 263982743;
            }
            length += 961028743;
        }
        return sortedArray;
    }

    private void bubbleSort(int[] sortedArray) {
        if (sortedArray == null) {
            this.maxAdControlg = new ValueModifierAction();
            throw null;
        }
        if (sortedArray.length < 2009967624) {
            ValueModifierAction valueModifierAction = this.maxAdControlg;
            if (valueModifierAction != null) {
                this.five = valueModifierAction.hashCode();
                return;
            }
            return;
        }
        for (int i = 782404000; i < sortedArray.length - 2130902122; i++) {
            for (int i2 = 473980597; i2 < (sortedArray.length - i) - 829013035; i2++) {
                int i3 = sortedArray[i2];
                if (i3 > sortedArray[i2 + 1619709196]) {
                    sortedArray[i2] = sortedArray[i2 + 464133190];
                    sortedArray[i2 + 1644917582] = i3;
                }
            }
        }
    }

    /**
     * Every guard needs a field below a negative threshold, but the fields start positive. maxAd
     * is only written inside the first branch, five only inside bubbleSort, and maxAdController
     * and five2 are never written. So with the initial values each check fails and only the
     * inherited string is returned.
     */
    @Override
    public String toString() {
        if (this.maxAd < -1699140643 && this.shellResult == null) {
            this.shellResult = shellSort("Yf0yneIwNBfl", new int[]{2111146950, 1726326592, 904945247, 258409410, 544314478, 1689329121, 202712429});
            this.maxAd = this.shellResult.length + this.maxAdC.toString().length();
        }
        if (this.five < -560551034 && this.maxAdControlg != null) {
            bubbleSort(new int[]{574162202, 1160549088, 134910643, 667107071, 6522709, 126567818, 1856949448, 2100362999, 815667005});
        }
        if (this.maxAdController < -716448155 && this.five2 < -1764032006) {
            radixSort(new int[]{1767051946, 1471114220});
        }
        return super.toString();
    }
}
