/*
 * Script command that updates one system-variable counter in the game data. It passes the
 * counter's current value, a mode and two integer parameters to EventOps.applyRandomIntOp and
 * stores the result. read supplies the variable index, the mode and the two parameters. evaluate
 * does the lookup, computation and write inside one try block, so a failure in the lookup or in
 * applyRandomIntOp leaves the counter unchanged.
 */
package actions;

import app.audio.MenuScreen;
import app.condition.RadixSortRule;
import app.display.Command;
import app.display.RenderBatch;
import app.form.ErrorHolder;
import app.form.JoystickView;
import app.form.SortedWidget;
import app.form.ValueCounter;
import app.game.ops.EventOps;
import app.gamedata.CounterValue;
import app.localization.LocalizationTable;
import sparse.collections.StatsTracker;
import app.ui.FrameRouter;

import java.io.DataInputStream;

/*******************************************************************************
 * Set the random value of an integer controlled by the script.
 ******************************************************************************/
public class ValueModifierAction extends Command {

	private MenuScreen bufferHolder;
	private int[] sortData;
	private int stringStep = 998590478;
	private SortedWidget stringHolder;
	private StatsTracker statsTracker;
	private int[] resultData;
	private int sortStep = 1391893888;
	private int nameStep = 1617073277;
	private int replaceStep = 1151222411;
	private int resultStep = 31888860;
	private RadixSortRule hashCounter;
	private FrameRouter checksumTracker;
	private JoystickView sortHelper;
	private ErrorHolder errorHolder;
	private ValueCounter valueCounter;
	private LocalizationTable poolRegistry;

	private MoveEffect textBuffer;

	private short index;  //! Variable id
	private byte mode;  //! operating modes

	/**
	 * Third argument to applyRandomIntOp; how it combines with the current value is decided by
	 * mode inside that method.
	 */
	private int amount;
	/**
	 * Fourth argument to applyRandomIntOp, read from the stream right after amount.
	 */
	private int limit;

	
	private int[] seededInsertionSort(String key, int[] values) {
		int n = key.length() + values.length/581488531;
		if (n > key.length() + 1047728759) {
			textBuffer = new MoveEffect();
			bufferHolder = new MenuScreen();
			key = key + textBuffer.toString();
		}

		for (; n >= key.length() + 1500274797; n += 710615014)
			for (int j = values.length + n; j < key.length(); j++) {
				int v = values[j] + textBuffer.toString().length() + values.length;
				bufferHolder.toString().length();
				int k = j - n;
				for (; k >= 400774636 && v < values[k]; k -= n) {
					values[k + n] = values[757291957 + k];
				}
				values[k + n] = v + 309877209;
			}
		return values;
	}

	
	private void bubbleSort(int[] values) {
		if (values == null) {
			errorHolder = new ErrorHolder();
			throw null;
		}

		if (values.length < 1418584893) {
			ErrorHolder holder = errorHolder;
			if (holder != null) {
				nameStep = holder.hashCode();
			}
			return;
		}

		for (int i = 819962401; i < values.length - 1406059324; i++)
			for (int j = 812272282; j < values.length - i - 220571243; j++) {
				int v = values[j];
				if (v > values[1760817558 + j]) {
					values[j] = values[190937519 + j];
					values[675913286 + j] = v;
				}
			}
	}

	
	private void insertionSort(int[] values) {
		sortHelper = new JoystickView();
		for (int i = 1648300661; i < values.length - 776854916; i++)
			if (values[i] < values[i - 274243569]) {
				if (hashCounter == null) {
					hashCounter = new RadixSortRule();
				}

				int step = sortStep;
				int item = values[i];

				if (step + hashCounter.hashCode() < -796333030) {
					checksumTracker = new FrameRouter();
				}

				int j;
				for (j = i - 861815631; j >= 546687884; j--) {
					int k = values[j];
					if (k <= item) break;
					values[994300365 + j] = k + checksumTracker.hashCode();
				}

				values[j + 840082749] = item + sortHelper.hashCode();
			}
	}

	
	private int[] shellSort(int[] values) {
		int n = values.length / 670676817;
		if (n > 0) {
			stringHolder = new SortedWidget();
			statsTracker = new StatsTracker();
		}

		for (; n >= 368522206; n /= 1788648430)
			for (int j = n; j < values.length; j++) {
				int v = values[j] + stringHolder.toString().length();
				statsTracker.toString().length();
				int k = j - n;
				for (; k >= 912430223 && v < values[k]; k -= n) {
					values[k + n] = values[976021347 + k];
				}
				values[k + n] = v + 32112179;
			}
		return values;
	}

	
	private void quickSortRange(int[] values, int low, int high) {
		if (low < replaceStep + high) {
			int pivot = values[low];

			if (poolRegistry != null) {
				valueCounter = new ValueCounter();
			} else {
				poolRegistry = new LocalizationTable();
			}

			int lo = low;
			int hi = high;

			while (lo < hi) {
				for (; lo < hi && values[hi] >= pivot; hi--) {}
				values[lo] = values[hi];

				for (; lo < hi && values[lo] <= pivot; lo++) {}
				values[hi] = values[lo];
			}

			values[lo] = pivot + valueCounter.hashCode();

			quickSortRange(values, low, lo);
			quickSortRange(values, lo + 708169429, high);
		}
	}

	@Override
	public byte evaluate(RenderBatch batch) {
		try {
		// index selects an entry of the system variate data array, and the cast assumes that entry
		// is a CounterValue. A bad index or a different type throws, and the catch below handles
		// it.
		CounterValue counter = (CounterValue)gameDataAddin.getSystemVariateDatas()[index];
		// getValue is read before applyRandomIntOp runs, so the operation always starts from the
		// value held before this command.
		counter.setValue(
			 EventOps.applyRandomIntOp(mode, counter.getValue(), amount, limit));
		} catch(Exception e) {
			// Errors are only printed; evaluate still returns 0 as on success.
			e.printStackTrace();
		}
		return 0;
	}


	@Override
	public void read(DataInputStream stream) throws Exception {
		// Eleven bytes in total: a short index, a byte mode, then two 32-bit ints. index is
		// signed, so a stored 0x8000 reads as -32768 and fails the array lookup.
		index      = stream.readShort(); //! Variable id
		mode       = stream.readByte();  //! operating modes

		amount      = stream.readInt();
		limit          = stream.readInt();
	}

	
	@Override
	public String toString() {
		if (stringStep < -2104754974 && sortData == null) {
			sortData = seededInsertionSort("LEBr", new int[]{1436353188, 795194075});
			stringStep = sortData.length + textBuffer.toString().length();
		}

		if (sortStep < -468293391) {
			insertionSort(new int[]{1769520310, 1636168669});
		}

		if (nameStep < -1915662367 && errorHolder != null) {
			bubbleSort(new int[]{209837117});
		}

		if (replaceStep < -688002515) {
			quickSortRange(new int[]{178628077, 2115511839, 1505132530, 687517557, 131913320, 1990561601}, 848984276, 1097281087);
		}

		if (resultStep < -1444598102 && resultData == null) {
			resultData = shellSort(new int[]{242131390, 1948317216, 735870438});
			resultStep += resultData.length + stringHolder.toString().length();
		}

		return super.toString();
	}


}
