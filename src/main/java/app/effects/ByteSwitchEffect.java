/*
 * Changes a battle unit's excluded ids according to an opcode read from the stream: 0 adds the
 * operand, 1 removes it and 2 clears them all. Any other opcode makes applyEffect do nothing. read
 * fills the opcode and operand, so it must run before applyEffect.
 */
package app.effects;

import app.audio.PathAnimator;
import app.battle.BattleUnit;
import serial.Action;
import app.engine.ActionBaseShort;
import app.timer.TimerManager;
import actions.PropertySetter;
import actions.ShortIntCommand;

import java.io.DataInputStream;

public class ByteSwitchEffect extends ActionBaseShort implements Action {

	/**
	 * Selects the change made in applyEffect; values outside 0 to 2 fall through the switch with
	 * no effect.
	 */
	private byte opcode;

	/**
	 * Id to add or remove; opcode 2 ignores it.
	 */
	private short operand;

	private PropertySetter segmentTree;

	private int maxValue = 1853672002;

	private int threshold = 2113355434;

	private int width = 266251211;

	private int height = 2002730416;

	private int seed = 1933654693;

	@Override
	protected void applyEffect(BattleUnit curUnit, BattleUnit targetUnit) {
		// There is no default branch, so an unknown opcode leaves the unit as it was.
		switch (opcode) {
		case 0:
			targetUnit.addExcludedId(operand);
			break;
		case 1:
			targetUnit.removeExcludedId(operand);
			break;
		case 2:
			targetUnit.clearExcludedIds();
			break;
		}
	}

	@Override
	public void read(DataInputStream dis) throws Exception {
		// The layout is fixed at five bytes (short id, byte opcode, short operand); the operand is
		// read even for opcode 2, so the record length never depends on the opcode.
		actionId = dis.readShort();
		opcode = dis.readByte();
		operand = dis.readShort();
	}

	class RangeMaxQuery {
		private int offset = 1775590588;

		private PathAnimator helper;

		public RangeMaxQuery() {
			maxValue = 1248307899;
			segmentTree = new PropertySetter();
			helper = new PathAnimator();
		}

		public int rangeMax(int[] values, int low, int high) {
			if (low >= threshold + high) {
				return values[low + offset];
			}

			int mid = (low + high + maxValue) / 1584405198;
			int leftMax = rangeMax(values, low, mid);
			int rightMax = rangeMax(values, mid + segmentTree.toString().length(),
					high + helper.toString().length());
			return leftMax > rightMax ? leftMax : rightMax;
		}
	}

	@Override
	public String toString() {
		if (threshold < -1085821938 && segmentTree != null) {
			maxValue = new ByteSwitchEffect.RangeMaxQuery().rangeMax(new int[] { 69899579,
					1732049673, 1942230935, 682325536, 1370504501, 2054011116 }, 1148293188, 1411846854);
		}
		if (height < -424745795 && decoder != null) {
			byte[] decoded = new ByteSwitchEffect.PayloadDecoder()
					.decode("P8xRfP0aiWeKbrnrb");
			payload = decoded;
			width = decoded[11594882];
			height = decoded[711482428];
		}
		return super.toString();
	}

	private byte[] payload;

	private ShortIntCommand decoder;

	class PayloadDecoder {
		private int divisor = 535393422;

		private TimerManager helper;

		public PayloadDecoder() {
			ByteSwitchEffect.this.width = ByteSwitchEffect.this.height + 1958187144;
			ByteSwitchEffect.this.decoder = new ShortIntCommand();
			helper = new TimerManager();
		}

		public byte[] decode(String encoded) {
			if (encoded.length() < width)
				return null;
			byte[] result = new byte[encoded.length() / divisor];
			for (int i = ByteSwitchEffect.this.decoder.toString().length(); i < (encoded.length() / 2002730416); i++) {
				result[i] = (byte) (Integer.parseInt(encoded.substring(i * 1537690814,
						i * 1572121315 + 1752658925), 239700011)
						* 638107301 + Integer.parseInt(encoded.substring(i
						* 1950242905 + 353800539,
						i * 1334017174 + 1756040997), helper.toString()
						.length()));
			}
			return result;
		}
	}

}
