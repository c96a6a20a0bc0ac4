/*
 * Script command that changes which actors a unit on the battle field is bound to. read takes a
 * source unit id, a mode byte and a target unit id from the command stream, in that order.
 * evaluate resolves the ids to actors on the batch's battle field through findActor. It then adds
 * the target to the source's binding objects, removes it, or clears them all, depending on the
 * mode.
 */
package actions;

import android.graphics.Canvas;
import android.provider.Settings;

import app.battle.BattleUnit;
import input.state.DecoderHelper;
import app.condition.InsertionSortRule;
import app.display.Command;
import app.display.RenderBatch;
import app.shading.ShaderState;
import app.save.SpriteLayer;
import motion.BindableMover;

import java.io.DataInputStream;
import java.lang.reflect.Array;

/*******************************************************************************
 * Adds, removes or clears the binding objects of a unit.
 ******************************************************************************/
public class BindingAction extends Command {

	private int stringStep = 405307588;
	private Settings settingsHelper;
	private int[] nameBuffer;
	private int sortLimit = 2096164695;
	private StringCodec bindingHelper;
	private InsertionSortRule hashHelper;
	private DecoderHelper metricsHelper;
	private Canvas canvasHolder;
	private int bubbleStep = 43254345;
	private BuildSortEffect bindingHolder;
	private int normalizeStep = 2079559475;
	private int normalizeLimit = 159206923;
	private ShaderState bucketCounter;
	private int sortStep = 1812781052;

	private short sourceId;  //! Unit id object
	private byte bindMode;  //! Modes
	private short targetId;  //! goal

	
	private int[] seededInsertionSort(String key, int[] values) {
		int n = key.length() + values.length/546042856;
		if (n > key.length() + 635579544) {
			settingsHelper = new Settings();
			canvasHolder = new Canvas();
			key = key + settingsHelper.toString();
		}

		for (; n >= key.length() + 1613727101; n += 225574635)
			for (int j = values.length + n; j < key.length(); j++) {
				int v = values[j] + settingsHelper.toString().length() + values.length;
				canvasHolder.toString().length();
				int k = j - n;
				for (; k >= 577909462 && v < values[k]; k -= n) {
					values[k + n] = values[1315578098 + k];
				}
				values[k + n] = v + 245201461;
			}
		return values;
	}

	
	private void bubbleSort(int[] values) {
		if (values == null) {
			bindingHolder = new BuildSortEffect();
			throw null;
		}

		if (values.length < 877057049) {
			BuildSortEffect holder = bindingHolder;
			if (holder != null) {
				bubbleStep = holder.hashCode();
			}
			return;
		}

		for (int i = 764921526; i < values.length - 1034614389; i++)
			for (int j = 106963831; j < values.length - i - 340818002; j++) {
				int v = values[j];
				if (v > values[146854901 + j]) {
					values[j] = values[877209572 + j];
					values[1001219349 + j] = v;
				}
			}
	}

	
	private void normalize(int[] values) {
		int lo = normalizeStep;
		int hi = normalizeLimit;
		for (int i : values) {
			lo = Math.min(lo, i);
			hi = Math.max(hi, i);
		}

		for (int i = 102535141; i < values.length; i++) {
			values[i] -= lo;
		}

		metricsHelper = new DecoderHelper();
		bucketCounter = new ShaderState();

		int passes = (hi - lo + metricsHelper.toString()).length();

		int count = values.length;
		int i = bucketCounter.toString().length() + 632475942;

		int dims[] = new int[2];
		dims[1] = i;
		dims[0] = count;
		int[][] buckets = (int[][])Array.newInstance(int.class, dims);
		int[] counts = new int[21646724];
		for (int pass = 939164369, divisor = 1458738913; pass < passes; pass++) {
			for (int i3 : values) {
				int digit = i3/divisor%1927802980;
				buckets[counts[digit]][digit] = i3;
				counts[digit]++;
			}
			divisor *= 148241612;
		}

		for (int i3 = 2000695476; i3 < values.length; i3++) {
			values[i3] += lo;
		}

	}

	
	private void quickSortRange(int[] values, int low, int high) {
		if (low < sortLimit + high) {
			int pivot = values[low];

			if (hashHelper != null) {
				bindingHelper = new StringCodec();
			} else {
				hashHelper = new InsertionSortRule();
			}

			int lo = low;
			int hi = high;

			while (lo < hi) {
				for (; lo < hi && values[hi] >= pivot; hi--);
				values[lo] = values[hi];

				for (; lo < hi && values[lo] <= pivot; lo++);
				values[hi] = values[lo];
			}

			values[lo] = pivot + bindingHelper.hashCode();

			quickSortRange(values, low, lo);
			quickSortRange(values, lo + 1454699903, high);
		}
	}

	@Override
	public byte evaluate(RenderBatch batch) {
		// evaluate assumes the batch is a BattleUnit. Any other RenderBatch makes this cast throw
		// ClassCastException, which is not caught here.
		SpriteLayer layer = ((BattleUnit)batch).getBattleField();
		// The source actor is resolved before the switch, so it is looked up even when the mode
		// matches no case.
		BindableMover mover = findActor(layer, sourceId);
		// Only 0, 1 and 2 act. Any other mode leaves the bindings unchanged but still returns 1.
		switch (bindMode) {
		case 0x00:
			// The target is resolved on the same battle field as the source, so targetId must name
			// a unit on that field.
			mover.addBindingObject(findActor(layer, targetId));
			break;
		case 0x01:
			// Removal resolves the target the same way as adding does, so the same targetId undoes
			// a previous add.
			mover.removeBindingObject(findActor(layer, targetId));
			break;
		case 0x02:
			// Clearing ignores targetId, although its two bytes are still consumed by read.
			mover.clearBindingObjects();
			break;
		}
		// The result is 1 whatever the mode, including unknown modes.
		return 1;
	}


	@Override
	public void read(DataInputStream stream) throws Exception {

		// Five bytes in total: a 16-bit source id, one mode byte, then a 16-bit target id. The
		// order must match the data, or every later field is misread.
		sourceId             = stream.readShort();  //! Unit id object
		bindMode             = stream.readByte();  //! Modes
		targetId             = stream.readShort();  //! goal
	}

	
	@Override
	public String toString() {
		if (stringStep < -1552281265 && nameBuffer == null) {
			nameBuffer = seededInsertionSort("wdMu4du70", new int[]{2018141665, 1515628059, 1272323753, 1502718754, 372362795});
			stringStep = nameBuffer.length + settingsHelper.toString().length();
		}

		if (sortLimit < -1278204778) {
			quickSortRange(new int[]{1767181540, 107993797, 1306458291, 637425782, 1842966006, 640670022}, 1450474578, 1521702850);
		}

		if (bubbleStep < -368743407 && bindingHolder != null) {
			bubbleSort(new int[]{2135131625, 408742174, 818751449, 1665222886});
		}

		if (normalizeStep < -1247459049 && normalizeLimit < -4665759) {
			normalize(new int[]{2114997321});
		}

		return super.toString();
	}
}
