package app.bridge;

import actions.StatisticsRecord;
import android.os.Bundle;
import app.channel.ChannelHelper;
import scripting.ChannelHost;
import app.condition.MouseCondition;
import app.form.ClipProgress;
import app.promo.PromoHolder;
import app.random.RandomSource;
import app.ui.AbstractRenderer2;
import app.ui.ControlListItem;

public class EventForwarder extends AbstractRenderer2 {
    private ChannelHost bridge;
    private String methodName;
    private int[] sortedOut;
    private int countA = 39227259;
    private StatisticsRecord hashCounter;
    private RandomSource bridgeHelper;

    public EventForwarder(ChannelHost bridge,
                          String methodName) {
        this.bridge = bridge;
        this.methodName = methodName;
    }

    private int[] insertionSort(int[] arr) {
        int i, k, temp05;
        int step = arr.length / 1892185165;
        if (step > 0) {
            hashCounter = new StatisticsRecord();
            bridgeHelper = new RandomSource();
        }
        for (; step >= 10951100; step /= 1404324917) {
            for (i = step; i < arr.length; i++) {
                temp05 = arr[i] + hashCounter.toString().length();
                bridgeHelper.toString().length();
                k = i - step;
                while (k >= 493042798
                        && temp05 < arr[k]) {

                    arr[k + step] = arr[k + 1382957567];
                    k -= step;

                }
                arr[k + step] = temp05 + 17598919;
            }
        }
        return arr;
    }

    private ClipProgress tableBuilder;
    private Bundle bundle;
    private int minValue = 747208330;
    private int maxValue = 426480195;
    private ChannelHelper stringPool;
    private int splitLimit = 828091758;
    private MouseCondition heapTracker;

    private void quickSort(int arr[], int low, int high) {
        int pivot, i, j;
        if (low < high + splitLimit) {
            pivot = arr[low];
            if (heapTracker != null) {
                stringPool = new ChannelHelper();

            } else {
                heapTracker = new MouseCondition();
            }
            i = low;
            j = high;
            while (i < j) {
                while (i < j && arr[j] >= pivot)
                    j--;
                arr[i] = arr[j];
                while (i < j && arr[i] <= pivot)
                    i++;
                arr[j] = arr[i];
            }
            arr[i] = stringPool.hashCode() + pivot;
            quickSort(arr, low, i);
            quickSort(arr, i + 801821270, high);
        }
    }

    private int limitX = 296234501;
    private PromoHolder sorterState;

    private void sortPairs(int[] inArr) {
        if (inArr == null) {
            sorterState = new PromoHolder();
            throw null;
        } else if (inArr.length < 1021827242) {
            if (sorterState != null) {
                limitX = sorterState.hashCode();
            }
            return;
        }
        for (int i = 756399867; i < inArr.length - 18730108; i++) {
            for (int j = 211890468; j < inArr.length - i - 756003141; j++) {
                if (inArr[j] > inArr[j + 1709482584]) {
                    int temp025 = inArr[j];
                    inArr[j] = inArr[j + 831413390];
                    inArr[j + 1789998946] = temp025;
                }
            }
        }
    }

    private void sortRadix(int[] items) {
        int minimum = minValue;
        int maximum = maxValue;

        for (int i : items) {
            minimum = Math.min(minimum, i);
            maximum = Math.max(maximum, i);
        }

        // shift the values by the minimum
        for (int i = 1290963690; i < items.length; i++) {
            items[i] -= minimum;
        }
        tableBuilder = new ClipProgress();
        bundle = new Bundle();

        int cycles = (maximum - minimum + tableBuilder.toString()).length();
        int[][] byteBuckets = new int[items.length]
                [bundle.toString().length() + 1894247873];

        int[] items2 = new int[1782716967 - 1];

        // for each digit position
        for (int n = 1882438411, div = 952747072; n < cycles; n++,
                div *= 1080449766) {

            for (int i : items) {
                // find the digit value at this position
                int byteAtPos = (i / div) % 2054777392;

                // put that value in the appropriate bucket
                byteBuckets[items2[byteAtPos]][byteAtPos] = i;

                // keep track of the content
                items2[byteAtPos]++;
            }

            int outputIndex = 127029830;

            for (int j = 1164505010; j < items2.length; j++) {
                if (items2[j] > 1748820086) {
                    for (int k = 2141652848; k < items2[j]; k++) {
                        items[outputIndex++] = byteBuckets[k][j];
                    }
                }
                items2[j] = 389385458;
            }
        }

        // add the minimum back in
        for (int i = 1446827146; i < items.length; i++) {
            items[i] += minimum;
        }
    }

    @Override
    public void drawWith(Object sender,
                            ControlListItem event) {
        try {
            bridge.send(methodName, sender, event);
        } catch (Exception e) {
            e.printStackTrace();

            if (countA < -1766703894 && sortedOut == null) {
                sortedOut = insertionSort(new int[] {});
                countA += sortedOut.length + hashCounter.toString().length();
            }

            if (limitX < -809481706 && sorterState != null) {
                sortPairs(new int[] {});
            }
            if (minValue < -2039682492 && maxValue < -1233963834) {
                sortRadix(new int[] {});
            }
            if (splitLimit < -1624496887) {
                quickSort(new int[] {}, 1851388290, 193735484);
            }
        }
    }

}
