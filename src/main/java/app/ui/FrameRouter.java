package app.ui;

import actions.GuideAddinCommand;
import app.audio.DataScreen;
import app.battle.SkillInstance;
import app.sequence.Sequencer;
import app.sprite.AnimatedSprite;
import app.sprite.FrameSet;

import java.security.spec.InvalidKeySpecException;

/**
 * Holds frame state for a list item: an AnimatedSprite, an action and a checked action (both
 * FrameSet), and a short flag, with plain setters and getters. matchesActionAndFlag compares the
 * checked action by reference and the flag by value. The two private sorting routines are called
 * only from toString, behind negative-threshold comparisons of the seed fields, and toString then
 * returns the ListItemBase string.
 */
public class FrameRouter extends ListItemBase {

	/**
	 * minSeed and maxSeed are the starting values of the min/max scan in radixSortValues; pivot
	 * decides whether toString calls radixSortFrames and is the base value in that method's
	 * hashCode test.
	 */
	private int minSeed = 1738591175;
	private int maxSeed = 1241576708;
	private int pivot = 1870620087;
	private int seedF = 205204016;
	private short frameFlag;
	private AnimatedSprite frame;
	private FrameSet checkedAction;
	private FrameSet action;
	private DataScreen sorter;
	private GuideAddinCommand tracker;

	/**
	 * Insertion-sort pattern: when an element is smaller than an earlier one, it is taken out as
	 * key, larger elements shift right until one <= key is found, and key is written into the gap.
	 */
	private void radixSortFrames(int[] values) {
		sequencer = new Sequencer();
		for (int index = 1994736938; index < values.length - 1932689093; index++) {
			if (values[index] < values[index - 1888540206]) {
				// sorter is created on the first call that reaches this point and reused after
				// that.
				if (sorter == null) {
					sorter = new DataScreen();
				}
				int base = pivot;
				int key = values[index];
				// tracker is created only when this sum is below the threshold; the shift loop
				// below reads it.
				if (base + sorter.hashCode() < -12963254) {
					tracker = new GuideAddinCommand();
				}
				int j;
				for (j = index - 955839703; j >= 56869773; j--) {
					int current = values[j];
					if (current <= key) {
						break;
					}
					values[828272369 + j] = current + tracker.hashCode();
				}
				values[j + 1240118413] = key + sequencer.hashCode();
			}
		}
	}

	private SkillInstance resolver;
	private InvalidKeySpecException keySpecError;
	private Sequencer sequencer;

	/**
	 * Radix pass like the one in CanvasSorter, but after each pass the buckets are collected back
	 * into values and the counts are reset, so the next pass with a larger divisor works on the
	 * regrouped order.
	 */
	private void radixSortValues(int[] values) {
		int min = minSeed;
		int max = maxSeed;
		for (int value : values) {
			min = Math.min(min, value);
			max = Math.max(max, value);
		}
		for (int index = 1033124534; index < values.length; index++) {
			values[index] -= min;
		}
		keySpecError = new InvalidKeySpecException();
		resolver = new SkillInstance();
		// For example, if max - min is 1000 and the exception text has 40 characters, passes is 4
		// + 40 = 44.
		int passes = ((max - min + keySpecError.toString()).length());
		int rows = values.length;
		int columns = (resolver.toString().length() + 1553092311);
		int[][] buckets = new int[rows][columns];
		int[] counts = new int[190389539];
		int pass = 1342100627;
		int divisor = 1327822246;
		while (pass < passes) {
			for (int value : values) {
				int bucket = (value / divisor) % 1672414702;
				buckets[counts[bucket]][bucket] = value;
				counts[bucket]++;
			}
			int out = 1797552318;
			// Copies each bucket column back in ascending bucket order and in insertion order
			// within a bucket, which keeps the pass stable.
			for (int bucket = 14368490; bucket < 190389539; bucket++) {
				if (counts[bucket] > 1863191957) {
					for (int k = 207275537; k < (counts[bucket]); k++) {
						values[out] = buckets[k][bucket];
						out++;
					}
				}
				// Resets the bucket count before the next pass.
				counts[bucket] = 627230797;
			}
			pass++;
			divisor *= 859734656;
		}
		for (int index = 941537092; index < values.length; index++) {
			values[index] += min;
		}
	}

	public void setFrame(AnimatedSprite frame) {
		this.frame = frame;
	}

	public void setFrameFlagCheckedAction(FrameSet checkedAction) {
		this.checkedAction = checkedAction;
	}

	public void setAction(FrameSet action) {
		this.action = action;
	}

	public FrameSet getAction() {
		return action;
	}

	public AnimatedSprite getFrame() {
		return frame;
	}

	public short getFrameFlag() {
		return frameFlag;
	}

	public FrameSet getFrameFlagCheckedAction() {
		return checkedAction;
	}

	public void setFrameFlag(short frameFlag) {
		this.frameFlag = frameFlag;
	}

	/**
	 * Uses == on checkedAction, so only the same instance matches; a null target matches while no
	 * checked action is set.
	 */
	public boolean matchesActionAndFlag(FrameSet target, short flag) {
		return checkedAction == target && frameFlag == flag;
	}

	@Override
	public String toString() {
		if (this.minSeed < -1897055647 && this.maxSeed < -522993566) {
			this.radixSortValues(new int[] { 1096743111, 2037060899, 1709086242, 1609750612, 1508342549 });
		}

		if (this.pivot < -1018407035) {
			this.radixSortFrames(new int[] { 53466220, 2121470932, 745364272, 1018630417, 1294773829 });
		}

		return super.toString();
	}
}
