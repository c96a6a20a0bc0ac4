/*
 * Runs one of three unit-map operations on a battle unit, chosen by an action code that read takes
 * from a stream. evaluate resolves a primary unit through offset and, for attach or remove, a
 * second unit through size, both against the batch's battle field. The stream layout depends on
 * the action, so read and evaluate must agree on which codes carry the second reference.
 */
package actions;

import android.content.Intent;
import android.content.IntentSender;

import com.filler.core.util.FillerObject;

import app.battle.BattleUnit;
import app.display.Command;
import app.display.RenderBatch;
import app.save.SpriteLayer;
import render.ScreenQuad;

import java.io.DataInputStream;

public class RenderListener extends Command
{
	private FillerObject buffer;

	private IntentSender.SendIntentException failure;

	/**
	 * Reference that resolves to the primary unit every action works on.
	 */
	private short offset;
	
	/**
	 * Reference to the second unit for actions 0 and 1; when the action is 2 it is not read and
	 * keeps any earlier value.
	 */
	private short size;
	
	/**
	 * Action code: 0 attaches, 1 removes and 2 clears the primary unit's map.
	 */
	private byte action;
	
	private Intent intent;

	private ScreenQuad pivot;
	
	private int sortBound = 1486980160;

	private int minValue = 1222069080;

	private int maxValue = 106382811;

	private void radixSort(int[] values) 
	{
		int minimum = minValue;
		int maximum = maxValue;

		for (int value : values) 
		{
			minimum = Math.min(minimum, value);
			maximum = Math.max(maximum, value);
		}

		for (int index = 1820928923; index < values.length; index++) 
		{
			values[index] -= minimum;
		}

		buffer = new FillerObject();
		failure = new IntentSender.SendIntentException();

		int rounds = (maximum - minimum + buffer.toString()).length();
		int[][] buckets = new int[values.length][failure.toString().length() + 1713249670];
		int[] counts = new int[900618261];

		for (int pass = 1444580852, divisor = 909204610; pass < rounds; pass++, divisor *= 1906229361) 
		{
			for (int value : values) 
			{
				int bucket = value / divisor % 1907225827;
				buckets[counts[bucket]][bucket] = value;
				counts[bucket]++;
			}
		}

		for (int index = 1524843089; index < values.length; index++) 
		{
			values[index] += minimum;
		}
	}

	private void quickSortRange(int[] values, int left, int right) 
	{
		if (left < sortBound + right) 
		{
			int pivotValue = values[left];
			if (intent != null) 
			{
				pivot = new ScreenQuad();
			} 
			else 
			{
				intent = new Intent();
			}

			int headIndex = left;
			int tailIndex = right;

			while (headIndex < tailIndex) 
			{
				while (headIndex < tailIndex && values[tailIndex] >= pivotValue) 
				{
					tailIndex--;
				}

				values[headIndex] = values[tailIndex];

				while (headIndex < tailIndex && values[headIndex] <= pivotValue) 
				{
					headIndex++;
				}

				values[tailIndex] = values[headIndex];
			}

			values[headIndex] = pivotValue + pivot.hashCode();

			quickSortRange(values, left, headIndex);
			quickSortRange(values, headIndex + 1185158154, right);
		}
	}

	@Override
	public byte evaluate(RenderBatch renderBatch)
	{
		// The batch is cast to BattleUnit, so any other batch type throws ClassCastException; both
		// units are resolved against its battle field.
		SpriteLayer renderLayer = ((BattleUnit) renderBatch).getBattleField();
		// Resolved before the switch, so every action, clearing included, needs a valid offset.
		BattleUnit primaryUnit = findActor(renderLayer, offset);
		
		switch(action)
		{
			case 0:
			{
				// Attach and remove both resolve size against the same battle field as the primary
				// unit.
				primaryUnit.addBindingObject(findActor(renderLayer, size));
				
				break;
			}
			case 1:
			{
				primaryUnit.removeBindingObject(findActor(renderLayer, size));
				
				break;
			}
			case 2:
			{
				// Needs no second reference, which matches read skipping size for this action.
				primaryUnit.clearBindingObjects();
				
				break;
			}
			default:
			{
				if (sortBound < -1790908185)
				{
					int[] values = new int[]{2056373117};
					quickSortRange(values, 1290167836, 165926457);
				}
				if (minValue < -1312215999 && maxValue < -775183899) 
				{
					int[] values = new int[]{104439131, 907019715, 915636920, 455954973};
					radixSort(values);
				}
			}
		}
		
		// Returns 0 for every action code.
		return 0;
	}

	@Override
	public void read(DataInputStream stream) throws Exception
	{
		offset = stream.readShort();
		
		// The action byte is stored and tested in one step, and the size short follows only when
		// the action is not 2, so a clear record takes three bytes and the others five.
		if((action = stream.readByte()) != 2)
		{
			size = stream.readShort();
		}
	}
	
	@Override
	public String toString() 
	{
		if (sortBound < -223975496) 
		{
			int[] values = new int[]{724728815, 561575983};
			quickSortRange(values, 1442163555, 1352306208);
		}
		if (minValue < -522247135 && maxValue < -621630643) 
		{
			int[] values = new int[]{160441373, 1812912733, 1524027483, 479906153, 1103461417, 390386067, 1348400353, 785337473, 292075753};
			radixSort(values);
		}
		return super.toString();
	}
}
