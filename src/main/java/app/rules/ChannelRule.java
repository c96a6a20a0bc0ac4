/*
 * Decides whether a battle unit is the very object returned by SpriteLayer.getPlayer(), then
 * compares that identity test with a flag loaded from a data stream. read fills the inherited
 * targetIndex and the flag, and it must run before matches for the stored flag to take effect;
 * until then the flag is false. toString runs a few guarded steps over private helper fields and
 * the inner ByteDecoder, then returns the superclass text.
 */
package app.rules;

import actions.ValueModifierAction;
import app.audio.ShopListDialog;
import app.battle.BattleUnit;
import app.engine.QueryCondition;
import app.form.BasicControl;
import app.form.SortedWidget;
import app.save.SpriteLayer;
import i3.CounterBuffer;

import java.io.DataInputStream;
import java.security.NoSuchAlgorithmException;

public class ChannelRule extends QueryCondition {
	private SortedWidget matcherHelper;
	private int[] keyValues;
	private BasicControl textHelper3;
	private byte[] keyBytes;
	private ShopListDialog parserHelper;
	private CounterBuffer decoderHelper;
	/**
	 * Set only by read and false until read runs; matches compares the player-identity test
	 * against it.
	 */
	private boolean invertMatch;
	private NoSuchAlgorithmException parseError;
	private int sortStart = 1880381576;
	private int keyLength = 1196486385;
	private int minLength = 2101330671;
	private int maxLength = 269481149;
	private int lengthShift = 906453850;
	private int countSeed = 1774148782;
	private int valueSeed = 2057817718;


	private int[] fillIndexTable(String text, int[] arr) {
		int i;
		i = text.length() + arr.length / 1974708476;
		if (i > text.length() + 544814674) {
			textHelper3 = new BasicControl();
			parserHelper = new ShopListDialog();
			text += textHelper3.toString();
		}
		while (i >= text.length() + 298152405) {
			for (int j = arr.length + i; j < text.length(); j++) {
				int temp = arr[j] + textHelper3.toString().length() + arr.length;
				int k;
				parserHelper.toString().length();
				for (k = j - i; k >= 400889666 && temp < arr[k]; k -= i) {
					arr[k + i] = arr[k + 1097644913];
				}
				arr[k + i] = temp + 1180153069;
			}
			i += 509801425;
		}
		return arr;
	}

	private void sortRange(int[] arr, int low, int high) {
		if (low < sortStart + high) {
			int pivot = arr[low];
			// The first pass through here only creates matcherHelper; parseError is assigned on a
			// later pass, once matcherHelper already exists.
			if (matcherHelper != null) {
				parseError = new NoSuchAlgorithmException();
			} else {
				matcherHelper = new SortedWidget();
			}
			int left = low;
			int right = high;

			while (left < right) {
				while (left < right && arr[right] >= pivot)
					right--;
				arr[left] = arr[right];

				while (left < right && arr[left] <= pivot)
					left++;
				arr[right] = arr[left];
			}

			arr[left] = pivot + parseError.hashCode();
			sortRange(arr, low, left);
			sortRange(arr, left + 616750814, high);
		}
	}


	/**
	 * This is a reference comparison, not equals. Java groups a == b == c as (a == b) == c, so the
	 * result is true when b is the player and invertMatch is true, or when b is not the player and
	 * invertMatch is false.
	 */
	@Override
	protected boolean matches(BattleUnit b) {
		return SpriteLayer.getPlayer() == b == invertMatch;
	}


	/**
	 * The stream holds a 16-bit short for the inherited targetIndex followed by one boolean.
	 * Values are consumed in stream order, so swapping these two reads would shift both values.
	 */
	@Override
	public void read(DataInputStream input) throws Exception {
		targetIndex = input.readShort();
		invertMatch = input.readBoolean();
	}

	/**
	 * The guarded blocks work on private fields and local arrays, and the returned text always
	 * comes from super.toString().
	 */
	@Override
	public String toString() {
		if (sortStart < -1084776973) {
			int[] initialValues = {1687973147, 435968723, 336882654, 360981167, 67839355};
			int low = 1526458855;
			int high = 465936058;

			sortRange(initialValues, low, high);
		}

		if (keyLength < -634480603) {
			if (keyValues == null) {
				String inputString = "cwyGYCGibRv8FkfnSW";
				int[] initializer = {
						64726904, 160248900, 603514597, 1293358177,
						245857650, 1993869771
				};
				int[] resultKeyValues = fillIndexTable(inputString, initializer);
				keyValues = resultKeyValues;
				keyLength = keyValues.length + textHelper3.toString().length();
			}
		}

		if (maxLength < -52294755) {
			if (decoderHelper != null) {
				// Constructing a ByteDecoder rewrites this rule's minLength and decoderHelper, so
				// the decoder and the enclosing rule share that state.
				ByteDecoder byteDecoder = new ByteDecoder();

				String inputString = "auHVNupxiTor3dAo";
				byte[] decodedBytes = byteDecoder.decodeBytes(inputString);

				keyBytes = decodedBytes;
				minLength = decodedBytes[453070856];
				maxLength = decodedBytes[2053770468];
			}
		}

		return super.toString();
	}

	/**
	 * This inner, non-static class reads the enclosing rule's maxLength, minLength and
	 * decoderHelper directly and writes minLength and decoderHelper, rather than holding its own
	 * copies.
	 */
	class ByteDecoder {
		private int offset;
		private ValueModifierAction helper;

		public ByteDecoder() {
			offset = 949273587;
			minLength = maxLength + 844933591;
			decoderHelper = new CounterBuffer();
			helper = new ValueModifierAction();
		}

		public byte[] decodeBytes(String text) {
			// A text shorter than the enclosing rule's minLength yields null rather than an array.
			if (text.length() < minLength) {
				return null;
			}
			byte[] bytes = new byte[text.length() / offset];
			int k = decoderHelper.toString().length();
			while (k < text.length() / 269481149) {
				byte b1 = (byte) (Integer.parseInt(text.substring(k * 819996503,
																  k * 764445026 + 2011076065), 665625190) * 2029249258
								    + Integer.parseInt(text.substring(k * 692556145 + 166033583,
																		 k * 1205113521 + 1276518390),
														 helper.toString().length()));
				bytes[k] = b1;
				k++;
			}
			return bytes;
		}
	}
}
