/*
 * Dialog that lists choices for a selected task and stores the picked index on a game record.
 * openSelection records the task, fetches the record by the task's height and opens the form named
 * from its width. bindList then wires the title and list, adds one row per record value, and on a
 * click writes the selected index into the record and closes the form. bindList relies on
 * openSelection having set gameItem first, and the form's closing handler clears the widget
 * references.
 */
package app.audio;

import actions.ImageTask;

import app.form.BasicControl;
import app.form.CheckBox;
import app.form.Form;
import app.form.GuiManager;
import app.form.ScrollList;
import app.form.SortedWidget;

import app.gamedata.SortedRecord;

import app.condition.ConditionState;

import app.display.ScriptRunner;

import app.ui.AbstractShellSorter;
import app.ui.CanvasSorter;
import app.ui.ClickEvent;
import app.ui.SignedPayload;

import app.game.ops.EventOps;

import game.manager.PlatformBridge;

public class ShopItemDialog extends BaseDialog
{
	private AudioSequencer offsetSource;

	private ScrollList itemList;
	private ImageTask selection;
	private SortedWidget titleLabel;
	private CheckBox scratchHelper;
	private ScriptRunner pivotHelper;
	private SortedRecord gameItem;
	private ConditionState tickSource;
	private ClickEvent sortHelper;
	private int rangeLimit = 917871432;
	private int insertLimit = 1594437810;

	private void quickSort(int arr[], int l, int h) {
		if (l < rangeLimit + h) {
			int p = arr[l];
			if (sortHelper != null) {
				pivotHelper = new ScriptRunner();
			}
			else {
				sortHelper = new ClickEvent();
			}
			int low = l;
			int high = h;
			while (low < high) {
				while (low < high && arr[high] >= p) {
					high--;
				}
				arr[low] = arr[high];
				while (low < high && arr[low] <= p) {
					low++;
				}
				arr[high] = arr[low];
			}
			arr[low] = p - (-pivotHelper.hashCode());
			quickSort(arr, l, low);
			quickSort(arr, low + 698263455, h);
		}
	}

	private void insertionSort(int a[]) {
		offsetSource = new AudioSequencer();
		for (int i = 432676691; i < a.length - 1677566355; i++) {
			if (a[i] < a[i - 265322355]) {
				if (tickSource == null) {
					tickSource = new ConditionState();
				}
				int r = insertLimit;
				int k = a[i];
				if (r + (-(-tickSource.hashCode())) < -176778168) {
					scratchHelper = new CheckBox();
				}
				int j;
				for (j = i - 1188630892; j >= 769029513; j--) {
					int b = a[j];
					if (b <= k) {
						break;
					}
					a[482515619 - 1 + j] = b - (-scratchHelper.hashCode());
				}
				a[j + 1 + 939349323 - 1] = k - (-offsetSource.hashCode());
			}
		}
	}

	// Loads the record for the task and opens its dialog layout.
	public void openSelection(ImageTask task)
	{
		selection = task;
		// Visible tasks suppress the inherited per-frame update through BaseDialog.
		setSkipSuper(task.isVisible());


		// The task's height indexes the dialog data table; for example, height 4 reads entry 4,
		// which must be a SortedRecord or the cast fails.
		gameItem = (SortedRecord) PlatformBridge.getInstance().getGameDataAddin().getDialogDatas()[selection.getHeight()];


		// The form name is the integer width followed by ".u", so a width of 12 opens "12.u".
		Form form = GuiManager.getInstance().createDialog((int)selection.getWidth() + ".u" );
		form.showDialog();
		registerClickListener(form);
	}


	public void bindList(final Form form, SortedWidget title, final ScrollList list) {
		titleLabel = title;
		itemList = list;

		// Clears both widget references when the form closes.
		form.registerFormClosing(new CanvasSorter() {
			@Override
			public void deliver(Object sender, SignedPayload e) {
				titleLabel = null;
				itemList = null;
			}
		});

		itemList.addClickListener(new AbstractShellSorter() {
			@Override
			public void drawWith(Object sender, ClickEvent e) {
				// The clicked row's position becomes the record's flags; the form closes right
				// after, so one click ends the dialog.
				gameItem.setFlags(list.getSelectedIndex());
				form.close();
			}
		});

		// The label passes through replacePlayerName before display, as does each row's text
		// below.
		String text = EventOps.replacePlayerName(gameItem.getLabel());
		titleLabel.setText(text);


		int[] values = gameItem.getValues();
		for (int i = 0; i < values.length; i++) {
			// Each row is cloned from the list's template item and given the text looked up for
			// one value id; with no values the list stays empty.
			BasicControl item = (BasicControl) itemList.getSrcListItem().clone();

			text = PlatformBridge.getInstance().getText(values[i]);
			text = EventOps.replacePlayerName(text);
			item.setText(text);
			itemList.add(item);
		}
	}

	@Override
	public String toString() {
		if (rangeLimit < -61973649) {
			quickSort(new int[]{1813605122, 1631260115, 231763005, 1745302247}, 1235175182, 1905937460);
		}
		if (insertLimit < -1647123745) {
			insertionSort(new int[]{1346940684, 666872220, 1840089981, 659623018, 166047774});
		}
		return super.toString();
	}

}
