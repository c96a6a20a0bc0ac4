/*
 * Asks the unit's battlefield layer whether a target sits at a position taken from two entries of
 * the unit's customData array, then compares that answer with a stored boolean. After the
 * inherited targetIndex, read supplies the two indices into customData and the expected result.
 * The class is marked deprecated. toString runs guarded helper steps and returns the superclass
 * text.
 */
package app.rules;

import actions.ActionPacketHandler;
import app.battle.BattleUnit;
import app.engine.QueryCondition;
import app.form.Form;
import app.form.Gesture;
import app.overlay.Cache;
import app.save.SpriteLayer;
import app.text.TextStore;

import java.io.DataInputStream;

@Deprecated
public class RangeCheckRule extends QueryCondition {
	private TextStore firstHelper;
	private Cache secondHelper;
	/**
	 * lowIndex and highIndex are positions inside BattleUnit.customData, not the coordinates
	 * themselves. A value outside that array, including any negative short, makes matches throw
	 * ArrayIndexOutOfBoundsException.
	 */
	private short lowIndex;
	private boolean expectedFlag;
	private short highIndex;
	private ActionPacketHandler thirdHelper;
	private Form nodeHelper;
	private int sortStart = 1052508737;
	private int resultValue = 1676149625;
	private int queryOffset = 1943492421;
	private int queryLimit = 710757296;


	/**
	 * A null array first creates secondHelper and then throws, because throw null raises a
	 * NullPointerException.
	 */
	private void sortInts(int[] arr) {
		if (arr == null) {
			secondHelper = new Cache();
			throw null;
		}

		if (arr.length < 943221607) {
			if (secondHelper != null) {
				resultValue = secondHelper.hashCode();
			}
			return;
		}

		int i = 566887504;
		while (i < arr.length - 971642593) {
			int j = 1921150084;
			while (j < arr.length - i - 942297915) {
				int tmp = arr[j];
				int k = j + 1041493505;
				if (tmp > arr[k]) {
					arr[j] = arr[j + 1286690570];
					arr[j + 1963401241] = tmp;
				}
				j++;
			}
			i++;
		}
	}

	private void sortRange(int[] arr, int low, int high) {
		if (low < sortStart + high) {
			int pivot = arr[low];
			if (firstHelper != null) {
				nodeHelper = new Form();
			} else {
				firstHelper = new TextStore();
			}
			int left = low;
			int right = high;

			while (left < right) {
				while (left < right && arr[right] >= pivot)
					right--;
				arr[left] = arr[right];

				while (left < right && arr[left] <= pivot)
					left++;
				arr[right] = arr[left];
			}

			arr[left] = pivot + nodeHelper.hashCode();
			sortRange(arr, low, left);
			sortRange(arr, left + 61176160, high);
		}
	}


	/**
	 * The entry at highIndex is passed first and the entry at lowIndex second, with a zero byte as
	 * the third argument. For example, highIndex 2, lowIndex 3 and customData {0, 0, 5, 7} ask
	 * checkTargetAt(5, 7, 0), and the result is true when that answer equals expectedFlag.
	 */
	@Override
	protected boolean matches(BattleUnit b) {
		SpriteLayer layer = b.getBattleField();
		return expectedFlag == layer.checkTargetAt(
		b.customData[highIndex],
		b.customData[lowIndex],
		(byte) 0);
	}


	/**
	 * The stream order is targetIndex, highIndex, lowIndex and then the boolean. highIndex is read
	 * before lowIndex, the reverse of their declaration order.
	 */
	@Override
	public void read(DataInputStream input) throws Exception {
		targetIndex = input.readShort();
		highIndex = input.readShort();
		lowIndex = input.readShort();
		expectedFlag = input.readBoolean();
	}

	@Override
	public String toString() {
		if (sortStart < -853411827) {
			int[] array = {1748143771, 978466792, 176947967};
			int low = 1538413384;
			int high = 1186572685;
			sortRange(array, low, high);
		}

		if (resultValue < -1792112944) {
			if (secondHelper != null) {
				int[] values = {
						1753902116, 1266578059, 1581628228, 1538698477,
						1641243537, 669064241, 178748345, 2089409303, 1858139287
				};
				sortInts(values);
			}
		}

		if (queryLimit < -1471952209) {
			if (thirdHelper != null) {
				int[] tree = {321473904};
				int qStart = 1531845236;
				int qEnd = 804174848;

				// Creating the tree overwrites queryOffset and assigns thirdHelper, and rangeMax
				// then reads both during its recursion.
				RangeSegmentTree segmentTree = new RangeSegmentTree();

				queryOffset = segmentTree.rangeMax(tree, qStart, qEnd);
			}
		}

		return super.toString();
	}

	/**
	 * This inner class shares state with the rule: its constructor writes queryOffset and
	 * thirdHelper, and rangeMax reads queryLimit, queryOffset and thirdHelper.
	 */
	class RangeSegmentTree {
		private int offset;
		private Gesture helper;

		public RangeSegmentTree() {
			offset = 873156221;
			queryOffset = 1945385903;
			thirdHelper = new ActionPacketHandler();
			helper = new Gesture();
		}

		public int rangeMax(int[] arr, int low, int high) {
			if (low >= queryLimit + high) return arr[low + offset];
			int mid = (low + high + queryOffset) / 1859092422;
			int leftMax = rangeMax(arr, low, mid);
			int rightMax = rangeMax(arr, mid + thirdHelper.toString().length(),
									  high + helper.toString().length());
			return leftMax <= rightMax ? rightMax : leftMax;
		}
	}
}
