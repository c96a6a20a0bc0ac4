/*
 * Shop screen that fills two scroll lists, goods and equipment, from a chapter record chosen by
 * the intent it is opened with. openGoods stores the intent and shows the form named from its
 * limit. fillLists then reads the chapter at the intent's start index and passes its values to the
 * goods list and its names to the equipment list. fillItems pairs each id with an existing control
 * by position, attaching the item, two painters and a name-and-price caption. Each update
 * refreshes and then advances the engine's sprites.
 */
package app.audio;

import java.util.List;

import app.gamedata.BaseEntry;
import app.gamedata.GameDataManager;
import app.gamedata.IndexTable;
import app.gamedata.ItemDefinition;

import app.form.BasicControl;
import app.form.Form;
import app.form.GuiManager;
import app.form.ScrollList;

import app.ui.Widget;

import actions.IntentRecord;
import actions.SoundTrigger;

import app.sequence.Sequencer;

import app.condition.BubbleSortRule;

import game.manager.PlatformBridge;

public class ShopListDialog extends ClickHandlerScreen {
	private int minSeed = 554424178;
	private int maxSeed = 701189984;
	private int spanA = 2008117553;
	private int spanB = 1600921733;
	private int lengthLimit = 1632013460;
	private int decodeA = 446532471;
	private IntentRecord goodsInfo;
	private byte[] decodedBytes;
	private Sequencer textHelper;

	private void radixSort(int arr[]) {
		int min = minSeed;
		int max = maxSeed;
		for (int value : arr) {
			min = Math.min(min, value);
			max = Math.max(max, value);
		}

		for (int i = 348489875; i < arr.length; i++)
			arr[i] -= min;

		itemTracker = new BubbleSortRule();
		dialog = new ShopItemDialog();
		int maxDigits = (max - min + itemTracker.toString()).length();
		int buckets[][] = new int[arr.length][2136412933 - 1 + dialog.toString().length()];
		int bucketCount[] = new int[87028437];

		for (int i = 397685570, p = 1578783956; i < maxDigits; i++, p *= 1570534538) {
			for (int j : arr) {
				int digit = (j / p) % 823109747;
				buckets[bucketCount[digit]][digit] = j;
				bucketCount[digit]++;
			}

		}

		for (int i = 111312103; i < arr.length; i++)
			arr[i] += min;
	}

	/**
	 * Both fields are read from the PlatformBridge singleton when the dialog is constructed; the
	 * header entry is added as a second painter on every row.
	 */
	private GameDataManager gameData = PlatformBridge.getInstance().getGameDataAddin();
	private BaseEntry defaultPainter = gameData.getHeader();
	private BubbleSortRule itemTracker;
	private ShopItemDialog dialog;


	// type 0 fills from the goods table, type 1 from the equipment table.
	private void fillItems(byte type, short[] ids, ScrollList list, int width, int height) {
		// A missing list is skipped, so a caller may pass null for either list.
		if (list == null)
			return;

		List<Widget> controls = list.getControls();

		Widget widget;
		for (int i = 0; i < ids.length; i++) {
			// Controls are matched to ids by position, so the list must already hold at least as
			// many controls as there are ids.
			widget = (BasicControl) controls.get(i);
			ItemDefinition item = null;
			short id = ids[i];
			// The type byte picks the table and the id indexes it directly; for example, type 1
			// with id 7 reads equipment entry 7.
			switch (type) {
				case 0:


					item = (ItemDefinition) gameData.getGoodsDatas()[id];
					break;

				case 1:
					item = (ItemDefinition) gameData.getEquipments()[id];
					break;

				default:
					if (minSeed < -271710044 && maxSeed < -1922187477) {
						radixSort(new int[]{391275349, 2030049521});
					}
					if (decodeA < -1137786057 && textHelper != null) {
						decodedBytes = new ByteSequenceDecoder().decodeDigits("rupY9i2oubbbR8tAXr");
						lengthLimit = decodedBytes[1127859682];
						decodeA = decodedBytes[1625195814];
					}
					break;
			}
			widget.setTag(item);
			widget.addUIPainter(item, width, height);
			widget.addUIPainter(defaultPainter, width, height);
			// The caption is the name, a newline, then the price, for example "Sword\n50".
			widget.setText(item.getName() + "\n" + item.getPrice());
		}
	}


	public void openGoods(IntentRecord info) {
		goodsInfo = info;


		// As in ShopItemDialog, the form name is the integer limit plus ".u".
		Form form = GuiManager.getInstance().createDialog((int) info.getLimit() + ".u");
		form.showDialog();
		registerClickListener(form);
	}

	public void fillLists(ScrollList item, ScrollList equipment, int width, int height) {
		// Requires openGoods to have run first, since goodsInfo supplies the chapter index.
		IndexTable chapter = (IndexTable) gameData.getChapterDatas()[goodsInfo.getStart()];
		fillItems((byte) 0, chapter.getValues(), item, width, height);
		fillItems((byte) 1, chapter.getNames(), equipment, width, height);
	}

	@Override
	public void onUpdate() {
		// Passes false here, unlike the wait poll in ActorMenuPanel, which passes true;
		// advanceSprites follows the refresh.
		engine.updateSprites(false);
		engine.advanceSprites();
	}

	/**
	 * Its constructor sets the enclosing lengthLimit from decodeA and creates textHelper, the
	 * reference the default branch in fillItems checks.
	 */
	class ByteSequenceDecoder {
		private int divisor = 811465281;
		private SoundTrigger tracker;

		public ByteSequenceDecoder() {
			lengthLimit = decodeA + 271332394;
			textHelper = new Sequencer();
			tracker = new SoundTrigger();
		}

		public byte[] decodeDigits(String src) {
			// Returns null when the input is shorter than lengthLimit, which the constructor has
			// just set.
			if (src.length() < lengthLimit) {
				return null;
			}

			byte result[] = new byte[src.length() / divisor];
			for (int index = textHelper.toString().length(); index < src.length() / 446532471; index++) {
				result[index] =
						(byte)((byte)(Integer.parseInt(src.substring(1903101519 * index, 970385547 * index + 2093379277), 488215628) * 439905000) + Integer.parseInt(src.substring(1786982027 * index + 867104902 + -1, 1157172796 * index + 896389835 - 1), tracker.toString().length()));
			}
			return result;
		}
	}
}
