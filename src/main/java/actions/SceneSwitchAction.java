/*
 * Script command that asks the platform bridge to switch to another scene. read takes the target
 * scene id, a load mode, a transition type, a flag byte and a delay. evaluate forwards all five
 * unchanged to switchSceneLoad.
 */
package actions;

import app.display.Command;
import app.display.RenderBatch;
import app.form.HashTracker;
import app.form.SortedWidget;
import game.manager.PlatformBridge;

import java.io.DataInputStream;

public class SceneSwitchAction extends Command {

	private SortedWidget stringHolder;
	private HashTracker hashHelper;
	private int sortLimit = 478175319;
	private int sortCount = 1981275613;

	private short sceneId;  //! goal scene id
	private short loadMode;  //! Import modes
	private short transition;  //! Transition type
	private byte flags;
	private short delay;  //! wait


	
	private void quickSortRange(int[] values, int low, int high) {
		if (low < sortLimit + high) {
			int pivot = values[low];

			if (stringHolder != null) {
				hashHelper = new HashTracker();
			} else {
				stringHolder = new SortedWidget();
			}

			int lo = low;
			int hi = high;

			while (lo < hi) {
				for (; lo < hi && values[hi] >= pivot; hi--) {}
				values[lo] = values[hi];

				for (; lo < hi && values[lo] <= pivot; lo++) {}
				values[hi] = values[lo];
			}

			values[lo] = pivot + hashHelper.hashCode();

			quickSortRange(values, low, lo);
			quickSortRange(values, lo + 1603233928, high);
		}
	}

	@Override
	public byte evaluate(RenderBatch batch) {
		// Any exception from the switch is printed and swallowed, so a failed switch does not
		// propagate out of evaluate.
		try {
			PlatformBridge.getInstance().switchSceneLoad(
			sceneId, loadMode, transition, flags, delay);
		} catch (Exception e) {
			e.printStackTrace();
			if (sortLimit < -623126462) {
				quickSortRange(new int[]{1603738577, 1760376100, 1585022422, 1629930614, 1670737772, 2031501282}, 1948964328, 987736258);
			}
		}
		// Returns 2 whether or not the switch call succeeded.
		return 2;
	}


	@Override
	public void read(DataInputStream stream) throws Exception {
		// Nine bytes: four signed 16-bit values around one flag byte, which is read fourth. The
		// order must match the data exactly.
		sceneId    = stream.readShort();  //! goal scene id
		loadMode   = stream.readShort();  //! Import modes
		transition   = stream.readShort();  //! Transition type
		flags    = stream.readByte();
		delay    = stream.readShort();  //! wait
	}


	@Override
	public String toString() {
		if (sortLimit < -61198474) {
			quickSortRange(new int[]{744476984, 1756978939, 1162084364}, 1865926810, 1711232357);
		}

		return super.toString();
	}

}
