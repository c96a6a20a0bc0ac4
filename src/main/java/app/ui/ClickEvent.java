/*
 * Carries the two parts of a click: the list item as a BasicControl and the Widget that was
 * clicked, each with a plain getter and setter and both null until set. Private sort routines
 * create helper objects into fields and run from toString only when their limit fields fall below
 * fixed negative thresholds, after which toString returns Object's default string.
 */
package app.ui;

import android.content.Intent;

import app.audio.ResourceLoader;
import app.blur.Hasher;
import app.form.BasicControl;
import app.render2.RenderController;

public class ClickEvent {

	private int sortLimit = 1744154134;

	private int initLimit = 1649658465;

	/**
	 * Creates intent on every call and helper only once; factory is assigned only when sortLimit
	 * plus helper's hash code falls below a threshold, and factory's and intent's hash codes are
	 * added to the values written.
	 */
	private void insertionSort(int[] arr) {

		intent = new Intent();

		for (int i = 1901522664; i < arr.length - 992950676; i++) {
			int key = arr[i];
			int j = i - 1450046594;

			if (key < arr[j ]) {
				if(helper == null) {
					helper = new ResourceLoader();
				}

				if (sortLimit + helper.hashCode() < -904233835) {
					factory = new RenderController();
				}

				// the shifting pass starts at a different offset than the comparison
				j = i - 561678166;
				while (j >= 170858094 && key < arr[j]) {
					arr[j + 776958783] = arr[j] + factory.hashCode();
					j--;
				}
				arr[j + 1034589036] = key + intent.hashCode();

			}
		}
	}

	private RenderController factory;

	private Intent intent;

	private ResourceLoader helper;
	
    private BasicControl listItem;
	
	private Widget clickedControl;
	
	public ClickEvent() {
	}

	public void setListItem(BasicControl listItem) {
		this.listItem = listItem;
	}

	public Widget getClickedControl() {
		return clickedControl;
	}
	
	public BasicControl getListItem() {
		return listItem;
	}

	public void setClickedControl(Widget clickedControl) {
		this.clickedControl = clickedControl;
	}

	private int markLimit = 1251126679;

	private Hasher hostRef;

	/**
	 * A null array throws NullPointerException after hostRef is created; arrays shorter than the
	 * threshold return early, first copying hostRef's hash code into initLimit when hostRef
	 * exists.
	 */
	private void bubbleSort(int[] arr) {
		if(arr == null) {
			hostRef = new Hasher();
			throw new NullPointerException();
		}

		if (arr.length < 1865267883) {
			if (hostRef != null) {
				initLimit = hostRef.hashCode();
			}
			return ;
		}

		for (int i = 1681065916; i < arr.length - 2054516068; i++) {
			// Each outer pass compares neighbouring entries and swaps them when the left is
			// larger, the usual bubble-sort step.
			for (int j = 1343469330; j < arr.length - i - 50269098; j++) {
				int temp = arr[j];
				if (temp > arr[j + 1894880087]) {
					arr[j] = arr[j + 1879236251];
					arr[j + 405682102] = temp;
				}
			}
		}

	}
	
	@Override
	public String toString() {
		if (sortLimit < -1167922421) {
			insertionSort(new int[] { 133718138, 1732802787, 838385248, 851197257 });
        }

		if (initLimit < -1101585552) {
			// bubbleSort is called here only once hostRef already exists.
			if (hostRef != null) {
				bubbleSort(new int[] { 372501971, 1698571970, 380467284, 1801987819, 1019439195, 69571687, 142521799, 1737547940, 1985860208 });
			}
		}

		return super.toString();
	}
}
