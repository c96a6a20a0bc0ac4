/*
 * Script command that saves one of two engine records, chosen by a one-byte mode read from the
 * command stream. read fills the mode. evaluate then gets the engine from PlatformBridge, reaches
 * the SaveStateManager through the scene addin, and picks the record by mode. Until read runs,
 * mode keeps Java's default of 0, so evaluate would take the archive-record branch.
 */
package actions;

import serial.ObjectHasher;
import app.display.Command;
import app.display.RenderBatch;
import game.manager.GameEngine;
import game.manager.PlatformBridge;
import app.save.SaveStateManager;

import java.io.DataInputStream;

public class ArchiveRecordAction extends Command {

	private int sortLimit = 931027793;
	private ObjectHasher nameHolder;
	private GuideAddinCommand archiveHolder;
	private int sortCount = 773602634;
	private int sortSeed = 643362507;

	private byte mode;  //! mode


	
	private void quickSortRange(int[] values, int low, int high) {
		if (low < sortLimit + high) {
			int pivot = values[low];

			if (archiveHolder != null) {
				nameHolder = new ObjectHasher();
			} else {
				archiveHolder = new GuideAddinCommand();
			}

			int lo = low;
			int hi = high;

			while (lo < hi) {
				for (; lo < hi && values[hi] >= pivot; hi--) {}
				values[lo] = values[hi];

				for (; lo < hi && values[lo] <= pivot; lo++) {}
				values[hi] = values[lo];
			}

			values[lo] = pivot + nameHolder.hashCode();

			quickSortRange(values, low, lo);
			quickSortRange(values, lo + 1328444623, high);
		}
	}

	@Override
	public byte evaluate(RenderBatch batch) {
		// The engine and save manager are fetched on every evaluation, so the save goes to
		// whatever controller the scene addin holds at that moment.
		GameEngine engine = PlatformBridge.getInstance();
		SaveStateManager saves = engine.getSceneAddin().getSceneController();
		
		// Modes 0 and 2 both save with -1 as the second argument and differ only in record ID and
		// string argument. Mode 1 saves nothing and is the only case that returns 1. Any other
		// mode falls through to return 0 without saving.
		switch (mode) {
		case 0:
			saves.saveRecord(
				engine
				.getGameArchiveRecordID(), -1, ".rp0oEX");
			return 0;
		case 1:
			return 1;
		case 2:
			saves.saveRecord(
				engine
				.getSuperSystemVariatesRecordID(), -1, ".bf3cJLGyRu");
			return 0;
		}
		return 0;
	}


	@Override
	public void read(DataInputStream stream) throws Exception {
		// The byte is read signed, so a stream byte of 0x80 arrives as -128 and matches no case.
		mode       = stream.readByte();  //! mode
	}

	
	@Override
	public String toString() {
		if (sortLimit < -1747384367) {
			quickSortRange(new int[]{506855588}, 2121022850, 1985495910);
		}

		return super.toString();
	}
}
