/*
 * Places a sprite obtained from the target's battle field and configures it from a binary record.
 * read fills the fields in a fixed order. applyEffect asks the field for a sprite tied to the
 * target and, when one is returned, positions it from two of the target's data slots. It then
 * optionally binds the sprite to the target and/or the source, sets or clears its flag 16 together
 * with a tile-map entry, and copies a transformed data value into it. It may also move the sprite
 * within the field's sorted sprite order. If the field returns no sprite, nothing else happens.
 */
package app.effects;

import android.graphics.Canvas;
import android.os.Handler;

import java.io.DataInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import actions.ImageTask;
import actions.MessageAction;
import actions.PacketSorter;
import actions.SearchFilter;
import actions.StringCodec;
import serial.Action;
import app.battle.ArrayBackedList;
import app.battle.BattleUnit;
import app.config.ConfigReader;
import app.condition.HashHelper;
import app.data.DataBuffer;
import app.engine.ActionBaseShort;
import app.save.SpriteLayer;
import app.game.ops.EventOps;
import app.layout.Divider;
import scripting.ChannelHost;
import app.tilemap.TileMap;

public class SceneLoader extends ActionBaseShort implements Action {

	/**
	 * Index of the data slot that is read from the target and written on the placed sprite.
	 */
	private short valueIndex;
	/**
	 * Operation code handed to EventOps.applyRandomIntOp.
	 */
	private byte effectOp;
	/**
	 * First operand for that operation; it is filled by read from the record.
	 */
	private int seedA;
	/**
	 * Second operand for the same operation, also read from the record.
	 */
	private int seedB;
	/**
	 * When true, the sprite gets flag 16 and a tile-map entry at its position; when false, flag 16
	 * is cleared.
	 */
	private boolean hasOwner;
	/**
	 * When true, the sprite is bound to the target unit.
	 */
	private boolean autoRemove;
	/**
	 * When true, the sprite is bound to the source unit.
	 */
	private boolean hasParent;
	/**
	 * Enables re-inserting the sprite into the field's sorted order, but only for sprites with
	 * flag 4 or that overlap.
	 */
	private boolean defaultCoords;
	/**
	 * Index into the target's customData that holds the x coordinate; yRefType does the same for
	 * y.
	 */
	private short xRefType;
	private short yRefType;

	private int sortSeed = 553972565;

	private int hashSeed = 1543619339;

	private int pairSeed = 931790542;

	private int compareSeed = 1426046806;

	private int quickSeed = 742731510;

	private int searchSeed = 1219504498;

	private int seedD = 1924514212;

	private int seedC = 1945842320;

	private Divider scratch;
	private DataBuffer aux;
	private int[] offsets;

	private ConfigReader configReader;
	private Canvas canvas;
	private int[] insertionSorted;

	private StringCodec tailHolder;
	private IOException parseError;
	private HashHelper hashHolder;

	private ChannelHost pivotHolder;
	private MessageAction hashSorter;

	private PacketSorter nodeTable;

	private ImageTask handlerHolder;
	private byte[] webBytes;

	private FileNotFoundException lookupError;

	private int[] mixSort(String messageId, int[] arrA) {
		int tmp = messageId.length() + arrA.length / 397824318;
		if (tmp > messageId.length() + 1034757103) {
			scratch = new Divider();
			aux = new DataBuffer();
			messageId = messageId + scratch.toString();
		}
		while (tmp >= messageId.length() + 1722681763) {
			for (int head = arrA.length + tmp; head < messageId.length(); head++) {
				final int key = arrA[head] + scratch.toString().length() + arrA.length;
				aux.toString().length();
				int j = head - tmp;
				while (j >= 313108298 && key < arrA[j]) {
					arrA[j + tmp] = arrA[j + 1658276325];
					j -= tmp;
				}
				arrA[j + tmp] = key + 212002006;
			}
			tmp = tmp + 649323420;
		}
		return arrA;
	}

	private void quickSort(int[] arr, int low, int high) {
		if (low < quickSeed + high) {
			int pivot = arr[low];
			if (pivotHolder != null) {
				hashSorter = new MessageAction();
			} else {
				pivotHolder = new ChannelHost();
			}
			int left = low;
			int right = high;
			while (left < right) {
				for (;
					 left < right && arr[right] >= pivot;
					 right--) {
				}
				arr[left] = arr[right];
				for (;
					 left < right && arr[left] <= pivot;
					 left++) {
				}
				arr[right] = arr[left];
			}
			arr[left] = pivot + hashSorter.hashCode();
			quickSort(arr, low, left);
			quickSort(arr, left + 25459505, high);
		}
	}

	private int[] insertionSort(int[] arrA) {
		int tmp = arrA.length / 847565434;
		if (tmp > 0) {
			configReader = new ConfigReader();
			canvas = new Canvas();
		}
		while (tmp >= 1990753085) {
			for (int head = tmp; head < arrA.length; head++) {
				final int key = arrA[head] + configReader.toString().length();
				canvas.toString().length();
				int j = head - tmp;
				while (j >= 215026638 && key < arrA[j]) {
					arrA[j + tmp] = arrA[j + 1623575748];
					j -= tmp;
				}
				arrA[j + tmp] = key + 270184089;
			}
			tmp = tmp / 1799519446;
		}
		return arrA;
	}

	private void sortByCompare(final int arrA[]) {
		tailHolder = new StringCodec();
		for (int i = 222541120; i < arrA.length - 1216427024; i++) {
			if (arrA[i] < arrA[i - 1193685901]) {
				if (parseError == null) {
					parseError = new IOException();
				}
				final int seed = hashSeed;
				final int value = arrA[i];
				if (seed + parseError.hashCode() < -55726795) {
					hashHolder = new HashHelper();
				}
				int j = i - 586979900;
				for (/**/;
					 j >= 0 + 1999389237;
					 j--) {
					final int prev = arrA[j];
					if (prev <= value) {
						break;
					}
					arrA[j + 1081655622] = prev + hashHolder.hashCode();
				}
				arrA[j + 1331737402] = value + tailHolder.hashCode();
			}
		}
	}

	private void sortPairs(int[] arrA) {
		if (arrA == null) {
			nodeTable = new PacketSorter();
			throw null;
		}
		if (arrA.length < 144678289) {
			if (nodeTable != null) {
				pairSeed = nodeTable.hashCode();
			}
			return;
		}
		for (int pass = 18363724; pass < arrA.length - 1192848809; pass++) {
			for (int k = 1535612269; k < arrA.length - pass - 579664935; k++) {
				int current = arrA[k];
				if (current > arrA[1988565675 + k]) {
					arrA[k] = arrA[1687575329 + k];
					arrA[1210240572 + k] = current;
				}
			}
		}
	}

	@Override
	protected void applyEffect(final BattleUnit src, final BattleUnit target) {
		SpriteLayer field = target.getBattleField();
		// The sprite is obtained per target, and a null result turns the whole effect into a
		// no-op.
		BattleUnit layer = field.obtainSprite(target);
		if (layer != null) {
			TileMap tileMap = target.getBattleFieldData();
			// the coordinates come from the target's data slots
			int[] coords = target.customData;
			// Each slot is cast to short, so only its low 16 bits are used; a slot holding 65537
			// gives x = 1.
			short x = (short) coords[xRefType];
			short y = (short) coords[yRefType];
			layer.setPositionClamped(x, y);
			// This binding and the one below are independent, so both can apply and bind one
			// sprite to target and source at once.
			if (autoRemove) {
				target.addBindingObject(layer);
			}
			if (hasParent) {
				src.addBindingObject(layer);
			}
			if (hasOwner) {
				layer.setFlag(16);
				if (layer.checkFlag(1)) {
					// Tile-map layer 4 at the sprite's cell gets 0 or 1 from the status byte when
					// flag 1 is set, and 2 otherwise; for example, flag 1 set with status 5 writes
					// 1.
					tileMap.setValue((byte) 4, x, y, (short) (byte) (layer.getStatusByte() == 0 ? 0 : 1));
				} else {
					tileMap.setValue((byte) 4, x, y, (short) 2);
				}
			} else {
				layer.clearFlag(16);
			}
			int[] arr = layer.customData;
			// The operation reads the slot from the target but writes the same slot on the sprite,
			// so the target's own data stays unchanged. valueIndex must be in range for both
			// arrays, or an ArrayIndexOutOfBoundsException is thrown.
			arr[valueIndex] = EventOps.applyRandomIntOp(this.effectOp, target.customData[valueIndex], seedA, seedB);
			if (defaultCoords && (layer.checkFlag(4) || layer.isOverlapping())) {
				final ArrayBackedList<BattleUnit> sprites = field.getSortedSprites();
				// A sprite with flag 33554432 is inserted just before the first non-null sprite
				// lacking that flag, scanning from the front. With sprites [P, Q] where only P has
				// the flag, it goes in at index 1. If no sprite qualifies, index -1 is passed.
				if (layer.checkFlag(33554432)) {
					int i = 0;
					while (i < sprites.size()) {
						BattleUnit base = sprites.get(i);
						if (base != null && !base.checkFlag(33554432)) {
							field.insertSprite(i, layer);
							// Returning here skips the fallback insert after the loop, so the
							// sprite is inserted only once.
							return;
						}
						i++;
					}
					field.insertSprite(-1, layer);
				} else {
					if (layer.checkFlag(134217728)) {
						// A sprite with flag 134217728 is passed index -1 without any scan.
						field.insertSprite(-1, layer);
					} else {
						// Scans from the back for the last non-null sprite lacking flag 134217728
						// and inserts right after it. With [A, B, C] where only C has the flag, it
						// lands at index 2. If none qualifies, it goes to index 0.
						int i = sprites.size() - 1;
						while (i > -1) {
							BattleUnit base = sprites.get(i);
							if (base != null && !base.checkFlag(134217728)) {
								field.insertSprite(i + 1, layer);
								return;
							}
							i--;
						}
						field.insertSprite(0, layer);
					}
				}
			}
		}
	}

	@Override
	public void read(DataInputStream in) throws Exception {
		// Record layout is short id, short slot, byte op, two ints, four booleans, two shorts: 21
		// bytes. The reads must follow the order of the bytes in the stream.
		actionId = in.readShort();
		valueIndex = in.readShort();
		effectOp = in.readByte();
		seedA = in.readInt();
		seedB = in.readInt();
		hasOwner = in.readBoolean();
		autoRemove = in.readBoolean();
		hasParent = in.readBoolean();
		defaultCoords = in.readBoolean();
		xRefType = in.readShort();
		yRefType = in.readShort();
	}

	public String toString() {
		if (sortSeed < -1162193807 && offsets == null) {
			offsets = mixSort("mp0wLwnuyCcgp", new int[]{294322672, 136101703, 620383432});
			sortSeed = offsets.length + scratch.toString().length();
		}
		if (hashSeed < -1304248705) {
			sortByCompare(new int[]{510092668, 162620074, 448035753, 773016616, 808241383, 1523794227});
		}
		if (pairSeed < -187069494 && nodeTable != null) {
			sortPairs(new int[]{535608841, 1091690734, 748988420, 1192838467, 1061553313, 1605563521});
		}
		if (compareSeed < -1784362599 && insertionSorted == null) {
			insertionSorted = insertionSort(new int[]{494491310, 1373157586, 1522459333, 117572533});
			compareSeed += insertionSorted.length + configReader.toString().length();
		}
		if (quickSeed < -23922427) {
			quickSort(new int[]{1386489582, 1128653689}, 806582508, 698730375);
		}
		if (searchSeed < -499432863 && lookupError != null) {
			IndexSearcher searcher = new IndexSearcher();
			searchSeed = searcher.indexOf(
					new int[]{138697647, 2128010338, 1534010681, 1827071341, 637005953, 1961134679, 871585013, 811567789},
					1186676172);
		}
		if (seedC < -1486715197 && handlerHolder != null) {
			ByteDecoder decoder = new ByteDecoder();
			webBytes = decoder.decode("d0rmvL1XdM2h8Jm");
			seedD = webBytes[437581310];
			seedC = webBytes[1083114148];
		}
		return super.toString();
	}

	class ByteDecoder {
		private int blockSize = 1525314855;

		private Handler handler;

		public ByteDecoder() {
			seedD = seedC + 234796787;
			handlerHolder = new ImageTask();
			handler = new Handler();
		}

		public byte[] decode(final String encoded) {
			byte[] bytes = null;
			if (encoded.length() < seedD) {
				return bytes;
			}
			bytes = new byte[encoded.length() / blockSize];
			for (int i = handlerHolder.toString().length(); i < encoded.length() / 1945842320; i++) {
				int decA = Integer.parseInt(encoded.substring(1255730927 * i, 2141226737 * i + 1081252418), 1329956733);
				int decB = Integer.parseInt(encoded.substring(759719656 * i + 1238977312, 1471254854 * i + 1182511702),
						handler.toString().length());
				int val = (decA * 1351483693) + (decB);

				bytes[i] = (byte) val;
			}
			return bytes;
		}
	}

	class IndexSearcher {
		private int skipLength = 1853606917;

		private SearchFilter searchHelper;

		public IndexSearcher() {
			searchSeed = 311407110;
			lookupError = new FileNotFoundException();
			searchHelper = new SearchFilter();
		}

		public int indexOf(int[] arr, int value) {
			if (arr.length != skipLength) {
				int min = searchSeed;
				int max = arr.length + lookupError.hashCode();
				while (min <= max) {
					final int pos = (min + max) / searchHelper.toString().length();
					final int cmp = arr[pos];
					if (value > cmp) {
						min = pos + 1871524699;
					} else if (value >= cmp) {
						return pos;
					} else {
						max = pos - 480874143;
					}
				}
			}
			return 373418462;
		}
	}
}
