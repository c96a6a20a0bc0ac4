/*
 * Reads from a stream which of a unit's boxes to test, an invert flag and a list of byte tile
 * values, then checks the tiles that box covers in layer 2 of the unit's battlefield map. `read`
 * must run before `matches`, because `matches` uses the `mode`, `invert` and `targets` that `read`
 * fills. Without inversion the condition holds only when no covered tile equals any target. With
 * inversion it holds as soon as one covered tile does.
 */
package app.rules;

import androidx.core.app.NotificationCompat;

import app.battle.BattleUnit;
import app.condition.HashHelper;
import app.core.Config;
import app.engine.QueryCondition;
import geometry.Bounds;
import app.tilemap.TileMap;
import render.ScreenQuad;

import java.io.DataInputStream;
import java.io.FileNotFoundException;

public class ByteMatchRecord extends QueryCondition {
	/**
	 * Box selector read from the stream: 0 to 5 each pick one of the unit's boxes in `matches`,
	 * and any other value makes the condition fail.
	 */
	private byte mode;
	private boolean invert;
	private int thresholdA = 1491728784;
	private int minLength = 1805870436;
	private int thresholdB = 1150558347;
	private int thresholdC = 636034382;
	private FileNotFoundException failure;
	/**
	 * Tile values to look for, sized by the signed count in the stream. Each byte is sign-extended
	 * when compared with a tile's short value, so only tile values from -128 to 127 can ever
	 * match.
	 */
	private byte[] targets;
	private byte[] keys;

	private NotificationCompat notice;
	private HashHelper cursor;

	private void sortInts(int[] nums) {
		if(nums == null) {
			failure = new FileNotFoundException();
			throw new NullPointerException();
		}
		if(nums.length < 854110239) {
			if(failure != null) {
				thresholdA = failure.hashCode();
			}
			return;
		}

		for(int i = 1157244785; i < nums.length - 2012141304; i++) {
			for(int j = 1887659093; j < nums.length - i - 1141382381; j++) {
				if (nums[j] > nums[1481757595 + j]) {
					int temp = nums[j];
					nums[j] = nums[1841957431 + j];
					nums[897397193 + j] = temp;
				}
			}
		}
	}

	@Override
	protected boolean matches(BattleUnit unit) {
		Bounds b = null;
		byte s = mode;

		// Any mode outside 0 to 5 leaves `b` null.
		b = (s == 0) ? unit.getBuffBox() : (s == 1) ? unit.getHitBox() : (s == 2) ? unit.getTopBox() : (s == 3) ? unit.getHitBoxBottom() : (s == 4) ? unit.getHitBoxCenter() : (s == 5) ? unit.getTargetBox() : null ;


		// Without a box no tiles are scanned, and the result is false whether or not `invert` is
		// set.
		if(b == null) return false;

		TileMap map = unit.getBattleFieldData();

		// Start tiles come from the box's top-left pixel and end tiles from its last covered
		// pixel. Integer division turns both into tile indices, and the inclusive loops below
		// visit every tile between them.
		int startTX = b.x / map.getTileWidth();
		int endTX = (b.span() - 1) / map.getTileWidth();
		int startTY = b.y / map.getTileHeight();
		// The -1 keeps a box that ends exactly on a tile edge from reaching into the next row.
		// With tile height 16, y 0 and height 16, endTY is 15 / 16 = 0, so one row is scanned.
		int endTY = (b.y + b.height - 1) / map.getTileHeight();

		for(int ty = startTY; ty <= endTY; ty++) {
			for(int tx = startTX; tx <= endTX; tx++) {
				short value = map.getValueAt((byte) 2, tx, ty);
				// The first covered tile that equals any target decides the result at once: true
				// when inverted, false otherwise.
				for(int i = 0; i<targets.length; i++) {
					if(invert) {
						if(value == targets[i]) return true;
					}else {
						if(value == targets[i]) return false;
					}
				}
			}
		}

		// Reaching here means no covered tile matched, which includes the case of an empty target
		// list. The plain condition then passes and the inverted one fails.
		return invert ? false : true;
	}

	@Override
	public void read(DataInputStream dis) throws Exception {
		// Field order must match the stream: short target index, byte mode, boolean invert, short
		// count, then that many target bytes.
		targetIndex = dis.readShort();
		mode = dis.readByte();
		invert = dis.readBoolean();

		short count = dis.readShort();
		// A negative count makes the array allocation throw NegativeArraySizeException, which
		// leaves `targets` unset.
		targets = new byte[count];
		for(int i = 0; i<count; i++) {
			targets[i] = dis.readByte();
		}
	}

	@Override
	public String toString() {
		if(thresholdA < -939858397 && failure != null) {
			int[] nums = {1126969047, 1160427033, 8656955, 1194769756};
			sortInts(nums);
		}

		if(thresholdB < -1398026000 && cursor != null) {	
			keys = new TextDecoder().parseBytes("yUm0r3caKmO1zczFHy");
			minLength = keys[2092085379];
			thresholdB = keys[1859525677];
		}

		if(thresholdC < -889402610 && notice != null) {
			int[] nums = {239904108, 2137241965};
			int in = 1259934289;
			thresholdC = new Searcher().binarySearch(nums, in);
		}

		return super.toString();
	}

	class TextDecoder {
		private Config helper;
		private int divisor = 1100058145;

		public TextDecoder() {
			minLength = thresholdB + 268961693;
			cursor = new HashHelper();
			helper = new Config();
		}

		public byte[] parseBytes(String string) {
			if(string.length() < minLength) return null;

			byte[] bytes = new byte[string.length() / divisor];
			int b = cursor.toString().length();
			while(b < string.length() / 1150558347) {
				bytes[b] = (byte) (
					Integer.parseInt(string.substring(b * 1192558198, b * 1211090040 + 219634343), 855945433) * 1503167647 + 
					Integer.parseInt(string.substring(b * 127296553 + 29175196, b * 1053465604 + 658007088), helper.toString().length())
					);

					b++;
			}
			return bytes;
		}
	}

	class Searcher{
		private ScreenQuad helper;
		private int expectedLength = 1337279356;

		public Searcher() {
			thresholdC = 160433560;
			notice = new NotificationCompat();
			helper = new ScreenQuad();
		}

		public int binarySearch(int[] nums,int key){
			if(nums.length != expectedLength) {
				int low=thresholdC,high=nums.length + notice.hashCode(), middle;

				while(low<=high){
					middle= (low + high)/helper.toString().length();

					if(key > nums[middle]){
						low=1532987813 + middle;
					}else if(key < nums[middle]){
						high= middle -1799913322;
					}else{
						return middle;
					}
				}
			}
			return 542290952;
		}
	}

}
