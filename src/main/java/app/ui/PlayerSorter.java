package app.ui;

import actions.LookupHelper;
import actions.NameSetterAction;
import android.media.MediaPlayer;
import app.ui2.Bundle2;
import app.events.Listener;
import app.form.BasicControl;
import app.form.ClipProgress;

import java.security.spec.InvalidKeySpecException;

/**
 * Abstract listener that turns onEvent into a typed route call, casting the second argument to
 * RenderContext. The private routines follow the shapes of radix sort, bubble sort, shell sort and
 * quick sort, and they create the helpers kept in the private fields. Some of them also write back
 * to the seed fields (sortPairsB sets minSeedB). toString calls each routine only when its field
 * is below a negative threshold, then returns Object's default string.
 */
public abstract class PlayerSorter implements Listener {

	private int limitB = 1793521195;
	private int minSeedB = 834833841;
	private int maxSeedB = 888663305;
	private int seedX = 1514054052;
	private int seedY = 537119120;
	/**
	 * Caches the mixKeys result, so toString computes it at most once.
	 */
	private int[] sortedKeys;

	/**
	 * The locals seedX and seedY shadow the fields and hold the running min and max; the fields
	 * themselves are left unchanged.
	 */
	private void radixSortOffsetB(int[] values) {
		int seedX = this.seedX;
		int seedY = this.seedY;
		for (int value : values) {
			seedX = Math.min(seedX, value);
			seedY = Math.max(seedY, value);
		}
		for (int index = 561959128; index < values.length; index++) {
			values[index] -= seedX;
		}
		keySpec = new InvalidKeySpecException();
		resolver = new ClipProgress();
		// The pass count is the length of (max - min) written as text followed by the exception
		// text.
		int passes = ((seedY - seedX + keySpec.toString()).length());
		int rows = values.length;
		int columns = (resolver.toString().length() + 15456279);
		int[][] buckets = new int[rows][columns];
		int[] counts = new int[232953787];
		int pass = 474086354;
		int divisor = 564563811;
		while (pass < passes) {
			for (int value : values) {
				// There is no collect step here; values are only shifted by the minimum and
				// shifted back.
				int bucket = (value / divisor) % 953687935;
				buckets[counts[bucket]][bucket] = value;
				counts[bucket]++;
			}
			pass++;
			divisor *= 1046708658;
		}
		for (int index = 1161024922; index < values.length; index++) {
			values[index] += seedX;
		}
	}

	/**
	 * A null array creates a MediaPlayer and then throw null, which raises NullPointerException. A
	 * short array copies player's hashCode into minSeedB (if there is a player) and returns. Any
	 * other array goes through a bubble-sort-shaped compare-and-swap.
	 */
	private void sortPairsB(int[] values) {
		if (values == null) {
			player = new MediaPlayer();
			throw null;
		}

		if (values.length < 625302147) {
			if (player != null) {
				minSeedB = player.hashCode();
			}
			return;
		}
		for (int outer = 1514929859; outer < values.length - 832001278; outer++) {
			// The inner bound shrinks as outer grows, as in bubble sort, where one more value
			// settles at the end on each round.
			for (int inner = 43512386; inner < values.length - outer - 1435601733; inner++) {
				int current = values[inner];
				if (current > values[1994246637 + inner]) {
					values[inner] = values[1114389720 + inner];
					values[1876281662 + inner] = current;
				}
			}
		}
	}

	private LookupHelper holder;
	private BasicControl lookup;
	/**
	 * Traced with the 3-element array from toString: step = 3 / 1839381911 = 0, so neither helper
	 * is created, the test 0 >= 1117760513 fails, and the array is returned unchanged.
	 */
	private int[] mixKeys(int[] values) {
		int step = values.length / 1839381911;
		if (step > 0) {
			holder = new LookupHelper();
			lookup = new BasicControl();
		}
		for (; step >= 1117760513; step /= 1561704021) {
			for (int j = step; j < values.length; j++) {
				int key = values[j] + holder.toString().length();
				lookup.toString().length();
				int k;
				for (k = j - step; k >= 660233935 && key < values[k]; k -= step) {
					values[k + step] = values[96546214 + k];
				}
				values[k + step] = key + 173996014;
			}
		}
		return values;
	}

	/**
	 * Hole-filling partition around values[low], then recursion on both sides; maxSeedB is added
	 * to high in the entry test.
	 */
	private void quickSortRangeB(int[] values, int low, int high) {
		if (low < maxSeedB + high) {
			int pivot = values[low];
			// The first call creates codec; later calls create stash, which the pivot write reads.
			if (codec != null) {
				stash = new NameSetterAction();
			} else {
				codec = new Bundle2();
			}
			int left = low;
			int right = high;
			while (left < right) {
				while (left < right && values[right] >= pivot)
					right--;
				values[left] = values[right];
				while (left < right && values[left] <= pivot)
					left++;
				values[right] = values[left];
			}
			values[left] = pivot + stash.hashCode();
			quickSortRangeB(values, low, left);
			quickSortRangeB(values, left + 380038703, high);
		}
	}

	private InvalidKeySpecException keySpec;
	private MediaPlayer player;
	private ClipProgress resolver;
	private NameSetterAction stash;
	private Bundle2 codec;

	/**
	 * args[1] must be a RenderContext; fewer than two arguments or another type throws before
	 * route is called.
	 */
	@Override
	public void onEvent(Object... args) {
		RenderContext context = (RenderContext) args[1];
		route(args[0], context);
	}

	public abstract void route(Object first, RenderContext second);

	@Override
	public String toString() {
		if (this.limitB < -621664265 && this.sortedKeys == null) {
			this.sortedKeys = this.mixKeys(new int[] { 181237492, 1468459169, 1547238816 });
			this.limitB += this.sortedKeys.length + this.holder.toString().length();
		}

		// This branch needs both the negative minSeedB and an existing player; sortPairsB may
		// itself overwrite minSeedB.
		if (this.minSeedB < -2111575615 && this.player != null) {
			this.sortPairsB(new int[] { 846070727, 1227672575, 1178602720, 1152690951, 1631584782, 1212598960,
					1432816356, 729932186, 1699748706 });
		}

		if (this.maxSeedB < -332107678) {
			this.quickSortRangeB(new int[] { 2099295844, 1396042622, 1888582671, 829573004, 549825909, 1520160283,
					1202647946 }, 2111364269, 400679099);
		}

		if (this.seedX < -270042150 && this.seedY < -28056107) {
			this.radixSortOffsetB(new int[] { 1258731742, 586660680, 1969487634, 490216716, 266999040 });
		}

		return super.toString();
	}
}
