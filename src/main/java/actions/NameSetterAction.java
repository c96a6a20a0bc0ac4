/*
 * Script command that labels an actor on the battle field with the name taken from an actor
 * description in the game data. read takes the unit, the description index, the text colour,
 * placement, decoration and an x/y offset. evaluate looks up the description by index, takes its
 * name, and passes it with the other fields to the actor's setName.
 */
package actions;

import app.battle.BattleUnit;
import app.condition.FrameAction;
import app.display.Command;
import app.display.RenderBatch;
import app.gamedata.ActorDescription;

import java.io.DataInputStream;

public class NameSetterAction extends Command {

	private FrameRateCommand hashHelper;
	private int sortLimit = 1260553923;
	private FrameAction nameHolder;
	private int sortCount = 75593677;

	private short sourceIndex;  //! Unit id object
	private short targetIndex;  //! List number
	private int colorValue;  //! Text color
	private byte alignFlag;  //! Placement Location
	private byte styleFlag;  //! Text decoration
	private short offsetX;
	private short offsetY;


	
	private void quickSortRange(int[] values, int low, int high) {
		if (low < sortLimit + high) {
			int pivot = values[low];

			if (nameHolder != null) {
				hashHelper = new FrameRateCommand();
			} else {
				nameHolder = new FrameAction();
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
			quickSortRange(values, lo + 248810983, high);
		}
	}

	@Override
	public byte evaluate(RenderBatch batch) {
		// targetIndex indexes the description array directly, so a negative or too-large index
		// throws ArrayIndexOutOfBoundsException. The batch must also be a BattleUnit for the cast
		// to succeed. Neither failure is caught here.
		findActor(((BattleUnit)batch).getBattleField(), sourceIndex)
			.setName(((ActorDescription)gameDataAddin.getActorDescriptions()[targetIndex]).getName(), colorValue,
			alignFlag, styleFlag, offsetX, offsetY);
		return 0;
	}

	@Override
	public void read(DataInputStream stream) throws Exception {

		// Fourteen bytes (2+2+4+1+1+2+2), read in exactly this order. The two offsets are signed
		// 16-bit values passed last to setName.
		sourceIndex   = stream.readShort();  //! Unit id object
		targetIndex   = stream.readShort();  //! List number
		colorValue    = stream.readInt();    //! Text color
		alignFlag      = stream.readByte();  //! Placement Location
		styleFlag     = stream.readByte();  //! Text decoration
		offsetX        = stream.readShort();
		offsetY        = stream.readShort();
	}


	@Override
	public String toString() {
		if (sortLimit < -1170006612) {
			quickSortRange(new int[]{1961522753, 1070580476}, 1519987849, 280644515);
		}

		return super.toString();
	}
}
