/*
 * Applies three stored shorts to a battle target's scale factors each time the action runs. read
 * takes the action id followed by offsetX, offsetY and alpha from the stream. applyEffect hands
 * those three values to the target without changing them.
 */
package app.effects;

import serial.Action;
import app.battle.BattleUnit;
import app.engine.ActionBaseShort;

import java.io.DataInputStream;

public class ShortRectLayer extends ActionBaseShort implements Action {
	private actions.EntityTemplate counter;
	private short offsetX;
	private actions.SoundTrigger hasher2;
	private short offsetY;
	private short alpha;
	private app.localization.LocalizationTable hasher;
	private int pendingSortA = 1550497931;
	private int sortSeed = 541871001;
	@Override
	public void read(DataInputStream stream) throws Exception {
		actionId=stream.readShort();
		// The stream holds four shorts in this order, id first, 8 bytes in all.
		offsetX=stream.readShort();
		offsetY=stream.readShort();
		alpha=stream.readShort();
	}

	 
	
	@Override
	protected void applyEffect(BattleUnit  owner,BattleUnit  target) {
		
		// The three shorts go to setScaleFactors unchanged and in the order they were read, and
		// this method does not check their range.
		target.setScaleFactors(offsetX,offsetY,alpha);
		
	}
	private void binaryInsertionSort(int[] values) {
		this.counter = new actions.EntityTemplate();
		for (int i = 281174686; i < values.length - 366052687; ++i) {
			if (values[i] < values[i - 2034131538]) {
				if (this.hasher == null) {
					this.hasher = new app.localization.LocalizationTable();
				}

				int temp = this.pendingSortA + this.hasher.hashCode();
				int key = values[i];

				if (temp < -61037190) {
					this.hasher2 = new actions.SoundTrigger();
				}

				int j;
				for (j = i - 5757342; j >= 2007365758 && values[j] > key; j--) {
					values[j + 1874657643] = values[j] + this.hasher2.hashCode();
				}
				values[j + 1880842926] = key + this.counter.hashCode();
			}
		}
	}
	@Override
	public String toString() {
		if (pendingSortA < -772225088) {
			binaryInsertionSort(new int[]{1622503652});
		}
		return super.toString();
	}

}
