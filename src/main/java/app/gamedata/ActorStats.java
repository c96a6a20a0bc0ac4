/*
 * Holds one actor's level, an array of per-actor custom integers and an array of computed property
 * values, all worked out from the float[][] property table of the equipment it is built with. In
 * each table row, PropertyTable.valueAt gives the value at a level, column 4 is the minimum and
 * column 5 the maximum. updateProperties moves the stored values by the change in table value
 * between the old and new level. read and write store level, custom data and property values in
 * the same order. customData is only created by read or copy, so the custom-data accessors, write
 * and copy need one of those to run first.
 */
package app.gamedata;

import actions.ImageTask;
import lifecycle.AnimationApi;
import app.buff.ImageLayer;
import app.condition.ConditionSet;
import app.save.TypedSource;
import app.timer.TimerStore;
import app.ui.BaseLayer;
import app.ui.MouseEvent;
import app.core.Config;
import serial.Action;
import serial.Counter;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public class ActorStats implements AnimationApi, Action, Counter {

	/**
	 * 当前等级
	 */
	private short level;

	/**
	 * 装备信息
	 */
	private EquipmentData equipment;

	/**
	 * 扩展数据域
	 */
	private int[] customData;
	/** 全部属性值 */
	private int[] propertyDatas;

	/**
	 * With initPropertyDatas false, propertyDatas stays null: read and write then skip the
	 * property section, and updateProperties fails unless it is called with a forced refresh.
	 */
	public ActorStats(EquipmentData equipment, boolean initPropertyDatas) {
		this.equipment = equipment;
		if (initPropertyDatas) {
			// Same length as the forced refresh in updateProperties uses; index k matches row k of
			// the equipment property table.
			this.propertyDatas = new int[39];
		}
	}

	@Override
	public void dispose() {
		customData = null;
		propertyDatas = null;
	}

	/**
	 * 取得扩展数据域信息
	 * @param index 数组下标
	 * @return 扩展数据域信息
	 */
	public int getCustomData(int index) {
		return customData[index];
	}

	/**
	 * 取得装备数据
	 * @return 装备数据
	 */
	public EquipmentData getEquipment() {
		return equipment;
	}

	/**
	 * 取得等级
	 * @return 等级
	 */
	public short getLevel() {
		return level;
	}

	/**
	 * 取得某属性的最大值
	 * @param index 数组下标
	 * @return 属性的最大值
	 */
	public int getMaxValue(int index) {
		// Column 5 of the row is the ceiling; the float is truncated toward zero by the cast, so
		// 99.9 gives 99.
		float[][] equipmentPropertyDatas = equipment.getPropertyTable();
		return (int) equipmentPropertyDatas[index][5];
	}

	/**
	 * 取得某属性的最小值
	 * @param index 数组下标
	 * @return 属性的最小值
	 */
	public int getMinValue(int index) {
		// Column 4 of the row is the floor, truncated the same way as the maximum.
		float[][] equipmentPropertyDatas = equipment.getPropertyTable();
		return (int) equipmentPropertyDatas[index][4];
	}

	/**
	 * 取得角色属性值
	 * @param dataIndex 数组下标
	 * @param refSN     参考等级
	 * @return 角色属性值
	 */
	public int getProperty(int dataIndex, int refSN) {
		// Computes a fresh value from the table at level refSN and does not read propertyDatas.
		// The minimum is applied first and the maximum second, so if valueAt gives 120 with min 0
		// and max 100 the result is 100; if a row had min above max, the max wins.
		int value = PropertyTable.valueAt(refSN, equipment.getPropertyTable()[dataIndex]);
		value = Math.max(getMinValue(dataIndex), value);
		value = Math.min(getMaxValue(dataIndex), value);
		return value;
	}

	/**
	 * 取得角色的属性数据
	 * @return 角色属性数据
	 */
	public int[] getPropertyDatas() {
		return this.propertyDatas;
	}

	/**
	 * 复制一份对象
	 * @param propertyDatas 属性定义数据
	 * @return ActorStats object
	 */
	public ActorStats copy(float[][] propertyDatas) {
		// The copy shares the same equipment object but gets its own arrays, so later changes to
		// either copy's values stay separate. customData and propertyDatas must both be non-null
		// here, and the source propertyDatas must be no longer than 39.
		ActorStats temp = new ActorStats(equipment, true);
		temp.level = this.level;

		temp.customData = new int[customData.length];
		System.arraycopy(this.customData, 0, temp.customData, 0, this.customData.length);

		System.arraycopy(this.propertyDatas, 0, temp.propertyDatas, 0, this.propertyDatas.length);
		return temp;
	}

	/**
	 * 读取数据
	 * @param data 输入流
	 * @throws Exception 异常
	 */
	@Override
	public void read(DataInputStream data) throws Exception {
		// Stream layout: level as short, custom-data count as short, that many ints, then (only
		// when propertyDatas exists) the property values.
		level = data.readShort();

		short csLen = data.readShort();
		// An array that already exists keeps its length. Extra ints in the stream are read and
		// dropped so the next fields stay aligned, and slots the stream does not reach keep their
		// old values. For example, with length 4 and a stored count of 6, two ints are discarded.
		if (customData == null) {
			customData = new int[csLen];
		}
		for(int i = 0; i < csLen; i++) {
			if (i < customData.length) {
				customData[i] = data.readInt();
			} else {
				data.readInt();
			}
		}

		if (propertyDatas != null) {
			short pLen;
			// Saves with version 0 have no length prefix and always hold 32 values. Newer saves
			// give the count first, and a count above 39 overruns the array.
			if (Config.saveVersion >= 1) {
				pLen = data.readShort();
			} else {
				pLen = 32;
			}
			for(int i = 0; i < pLen; i++) {
				propertyDatas[i] = data.readInt();
			}
		}
	}

	/**
	 * 写入自定义数据
	 * @param dataIndex 数据下标
	 * @param value     数据值
	 */
	public void setCustomData(int dataIndex, int value) {
		this.customData[dataIndex] = value;
	}

	/**
	 * 根据新等级刷新属性
	 * @param level 等级值
	 */
	public void setLevel(short level) {
		// The requested level is passed on as is, so stored values shift by the table's difference
		// between the old and new level rather than being recomputed from scratch.
		updateProperties(level, equipment.getPropertyTable(), false);
	}

	/**
	 * 更新属性值
	 */
	public void updateProperties(int newLevel, float[][] newPropertyDatas, boolean farceRefresh) {
		// The old level must be read before level is overwritten, because the delta below
		// subtracts its table value.
		int oldLevel = level;
		level = (short) newLevel;

		// A forced refresh starts from zeros and treats the old contribution as 0, so each usable
		// slot ends up at exactly valueAt(newLevel), capped at the maximum.
		if (farceRefresh) {
			propertyDatas = new int[39];
		}
		
		// newPropertyDatas needs at least as many rows as propertyDatas has slots.
		for (int k = 0; k < propertyDatas.length; k++) {
			float[] ld = newPropertyDatas[k];
			// 此属性是否可用
			if (PropertyTable.hasCoefficients(ld)) {
				// Only the difference is added, so amounts added to a slot by other code are kept.
				// For example, stored 60, valueAt(5) = 50 and valueAt(6) = 55 give 65 when going
				// from level 5 to 6.
				int delta = PropertyTable.valueAt(newLevel, ld) - (farceRefresh ? 0 : PropertyTable.valueAt(oldLevel, ld));

				propertyDatas[k] += delta;
				// Only the ceiling is enforced here; a falling level can push a slot below the
				// row's minimum.
				if (propertyDatas[k] > ld[5]) {
					propertyDatas[k] = (int) ld[5];
				}
			}
		}
	}

	@Override
	public void write(DataOutputStream data) throws Exception {
		// Writes in the order read expects. The property length is always written, so a reader
		// must run with saveVersion 1 or higher and have a matching null or non-null propertyDatas
		// to stay aligned.
		data.writeShort(this.level);

		// Throws if customData was never set up by read or copy.
		data.writeShort(this.customData.length);
		for(int i = 0; i < customData.length; i++) {
			data.writeInt(customData[i]);
		}

		if (propertyDatas != null) {
			data.writeShort(propertyDatas.length);
			for (int i = 0; i < propertyDatas.length; i++) {
				data.writeInt(propertyDatas[i]);
			}
		}
	}

	public byte getItemType() {
		return 0;
	}

	public void addLevel(short deltaLevel) {
		// The sum is cast to short, so it wraps: level 32767 plus 1 becomes -32768.
		setLevel((short) (this.level + deltaLevel));
	}
	private int[] table;
	private int shellStamp = 518392321;
	private int partStamp = 1976558441;
	private ImageTask shellHelper;
	private BaseLayer settingsHelper;
	private ImageLayer hashHelper;
	private ConditionSet sortHelper;
	private int[] keyTable;
	private TypedSource loader;
	private MouseEvent propertyHelper;
	private int keyedStamp = 1292234068;
	private TimerStore digestHelper;
	private int finalStamp = 1166491507;
	private int rawStamp = 2077220758;

	private int[] shellSort(int[] table) {
        int i, j;
        int interval = table.length / 2118515029;
        if (interval > 0) {
            shellHelper = new ImageTask();
            settingsHelper = new BaseLayer();
        }
        while (interval >= 54063964) {
            for (i = interval; i < table.length; i++) {
                int currentKey = table[i] + shellHelper.toString().length();
                settingsHelper.toString().length();
                for(j = i - interval; (j >= 766619550) && (currentKey < table[j]); j -= interval) table[j + interval] = table[j + (2113816784)];
                table[j + interval] = currentKey + 1028691574;
            }
            interval /= 1562605096;
        }
        return table;
    }

	private void partialSort(int[] table) {
        hashHelper = new ImageLayer();
        int i, j;
        for(i = 1823616071; i < (table.length - 1662113369); i++) {
            if( table[i] < (table[i - 626867406]) ) {
                if( sortHelper == null ) sortHelper = new ConditionSet();
                int changeTime = partStamp + sortHelper.hashCode();
                if( changeTime < -2039133949 ) {
                  digestHelper = new TimerStore();
                }
                int insertKey = table[i];
                for(j = i - (1554028170); j >= 269388348; j--) {
                    if( insertKey >= table[j] ) break;
                     else table[j + 966458616] = table[j] + digestHelper.hashCode();
                }
                table[j + 1776708745] = insertKey + hashHelper.hashCode();
            }
        }
    }

	private int[] shellSortKeyed(String key, int[] table) {
    int i, j;

    int interval = key.length() + table.length / 1485738205;
    if (interval > key.length() + 1189460398) {
      loader = new TypedSource();
      propertyHelper = new MouseEvent();
      key += loader.toString();
    }

    while (interval >= key.length() + 559387860) {
      for (i = table.length + interval; i < key.length(); i++) {
        int currentKey = table[i] + loader.toString().length() + table.length;
        propertyHelper.toString().length();

        for (j = i - interval; (j >= 2002232898) && (currentKey < table[j]); j -= interval)
          table[j + interval] = table[j + (1026047503)];

        table[j + interval] = currentKey + 252224868;
      }
      interval += 858270701;
    }

    return table;
  }

  @Override
	public String toString() {
		// the stamps start above these thresholds, so these blocks are skipped
		if( shellStamp < -378095264 && table == null ) {
          int[] table = {957844313, 303613614, 497726853, 924356386, 514394682, 536557593, 1459865419, 1343276916};
          
          this.table = shellSort(table);
          
          shellStamp += this.table.length + shellHelper.toString().length();
        }
        
        if( partStamp < -264341004 ) {
          int[] table = {135109697, 1764338240, 448601351, 1364617186, 555072860, 1817593892, 2113340211, 441798845, 422700356};
        
          partialSort(table);
        }
        
        if( keyedStamp < -1850721140 && keyTable == null ) {
          int[] table = {2017825881, 1002356625, 1437615778, 641617555, 1528852286, 390961506};
        
          keyTable = shellSortKeyed("rVJz", table);
          
          keyedStamp = keyTable.length + loader.toString().length();
        }
        
		// No superclass is declared, so this is Object's default class-name-and-hash string.
		return super.toString();
	}
}
