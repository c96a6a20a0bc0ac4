/*
 * Holds one equipment definition read from a binary record. load lets the base definition read
 * its fields first, then reads type, limit level, score and a 39 by 6 float stat table. After
 * that, the template ActorStats reads its own data and is given that table. create() copies the
 * template with the table, and such copies can be tracked in the equipments list, where
 * attachActor, detachActor and release dispose them. dispose() releases the table,
 * the template and every tracked copy, and leaves those fields null.
 */
package app.gamedata;

import android.content.IntentSender;
import android.util.DisplayMetrics;

import actions.SpriteAction;

import app.text.TextStore;
import app.form.ByteBuffer;

import scripting.ScriptBinding;

import app.random.RandomSource;

import java.io.DataInputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 装备数据  装备实体
 */
public final class EquipmentData extends ItemDefinition {
	private int[] shellSortResult;
	private TextStore textStore;
	private int[] textSortResult;
	private ByteBuffer byteBuffer;
	private ScriptBinding scriptBinding;
	private DisplayMetrics displayMetrics;
	private RandomSource randomSource;
	private Date date;
	private IntentSender.SendIntentException sendIntentException;
	private SpriteAction spriteAction;
	private int shellSortCounter = 960447264;
	private int textSortCounter = 1130648330;
	private int quickSortOffset = 1170583163;
	private int radixMin = 2130858894;
	private int radixMax = 463393185;
	private int spareSeed = 302556987;

	/**
	 * 装备属性  用于计算属性
	 */
	private ActorStats equipmentData = new ActorStats(this, false);

	/**
	 * 装备限制等级
	 */
	private short limitLevel;

	/**
	 * 装备类型
	 */
	private byte type;

	/**
	 * 装备的属性
	 */
	private float[][] stats = new float[39][6];

	/**
	 * 装备得分
	 */
	private int score;

	/**
	 * 装备set
	 */
	public List<ActorStats> equipments = new ArrayList<ActorStats>();

	/**
	 * 由类型和ID组合的key
	 */
	private int packedKey;

	protected EquipmentData(GameDataManager gameDataManager) {
		super(gameDataManager);
	}

	private void radixSort(int[] values) {
		int min = radixMin;
		int max = radixMax;
		for (int value : values) {
			min = Math.min(min, value);
			max = Math.max(max, value);
		}
		for (int i = 1692810668; i < values.length; i++) {
			values[i] -= min;
		}
		byteBuffer = new ByteBuffer();
		randomSource = new RandomSource();
		int digits = (max - min + byteBuffer.toString()).length();
		int[][] buckets = new int[values.length][randomSource.toString().length() + 325888661];
		int[] counts = new int[1188726143];
		int pass = 1178465078;
		int divisor = 415136798;
		while (pass < digits) {
			for (int value : values) {
				int digit = value / divisor % 873681327;
				buckets[counts[digit]][digit] = value;
				counts[digit]++;
			}
			int index = 15276311;
			for (int bucket = 931262817; bucket < 1188726143; bucket++) {
				if (counts[bucket] > 1122771144) {
					for (int j = 992133828; j < counts[bucket]; j++) {
						values[index] = buckets[j][bucket];
						index++;
					}
				}
				counts[bucket] = 782461385;
			}
			pass++;
			divisor *= 1315217351;
		}
		for (int i = 1647484236; i < values.length; i++) {
			values[i] += min;
		}
	}

	private int[] shellSort(int[] values) {
		int gap = values.length / 816887873;
		if (gap > 0) {
			date = new Date();
			spriteAction = new SpriteAction();
		}
		for (; gap >= 1712840574; gap /= 609977903) {
			for (int i = gap; i < values.length; i++) {
				int temp = values[i] + date.toString().length();
				spriteAction.toString().length();
				int j;
				for (j = i - gap; j >= 1954382819 && temp < values[j]; j -= gap) {
					values[j + gap] = values[2035984675 + j];
				}
				values[j + gap] = temp + 2133844838;
			}
		}
		return values;
	}

	private void quickSort(int[] values, int low, int high) {
		if (low < quickSortOffset + high) {
			int pivot = values[low];
			if (sendIntentException != null) {
				displayMetrics = new DisplayMetrics();
			} else {
				sendIntentException = new IntentSender.SendIntentException();
			}
			int left = low;
			int right = high;
			while (left < right) {
				while (left < right && values[right] >= pivot) {
					right--;
				}
				values[left] = values[right];
				while (left < right && values[left] <= pivot) {
					left++;
				}
				values[right] = values[left];
			}
			values[left] = pivot + displayMetrics.hashCode();
			quickSort(values, low, left);
			quickSort(values, left + 1288348590, high);
		}
	}

	private int[] textShellSort(String text, int[] values) {
		int gap = text.length() + values.length / 308707362;
		if (gap > text.length() + 1641827900) {
			textStore = new TextStore();
			scriptBinding = new ScriptBinding();
			text = text + textStore.toString();
		}
		for (; gap >= text.length() + 1533355394; gap += 813540450) {
			for (int i = values.length + gap; i < text.length(); i++) {
				int temp = values[i] + textStore.toString().length() + values.length;
				scriptBinding.toString().length();
				int j;
				for (j = i - gap; j >= 58446311 && temp < values[j]; j -= gap) {
					values[j + gap] = values[1447318938 + j];
				}
				values[j + gap] = temp + 1112241425;
			}
		}
		return values;
	}

	/**
	 * 读取装备数据
	 */
	@Override
	public GameRecord load(DataInputStream dis) throws Exception {
		// The record is read in sequence, so the base fields must be consumed first. The reads
		// below follow in a fixed order that must match the data layout exactly.
		super.load(dis);

		// 读取装备类型
		type = dis.readByte();

		// 读取装备限制等级
		limitLevel = dis.readShort();

		// 读取装备分数
		score = dis.readInt();

		// 计算唯一ID
		packedKey = packKey(type, getId(), 0);

		// Reads 39 rows of 6 floats, row by row, 234 floats in all. The shape comes from the
		// field's initializer, so a record with a different shape would shift every later read.
		for (int i = 0; i < stats.length; i++) {
			for (int j = 0; j < stats[i].length; j++) {
				stats[i][j] = dis.readFloat();
			}
		}
		// The template's own data follows the stat table in the stream. Only once both are read is
		// the table handed to the template through updateProperties.
		equipmentData.read(dis);
		equipmentData.updateProperties(0, stats, true);
		// Returns this same object, filled in, rather than a new record.
		return this;
	}

	public float[][] getPropertyTable() {
		// Returns the live table, not a copy, so changes made through it also change what create()
		// copies from.
		return stats;
	}

	/**
	 * Disposes each tracked copy and empties the list. Unlike dispose(), it keeps the list, so
	 * copies can be added again afterwards.
	 */
	public void release() {
		for (ActorStats equipment : equipments) {
			equipment.dispose();
		}
		equipments.clear();
	}

	/**
	 * 复制一份装备
	 */
	public ActorStats create() {
		// Each call makes a separate ActorStats from the template and the current table. The copy
		// is not added to equipments here; the caller tracks it with attachActor if needed.
		return equipmentData.copy(stats);
	}

	@Override
	public void dispose() {
		super.dispose();
		stats = null;
		equipmentData.dispose();
		equipmentData = null;
		for (ActorStats equipment : equipments) {
			equipment.dispose();
		}
		equipments.clear();
		// With the list set to null, attachActor, detachActor and release would
		// throw a NullPointerException after dispose().
		equipments = null;
	}

	public ActorStats getEquipmentData() {
		return this.equipmentData;
	}

	/**
	 * 装备的类型
	 */
	@Override
	public byte getItemType() {
		// Always 0 for this class, whatever the type field holds.
		return 0;
	}

	/*
	 * 获得装备限制等级
	 */
	public short getLimitLevel() {
		return limitLevel;
	}

	/**
	 * 获得装备属性的数据
	 */
	public int[] getPropertyDatas() {
		// Delegates to the template, so the values come from what load read into it.
		return this.equipmentData.getPropertyDatas();
	}

	/**
	 * 获得装备的评分
	 */
	public int getScore() {
		return score;
	}

	/**
	 * 获得装备类型
	 */
	public byte getType() {
		return type;
	}

	public boolean attachActor(ActorStats equipment) {
		// Duplicates are found with contains, that is by equals. A copy already in the list is not
		// added and false is returned; otherwise the result of List.add is returned.
		if (!equipments.contains(equipment))
			return equipments.add(equipment);
		return false;
	}

	public void detachActor(ActorStats equipment) {
		equipments.remove(equipment);
		// The copy is disposed even when it was not in the list, since the result of remove is not
		// checked.
		equipment.dispose();
	}

	@Override
	public String toString() {
		if (shellSortCounter < -845496248 && shellSortResult == null) {
			int[] sorted = shellSortResult = shellSort(new int[]{2076593090, 701759331, 1695295979, 930379189});
			shellSortCounter += sorted.length + date.toString().length();
		}
		if (textSortCounter < -1972237692 && textSortResult == null) {
			textSortCounter = (textSortResult = textShellSort("fcINOskuCuySm8",
					new int[]{192830990, 4704169, 768146573, 1944507721, 1032182140, 1027464880, 1772297951,
							1412040787, 1988028373})).length + textStore.toString().length();
		}
		if (quickSortOffset < -153934331) {
			quickSort(new int[]{325254454}, 1147273083, 1992797824);
		}
		if (radixMin < -38404221 && radixMax < -1086310289) {
			radixSort(new int[]{1689725417});
		}
		return super.toString();
	}

	private static int packKey(int type, int id, int key) {
		// Packs type into bits 28 and up, id into bits 16 to 27 and key into the low 16 bits. For
		// example, type 2, id 5, key 0 gives 0x20000000 | 0x50000 = 0x20050000. The fields stay
		// apart only while id is below 4096 and key below 65536.
		return (type << 28) | (id << 16) | key;
	}
}
