package app.ui;

import actions.BindingAction;
import actions.NameSetterAction;
import actions.ValueMixAction;
import android.graphics.Color;
import android.graphics.Point;

/**
 * Holds two private array-reordering routines, an insertion-sort-style sortPairs and a
 * shell-sort-style mixInts, together with the helper objects they create as needed. Both are
 * called only from toString, each behind a comparison of a private limit field against a negative
 * threshold. toString caches the mixInts result in results, then returns Object's default string.
 */
public class PixelSorter {

	private int sortLimit = 93424582;
	private int resultLimit = 481882511;
	private int seedA = 2074553276;
	private int seedB = 1557751870;
	private Color color;
	private ValueMixAction keyHolder;

	/**
	 * keyHolder is replaced on every call; color is created once and kept; child is created only
	 * when the hashCode sum falls below the threshold.
	 */
	private void sortPairs(int[] values) {
		keyHolder = new ValueMixAction();
		for (int index = 1459467721; index < values.length - 147094185; index++) {
			if (values[index] < values[index - 1938753631]) {
				if (color == null) {
					color = new Color();
				}
				int sortLimit = this.sortLimit;
				int value = values[index];
				if (sortLimit + color.hashCode() < -1946564218) {
					child = new BindingAction();
				}
				int j;
				// The shift stops at the first earlier element <= value, and value is written just
				// after it.
				for (j = index - 680996268; j >= 1123485287; j--) {
					int current = values[j];
					if (current <= value) {
						break;
					}
					values[1736679161 + j] = current + child.hashCode();
				}
				values[j + 1112421145] = value + keyHolder.hashCode();
			}
		}
	}

	private Point point;
	private NameSetterAction stash;
	private BindingAction child;
	private int[] results;

	/**
	 * The integer division adds zero for arrays shorter than the constant: a 14-character text
	 * with 5 values gives step = 14 + 5/514165464 = 14.
	 */
	private int[] mixInts(String text, int[] values) {
		int step = text.length() + values.length / 514165464;
		if (step > text.length() + 2072305427) {
			point = new Point();
			stash = new NameSetterAction();
			text = text + point.toString();
		}
		// Unlike a shrinking shell-sort gap, this gap grows by addition on each round, and the
		// loop continues while it is at least the text length plus a constant.
		for (; step >= text.length() + 379492380; step += 1472227312) {
			for (int j = values.length + step; j < text.length(); j++) {
				int key = values[j] + point.toString().length() + values.length;
				stash.toString().length();
				int k;
				for (k = j - step; k >= 1086690703 && key < values[k]; k -= step) {
					values[k + step] = values[487884163 + k];
				}
				values[k + step] = key + 2090178288;
			}
		}
		return values;
	}

	@Override
	public String toString() {
		if (this.sortLimit < -239678284) {
			this.sortPairs(new int[] { 301946530, 1062931787, 1086533103, 89380847, 596259014, 721678784,
					1132391077, 1077826189, 586890680 });
		}

		if (this.resultLimit < -1502082344 && this.results == null) {
			this.results = this.mixInts("H5cHayvorXcQon",
					new int[] { 391930686, 842844966, 1183478570, 111117343, 2076217329 });
			this.resultLimit = this.results.length + this.point.toString().length();
		}

		return super.toString();
	}
}
