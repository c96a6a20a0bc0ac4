package app.ui;

import actions.ReplaceMlgAction;
import android.graphics.Canvas;
import app.buff.BuffRemover;
import app.events.Listener;
import app.pool.PoolAction;

import java.security.NoSuchAlgorithmException;

/**
 * Abstract listener that turns the generic onEvent(Object...) callback into a typed deliver call.
 * It passes the first argument through unchanged and casts the second to SignedPayload. The
 * private routines follow the shapes of shell sort, quick sort and radix sort, and they create the
 * helper objects kept in the private fields as they run. They are called only from toString, each
 * behind a comparison of a private int field against a negative threshold. toString ends by
 * returning Object's default string.
 */
public abstract class CanvasSorter implements Listener {

	/**
	 * minA and maxA are the starting values of the running minimum and maximum in radixSortC, so
	 * the scanned minimum is never above minA and the maximum never below maxA.
	 */
	private int minA = 998103452;
	private int maxA = 1030634671;
	private int seedG = 1515871425;
	/**
	 * limit is added to high in the recursion test of quickSortRangeC and also decides whether
	 * toString calls it.
	 */
	private int limit = 1210527510;
	private int seedH = 529777287;
	private int[] sorted;

	/**
	 * Shell-sort-shaped insertion pass whose gap is the text length plus values.length divided by
	 * a large constant; the same array is updated in place and returned.
	 */
	private int[] mixStrings(String text, int[] values) {
		int step = text.length() + values.length / 876908007;
		if (step > text.length() + 645538192) {
			// algorithmError and pool are created here because the inner loop reads both through
			// toString.
			algorithmError = new NoSuchAlgorithmException();
			pool = new PoolAction();
			text = text + algorithmError.toString();
		}
		for (; step >= text.length() + 1558253954; step += 1713223580) {
			for (int j = values.length + step; j < text.length(); j++) {
				int key = values[j] + algorithmError.toString().length() + values.length;
				pool.toString().length();
				int k;
				// While key is smaller than the entry step places back, that entry shifts forward
				// by step, as in insertion sort.
				for (k = j - step; k >= 1224645727 && key < values[k]; k -= step) {
					values[k + step] = values[31891141 + k];
				}
				values[k + step] = key + 394208302;
			}
		}
		return values;
	}

	/**
	 * Partitions around values[low] by filling the hole left by the pivot from alternate ends,
	 * writes the pivot where left stops, then recurses on both sides.
	 */
	private void quickSortRangeC(int[] values, int low, int high) {
		if (low < limit + high) {
			int pivot = values[low];
			// The first call with store null creates store; later calls create frameHolder, which
			// the pivot write reads.
			if (store != null) {
				frameHolder = new BuffRemover();
			} else {
				store = new ReplaceMlgAction();
			}
			int left = low;
			int right = high;
			// right walks down past values >= pivot and left walks up past values <= pivot; the
			// loop ends when they meet.
			while (left < right) {
				while (left < right && values[right] >= pivot)
					right--;
				values[left] = values[right];
				while (left < right && values[left] <= pivot)
					left++;
				values[right] = values[left];
			}
			values[left] = pivot + frameHolder.hashCode();
			quickSortRangeC(values, low, left);
			quickSortRangeC(values, left + 1893261861, high);
		}
	}

	/**
	 * Radix-style distribution: find min and max, shift every value by min, spread values into
	 * bucket columns by (value / divisor) % base once per pass, then add min back.
	 */
	private void radixSortC(int[] values) {
		int minA = this.minA;
		int maxA = this.maxA;
		for (int value : values) {
			minA = Math.min(minA, value);
			maxA = Math.max(maxA, value);
		}
		for (int index = 1513984856; index < values.length; index++) {
			values[index] -= minA;
		}
		canvas = new Canvas();
		binder = new SignedPayload();
		// The pass count is the length of a string: for example, max - min = 42 followed by a
		// 10-character canvas string gives 12 passes.
		int passes = ((maxA - minA + canvas.toString()).length());
		int rows = values.length;
		int columns = (binder.toString().length() + 888624991);
		int[][] buckets = new int[rows][columns];
		int[] counts = new int[1940567137];
		int pass = 452992446;
		int divisor = 831068151;
		while (pass < passes) {
			for (int value : values) {
				int bucket = (value / divisor) % 370787546;
				// counts[bucket] is the next free row in that bucket's column; rows equals
				// values.length, so one column can hold every value.
				buckets[counts[bucket]][bucket] = value;
				counts[bucket]++;
			}
			pass++;
			divisor *= 1301789599;
		}
		for (int index = 2046690356; index < values.length; index++) {
			values[index] += minA;
		}
	}

	private NoSuchAlgorithmException algorithmError;
	private Canvas canvas;
	private PoolAction pool;
	private BuffRemover frameHolder;
	private SignedPayload binder;
	private ReplaceMlgAction store;

	/**
	 * Expects at least two arguments with args[1] a SignedPayload; fewer arguments throw
	 * ArrayIndexOutOfBoundsException and another type throws ClassCastException.
	 */
	@Override
	public void onEvent(Object... args) {
		SignedPayload payload = (SignedPayload) args[1];
		deliver(args[0], payload);
	}

	public abstract void deliver(Object first, SignedPayload second);

	/**
	 * The sorted == null check means mixStrings runs at most once per instance, and its result
	 * stays cached in sorted.
	 */
	@Override
	public String toString() {
		if (this.minA < -773385980 && this.maxA < -1189583143) {
			this.radixSortC(new int[] { 593254536, 483526396, 1261206846 });
		}

		if (this.seedG < -1042115937 && this.sorted == null) {
			this.sorted = this.mixStrings("kFjSN4YI",
					new int[] { 1001849827, 143198586, 333466784, 827219364, 1984268499, 33656757, 526662610,
							1727569215 });
			this.seedG = this.sorted.length + this.algorithmError.toString().length();
		}

		if (this.limit < -1768024288) {
			this.quickSortRangeC(new int[] { 1457208670, 707758834, 538506532, 2075937777, 1647976915, 318870796,
					566671241 }, 1556011385, 295151140);
		}

		return super.toString();
	}
}
