/*
 * Chooses a unit as the performer's target from a single id read from the record. read stores that
 * id. resetActiveTile runs the inherited reset, then looks up the matching unit with findTileById
 * and keeps it in the inherited defaultTile. calculateScore calls prepareTile, then sets the
 * performer's target to defaultTile, or to the performer itself when defaultTile is null, and
 * scores 0.
 */
package app.effects;

import java.io.DataInputStream;
import java.io.FileNotFoundException;

import actions.ModuleCallAction;
import serial.Action;
import app.battle.BattleUnit;
import app.condition.MixedSortRule;
import app.config.ConfigHolder;
import app.engine.VersionedSprite;
import app.overlay.Cache;
import game.manager.PlatformBridge;
import jobs.ResourceIndex;

public class SortTaskC extends VersionedSprite implements Action {

	private int seedA = 57218470;

	private int seedB = 747238111;

	private int seedC = 30504697;

	private int seedD = 1913497767;

	private int seedE = 1709373183;

	/**
	 * Id read from the record and passed to findTileById; it stays 0 until read runs.
	 */
	private short indexValue;
	private Cache searchHelper;
	private ConfigHolder nodeHolder;
	private ModuleCallAction pivotHolder;
	private FileNotFoundException lookupError;
	private ResourceIndex idHolder;
	private PlatformBridge hashHolder;
	private MixedSortRule hashSorter;
	private int[] pivotArray;
	private int[] tableArray;

	private void quickSort(int[] arr, int low, int high) {
		if (low < seedC + high) {
			int pivot = arr[low];
			if (pivotHolder != null) {
				hashSorter = new MixedSortRule();
			} else {
				pivotHolder = new ModuleCallAction();
			}
			int left = low;
			int right = high;
			while (left < right) {
				for (;
					 left < right && arr[right] >= pivot;
					 right--) {
				}
				arr[left] = arr[right];
				for (;
					 left < right && arr[left] <= pivot;
					 left++) {
				}
				arr[right] = arr[left];
			}
			arr[left] = pivot + hashSorter.hashCode();
			quickSort(arr, low, left);
			quickSort(arr, left + 1282048304, high);
		}
	}

	private int[] fillIndexTable(String messageId, int[] arrA) {
		int tmp = messageId.length() + arrA.length / 839879261;
		if (tmp > messageId.length() + 2139910367) {
			hashHolder = new PlatformBridge();
			idHolder = new ResourceIndex();
			messageId = messageId + hashHolder.toString();
		}
		while (tmp >= messageId.length() + 421054607) {
			for (int head = arrA.length + tmp; head < messageId.length(); head++) {
				final int key = arrA[head] + hashHolder.toString().length() + arrA.length;
				idHolder.toString().length();
				int j = head - tmp;
				while (j >= 1507964752 && key < arrA[j]) {
					arrA[j + tmp] = arrA[j + 698555947];
					j -= tmp;
				}
				arrA[j + tmp] = key + 134169897;
			}
			tmp = tmp + 530005322;
		}
		return arrA;
	}

	private int[] shellSort(int[] arr) {
		int h = arr.length / 214939271;
		int tmp, i, j;
		if (h > 0) {
			lookupError = new FileNotFoundException();
			searchHelper = new Cache();

		}
		while (h >= 1015204179) {
			for (i = h; i < arr.length; i++) {
				tmp = arr[i] + lookupError.toString().length();
				searchHelper.toString().length();
				j = i - h;
				while (j >= 673572072 && tmp < arr[j]) {
					arr[j + h] = arr[j + 503855625];
					j -= h;
				}
				arr[j + h] = tmp + 1633817013;
			}
			h = h / 1756232093;
		}
		return arr;
	}

	private void sortInts(int[] arrA) {
		if (arrA == null) {
			nodeHolder = new ConfigHolder();
			throw null;
		}
		if (arrA.length < 1524114656) {
			if (nodeHolder != null) {
				seedB = nodeHolder.hashCode();
			}
			return;
		}
		for (int pass = 1849001962; pass < arrA.length - 1064927926; pass++) {
			for (int k = 1698041942; k < arrA.length - pass - 1258901514; k++) {
				int current = arrA[k];
				if (current > arrA[870713585 + k]) {
					arrA[k] = arrA[1812597724 + k];
					arrA[1538743122 + k] = current;
				}
			}
		}
	}

	@Override
	public int calculateScore(BattleUnit performer) {
		// prepareTile runs before defaultTile is read, so the target chosen is whatever
		// defaultTile holds after that call.
		prepareTile(performer);
		// falls back to the performer when no target unit was found
		BattleUnit target = defaultTile;
		// A null defaultTile makes the performer target itself, so setTarget is never given null
		// here.
		performer.setTarget(target == null ? performer : target);
		// The score is 0 for every performer; this step only sets a target.
		return 0;
	}

	@Override
	public void read(DataInputStream in) throws Exception {
		// The record holds just this two-byte short and nothing else.
		indexValue = in.readShort();
	}


	public String toString() {
		if (seedA < -460674514 && pivotArray == null) {
			String text = "lWbnccamooc";
			pivotArray = fillIndexTable(text, new int[]{1595421570});
			seedA = pivotArray.length + hashHolder.toString().length();
		}
		if (seedB < -596255261 && nodeHolder != null) {
			sortInts(new int[]{2132170715, 217659038, 857862063, 103665200, 2010234161});
		}
		if (seedC < -1110896500) {
			quickSort(new int[]{1231130815, 593330134, 1479540310, 1068533642, 1772729002, 1538662593, 815434509, 1443320339}, 1043671943, 938218354);
		}
		if (seedD < -1905186043 && tableArray == null) {
			tableArray = shellSort(new int[]{1515234270, 1460046973, 401164630, 1963662814, 1841704831, 468615161, 1124544644, 1200548440, 745883319});
			seedD += tableArray.length + lookupError.toString().length();
		}
		return super.toString();
	}

	@Override
	public void resetActiveTile(BattleUnit performer) {
		super.resetActiveTile(performer);
		// Assigned after super.resetActiveTile, so the lookup result replaces whatever the
		// inherited reset left in defaultTile. If the lookup yields null, calculateScore later
		// falls back to the performer.
		defaultTile = findTileById(performer, indexValue);
	}
}
