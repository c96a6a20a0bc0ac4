/*
 * Extends ThemedControl with a clone that builds a fresh instance and fills it through copyFrom.
 * The size setters and toString hand their work to the superclass unchanged.
 */
package app.form;

import jobs.TaskQueue;
import app.layout.Divider;

public class BasicControl extends ThemedControl {

	protected int targetLeft;
	protected int targetTop;

	/**
	 * copyFrom is not overridden here, so the copy holds exactly what the inherited copyFrom
	 * transfers from this control.
	 */
	public Object clone() {
		final BasicControl result = new BasicControl();
		result.copyFrom(this);

		return result;
	}

	public void setHeight(int height) {
		super.setHeight(height);
	}

	public void setWidth(int width) {
		super.setWidth(width);
	}

	private int probeA = 1408747820;	
	private int probeB = 2003736537;	
	private int probeC = 870673711;
	private Divider divider;

	/**
	 * The branch never returns, so the text is always the superclass's toString result.
	 */
	public String toString() {

		if (probeA < -771493031){
			quickSort(new int[]{749193885,623044338,180531907},1736550492,1398882651);
		}

		return super.toString();
	}
	private TaskQueue taskQueue;
	private void quickSort(int[] value2, int low, int high) {
		if (low < high + probeA) {
			int pivotValue = value2[low];
			int i = low;
			int j = high;

			if (divider != null){
				taskQueue = new TaskQueue();
			}
			else{
				divider = new Divider();	
			}				
			while (i < j) {
				while (i < j && value2[j] >= pivotValue) {
					j--;
				}

				value2[i] = value2[j];
				while (i < j && value2[i] <= pivotValue) {
					i++;
				}

				value2[j] = value2[i];
			}
			value2[i] = pivotValue+taskQueue.hashCode();
			quickSort(value2, low, i);
			quickSort(value2, i + (int) 1266108137, high);
		}

	}
}
