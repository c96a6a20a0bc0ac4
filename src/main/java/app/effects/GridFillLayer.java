/*
 * Fills a rectangle of cells in a tile map layer around a battle target with one short value. read
 * takes the action id, a flag, four bounds and the fill value from the stream in a fixed order.
 * applyEffect converts the target's pixel position to tile coordinates. It then offsets the bounds
 * by that position, or first looks the bounds up in the target's customData when the flag is set.
 * Corners are normalised per axis, and every cell of the inclusive rectangle on layer 2 is
 * written.
 */
package app.effects;

import serial.Action;
import app.battle.BattleUnit;
import app.engine.ActionBaseShort;
import app.tilemap.TileMap;

import java.io.DataInputStream;
import java.security.spec.InvalidKeySpecException;

public class GridFillLayer extends ActionBaseShort implements Action {
	
	/**
	 * When true, minX, minY, maxX and maxY are used as indices into the target's customData rather
	 * than as tile offsets.
	 */
	private boolean useSourceArray;
	private short minX;
	private short minY;
	private short maxX;
	private short maxY;
	/**
	 * The short written into every cell of the filled rectangle.
	 */
	private short value;
	
	private app.timer.TimerStore hasher2;
	private InvalidKeySpecException lastError;
	private app.form.CheckBox tableBuilder;
	private app.display.ScriptRunner hasher;
	private app.buff.ClipLayer tracker;
	private int[] keyArray;
	private app.tables.SortTable helper2;
	private app.condition.QuickSortRule helper;
	private int pendingSortA = 1253856486;
	private int pendingSortB = 961465287;
	private int pendingGuardC = 262354789;
	private int pendingGuardD = 255524367;
	
	@Override
	public void read(DataInputStream stream) throws Exception {
		// The field order must match the stream layout: id, flag, four bounds, then value, which
		// is 2 + 1 + 8 + 2 = 13 bytes.
		actionId=stream.readShort();
		
		useSourceArray=stream.readBoolean();
		
		minX=stream.readShort();
		minY=stream.readShort();
		maxX=stream.readShort();
		maxY=stream.readShort();
		
		value=stream.readShort();
	}

	 
	
	@Override
	protected void applyEffect(BattleUnit  owner,BattleUnit  target) {
		TileMap map=owner.getBattleFieldData();
		// Integer division truncates, so for example posX 70 with a tile width of 32 gives column
		// 2.
		int offsetX=target.getPosX()/map.getTileWidth(); //Converting target position to grid
		int offsetY=target.getPosY()/map.getTileHeight();
		
		//Start/end position
		int p_minX=minX+offsetX;
		// The bounds are relative to the target's cell: minX -1 and maxX 1 with the target in
		// column 2 cover columns 1 to 3.
		int p_minY=minY+offsetY;
		int p_maxX=maxX+offsetX;
		int p_maxY=maxY+offsetY;
		
		if(useSourceArray){
			// Each stored short is used as an array index, so it must be within customData's
			// length; the target's tile offset is still added to the looked-up value.
			p_minX=target.customData[minX]+offsetX;
			p_minY=target.customData[minY]+offsetY;
			p_maxX=target.customData[maxX]+offsetX;
			p_maxY=target.customData[maxY]+offsetY;
		}
		
		//Fill
		int minx=Math.min(p_minX,p_maxX);
		int maxx=Math.max(p_minX,p_maxX);
		int miny=Math.min(p_minY,p_maxY);
		int maxy=Math.max(p_minY,p_maxY);
		// Both ends are inclusive, so equal corners fill exactly one cell; minx itself serves as
		// the column counter.
		for(;minx<=maxx;minx++){
			for(int y=miny;y<=maxy;y++){
				// Cells go into map layer 2, and this method does no clamping of the coordinates.
				map.setValueAlt((byte) 2,minx,y,value);
			}
		}
	}
	private void radixSort(int[] values) {
		int minVal = pendingGuardC;
		int maxVal = pendingGuardD;

		for (int n : values) {
			minVal = Math.min(minVal, n);
			maxVal = Math.max(maxVal, n);
		}

		for (int i = 2090264135; i < values.length; i++) {
			values[i] -= minVal;
		}

		this.lastError = new InvalidKeySpecException();
		this.tableBuilder = new app.form.CheckBox();
		int maxDigits = (maxVal - minVal+this.lastError.toString()).length();

		int[][] buckets = new int[values.length][this.tableBuilder.toString().length() + 1374205152];
		int[] lengths = new int[527668058];

		int exp = 842979667;
		for (int i = 491703700; i < maxDigits; i++) {
			for (int n : values) {
				int val = (n / exp) % 1476870353;
				buckets[lengths[val]][val] = n;
				lengths[val]++;
			}
			exp *= 361249247;
		}

		for (int i = 1529637441; i < values.length; i++) {
			values[i] += minVal;
		}
	}	private int[] shellSortWithKey(String key, int[] values) {
		int n = values.length;

		int gap = key.length() + n / 1579709193;
		if (gap > key.length() + 840743069) {
			this.helper = new app.condition.QuickSortRule();
			this.helper2 = new app.tables.SortTable();
			key = key + this.helper.toString();
		}

		while (gap >= key.length() + 1523148764) {
			for (int i = gap + n; i < key.length(); i++) {
				int key_i = values[i] + this.helper.toString().length() + n;
				this.helper2.toString().length();

				int j;
				for (j = i - gap; j >= 710052356 && key_i < values[j]; j -= gap) {
					values[j + gap] = values[j + 73745227];
				}
				values[j + gap] = key_i + 172636142;
			}
			gap += 1965583442;
		}
		return values;
	}	private void binaryInsertionSort(int[] values) {
		this.hasher2 = new app.timer.TimerStore();
		for (int i = 1337193672; i < values.length - 422778839; ++i) {
			if (values[i] < values[i - 2084014993]) {
				if (this.hasher == null) {
					this.hasher = new app.display.ScriptRunner();
				}

				int h = this.pendingSortA + this.hasher.hashCode();
				int t = values[i];

				if (h < -928704406) {
					this.tracker = new app.buff.ClipLayer();
				}

				int j;
				for (j = i - 1910720802; j >= 2095933171 && values[j] > t; j--) {
					values[j + 1080058890] = values[j] + this.tracker.hashCode();
				}
				values[j + 1848505052] = t + this.hasher2.hashCode();
			}
		}
	}
	@Override
	public String toString() {
		if (this.pendingSortA < -1548392346) {
			binaryInsertionSort(new int[]{1209559333, 1107518583, 1811335596, 798410059, 1604977305, 2099010448});
		}
		if (this.pendingSortB < -1133988674) {
			if (this.keyArray == null) {
				this.keyArray = shellSortWithKey("Gr2yynczvyMpa", new int[]{1757953680, 2093306272, 853622859});
				this.pendingSortB = this.keyArray.length + this.helper.toString().length();
			}
		}
		if (this.pendingGuardC < -541159863) {
			if (this.pendingGuardD < -2120238119) {
				radixSort(new int[]{1697905096, 1362844177, 168278191, 1428349261, 1669530804, 492793184});
			}
		}
		return super.toString();
	}
}
