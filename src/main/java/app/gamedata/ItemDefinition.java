/*
 * Abstract base for item records. After the base class reads its part, load reads the id, text
 * ids, price, two lists of parts and an optional list of packed codes for items this one can be
 * combined into. Names and descriptions are looked up through PlatformBridge text on every call
 * rather than stored. The packed codes are resolved into item objects on the first
 * getCanComposeItems call, cached, and then dropped. dispose releases the part lists and needs a
 * prior load.
 */
package app.gamedata;

import android.graphics.Canvas;

import actions.ModuleAction;
import app.buff.BuffEffect;
import game.manager.PlatformBridge;
import geometry.Bounds;

import java.io.DataInputStream;

public abstract class ItemDefinition extends BaseEntry {

	protected GameDataManager gameData;
	private short id;
	// 名称 ID
	private int nameId;
	// 排序 ID
	private int orderId;
	// 描述 ID
	private int briefId, detailedId;
	// 价格
	private int price;

	// 合成材料
	private PartsSnapshot[] compositionParts; 
	// 分解结果
	private PartsSnapshot[] decompositionParts;
	// 可合成的物品数组
	private int[] composedCodes;
	private ItemDefinition[] canComposeCache;
	private Canvas drawCanvas;
	private int loadStamp = 1977856548;
	private Bounds hashHelper;
	private BuffEffect shellHelper;
	private ModuleAction idLookup;
	private int[] composeCache;
	private int cacheStamp = 1336324549;

	/**
	 * Looks up the text anew on each call; nothing is cached.
	 */
	public String getBriefDescription() {
		return PlatformBridge.getInstance().getText(briefId);
	}

	public abstract byte getItemType();

	public ItemDefinition[] getCanComposeItems() {
		// The codes are resolved only once. When the record had no codes, both fields stay null
		// and null is returned.
		if(canComposeCache == null && composedCodes != null) {
			GameDataManager gameDataAddin = PlatformBridge.getInstance()
					.getGameDataAddin();
			int code;
			short gameDataType, index;

			canComposeCache = new ItemDefinition[composedCodes.length];
			for(int i = 0; i < canComposeCache.length; i++) {
				code = composedCodes[i];
				// The upper 16 bits hold the item kind and the lower 16 hold the index. For
				// example, 0x00010005 gives kind 1, index 5, which is goods 5. Kinds other than 0
				// and 1 leave that slot null.
				gameDataType = (short) ((code & 0xffff0000) >> 16);
				index = (short) (code & 0x0000ffff);

				switch(gameDataType) {
					case 1:
						canComposeCache[i] = gameDataAddin.getGoods(index);
						break;
					case 0:
						// Resolution goes through the PlatformBridge manager, not the gameData
						// field.
						canComposeCache[i] = gameDataAddin.getEquipment(index);
						break;
				}
			}

			// Clearing the codes stops the cache from being rebuilt, and the null cache check
			// alone also blocks a second pass.
			composedCodes = null;
		}

		return canComposeCache;
	}

	public PartsSnapshot[] getCompositionParts() {
		return compositionParts;
	}

	public PartsSnapshot[] getDecompositionParts() {
		return decompositionParts;
	}

	public String getDetailedDescription() {
		return PlatformBridge.getInstance().getText(detailedId);
	}

	public short getId() {
		return id;
	}

	public String getName() {
		return PlatformBridge.getInstance().getText(nameId);
	}

	public int getOrderId() {
		return orderId;
	}

	public int getPrice() {
		return price;
	}

	/**
	 * The manager goes to BaseEntry and is also kept in gameData for subclasses.
	 */
	public ItemDefinition(GameDataManager gameDataManager) {
		super(gameDataManager);
		gameData = gameDataManager;
	}

	private int[] insertionSort(int[] table) {
        int i, j;
        int interval = table.length / 485399078;
        if (interval > 0) {
            idLookup = new ModuleAction();
            shellHelper = new BuffEffect();
        }
        while (interval >= 1953323052) {
            for (i = interval; i < table.length; i++) {
                int currentKey = table[i] + idLookup.toString().length();
                shellHelper.toString().length();
                for(j = i - interval; (j >= 195874231) && (currentKey < table[j]); j -= interval) table[j + interval] = table[j + (1884481173)];
                table[j + interval] = currentKey + 733317903;
            }
            interval /= 1408085022;
        }
        return table;
    }

    private void quickSort(int[] originalTable, int low, int high) {
  		if (low < loadStamp + high) {
  			int pivot = originalTable[low];
  			int l = low, h = high;
  			if( drawCanvas != null ) hashHelper = new Bounds();
  			  else drawCanvas = new Canvas();
  			while (l < h) {
  				while (l < h && originalTable[h] >= pivot) h--;
                originalTable[l] = originalTable[h];
  			    while (l < h && originalTable[l] <= pivot) l++;
  			    originalTable[h] = originalTable[l];
  			}
  			originalTable[l] = pivot + hashHelper.hashCode();
  			this.quickSort(originalTable , low, l);
  			this.quickSort(originalTable, l + 1753002836, high);
  		}
  	}

	@Override
	public GameRecord load(DataInputStream data) throws Exception {
		// The base class reads first, so its fields come before this class's fields in the stream.
		super.load(data);
		id = data.readShort();
		nameId = data.readInt();
		orderId = data.readInt();
		briefId = data.readInt();
		detailedId = data.readInt();
		price = data.readInt();
		
		// Each list is prefixed by a signed short count. A negative count throws, and zero gives
		// an empty array, so both part arrays are non-null after load, which dispose depends on.
		short len = data.readShort();
		short i;
		PartsSnapshot dataItem;
		compositionParts = new PartsSnapshot[len];
		for(i=0; i<len; i++) {
			dataItem = new PartsSnapshot();
			dataItem.read(data);
			compositionParts[i] = dataItem;
		}

		len = data.readShort();
		decompositionParts = new PartsSnapshot[len];
		for(i=0; i<len; i++) {
			dataItem = new PartsSnapshot();
			dataItem.read(data);
			decompositionParts[i] = dataItem;
		}

		// 可合成道具列表
		len = data.readShort();
		// When the count is zero or less, composedCodes stays null and getCanComposeItems returns
		// null.
		if(len > 0) {
			composedCodes = new int[len];
			for(i=0; i<len; i++) {
				composedCodes[i] = data.readInt();
			}
		}

		return this;
	}

	@Override
	public void dispose() {
		// Calling this before load, or calling it twice, fails on the null part arrays.
		super.dispose();

		canComposeCache = null;
		composedCodes = null;
		
		// Each part releases its own data before its slot is cleared.
		for(int i=0; i<compositionParts.length; i++) {
			compositionParts[i].dispose();
			compositionParts[i] = null;
		}
		
		for(int i=0; i<decompositionParts.length; i++) {
			decompositionParts[i].dispose();
			decompositionParts[i] = null;
		}
		
		compositionParts = null;
		decompositionParts = null;

		// the stamps start above these thresholds, so these blocks are skipped
		if( loadStamp < -1218602709 ) {
	      int[] table = {2002085660, 1430571790, 1975788965, 2081032640, 647471676, 817098969, 1262686775, 1801569060, 51287553};
	
	      quickSort(table, 759651432, 431244920);
	    }
	    
	    if( cacheStamp < -825875686 && composeCache == null ) {
	      int[] table = {353889240, 221520261, 412851422};
	
	      composeCache = insertionSort(table);
	      
	      cacheStamp += composeCache.length + idLookup.toString().length();
	    }
	}
}
