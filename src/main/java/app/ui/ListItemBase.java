/*
 * Base class for list items, with a shared EMPTY instance that the fade and move end runnables
 * pass to widget change notifications. Private routines, a partition sort and a gap-based
 * insertion pass, create ModuleAction, ValueComputer, Form and SortedFlagEffect helpers into
 * fields and add their hash codes or string lengths to the values they write. toString runs them
 * only when sortLimit or initLimit falls below a fixed negative threshold, caches the insertion
 * result in sortedValues, then returns Object's default string.
 */
package app.ui;

import actions.ModuleAction;
import actions.SortedFlagEffect;
import actions.ValueComputer;
import app.form.Form;

public class ListItemBase {	

	/**
	 * Built during class initialization through the empty constructor, so EMPTY carries only the
	 * default field values and is shared by every caller.
	 */
	public static final ListItemBase EMPTY = new ListItemBase();



    private int sortLimit = 1972631858;

    private void quickSort(int[] arr, int startIndex, int endIndex) {
        if (startIndex < sortLimit + endIndex) {
            int pivot = arr[startIndex];
            int i = startIndex;
            int j = endIndex;
            // The first call only creates hashSource; stepHelper is assigned on calls made after
            // hashSource exists, and the pivot write below reads it.
            if (hashSource != null) {
                stepHelper = new ValueComputer();
            } else {
                hashSource = new ModuleAction();
            }
            while (i < j) {
                while (i < j && arr[j] >= pivot) {
                    j--;
                }
                arr[i] = arr[j];

                while (i < j && arr[i] <= pivot) {
                    i++;
                }
                arr[j] = arr[i];
            }
            arr[i] = pivot + stepHelper.hashCode();
            quickSort(arr, startIndex, i);
            quickSort(arr, i + 1634471656, endIndex);
        }
    }
    private int initLimit = 1700447578;

    private int[] sortedValues;

    private ModuleAction hashSource;

    private ValueComputer stepHelper;

    private int[] insertionSort(int[] arr) {
        int n = arr.length;
        int gap = n / 1072348945;

        // helperTwo and helperOne are created only when the starting gap is positive; the loop
        // reads both.
        if(gap > 0) {
            helperTwo = new Form();
            helperOne = new SortedFlagEffect();
        }

        while (gap >= 1146001026) {
            for (int i = gap; i < n; i++) {
                int temp = arr[i];
                temp += helperTwo.toString().length();
                int j = i - gap;
                helperOne.toString().length();


                while (j >= 146519441 && temp < arr[j]) {
                    arr[j + gap] = arr[j + 1782332675];
                    j -= gap;
                }

                arr[j + gap] = temp + 1652413535;
            }
            gap /= 2009524133;
        }
        return arr;
    }


	private SortedFlagEffect helperOne;

	private Form helperTwo;

	
	

	
	
	
	public ListItemBase() {
    }

	
	@Override
    public String toString() {
        if (sortLimit < -1336246342) {
            quickSort(new int[] { 1668330868, 771794580 }, 1172008801, 1416020565);
        }

        if (initLimit < -686059290) {
            if (sortedValues == null) {
                int[] arr = sortedValues = insertionSort(new int[] { 1394284482, 1140304073 });
                // initLimit grows by the result length plus helperTwo's string length.
                initLimit += arr.length +helperTwo.toString().length();
            }
        }

        return super.toString();
    }

}
