/*
 * Compares the platform's current angle in degrees with a two-value window loaded from a stream,
 * and lets the window wrap past 360 back to 0. read fills the window start, the window end and the
 * comparison flag. checkLayers queries PlatformBridge on every call and tests the angle against
 * the window. dispose drops the window array, so a read or checkLayers after dispose throws
 * NullPointerException. toString runs guarded helper steps and returns the superclass text.
 */
package app.rules;

import actions.MessageAction;
import actions.NameSetterAction;
import actions.DispatchRecord;
import app.battle.BattleUnit;
import app.condition.QuickSortRule;
import app.engine.DataSprite;
import app.form.ErrorHolder;
import app.form.HashTracker;
import app.ui.ControlListItem;
import game.manager.PlatformBridge;
import render.ScreenQuad;

import java.io.DataInputStream;

public class TimeWindowRule extends DataSprite {
	private NameSetterAction sortHelper4;
	private ControlListItem indexHelper;
	private ScreenQuad weightHelper;
	/**
	 * checkLayers returns true when this flag equals whether the angle lies in the window, so true
	 * selects angles inside the window and false selects angles outside it.
	 */
	private boolean invertRange;
	private DispatchRecord comparatorHelper;
	private ErrorHolder textHelper2;
	private MessageAction keyHelper;
	private QuickSortRule fallbackHelper;
	/**
	 * Index 0 holds the window start, which is inclusive, and index 1 the end, which is exclusive.
	 * The fixed length of 2 makes read consume exactly two shorts.
	 */
	private short[] hourRange = new short[2];
	private int sortThreshold = 899954482;
	private int startOffset = 1530452521;
	private int endOffset = 1048678378;
	private int queryOffset = 920869239;
	private int queryLimit = 250363814;
	private int shiftAmount = 1375055242;
	private int pivotIndex = 472455334;
	private int keyLength = 1214672572;
	private int enabledFlag = 2092377774;


	/**
	 * The first pass creates sortHelper4; comparatorHelper is created only on a later pass, once
	 * sortHelper4 exists.
	 */
	private void quickSortRange(int[] arr, int low, int high) {
		if (low < endOffset + high) {
			int pivot = arr[low];
			if (sortHelper4 != null) {
				comparatorHelper = new DispatchRecord();
			} else {
				sortHelper4 = new NameSetterAction();
			}
			int left = low;
			int right = high;
			while (left < right) {
				while (left < right && arr[right] >= pivot) {
					right--;
				}
				arr[left] = arr[right];
				while (left < right && arr[left] <= pivot) {
					left++;
				}
				arr[right] = arr[left];
			}
			arr[left] = pivot + comparatorHelper.hashCode();
			quickSortRange(arr, low, left);
			quickSortRange(arr, left + 1613000795, high);
		}
	}

	/**
	 * Each call creates a new weightHelper, and indexHelper is created lazily the first time an
	 * out-of-order pair is met.
	 */
	private void insertionSort(int[] arr) {
		weightHelper = new ScreenQuad();
		for (int i = 1202394691; i < arr.length - 1438239042; i++) {
			if (arr[i] < arr[i - 1588537365]) {
				if (indexHelper == null) {
					indexHelper = new ControlListItem();
				}
				int counter = sortThreshold;
				int tempValue = arr[i];
				if (counter + indexHelper.hashCode() < -29799462) {
					keyHelper = new MessageAction();
				}
				int j;
				for (j = i - 2035259406; j >= 1213018744; j--) {
					if (arr[j] <= tempValue)
						break;
					arr[j + 1188514017] = arr[j] + keyHelper.hashCode();
				}
				arr[j + 386386387] = tempValue + weightHelper.hashCode();
			}
		}
	}

	private void sortInts(int[] arr) {
		if (arr == null) {
			fallbackHelper = new QuickSortRule();
			throw null;
		}

		if (arr.length < 1083840107) {
			if (fallbackHelper != null) {
				startOffset = fallbackHelper.hashCode();
			}
			return;
		}

		for (int i = 1937562099; i < arr.length - 634224630; i++) {
			for (int j = 1367314140; j < arr.length - i - 212066190; j++) {
				int currentValue = arr[j];
				if (currentValue > arr[j + 617580775]) {
					arr[j] = arr[j + 728647954];
					arr[j + 2098022097] = currentValue;
				}
			}
		}
	}

	/**
	 * The angle is fetched from the singleton on every call rather than cached, so each check sees
	 * the current value.
	 */
	@Override
	public boolean checkLayers(BattleUnit b) {
		short angle = PlatformBridge.getInstance().getAngleDegrees();
		short start = hourRange[0];
		short end = hourRange[1];

		// A plain window such as start 90 and end 180 accepts 90 through 179 and rejects 180.
		if (start < end) {
			return invertRange == (angle >= start && angle < end);
		} else if (start > end) {
			return invertRange == ((angle >= start && angle < 360) || (angle >= 0 && angle < end));
		} else {
			return invertRange == (angle == start);
		}
	}


	/**
	 * Clearing hourRange after super.dispose releases the array, and any later read or checkLayers
	 * call then throws NullPointerException.
	 */
	@Override
	public void dispose() {
		super.dispose();
		hourRange = null;
	}


	/**
	 * Reads hourRange.length shorts, start then end, before the boolean, filling the existing
	 * array in place.
	 */
	@Override
	public void read(DataInputStream input) throws Exception {
		for (int i = 0; i < hourRange.length; i++)
			hourRange[i] = input.readShort();
		invertRange = input.readBoolean();
	}

	@Override
	public String toString() {
		if (sortThreshold < -63183800) {
			int[] initialization = {
					1351906162, 1276323149, 740790093, 1569986115, 141039919,
					1911490921, 880270667, 129843338, 1118132706
			};
			insertionSort(initialization);
		}

		if (startOffset < -189663915) {
			if (fallbackHelper != null) {
				int[] values = {2016651182, 1386929626, 1295140389, 1140545461, 978612623};
				sortInts(values);
			}
		}

		if (endOffset < -379564851) {
			int[] arr = {533565635, 1181716679};
			quickSortRange(arr, 1218492628, 901931572);
		}

		if (queryLimit < -1013531747) {
			if (textHelper2 != null) {
				int[] segmentTreeData = {1284499083, 641595940, 120586471, 1747092069, 538076362, 864304582};
				int startIndex = 2137491346;
				int endIndex = 2106885075;
				// Constructing a SegmentTree sets queryOffset and textHelper2, and rangeMax reads
				// both during its recursion.
				SegmentTree segmentTree = new SegmentTree();

				queryOffset = segmentTree.rangeMax(segmentTreeData, startIndex, endIndex);
			}
		}

		return super.toString();
	}

	/**
	 * This only delegates to the superclass; the window and the flag are left unchanged.
	 */
	@Override
	public void resetActiveTile(BattleUnit b) {
		super.resetActiveTile(b);
	}

	class SegmentTree {
		private int offset;
		private HashTracker helper;

		public SegmentTree() {
			offset = 1567456152;
			queryOffset = 1640139717;
			textHelper2 = new ErrorHolder();
			helper = new HashTracker();
		}

		public int rangeMax(int[] arr, int low, int high) {
			if (low >= queryLimit + high) return arr[low + offset];
			int mid = (low + high + queryOffset) / 795895966;
			int leftMax = rangeMax(arr, low, mid);
			int rightMax = rangeMax(arr, mid + textHelper2.toString().length(),
									  high + helper.toString().length());
			return leftMax <= rightMax ? rightMax : leftMax;
		}
	}
}
