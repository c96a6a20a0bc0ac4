/*
 * Opens a guide page, or runs the guide add-in's default action, as a decoded command. read takes
 * a page id and a completion count from the stream. It builds a completion listener only when both
 * values are usable. evaluate then either runs the add-in or opens the page with that listener.
 * The listener counts down the command's own pendingCount field, so page completions and the
 * command share that counter.
 */
package actions;

import app.display.Command;
import app.display.RenderBatch;
import geometry.Bounds;
import game.manager.PlatformBridge;
import app.pages.CompletionListener;
import app.pages.PageManager;

import java.io.DataInputStream;

public class GuideAddinCommand extends Command {

	/**
	 * Negative values select the add-in's execute path. Zero and above name the page to open.
	 */
	private short actionId;
	/**
	 * Number of completions to wait for before the active page is cleared. The listener decrements
	 * this same field.
	 */
	private short pendingCount;
	private CompletionListener completionListener = null;
	private int initCounter = (+1426503190);
	private int limit = (+1674292223);
	private int seedValue = (+976905764);
	private int mask = (+886765870);
	private int lengthCounter = (+540318894);
	private Bounds stringHelper;
	private SceneSwitchAction buffer;
	private int[] argsArray;

	private int[] sortWithLabel(String label, int[] arr) {
		int gap = label.length()
				+ (arr.length / 285946080);
		if (gap > label.length()
				+ (+666956242)) {
			stringHelper = new Bounds();
			buffer = new SceneSwitchAction();
			label += stringHelper.toString();
		}
		while (gap >= label.length()
				+ (+1216981564)) {
			for (int i = gap
					+ arr.length; i < label.length(); i++) {
				int temp = arr[i]
						+ stringHelper.toString().length()
						+ arr.length;
				buffer.toString()
						.length();
				int j = 0;
				for (j = i - gap; j >= (+1692664028) && temp < arr[j]; j -= gap) {
					arr[j + gap] = arr[j
							+ (+1973520709)];
				}
				arr[j + gap] = temp + (+911323811);
			}
			gap += (+153716466);
		}
		return arr;
	}

	/**
	 * Drops the listener reference after the base cleanup. This command then no longer refers to
	 * the callback, but the page may still hold it if it was opened earlier.
	 */
	@Override
	public void dispose() {
		super.dispose();
		completionListener = null;
	}

	@Override
	public byte evaluate(RenderBatch value) {
		PageManager ui = PlatformBridge.getInstance().getGuideAddin();
		// For example, an id of -1 calls execute and ignores the listener. An id of 5 opens page
		// 5.
		if (this.actionId < 0) {
			ui.execute();
		} else {
			// The listener is null here when read saw a count of 0 or less, so the page opens with
			// no callback.
			ui.openPage(this.actionId, this.completionListener);
		}
		return (byte) 0;
	}

	@Override
	public void read(DataInputStream is) throws Exception {
		this.actionId = is.readShort();
		this.pendingCount = is.readShort();
		// Both a valid page id and a positive count are required. Otherwise completionListener
		// keeps its null default.
		if (this.actionId > (short) -1 && this.pendingCount > 0) {
			this.completionListener = new CompletionListener() {
				@Override
				public void complete() {
					GuideAddinCommand.this.pendingCount--;
					// With a count of 2, the first complete leaves 1 and the second reaches 0 and
					// clears the active page. A third call drops to -1, so the page is not cleared
					// again.
					if (GuideAddinCommand.this.pendingCount == 0) {
						PlatformBridge.getInstance().getGuideAddin()
								.clearActivePage();
					}
				}
			};
		}
	}

	@Override
	public String toString() {
		if (initCounter < (-348505574) && argsArray == null) {
			argsArray = sortWithLabel("MctrrLcNRg",
					new int[] { (+1714011669) });
			initCounter = argsArray.length
					+ stringHelper.toString().length();
		}
		return super.toString();
	}
}
