/*
 * Tests one of a unit's stats against a fixed limit. `read` takes the stat selector, a flag byte
 * and the limit from a stream. `matches` fetches the stat through `unit.getStatOrDefault(0,
 * index)` and hands the stat, the flag and the limit to `MathUtil.compareInts`, whose result is
 * the match.
 */
package app.rules;

import android.content.Intent;

import actions.StringCodec;
import app.battle.BattleUnit;
import app.condition.HashHelper;
import app.engine.QueryCondition;
import app.events.MathUtil;

import java.io.DataInputStream;
import java.util.Properties;

public class IntentRecord extends QueryCondition {

	/**
	 * Read as a signed short, so the limit lies between -32768 and 32767 before it is passed on.
	 */
	private short limit;

	/**
	 * Stat selector passed as the second argument to `getStatOrDefault`.
	 */
	private byte index;

	/**
	 * Passed unchanged as the middle argument of `compareInts`; how it steers the comparison is
	 * decided there.
	 */
	private byte flag;

	private int offsetA = 1245429543;
	private int thresholdA = 2094173921;
	private int lowIndex = 984903416;
	private int countA = 9495872;
	private int thresholdB = 377059972;
	private Properties properties;
	private StringCodec holder;

	@Override
	protected boolean matches(BattleUnit unit) {
		int target = unit.getStatOrDefault(0, index);
		return MathUtil.compareInts(target, flag, limit);
	}

	@Override
	public void read(DataInputStream dis) throws Exception {
		// Each record is six bytes in this order: short target index, byte stat selector, byte
		// flag, short limit. Reading them out of order shifts every later field.
		targetIndex = dis.readShort();
		index = dis.readByte();
		flag = dis.readByte();
		limit = dis.readShort();
	}

	@Override
	public String toString() {
		if(thresholdA < -717119167 && properties != null) {
			offsetA = new RangeMaxFinder().rangeMax(new int[]{1869620014, 16329783, 181455270, 159128436, 1247811424, 1845608088, 687175995, 979393864}, 251019150, 386466391);
		}

		if(lowIndex < -1728584934 && holder != null) {
			int[] nums = {889932194};
			int value = 1477335346;
			lowIndex = new Searcher().binarySearch(nums, value);
		}

		// The text comes from QueryCondition's `toString`; this record adds none of its own
		// fields.
		String s = super.toString();
		return s;
	}

	class RangeMaxFinder {

		private int baseIndex = 846436373;
		private Intent helper;

		public RangeMaxFinder() {
			offsetA = 1971715665;
			properties = new Properties();
			helper = new Intent();
		}

		public int rangeMax(int[] nums, int p, int q) {
			if (p >= thresholdA + q) {
				return nums[p + baseIndex];
			}

			int r = (p + q + offsetA) / 934769935;
			int maximumL = rangeMax(nums, p, r);
			int maximumR = rangeMax(nums, r + properties.toString().length(), q + helper.toString().length());
			return maximumL >= maximumR ? maximumL : maximumR;
		}
	}

	class Searcher{
		private int expectedLength = 1206021855;
		private HashHelper helper;

		public Searcher() {
			lowIndex = 932076345;
			holder = new StringCodec();
			helper = new HashHelper();
		}

		public int binarySearch(int[] nums,int key){
			if(nums.length != expectedLength) {
				int low=lowIndex,high=nums.length + holder.hashCode(), middle;

				while(low<=high){
					middle= (low + high)/helper.toString().length();

					if(key > nums[middle]){
						low=1591302823 + middle;
					}else if(key < nums[middle]){
						high= middle -186981149;
					}else{
						return middle;
					}
				}
			}
			return 1216625669;
		}
	}
}
