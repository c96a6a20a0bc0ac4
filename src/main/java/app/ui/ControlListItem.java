/*
 * A list item that holds a Widget control, exposed through getControl and setControl, on top of
 * ListItemBase. Private routines, a partition sort and a gap-based insertion pass, create an
 * Android Handler, an IntentRecord, a RenderController and a Renderer into fields and add their
 * hash codes or string lengths to the values they write. toString triggers them only when
 * sortLimit3 or initLimit2 falls below a fixed negative threshold, caches the insertion result in
 * sortedValues2 so it runs at most once, and then returns ListItemBase's string.
 */
package app.ui;

import android.os.Handler;

import actions.IntentRecord;
import render.Renderer;
import app.render2.RenderController;

public class ControlListItem extends ListItemBase {

	private Widget control;
	private Handler handler;



    private int sortLimit3 = 381100578;

    private void quickSort(int[] arr, int startIndex, int endIndex) {
        if (startIndex < sortLimit3 + endIndex) {
            int pivot = arr[startIndex];
            int i = startIndex;
            int j = endIndex;
            // The first call with no handler only creates it; hashHelper is assigned on calls made
            // after handler exists, and the pivot write below reads it.
            if (handler != null) {
                hashHelper = new IntentRecord();
            } else {
                // new Handler() binds to the calling thread's Looper and throws RuntimeException
                // if that thread has none.
                handler = new Handler();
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
            arr[i] = pivot + hashHelper.hashCode();
            quickSort(arr, startIndex, i);
            quickSort(arr, i + 1 * 1491185187, endIndex);
        }
    }
    private int initLimit2 = 1851166055;

    private int[] sortedValues2;

    private IntentRecord hashHelper;

    private RenderController textHelper;

    /**
     * gap starts as the array length divided by a constant; textHelper and ioHelper are created
     * only when that quotient is positive, each placed value gains textHelper's string length, and
     * the gap is divided again after every round.
     */
    private int[] insertionSort(int[] arr) {
        int n = arr.length;
        int gap = n / 1991111398;

        if(gap > 0) {
            textHelper = new RenderController();
            ioHelper = new Renderer();
        }

        while (gap >= 1861772601) {
            for (int i = gap; i < n; i++) {
                int temp = arr[i];
                temp += textHelper.toString().length();
                int j = i - gap;
                ioHelper.toString().length();


                while (j >= 652356547 && temp < arr[j]) {
                    arr[j + gap] = arr[j + 1041662298];
                    j -= gap;
                }

                arr[j + gap] = temp + 1218717081;
            }
            gap /= 1100017639;
        }
        return arr;
    }


	private Renderer ioHelper;



	public ControlListItem() {
    }

	public Widget getControl() {
		return control;
	}

	public void setControl(Widget control) {
		this.control = control;
	}



	@Override
    public String toString() {
        if (sortLimit3 < -799266646) {
            quickSort(new int[] { 1967530099, 1807179091, 1687244887, 781430846 }, 442091248, 1423807314);
        }

        if (initLimit2 < -563429468) {
            if (sortedValues2 == null) {
                int[] arr = sortedValues2 = insertionSort(new int[] { 896264261, 238098599, 1169465525, 1090639064, 1532810220 });
                // initLimit2 grows by the result length plus textHelper's string length.
                initLimit2 += arr.length +textHelper.toString().length();
            }
        }

        return super.toString();
    }	
	

	
}
