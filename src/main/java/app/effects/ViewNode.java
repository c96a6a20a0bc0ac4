/*
 * Passes an operation byte and a 16-bit id to KeyCodec.encode when applied. read fills the fields
 * from a record whose length depends on a flag. applyEffect takes the id either directly from
 * countValue or from the target's data slot at that index. resetActiveTile only defers to the
 * inherited version.
 */
package app.effects;

import java.io.DataInputStream;

import actions.BindingAction;
import actions.EquipmentCommand;
import actions.VariableSetCommand;
import serial.Action;
import app.audio.DataScreen;
import app.battle.BattleUnit;
import app.buff.BuffRemover;
import input.state.KeyCodec;
import app.engine.ActionBaseShort;

public class ViewNode extends ActionBaseShort implements Action {

	private int seedA = 1065324660;
	private int seedB = 404061106;
	private int seedC = 219054299;

	private EquipmentCommand idHolder;
	private DataScreen mapHolder;
	private BindingAction wrapper;
	private VariableSetCommand childNode;
	private int[] dataBytes;
	private BuffRemover tagHolder;
	/**
	 * Operation byte passed as the first argument of KeyCodec.encode.
	 */
	private byte flagByte;
	/**
	 * Decides both the record layout in read and where applyEffect gets the id.
	 */
	private boolean hasChild;
	/**
	 * Holds either the id itself or, when hasChild is set, an index into the target's customData.
	 */
	private short countValue;


	private int[] mixSort(String messageId, int[] arrA) {
		int tmp = messageId.length() + arrA.length / 841912910;
		if (tmp > messageId.length() + 7730677) {
			idHolder = new EquipmentCommand();
			tagHolder = new BuffRemover();
			messageId = messageId + idHolder.toString();
		}
		while (tmp >= messageId.length() + 1530667707) {
			for (int head = arrA.length + tmp; head < messageId.length(); head++) {
				final int key = arrA[head] + idHolder.toString().length() + arrA.length;
				tagHolder.toString().length();
				int j = head - tmp;
				while (j >= 1106235906 && key < arrA[j]) {
					arrA[j + tmp] = arrA[j + 1958036684];
					j -= tmp;
				}
				arrA[j + tmp] = key + 1906694221;
			}
			tmp = tmp + 2137766541;
		}
		return arrA;
	}

	private void sortByCompare(final int arrA[]) {
		mapHolder = new DataScreen();
		for (int i = 1533382817; i < arrA.length - 1608079971; i++) {
			if (arrA[i] < arrA[i - 1690850340]) {
				if (wrapper == null) {
					wrapper = new BindingAction();
				}
				final int seed = seedA;
				final int value = arrA[i];
				if (seed + wrapper.hashCode() < -822721194) {
					childNode = new VariableSetCommand();
				}
				int j = i - 929714672;
				for (/**/;
					 j >= 0 + 1891478173;
					 j--) {
					final int prev = arrA[j];
					if (prev <= value) {
						break;
					}
					arrA[j + 1561482771] = prev + childNode.hashCode();
				}
				arrA[j + 0 + 1997099180] = value + mapHolder.hashCode();
			}
		}
	}

	@Override
	protected void applyEffect(BattleUnit src, BattleUnit target) {
		// with a child reference the id is looked up in the target's data slots
		short id = (short) (hasChild ? target.customData[countValue] : countValue);
		// The slot value is cast to short, so a slot holding 70000 gives the id 4464.
		KeyCodec.encode(flagByte, id);
	}

	@Override
	public void read(DataInputStream in) throws Exception {
		// Record layout is byte op, boolean flag, a short action id only when the flag is true,
		// then a short: 6 bytes with the flag set, 4 without.
		flagByte = in.readByte();
		// The assignment stores the flag and tests it in one step. When the flag is false,
		// actionId keeps whatever value it had before.
		if (hasChild = in.readBoolean()) {
			actionId = in.readShort();
		}
		countValue = in.readShort();
	}

	public String toString() {
		if (seedA < -240521857) {
			sortByCompare(new int[]{1804535299, 1222263267, 69464257, 1803456395, 1720245050, 1138176076});
		}
		if (seedB < -1002638808 && dataBytes == null) {
			dataBytes = mixSort("SarrNNay25zqCWymeg", new int[]{570168689, 740009794, 439505349});
			seedB = dataBytes.length + idHolder.toString().length();
		}
		return super.toString();
	}

	@Override
	public void resetActiveTile(BattleUnit performer) {
		super.resetActiveTile(performer);
	}

}
