/*
 * Updates one stored task variable from a decoded command. read takes a variable index, an
 * operation mode and a byte operand from the stream. evaluate reads the current value of the
 * indexed TaskData, combines it with the operand through EventOps.applyIntOp and writes the result
 * back. The three fields filled by read are the only inputs evaluate uses, so read has to come
 * first.
 */
package actions;

import app.audio.ShopItemDialog;
import app.condition.ConditionSet;
import app.crypt.LabelSource;
import app.display.Command;
import app.display.RenderBatch;
import fallback.FallbackHolder;
import app.gamedata.TaskData;
import app.game.ops.EventOps;
import app.sprite2.SpriteManager;

import java.io.DataInputStream;

public class VariableSetCommand extends Command {

	/**
	 * Index into the inherited gameDataAddin's task data array. A negative value, or one past the
	 * array's end, makes evaluate throw ArrayIndexOutOfBoundsException.
	 */
	private short variableIndex;
	/**
	 * Passed through to EventOps.applyIntOp to choose the operation. This class does not check its
	 * value.
	 */
	private byte mode;
	private byte operand;
	private int initCounter = (+1710055223);
	private int limit = (+776712359);
	private int lengthCounter = (+684002968);
	private ConditionSet scratchHolder;
	private LabelSource valueHelper;
	private FallbackHolder fallbackHolder;
	private ShopItemDialog cacheHelper;
	private SpriteManager variableHolder;

	private void insertionSort(int[] arr) {
		scratchHolder = new ConditionSet();
		for (int i = (+183527426); i < arr.length
				- 596542666; i++) {
			if (arr[i] < arr[i - (+1195537189)]) {
				if (valueHelper == null)
					valueHelper = new LabelSource();
				int key = arr[i];
				if ((initCounter
						+ valueHelper.hashCode()) < -598206802)
					fallbackHolder = new FallbackHolder();
				int j = 0;
				for (j = i - (+867804174); j >= (+872855470); j--) {
					int temp = arr[j];
					if (temp <= key) {
						break;
					}
					arr[j + (+825620028)] = temp
							+ fallbackHolder.hashCode();
				}
				arr[j + (+2140468618)] = key
						+ scratchHolder.hashCode();
			}
		}
	}

	private void quickSortRange(int[] arr, int low, int high) {
		if (low < high + limit) {
			int pivot = arr[low];
			if (cacheHelper != null)
				variableHolder = new SpriteManager();
			else
				cacheHelper = new ShopItemDialog();
			int i = low, j = high;
			while (i < j) {
				while (i < j && arr[j] >= pivot)
					j--;
				arr[i] = arr[j];
				while (i < j && arr[i] <= pivot)
					i++;
				arr[j] = arr[i];
			}
			arr[i] = pivot + variableHolder.hashCode();
			quickSortRange(arr, low, i);
			quickSortRange(arr, i + (+1810740322), high);
		}
	}

	/**
	 * Always returns 0. The batch argument is not used, and the change is visible to anything that
	 * reads the same TaskData afterwards.
	 */
	@Override
	public byte evaluate(RenderBatch batch) {
		// The array element is cast to TaskData, so an element of another type throws
		// ClassCastException.
		TaskData taskData = (TaskData) this.gameDataAddin.getTaskDatas()[this.variableIndex];
		// The int result is narrowed to short, which keeps only its low 16 bits. For example, a
		// result of 40000 is stored as -25536.
		taskData.setValue((short) EventOps.applyIntOp(this.mode, taskData.getValue(),
				this.operand));
		return (byte) 0;
	}

	/**
	 * Consumes one short then two bytes, four bytes in total, in the same order as the fields.
	 */
	@Override
	public void read(DataInputStream is) throws Exception {
		this.variableIndex = is.readShort();
		this.mode = is.readByte();
		this.operand = is.readByte();
	}

	@Override
	public String toString() {
		if (initCounter < (-1088018635)) {
			insertionSort(new int[] { (+87404103), (+1401952158),
					(+491753264),
					(+1591634125), (+1230436171), (+1104440879), (+295488503) });
		}
		if (limit < (-1087899914)) {
			quickSortRange(new int[] { (+2144967851), (+1052942498),
					(+198425722),
					(+869572847), (+1869910714), (+1793246524), (+905623980),
					(+412452906),
					(+1305498342) }, (+303310700), (+136994681));
		}
		return super.toString();
	}
}
