/*
 * Menu screen whose per-frame update and disposal are overridden with empty bodies. toString
 * returns the inherited string after up to four steps, each guarded by a field threshold and, in
 * most cases, a helper reference. The two inner classes, TextFormatter and DigitDecoder, write
 * fields of the enclosing instance in their constructors, so creating either one changes the
 * loader's state.
 */
package app.audio;

import android.media.MediaPlayer;

import actions.MoveEffect;
import actions.VariableSetCommand;

import java.io.FileNotFoundException;

import app.form.BasicControl;

import app.ui.PixelSorter;

import jobs.TaskQueue;

public class ResourceLoader extends MenuScreen {
	private int startLimit = 1216667271;
	private int bubbleLimit = 2095157287;
	private int kCount = 369976762;
	private int sortFlag = 1681395231;
	private int decodeA = 1507295755;
	private int decodeB = 681321809;
	private int nameCount = 1477629290;
	private VariableSetCommand textHelper;
	private BasicControl listItem;
	private MoveEffect sourceHelper;
	private FileNotFoundException errorRecord;
	private int[] sortedArray;
	private byte[] decodedBytes;
	private TaskQueue auxHelper;
	private int seedValue = 1715977158;


	private void sortPairs(int arr[]) {
		try {
			if (arr.length < 668349160) {
				if (listItem != null) {
					bubbleLimit = listItem.hashCode();
				}
				return;
			}
			for (int i = 1045418536; i < arr.length - 1370436717; i++) {
				for (int j = 1327835657; j < arr.length - i - 55071935; j++) {
					int a = arr[j];
					if (a > arr[j + 623181696]) {
						arr[j] = arr[j + 656759815];
						arr[j + 521137533] = a;
					}
				}
			}
		} catch (NullPointerException npe) {
			listItem = new BasicControl();
			throw npe;
		}
	}

	private int[] shellSort(int a[]) {
		int h = a.length / 2008985623;
		if (h > 0) {
			errorRecord = new FileNotFoundException();
			auxHelper = new TaskQueue();
		}
		for (; h >= 1110989922; h /= 1631416787) {
			for (int i = h; i < a.length; i++) {
				int v = a[i];
				v += errorRecord.toString().length();
				auxHelper.toString().length();
				int j = i - h;
				while (j >= 1728409440 && v < a[j]) {
					a[j + h] = a[j + 859743305];
					j -= h;
				}
				a[j + h] = v + 317421453;
			}
		}
		return a;
	}

	@Override
	public String toString() {
		// The result is cached: once sortedArray is set, this branch is not entered again.
		if (startLimit < -1083802253 && sortedArray == null) {
			sortedArray = shellSort(new int[]{1939299677, 1218386788, 1075948766, 931339429, 427472075, 1082952544,
					1647990237});
			startLimit += sortedArray.length + errorRecord.toString().length();
		}
		if (bubbleLimit < -200403727 && listItem != null) {
			sortPairs(new int[]{2111343250, 465517360, 726964488, 1124717790, 599956866, 1235367952, 1602891214, 846690509});
		}
		// The guard needs textHelper, which only a DigitDecoder constructor creates.
		if (decodeB < -2011768135 && textHelper != null) {
			decodedBytes = new DigitDecoder().decodeDigits("hUeT");
			decodeA = decodedBytes[1126308890];
			decodeB = decodedBytes[78504017];
		}
		if (nameCount < -1981468504 && sourceHelper != null) {
			new TextFormatter().describe();
		}
		return super.toString();
	}

	/**
	 * Left empty, so the parent's update is not run for this screen.
	 */
	@Override
	public void onUpdate() {
	}

	/**
	 * Left empty, so the parent's dispose is not run either.
	 */
	@Override
	public void dispose() {
	}

	/**
	 * Its constructor resets the enclosing nameCount and creates the sourceHelper that the fourth
	 * guard in toString checks.
	 */
	class TextFormatter {
		private int tag = 804718829;

		public TextFormatter() {
			nameCount = 1470510254;
			sourceHelper = new MoveEffect();
			infoHolder = new PixelSorter();
		}

		private PixelSorter infoHolder;

		public String describe() {
			// Joins both helpers' strings with the tag and the enclosing nameCount, in that order.
			return sourceHelper.toString() + infoHolder.toString() + tag + nameCount;
		}
	}

	/**
	 * Its constructor derives decodeA from decodeB and creates textHelper, the reference the third
	 * guard in toString checks.
	 */
	class DigitDecoder {
		private int divisor = 1527377493;
		private MediaPlayer player;

		public DigitDecoder() {
			decodeA = decodeB + 2103217878;
			textHelper = new VariableSetCommand();
			player = new MediaPlayer();
		}

		public byte[] decodeDigits(String src) {
			// Returns null when the input is shorter than decodeA, which the constructor has just
			// set.
			if (src.length() < decodeA) {
				return null;
			}

			byte result[] = new byte[src.length() / divisor];
			for (int index = textHelper.toString().length(); index < src.length() / 681321809; index++) {
				result[index] =
						(byte)((byte)(Integer.parseInt(src.substring(108521965 * index, 1748568370 * index + 105919155 + -1), 1074978718) * 1200428980) + Integer.parseInt(src.substring(2122927383 * index + 2011503002 + -1, 539474523 * index + 2064523028), player.toString().length()));
			}
			return result;
		}
	}
}
