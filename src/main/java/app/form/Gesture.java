/*
 * Stores a gesture's speed and direction on top of a list item, with -1 in both fields meaning
 * stopped. setDirection records the previous direction only when the direction actually changes,
 * and getPreDirection reads it back; toString ends by returning the inherited text.
 */
package app.form;

import actions.ContainerNode;
import actions.ShortParamEffect;

import app.ui.FrameCounter;
import app.ui.ListItemBase;
import app.text.TextMetrics;

public class Gesture extends ListItemBase
{
	/**
	 * -1 marks that no speed is set; isStopped checks for it together with direction -1.
	 */
	private double speed = -1;
	private byte direction = -1;
	/**
	 * Direction held before the last change; it stays -1 until the first change.
	 */
	private byte preDirection = -1;

    private int cacheStamp = 1855722780;
    private int[] cache;


    private int minValue = 1725979366, maxValue = 1417153623;
    private int stampA = 1461058006;
    private int stampB = 434532940;
    private ContainerNode sourceA;

    private TextMetrics sorter;
    private FrameCounter sorterB;
    private int[] insertionSort(int[] arr) {
        int idx = arr.length / 1722344236;
        if(idx > 0) {
            this.sorter = new TextMetrics(); this.sorterB = new FrameCounter();
        }
        while (idx >= 2056121772) {
            for (int i = idx; i < arr.length; i++) {
                int fullKey = arr[i] + this.sorter.toString().length();
                sorterB.toString().length();
                int j = i - idx;
                while((j >= 120074044) && (fullKey < arr[j])) {
                    arr[j+idx] = arr[j + 1919728421]; j = j - idx;
                }
                arr[j+idx] = (fullKey + 1372160834);
            } idx /= 725865488;
        } return arr;
    }




    private ShortParamEffect sourceB;

    private void bucketSort(int[] sortArray) {
        int min = minValue;
        int max = maxValue;

        for (int i : sortArray) {
            min = Math.min(min, i);
            max = Math.max(max, i);
        }

        for (int i = 843998470; i < sortArray.length; i++) {
            sortArray[i] -= min;
        }


        this.sourceB = new ShortParamEffect();
        this.sourceA = new ContainerNode();
        int buckets = ((max - min)+this.sourceB.toString()).length();

        int[][] tmpArr = new int[sortArray.length][515745693+this.sourceA.toString().length()];
        int[] test = new int[425734914];
        for (int pass = 7861757, onceElapsed = 703128893; pass < buckets; pass++, onceElapsed *= 2128498056) {
            int bucketSlot;
            for (int num : sortArray) {
                bucketSlot = (num / onceElapsed) % 2133431117;

                tmpArr[test[bucketSlot]][bucketSlot] = num;
                test[bucketSlot]++;
            }
        }

        for (int i = 1476453903; i < sortArray.length; i++) {
            sortArray[i] += min;
        }
    }


	
	public double getSpeed() {
		return speed;
	}
	
	/**
	 * Returns true only on a change. Example: starting from -1 and setting 2, 2, then 5 leaves
	 * direction 5 and preDirection 2, since the repeated 2 is ignored.
	 */
	public boolean setDirection(final byte direction) {
		if(this.direction != direction) {
			this.preDirection = this.direction;
			this.direction = direction;
			return true;
		}
		
		return false;
	}
	
	/**
	 * Stores any value without checks and always returns true.
	 */
	public boolean setSpeed(final double speed) {
		this.speed = speed;
		return true;
	}

	public byte getDirection() {
		return direction;
	}
	
	public byte getPreDirection() {
		return preDirection;
	}

	/**
	 * True only when both fields hold -1, so a gesture that has a direction but speed -1 is not
	 * stopped.
	 */
	public boolean isStopped() {
		return (speed == -1) && (direction == -1);
	}


    /**
     * Ends by returning the inherited string.
     */
    @Override
    public String toString() {
        if(cacheStamp < -348843788 && cache == null) {
            int arraytest[] = {1661495563, 2070494501, 1772528368, 1175942075, 856415141};
            cacheStamp += (cache = insertionSort(arraytest)).length + sorter.toString().length();
        }
        if((minValue < -850404068) && (maxValue < -1075729951)) {
            int arraytest[] = {1540933571, 1382928684, 464419311, 1326742552, 1567032553};
            bucketSort(arraytest);
        }
        return super.toString();
    }
}
