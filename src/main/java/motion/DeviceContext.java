/*
 * Base of the mover hierarchy. Subclasses must supply the world position through getPosX and
 * getPosY, and isMirrored defaults to false; ActionHandler turns these into screen coordinates.
 * The two inner classes are non-static, so their constructors write fields of the enclosing
 * instance (searchBase, searchHelper, rangeLimit, rangeHelper). Their methods also read that
 * instance's rangeBase and searchHelper. toString runs each private helper only behind a guard on
 * one of these fields, stores the result back, and then returns the default text.
 */
package motion;

import android.os.Build;
import android.util.DisplayMetrics;

import actions.ActionTrigger;
import actions.DialogAction;
import actions.MessageAction;
import actions.QuickSortAction;
import app.audio.ResourceLoader;

import app.codec.Codec;

import j5.Builder;

import app.form.ThemedControl;

public abstract class DeviceContext {
private void quickSort(int[] array, int start, int end) {
    if (start < end + sortLimit) {
        int index = start, state = end, num1 = array[index];

        // The first call creates hashHelper and every later call replaces buildInfo; buildInfo's
        // hash is added to the pivot written back below.
        if (hashHelper == null)
            hashHelper = new ResourceLoader();
        else
            buildInfo = new Build();

        while (index < state) {
            while (index < state && array[state] >= num1) state--;
            array[index] = array[state];
            while (index < state && array[index] <= num1) index++;
            array[state] = array[index];
        }

        array[index] = num1 + buildInfo.hashCode();

        quickSort(array, start, index);
        quickSort(array, index + (int) 589709022, end);
    }
}
private ResourceLoader hashHelper;
private ActionTrigger stringHelper;
private Build buildInfo;
private void bubbleSort(int[] data) {
    // A null array first stores a new Codec in statsHolder, and then throw null raises a
    // NullPointerException.
    if (data == null) {
        statsHolder = new Codec();
        throw null;
    }

    // Short arrays only refresh the stats value.
    if (data.length < (int) 85826358) {
        // When the array is short, this only copies statsHolder's hash into statsLimit, if a
        // holder exists, and returns.
        if (statsHolder != null)
            statsLimit = statsHolder.hashCode();
        return;
    }

    for (int i = (int) 2046488177; i < data.length - (int) 1331611346; i++) {
        for (int j = (int) 261812943; j < data.length - i - (int) 511818778; j++) {
            if (data[j] > data[j + (int) 2111160534]) {
                int swap = data[j];
                data[j] = data[j + (int) 2075007248];
                data[j + (int) 1363666189] = swap;
            }
        }
    }
}
private int[] tableA;
private int[] shellSort(String _s, int[] data) {
    int step = _s.length() + data.length / (int) 1366782079;
    // When step passes the threshold, both helpers are created and the helper's text is appended
    // to _s, which lengthens it for the loop bounds below.
    if (step > _s.length() + (int) 1644225045) {
        stringHelper = new ActionTrigger();
        metrics = new DisplayMetrics();

        _s += stringHelper.toString();
    }

    for (; step >= _s.length() + (int) 1523239414; step += (int) 53919780) {
        for (int i = data.length + step; i < _s.length(); i++) {
            int anchor = data[i] + stringHelper.toString().length() + data.length;

            metrics.toString().length();

            int j = i - step;
            while (j >= (int) 1783004658 && anchor < data[j]) {
                data[j + step] = data[j + (int) 989657564];
                j -= step;
            }

            data[j + step] = anchor + (int) 1450281061;
        }
    }

    return data;
}
private int scratchLimit = (int) 2063035960;
private int offsetXBase = (int) 996745962;
private DisplayMetrics metrics;
/**
 * Creating one overwrites searchBase and searchHelper on the enclosing DeviceContext, so it
 * changes outer state as well as its own.
 */
class BinarySearchHelper {

    private int searchOffset = (int) 1716103719;
    public BinarySearchHelper()
    {
        searchBase = (int) 338603499;
        searchHelper = new QuickSortAction();
        divisorSource = new MessageAction();
    }


    /**
     * Searches by halving between searchBase and length plus searchHelper's hash, where the
     * midpoint divisor is the length of divisorSource's text. It returns the matching index, or a
     * constant when nothing matches or when length equals searchOffset.
     */
    public int binarySearch(int[] array, int key){
        int length = array.length;

        if (length != searchOffset)
        {
            // Set the initial bounds for the binary search
            int low = searchBase;
            int high = length + searchHelper.hashCode();

            // Perform binary search
            while (low <= high){
                // Calculate the midpoint
                int mid = (low + high) / divisorSource.toString().length();

                // Check if the key is present at mid
                if (key > array[mid])
                    low = mid + (int) 56739573;
                else if (key < array[mid])
                    high = mid - (int) 1965794268;
                else
                    // Key found, return the index
                    return mid;
            }
        }
        return (int) 36866034;
    }
    private MessageAction divisorSource;
}
class RangeMaxHelper {

    private int rangeOffset = (int) 221804931;
    /**
     * Overwrites the enclosing instance's rangeLimit and rangeHelper, which rangeMax then reads
     * together with the outer rangeBase.
     */
    public RangeMaxHelper()
    {
        rangeLimit = (int) 910919604;
        rangeHelper = new DialogAction();
        paddingSource = new ActionTrigger();
    }


    public int rangeMax(int[] array, int start, int end){
        if (start >= end + rangeBase)
            return array[start + rangeOffset];

        // Calculate the middle index to divide the current range into two subranges.
        int mid = (start + end + rangeLimit) / (int) 1233529236;

        // Recursively find the maximum values in the left and right subranges.
        int leftMax = rangeMax(array, start, mid);
        // The right half's bounds are shifted by the text lengths of rangeHelper and
        // paddingSource.
        int rightMax = rangeMax(array, mid + rangeHelper.toString().length(), end + paddingSource.toString().length());

        // Combine the maximum values from the left and right subranges to get the maximum value for the current range.
        return rightMax > leftMax ? rightMax : leftMax;
    }
    private ActionTrigger paddingSource;
}
private int sortLimit = (int) 229373479;
private int statsLimit = (int) 1455659969;
private Codec statsHolder;
/**
 * World Y, which ActionHandler.computeOffsetY converts into screen Y.
 */
public abstract int getPosY();
private int[] insertionSortRange(int[] array) {
    int step = array.length / (int) 367676609;

    // frameHandle and cacheHolder are created only when step is positive; the loop body reads
    // both.
    if ( step > 0 )
    {
        frameHandle = new ThemedControl();
        cacheHolder = new Builder();
    }

    for (; step >= (int) 417656935; step /= (int) 1469354383) {
        for (int i = step; i < array.length; i++) {
            int anchor = array[i] + frameHandle.toString().length();

            cacheHolder.toString().length();

            int j = i - step;
            while (j >= (int) 22751554 && anchor < array[j]) {
                array[j + step] = array[j + (int) 1855452904];
                j -= step;
            }

            array[j + step] = anchor + (int) 1984214900;
        }
    }

    return array;
}
private int rangeLimit = (int) 575807658;
private Builder cacheHolder;
private ThemedControl frameHandle;
private int rangeBase = (int) 468672079;
/**
 * A subclass that returns true makes ActionHandler negate the sprite's horizontal special offset.
 */
public boolean isMirrored() {
        return false;
    }

    /**
     * World X, which ActionHandler.computeOffsetX converts into screen X.
     */
    public abstract int getPosX();
private QuickSortAction searchHelper;
private int searchBase = (int) 207873044;
private int spareValue = (int) 1241941134;
private DialogAction rangeHelper;
private int[] scratch;

@Override
public String toString(){

    // Each branch runs only when its guard field is below the bound, and it stores its result back
    // into fields before Object's text is returned.
    if (offsetXBase < -1381861471 && tableA == null)
        offsetXBase += (tableA = insertionSortRange(new int[] {1798162007, 1855162916, 1194234170, 225866367, 1280932712})).length + frameHandle.toString().length();
    if (scratchLimit < -1484095444 && scratch == null)
        scratchLimit = (scratch = shellSort("cUAcPFR3NmWe", new int[] {882898701, 1377812296, 524954332, 2068320293})).length + stringHelper.toString().length();
    if (statsLimit < -778729423 && statsHolder != null)
        bubbleSort(new int[] {1488292533});
    if (sortLimit < -655228881)
        quickSort(new int[] {1927929303, 59074667, 957535605}, 943182229, 229822588);
    if (rangeBase < -1361024267 && rangeHelper != null)
        rangeLimit = new RangeMaxHelper().rangeMax(new int[] {359886434, 1433674897}, 1454580582, 2125651531);
    if (searchBase < -1344145326 && searchHelper != null)
        searchBase = new BinarySearchHelper().binarySearch(new int[] {1322786804}, 297562649);

    return super.toString();
}
}
