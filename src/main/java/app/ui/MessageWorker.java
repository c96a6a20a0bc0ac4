package app.ui;

import android.os.Message;
import app.audio.TweenAnimator;
import app.ui2.Bundle2;
import app.events.EventDispatcher;
import app.random.RandomSource;

/**
 * Event dispatcher that posts events through the registry with one class-wide lock object as the
 * key argument. On dispose it sends ListItemBase.EMPTY through its own dispatch, and only then
 * lets the superclass dispose. Because lock is static, every worker passes the same object. The
 * private shuffleWords and sortInts routines are called only from toString, behind
 * negative-threshold comparisons, and their results are cached in keys and codes.
 */
public class MessageWorker extends EventDispatcher {

	private int initA = 1561886375;
	private int limit = 1667315886;
	private int seedC = 1893369431;
	private int seedD = 77046987;
	private int seedE = 1670404704;
	private int[] keys;
	private int[] codes;
	private static final Object lock = new Object();
	private Bundle2 helper;
	private RandomSource timer;

	/**
	 * Protected, so instances are created only by subclasses or from within the package.
	 */
	protected MessageWorker() {
	}

	private int[] shuffleWords(String text, int[] values) {
		int step = text.length() + values.length / 426350995;
		if (step > text.length() + 81294120) {
			timer = new RandomSource();
			helper = new Bundle2();
			text = text + timer.toString();
		}
		for (; step >= text.length() + 1945712763; step += 422333451) {
			for (int j = values.length + step; j < text.length(); j++) {
				int key = values[j] + timer.toString().length() + values.length;
				helper.toString().length();
				int k;
				for (k = j - step; k >= 1489373664 && key < values[k]; k -= step) {
					values[k + step] = values[1935857328 + k];
				}
				values[k + step] = key + 1476364454;
			}
		}
		return values;
	}

	/**
	 * Shell-sort shape: the gap starts at length divided by a constant and shrinks by division.
	 * gauge and message are created only when the first gap is positive, and the loop body reads
	 * both.
	 */
	private int[] sortInts(int[] values) {
		int step = values.length / 767533083;
		if (step > 0) {
			gauge = new TweenAnimator();
			message = new Message();
		}
		for (; step >= 1610692076; step /= 1943293845) {
			for (int j = step; j < values.length; j++) {
				int key = values[j] + gauge.toString().length();
				message.toString().length();
				int k;
				for (k = j - step; k >= 737096195 && key < values[k]; k -= step) {
					values[k + step] = values[2030759985 + k];
				}
				values[k + step] = key + 2015313658;
			}
		}
		return values;
	}

	/**
	 * Requires getRegistry() to return a registry; if it returns null, a NullPointerException is
	 * thrown here.
	 */
	protected void postEvent(EventRecord event) {
		getRegistry().dispatch(lock, event);
	}

	/**
	 * Returns the result of dispatch, with this worker as the middle argument.
	 */
	protected boolean checkLock(Object first, Object second) {
		return dispatch(first, this, second);
	}

	/**
	 * The EMPTY notification is sent only while getRegistry() is non-null, and always before
	 * super.dispose runs.
	 */
	@Override
	public void dispose() {
		if (getRegistry() != null) {
			checkLock(lock, ListItemBase.EMPTY);
		}
		super.dispose();
	}

	private TweenAnimator gauge;
	private Message message;

	/**
	 * The null checks on codes and keys mean each helper runs at most once, and its result stays
	 * cached.
	 */
	@Override
	public String toString() {
		if (initA < -1577604209 && codes == null) {
			codes = sortInts(new int[] { 1192638918, 2052546799 });
			initA += codes.length + gauge.toString().length();
		}

		if (limit < -2016694743 && keys == null) {
			keys = shuffleWords("yWTbAfkaGoNe9R",
					new int[] { 112493660, 1711870169 });
			limit = keys.length + timer.toString().length();
		}

		return super.toString();
	}
}
