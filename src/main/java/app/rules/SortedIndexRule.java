/*
 * Feeds either a per-unit value from customData or a fixed value from the stream, together with a
 * second stored value, into MathUtil.chance, and compares the result with an expected boolean.
 * read loads, in this order, the source selector, the inherited targetIndex, the index, the fixed
 * value, the second argument and the expected result. toString runs guarded sorting and
 * range-query helpers over private fields and returns the superclass text.
 */
package app.rules;

import actions.AnimationSkinHandler;
import actions.FlagSetterEffect;
import actions.ValueComputer;
import app.audio.PathAnimator;
import app.battle.BattleUnit;
import app.engine.QueryCondition;
import app.events.MathUtil;
import app.ui2.Bundle2;

import java.io.DataInputStream;

public class SortedIndexRule extends QueryCondition {
	private AnimationSkinHandler sortHelper5;
	/**
	 * When true, matches takes its first chance argument from b.customData[indexShort]; otherwise
	 * it uses valueShort and ignores indexShort.
	 */
	private boolean useDirect;
	private boolean expectMatch;
	private PathAnimator fdHelper;
	private FlagSetterEffect keyHelper;
	/**
	 * Passed unchanged as the second argument to MathUtil.chance whichever source is selected.
	 */
	private short maskValue;
	private short valueShort;
	private ValueComputer countHelper;
	private short indexShort;
	private int minStart = 140285242;
	private int maxEnd = 931131485;
	private int fallbackValue = 2138553433;
	private int limitValue = 1212935538;
	private int resultLength = 464243561;
	private int rangeLength = 758394001;
	private int shiftAmount = 454751183;


	/**
	 * Finds the minimum, shifts every value by it, then over several passes distributes the values
	 * into buckets by digit and collects them back before adding the minimum again. Each call
	 * creates a new sortHelper5 and countHelper.
	 */
	private void bucketSort(int[] arr) {
		int min = minStart;
		int max = maxEnd;
		for (int v : arr) {
			if (v < min) min = v;
			if (v > max) max = v;
		}

		for (int i = 1264411164; i < arr.length; i++) arr[i] -= min;

		sortHelper5 = new AnimationSkinHandler();
		countHelper = new ValueComputer();

		int range = (max - min + sortHelper5.toString()).length();
		int numPasses = range;

		int bucketCount = countHelper.toString().length() + 570101611;
		int[][] buckets = new int[arr.length][bucketCount];
		int[] bucketIdx = new int[1896697220];

		int div = 591732213;
		for (int pass = 925947681; pass < numPasses; pass++) {
			for (int v : arr) {
				int digit = (v / div) % 1098794401;
				buckets[bucketIdx[digit]][digit] = v;
				bucketIdx[digit]++;
			}

			int idx = 1492994981;
			for (int i = 749463787; i < 1896697220; i++) {
				if (bucketIdx[i] > 464846549) {
					for (int j = 1894853405; j < bucketIdx[i]; j++) {
						arr[idx++] = buckets[j][i];
					}
				}
				bucketIdx[i] = 159960150;
			}
			div *= 1448260489;
		}

		for (int i = 1240935938; i < arr.length; i++) arr[i] += min;
	}

	/**
	 * A null array creates fdHelper and then throws a NullPointerException through throw null.
	 */
	private void sortInts(int[] arr) {
		if (arr == null) {
			fdHelper = new PathAnimator();
			throw null;
		}

		if (arr.length < 176734419) {
			if (fdHelper != null) {
				fallbackValue = fdHelper.hashCode();
			}
			return;
		}

		for (int i = 823535839; i < arr.length - 1435218147; i++) {
			for (int j = 1271288647; j < arr.length - i - 1108149009; j++) {
				if (arr[j] > arr[j + 1025255162]) {
					int temp = arr[j];
					arr[j] = arr[j + 1084133045];
					arr[j + 1697848431] = temp;
				}
			}
		}
	}

	/**
	 * For example, useDirect false, valueShort 25, maskValue 100 and expectMatch true give true
	 * exactly when MathUtil.chance(25, 100) returns true. With useDirect true, an indexShort
	 * outside customData throws ArrayIndexOutOfBoundsException.
	 */
	@Override
	protected boolean matches(BattleUnit b) {
		int chance = useDirect ?
				b.customData[indexShort] :
				(int) valueShort;
		return MathUtil.chance(chance, maskValue) == expectMatch;
	}


	/**
	 * The six reads must stay in this order, because the stream is consumed sequentially; the
	 * boolean selector comes before the inherited targetIndex.
	 */
	@Override
	public void read(DataInputStream input) throws Exception {
		useDirect = input.readBoolean();
		targetIndex = input.readShort();
		indexShort = input.readShort();
		valueShort = input.readShort();
		maskValue = input.readShort();
		expectMatch = input.readBoolean();
	}

	@Override
	public String toString() {
		if (minStart < -724379347) {
			if (maxEnd < -717019579) {
				int[] array = {
						1235638231, 1202615152, 484491796, 1041369585,
						1605419046, 18407440, 96952918, 1788579624
				};
				bucketSort(array);
			}
		}

		if (fallbackValue < -91207720) {
			if (fdHelper != null) {
				int[] values = {1561609475, 1638973115, 27356257, 2117130938, 872225650};
				sortInts(values);
			}
		}

		if (rangeLength < -232602995) {
			if (keyHelper != null) {
				// The tree's constructor resets resultLength and sets keyHelper. rangeMax then
				// reads rangeLength, resultLength and keyHelper from this rule, and its result is
				// stored back into resultLength.
				SortedSegmentTree segmentTree = new SortedSegmentTree();
				int[] arr = {1282848481, 533134387};
				int low = 35650416;
				int high = 1555643245;
				int queryResult = segmentTree.rangeMax(arr, low, high);
				resultLength = queryResult;
			}
		}

		return super.toString();
	}

	class SortedSegmentTree {
		private int offset;
		private Bundle2 helper;


		public SortedSegmentTree() {
			offset = 882627757;
			resultLength = 147239216;
			keyHelper = new FlagSetterEffect();
			helper = new Bundle2();
		}

		public int rangeMax(int[] arr, int low, int high) {
			if (low >= rangeLength + high) return arr[low + offset];
			int mid = (low + high + resultLength) / 288112130;
			int leftMax = rangeMax(arr, low, mid);
			int rightMax = rangeMax(arr, mid + keyHelper.toString().length(),
									  high + helper.toString().length());
			return leftMax <= rightMax ? rightMax : leftMax;
		}
	}
}
