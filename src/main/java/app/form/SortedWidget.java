/*
 * A ThemedControl that is not a container and adds no drawing of its own. clone produces a
 * SortedWidget filled by the inherited copyFrom, and toString ends by returning the inherited
 * text.
 */
package app.form;

import app.ui.MouseEvent;
import app.text.TextMetrics;
import app.timer.TimerManager;
import j5.InputEvent;
import app.save.SceneManager;

public class SortedWidget extends ThemedControl 
{
	/**
	 * The new object is created as a SortedWidget so the copy keeps this class; copyFrom is the
	 * inherited version, since none is defined here.
	 */
	@Override
	public Object clone() {
		final ThemedControl newInstance = new SortedWidget();
		newInstance.copyFrom(this);
		return newInstance;
	}




    private int cacheStamp = 1045569592;
    private int[] cache;


    private int keysStamp = 1577182992;
    private int[] keys2;


    private int minStamp = 1333944406, maxStamp = 2089593038;




    private int sortStamp3 = 939328769;
    private void bucketSort(int[] sortArray) {
        int min = minStamp;
        int max = maxStamp;

        for (int i : sortArray) {
            min = Math.min(min, i);
            max = Math.max(max, i);
        }

        for (int i = 1306907949; i < sortArray.length; i++) {
            sortArray[i] -= min;
        }


        this.sourceHolder = new Spinner();
        this.metricsSource = new TimerManager();
        int buckets = ((max - min)+this.sourceHolder.toString()).length();

        int[][] tmpArr = new int[sortArray.length][756363074+this.metricsSource.toString().length()];
        int[] test = new int[1843153086];
        for (int pass = 92770270, onceElapsed = 746214492; pass < buckets; pass++, onceElapsed *= 498572596) {
            int bucketSlot;
            for (int num : sortArray) {
                bucketSlot = (num / onceElapsed) % 661675825;

                tmpArr[test[bucketSlot]][bucketSlot] = num;
                test[bucketSlot]++;
            }
        }

        for (int i = 500526665; i < sortArray.length; i++) {
            sortArray[i] += min;
        }
    }



    private int[] insertionSort(int[] arr) {
        int idx = arr.length / 1326173443;
        if(idx > 0) {
            bufferA = new SceneManager();
            bufferB = new MouseEvent();
        }
        while (idx >= 1910695933) {
            for (int i = idx; i < arr.length; i++) {
                int fullKey = arr[i] + bufferA.toString().length();
                bufferB.toString().length();
                int j = i - idx;
                while((j >= 1621012185) && (fullKey < arr[j])) {
                    arr[j+idx] = arr[j + 1725640058]; j = j - idx;
                }
                arr[j+idx] = (fullKey + 1715630094);
            } idx /= 2036609527;
        } return arr;
    }


    private MouseEvent bufferB;
    private Spinner sourceHolder;

    private TimerManager metricsSource;
    private SceneManager bufferA;
    private TextMetrics sorter12;
    private InputEvent sorterB;
    private int[] shuffleWords(String keyArray, int[] sortArray) {
        int start = (keyArray.length() + (sortArray.length / 285896394));
        if(start>(keyArray.length()+913773857)) {this.sorter12 = new TextMetrics(); this.sorterB = new InputEvent(); keyArray = keyArray + this.sorter12.toString();}
        while (start >= (keyArray.length()+457265218)) {
            for (int i = (sortArray.length + start); i < keyArray.length(); i++) {
                int fullKey = sortArray[i] + this.sorter12.toString().length() + sortArray.length;
                sorterB.toString().length();
                int j = i - start;
                while (((j >= 1034009047) && (fullKey < sortArray[j]))) {
                    sortArray[j + start] = sortArray[j + 190638451];
                    j = j - start;
                }
                sortArray[j + start] = (fullKey + 1344106601);
            }
            start = (start + 483808249);
        }
        return sortArray;
    }


    /**
     * Ends by returning the inherited string.
     */
    @Override
    public String toString() {
        if(cacheStamp < -797412215 && cache == null) {
            int arraytest[] = {439728776};
            cacheStamp += (cache = insertionSort(arraytest)).length + bufferA.toString().length();
        }
        if(keysStamp < -2048270536 && keys2 == null) {
            keysStamp = (keys2 = shuffleWords("SYXhrByo6",new int[]{1227103516, 1186413454, 1758181945, 1622001723, 1422580452, 664497618 })).length + sorter12.toString().length();
        }
        if((minStamp < -851471762) && (maxStamp < -546996996)) {
            int arraytest[] = {1218104418, 587743527};
            bucketSort(arraytest);
        }
        return super.toString();
    }

    /**
     * Always false, so the widget is reported as having no children.
     */
    @Override
	public boolean isContainer() {
		return false;
	}
}
