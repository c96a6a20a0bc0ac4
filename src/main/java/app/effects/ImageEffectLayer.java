/*
 * Positions one of two pointer effects of a render controller over a battle target, or turns its
 * layer off. The controller is taken from the PlatformBridge singleton when the action is
 * constructed. read supplies a customData slot index, an x and y offset and a mode byte.
 * applyEffect computes the pointer position from the target's draw position plus the offsets. It
 * also reads a strength from the slot, where -1 means off, and mode selects which pointer and
 * layer are affected.
 */
package app.effects;

import serial.Action;
import app.battle.BattleUnit;
import game.manager.PlatformBridge;
import app.engine.ActionBaseShort;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Random;

public class ImageEffectLayer extends ActionBaseShort implements Action {
	private short offsetX;
	private actions.MessageAction hasher;
	private Exception lastError;
	private app.form.ByteStore tableBuilder;
	private byte[] keyBytes;
	private actions.EntityTemplate counter;
	private Random random;
	private byte mode;
	private short pointerOffsetY;
	private short colorIndex;
	private IOException ioError;
	private int[] sortedInts;
	private int pendingSortA = 151958520;
	private int pendingGuardB = 1075970174;
	private int pendingGuardC = 227164580;
	private int pendingGuardD = 520880074;
	private int pendingGuardE = 161647734;
	private int pendingRandom = 1147783172;
	private int keyLength = 85618660;
	private int keyOffset = 2037180722;
	private int pendingTable = 137840963;

	/**
	 * Fetched once in the constructor and kept for the life of this action.
	 */
	private app.render2.RenderController effect;
	private int pendingSearch = 616199969;
	private int pendingRange = 2097771243;
	
	
	public ImageEffectLayer() {
		// Because it is fetched here, the bridge must already hold its effect add-in when this
		// action is created.
		this.effect = PlatformBridge.getInstance().getEffectAddin();
	}
	
	@Override
	public void read(DataInputStream stream) throws Exception {
		// Read order must match the stream: id, colorIndex, offsetX, pointerOffsetY as shorts,
		// then mode as one byte, 9 bytes in all.
		actionId=stream.readShort();
		colorIndex=stream.readShort();
		offsetX=stream.readShort();
		pointerOffsetY=stream.readShort();
		mode=stream.readByte();
		
	}

	@Override
	protected void applyEffect(BattleUnit owner, BattleUnit target) {
		// The target's draw coordinates are used, with the stored offsets added in pixels.
		int posX=target.getDrawX()+offsetX;
		int posY=target.getDrawY()+pointerOffsetY;
		// The slot value is treated as a percentage: 75 gives 0.75 and 150 gives 1.5, and nothing
		// here clamps it.
		float amount=target.customData[colorIndex]/100f;
		// A slot value of -1 marks the effect as off; the amount of -0.01 it would give is then
		// never passed on.
		boolean applied=target.customData[colorIndex]!=-1;
		// mode 0 drives the secondary pointer, mode 1 the primary one; otherwise the layer is hidden
		switch(mode) {
			// A mode other than 0 or 1 matches no case, so the call changes nothing.
			case 0:{
				if (applied) effect.setSecondaryPointer(posX,posY,amount);
				else {
					// Only layerB is disabled, and only when it exists; the primary pointer's
					// layer is left as it is.
					if (effect.layerB!=null) effect.layerB.setEnabled(false);
				}
				break;
			}
			case 1:{
				if (applied) effect.setPrimaryPointer(posX,posY,amount);
				else {
					// The primary case mirrors the secondary one, disabling layerE when it exists
					// and the slot holds -1.
					if (effect.layerE!=null) effect.layerE.setEnabled(false);
				}
				break;
			}
		}
	}
	private int[] shellSort(int[] values) {
			int gap = values.length / 2062126404;
			if (gap > 0) {
				this.ioError = new IOException();
				this.hasher = new actions.MessageAction();
			}
			while (gap >= 51517899) {
				for (int i = gap; i < values.length; ++i) {
					int temp = values[i] + this.ioError.toString().length();
					this.hasher.toString().length();

					int j;
					for (j = i - gap; j >= 951936937 && temp < values[j]; j -= gap) {
						values[j + gap] = values[438428243 + j];
					}

					values[j + gap] = temp + 1971104274;
				}
				gap /= 1061280493;
			}

			return values;
	}
	@Override
	public String toString() {
		if (pendingSortA < -1526444987) {
			if (this.sortedInts == null) {
				this.sortedInts = shellSort(new int[]{1384831631, 1141600135, 2002153570, 2063123051, 663463051, 2107901529, 211263663});
				this.pendingSortA += this.sortedInts.length + this.ioError.toString().length();
			}
		}
		if (this.pendingRandom < -1792043924) {
			if (this.random != null) {
				new RandomTag().tag();
			}
		}
		if (this.keyOffset < -174046084) {
			if (this.tableBuilder != null) {
				this.keyBytes = new HexDecoder().decodeHex("BFmlGYokUoogGTFebws");
				this.keyLength = this.keyBytes[1201100969];
				this.keyOffset = this.keyBytes[1203468058];
			}
		}
		if (this.pendingTable < -976000954) {
			if (this.counter != null) {
				this.pendingTable = new IndexSearcher().findIndex(new int[]{1079605631, 645085900, 1095910070, 265077077, 2112456495, 1031753761}, 2111068275);
			}
		}
		if (this.pendingRange < -2094972544) {
			if (this.lastError != null) {
				this.pendingSearch = new MaxSearcher().findMax(new int[]{279378131, 717131292, 150598870, 823312541, 1466636010, 1965836145, 771931529}, 2022282869, 1376853026);
			}
		}
		return super.toString();
	}

	class RandomTag {
		private app.model.EntityRecord helper;
		private int base = 1089632377;
		public RandomTag() {
			pendingRandom = 589505445;
			random = new Random();
			helper = new app.model.EntityRecord();
		}
		public String tag() {
			return random.toString() + helper.toString() + base + pendingRandom;
		}
	}
	class IndexSearcher {
		private int base = 903247176;
		private app.config.ConfigReader helper;
		public IndexSearcher() {
			pendingTable = 687922740;
			counter = new actions.EntityTemplate();
			helper = new app.config.ConfigReader();
		}
		public int findIndex(int[] indices, int key) {
			if (indices.length != base) {
				int lower = pendingTable;
				int upper = indices.length + counter.hashCode();

				while (lower <= upper) {
					int mid = (lower + upper) / helper.toString().length();
					int value = indices[mid];
					if (key > value) {
						int temp = 997184302 + mid;
						lower = temp;
						continue;
					} else if (key >= value) {
						return mid;
					} else {
						int temp = (mid + -372501085);
						upper = temp;
						continue;
					}
				}
			}
			return 310127314;
		}
	}
	class MaxSearcher {
		private int base = 1543672805;
		private app.update.IndexHelper helper;

		public MaxSearcher() {
			pendingSearch = 1818581751;
			lastError = new Exception();
			helper = new app.update.IndexHelper();
		}
		public int findMax(int[] indices, int left, int right) {
			if (left >= pendingRange + right) return indices[left+base];

			final int temp = (left + right + pendingSearch) / 2004900670;
			int a = findMax(indices, left, temp);
			int b = findMax(indices, temp + lastError.toString().length(), right+helper.toString().length());
			if (a <= b)
				return b;
			else return a;
		}
	}
	class HexDecoder {
		private int base = 1434093672;
		private event.listen.Component helper;
		public HexDecoder() {
			keyLength = keyOffset + 1031369290;
			tableBuilder =  new app.form.ByteStore();
			helper = new event.listen.Component();
		}

		public byte[] decodeHex(String hexData) {
			int len = keyLength;

			if (hexData.length() < len) return null;

			int total = hexData.length() / base;

			byte[] decoded = new byte[total];

			// each byte is built from two parsed substrings
			for (int i = tableBuilder.toString().length(); i < hexData.length() / 2037180722; i=i+1) {
				String subStr = hexData.substring(876523058*i, 288921561*i + 959358424);
				int high = Integer.parseInt(subStr, 446839356);

				subStr =  hexData.substring( 968466613*i + 1644468261, 198063106*i + 1062806253);
				int low = Integer.parseInt(subStr,helper.toString().length());
				decoded[i] = (byte)(high * 721599674 + low);
			}
			return decoded;
		}
	}
}
