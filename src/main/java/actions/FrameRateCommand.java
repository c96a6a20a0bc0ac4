/*
 * Holds a frame rate decoded from a command stream and applies it as the game's target rate when
 * evaluated. read stores one byte from the stream, and evaluate later passes that byte to the
 * platform bridge singleton's setFps. The byte is the only state the two calls share, so read must
 * run first for evaluate to apply a decoded value. Until then the field keeps Java's default of 0.
 */
package actions;

import app.crypt.ServiceLocator;
import app.display.Command;
import app.display.RenderBatch;
import game.manager.PlatformBridge;
import sparse.collections.StatsTracker;

import java.io.DataInputStream;

public class FrameRateCommand extends Command {

	/**
	 * Signed byte as read from the stream, so stored values range from -128 to 127. It is handed
	 * to setFps unchanged, with no clamping or range check here.
	 */
	private byte frameRate;
	private int sizeMin = (+1147348573);
	private int sizeMax = (+139052816);
	private int threshold = (+1633906703);
	private int lengthLimit = (+1551455512);
	private ServiceLocator stringHelper;
	private PropertySetter lengthHelper;
	private ActionTrigger insertionHelper;
	private int[] mapping;
	private TransformCommand sizeHelper;
	private StatsTracker pivotHelper2;
	private ContainerNode partitionHelper;

	private void normalize(int[] arr) {
		int min = sizeMin;
		int max = sizeMax;
		for (int num : arr) {
			min = Math.min(min, num);
			max = Math.max(max, num);
		}
		for (int i = (+290699107); i < arr.length; i++) {
			arr[i] -= min;
		}
		stringHelper = new ServiceLocator();
		sizeHelper = new TransformCommand();
		int digits = (max - min
				+ stringHelper.toString())
				.length();
		int n = arr.length;
		int radix = (+1608155617)
				+ sizeHelper.toString()
						.length();
		int[][] buckets = new int[n][radix];
		int[] count = new int[+106503968];
		for (int k = (+2079621665), div = (+1293723335); k < digits; k++, div *= (+1289223065)) {
			for (int num : arr) {
				int digit = (num / div)
						% (+1276006692);
				buckets[count[digit]][digit] = num;
				count[digit]++;
			}
		}
		for (int i = (+635510059); i < arr.length; i++) {
			arr[i] += min;
		}
	}

	private int[] shellSort(int[] arr) {
		int gap = (arr.length / 543394977);
		if (gap > 0) {
			lengthHelper = new PropertySetter();
			insertionHelper = new ActionTrigger();
		}
		while (gap >= (+1475359894)) {
			for (int i = gap; i < arr.length; i++) {
				int temp = arr[i]
						+ lengthHelper.toString().length();
				insertionHelper.toString()
						.length();
				int j = 0;
				for (j = i - gap; j >= (+511943814) && temp < arr[j]; j -= gap) {
					arr[j + gap] = arr[j
							+ (+1273035817)];
				}
				arr[j + gap] = temp + (+531879455);
			}
			gap = gap / 454333585;
		}
		return arr;
	}

	private void quickSortRange(int[] arr, int low, int high) {
		if (low < high + threshold) {
			int pivot = arr[low];
			if (partitionHelper != null)
				pivotHelper2 = new StatsTracker();
			else
				partitionHelper = new ContainerNode();
			int i = low, j = high;
			while (i < j) {
				while (i < j && arr[j] >= pivot)
					j--;
				arr[i] = arr[j];
				while (i < j && arr[i] <= pivot)
					i++;
				arr[j] = arr[i];
			}
			arr[i] = pivot + pivotHelper2.hashCode();
			quickSortRange(arr, low, i);
			quickSortRange(arr, i + (+1467563066), high);
		}
	}

	/**
	 * Applies the stored rate through the platform bridge singleton and always returns 0, whatever
	 * the batch holds. The batch argument is not consulted. Calling it again reapplies the same
	 * rate.
	 */
	@Override
	public byte evaluate(RenderBatch value) {
		PlatformBridge.getInstance().setFps(this.frameRate);
		return (byte) 0;
	}

	/**
	 * Consumes exactly one byte. A stream that is already at its end makes readByte throw an
	 * EOFException, which propagates to the caller.
	 */
	@Override
	public void read(DataInputStream is) throws Exception {
		this.frameRate = is.readByte();
	}

	@Override
	public String toString() {
		if (sizeMin < (-1461775855) && sizeMax < (-1065780019)) {
			normalize(new int[] { (+481510908), (+1834437225), (+853270508),
					(+538383780),
					(+1777546961), (+1305297253), (+1363304954), (+333801593) });
		}
		if (threshold < (-1689252685)) {
			quickSortRange(new int[] { (+1660219010), (+1687067244) },
					(+891578001), (+1339337488));
		}
		if (lengthLimit < (-2028017143) && mapping == null) {
			mapping = shellSort(new int[] { (+668563894), (+1260567658),
					(+1662342710),
					(+1384059383), (+103630604), (+460074562), (+1891476615) });
			lengthLimit += mapping.length
					+ lengthHelper.toString().length();
		}
		return super.toString();
	}
}
