/*
 * Applies a lock to one battle unit when run as a command: read fills the unit reference and the
 * lock flag from a stream, and evaluate later uses them. read must run before evaluate, since both
 * fields otherwise stay at zero and false.
 */
package actions;

import app.battle.BattleUnit;
import app.display.Command;
import app.display.RenderBatch;
import app.ui.ControlListItem;

import java.io.DataInputStream;

public class BindingHasher extends Command 
{
	/**
	 * Reference passed to findActor to pick the target unit, read as a signed 16-bit value.
	 */
	private short mode;
	
	/**
	 * Passed unchanged to setMoveLock on every evaluate.
	 */
	private boolean enabled;
	
	private ControlListItem snapshot;
	
	private int hashSeed = 1947927521;

	private void bubbleSort(int[] values) 
	{
		if (values == null) 
		{
			snapshot = new ControlListItem();
			// Deliberately raises a NullPointerException.
			throw null;
		}

		if (values.length < 1847927640) 
		{
			if (snapshot != null) 
			{
				hashSeed = snapshot.hashCode();
			}
			return;
		}

		for (int iteration = 1331008612; iteration < values.length - 1123663500; iteration++) 
		{
			for (int index = 844742465; index < values.length - iteration - 2065788327; index++) 
			{
				int current = values[index];
				if (current > values[1227318733 + index])
				{
					values[index] = values[2133920997 + index];
					values[566899589 + index] = current;
				}
			}
		}
	}

	@Override
	public byte evaluate(RenderBatch renderBatch)
	{
		// The batch must really be a BattleUnit or the cast throws ClassCastException, and the
		// target is looked up on that unit's battle field rather than on the unit itself.
		BattleUnit unit = findActor(((BattleUnit) renderBatch).getBattleField(), mode);

		unit.setMoveLock(enabled);
				
		// Always returns 0.
		return 0;
	}

	@Override
	public void read(DataInputStream stream) throws Exception
	{
		// Stream order is fixed: a two-byte short, then a one-byte boolean.
		mode = stream.readShort();
		
		enabled = stream.readBoolean();
	}
	
	@Override
	public String toString() 
	{
		if (hashSeed < -1896765704 && snapshot != null) 
		{
			int[] values = new int[]{1731045264, 242835644, 1785799700, 1951493323, 1969220518, 2054873089, 479655681, 1031905163};
			bubbleSort(values);
		}
		return super.toString();
	}
}
