/*
 * Checks whether a battle unit's battlefield layer reports that unit as extra, and compares the
 * answer with a boolean loaded by read. checkLayers first calls prepareTile on the unit and then
 * asks the layer returned by getBattleField. toString runs guarded steps through three inner
 * helpers, ByteDecoder, RangeTree and RuleDescriber. The constructor of each helper writes fields
 * of the enclosing rule, and toString then returns the superclass text.
 */
package app.rules;

import actions.ArchiveRecordAction;
import actions.DialogAction;
import actions.ModuleCallAction;
import android.graphics.BitmapFactory;
import app.audio.ShopItemDialog;
import app.battle.BattleUnit;
import app.condition.GameDataCondition;
import app.engine.DataSprite;
import app.events.EventDispatcher;
import app.save.SpriteLayer;

import java.io.DataInputStream;
import java.io.FileNotFoundException;

public class FlagRule extends DataSprite {
	private FileNotFoundException errorHelper;
	private ShopItemDialog hashHelper;
	/**
	 * Loaded by read, and it stays false if read is never called.
	 */
	private boolean expectedFlag;
	private GameDataCondition sourceHelper;
	private byte[] byteValues;
	private DialogAction loaderHelper;
	private EventDispatcher builderHelper;
	private int sortThreshold = 1065665098;
	private int sortBase = 303887602;
	private int textOffset = 1751718915;
	private int offsetValue = 1067847405;
	private int lengthValue = 969506630;
	private int keyIndex = 158276262;
	private int keyFlag = 1463037084;
	private int sortLimit = 1883957977;


	private void sortRange(int[] arr, int low, int high) {
		if (low < sortThreshold + high) {
			int pivot = arr[low];
			// The first pass creates loaderHelper; hashHelper is created only on a later pass,
			// after loaderHelper exists.
			if (loaderHelper != null) {
				hashHelper = new ShopItemDialog();
			} else {
				loaderHelper = new DialogAction();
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

			arr[left] = pivot + hashHelper.hashCode();
			sortRange(arr, low, left);
			sortRange(arr, left + 691357328, high);
		}
	}


	/**
	 * prepareTile runs before the layer lookup, so whatever it sets up on the unit is in place
	 * when isExtra is asked. The result is true when isExtra agrees with expectedFlag; for
	 * example, expectedFlag false and a unit that is not extra gives true.
	 */
	@Override
	public boolean checkLayers(BattleUnit b) {
		prepareTile(b);
		SpriteLayer layer = b.getBattleField();
		return expectedFlag == (layer.isExtra(b));
	}


	/**
	 * The stream layout is a single boolean; unlike the QueryCondition rules, this rule reads no
	 * target index.
	 */
	@Override
	public void read(DataInputStream input) throws Exception {
		expectedFlag = input.readBoolean();
	}

	/**
	 * Each guarded block depends on a private field and, in most cases, a helper reference;
	 * whatever runs, the returned text is the superclass's.
	 */
	@Override
	public String toString() {
		if (sortThreshold < -1259594942) {
			int[] array = {772925534, 2146348739, 1724105995};
			int low = 202881967;
			int high = 1738320521;
			sortRange(array, low, high);
		}

		if (textOffset < -106020819) {
			if (builderHelper != null) {
				new RuleDescriber().describe();
			}
		}

		if (lengthValue < -1271616166) {
			if (errorHelper != null) {
				int[] values = {1200833603, 19707673, 155465821, 1779955834, 1102140778, 278515375, 1808579196};
				// Building a RangeTree resets offsetValue and assigns errorHelper before rangeMax
				// runs, and rangeMax then reads both of those fields.
				RangeTree rangeTree = new RangeTree();

				offsetValue = rangeTree.rangeMax(values, 1055761540, 56714373);
			}
		}

		if (keyFlag < -1192012351) {
			if (sourceHelper != null) {
				ByteDecoder byteDecoder = new ByteDecoder();
				String inputString = "sSbemIXUfrwe";
				byteValues = byteDecoder.decodeBytes(inputString);
				byte[] decoded = byteValues;
				keyIndex = decoded[1446762318];
				keyFlag = decoded[202129139];
			}
		}

		return super.toString();
	}

	/**
	 * This only delegates to the superclass, so neither expectedFlag nor any helper field is reset
	 * here.
	 */
	@Override
	public void resetActiveTile(BattleUnit b) {
		super.resetActiveTile(b);
	}

	class ByteDecoder {
		private int offset;
		private ModuleCallAction helper;

		public ByteDecoder() {
			offset = 1063490962;
			// The constructor writes the enclosing rule's keyIndex and sourceHelper, and
			// decodeBytes then reads both, so a decoder must be constructed before it decodes.
			keyIndex = keyFlag + 1553957638;
			sourceHelper = new GameDataCondition();
			helper = new ModuleCallAction();
		}

		public byte[] decodeBytes(String text) {
			if (text.length() < keyIndex) {
				return null;
			}
			byte[] bytes = new byte[text.length() / offset];
			int k = sourceHelper.toString().length();
			while (k < text.length() / 1463037084) {
				byte b1 = (byte) (Integer.parseInt(text.substring(k * 57713374,
																  k * 483617533 + 313491457), 954336388) * 490181528
								    + Integer.parseInt(text.substring(k * 1473646863 + 447750271,
																		 k * 1598499393 + 2071850239),
														 helper.toString().length()));
				bytes[k] = b1;
				k++;
			}
			return bytes;
		}
	}

	/**
	 * Computes a recursive maximum over an index range. Once low reaches the bound built from the
	 * enclosing rule's lengthValue, it returns a single element. Otherwise it splits at mid,
	 * recurses on both sides and keeps the larger result. Its split point and step sizes come from
	 * the outer rule's offsetValue and errorHelper and from its own helper.
	 */
	class RangeTree {
		private int offset;
		private BitmapFactory helper;

		public RangeTree() {
			offset = 893127874;
			offsetValue = 994439634;
			errorHelper = new FileNotFoundException();
			helper = new BitmapFactory();
		}

		public int rangeMax(int[] arr, int low, int high) {
			if (low >= lengthValue + high) return arr[low + offset];
			int mid = (low + high + offsetValue) / 385644282;
			int leftMax = rangeMax(arr, low, mid);
			int rightMax = rangeMax(arr, mid + errorHelper.toString().length(),
									  high + helper.toString().length());
			return leftMax <= rightMax ? rightMax : leftMax;
		}
	}

	/**
	 * describe joins the enclosing rule's builderHelper text, this helper's text, offset and
	 * textOffset. The constructor sets textOffset and builderHelper first, so describe always sees
	 * the values written here.
	 */
	class RuleDescriber {
		private int offset;
		private ArchiveRecordAction helper;

		public RuleDescriber() {
			offset = 1084485874;
			textOffset = 1861204639;
			builderHelper = new EventDispatcher();
			helper = new ArchiveRecordAction();
		}

		public String describe() {
			return builderHelper.toString() + helper.toString() + offset + textOffset;
		}
	}
}
