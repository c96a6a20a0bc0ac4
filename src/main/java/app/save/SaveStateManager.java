package app.save;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Handler;

import app.display.ScriptGroup;

import com.game.android.shell.GameActivity;

import app.render.RecordCache;
import app.render.ResourceStore;

import actions.PropertySetter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.security.SignatureException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import app.gamedata.CounterValue;
import app.gamedata.GameDataManager;
import app.gamedata.GameRecord;
import app.gamedata.TaskData;

import app.form.BasicControl;
import app.form.ErrorHolder;

import app.battle.InventoryManager;
import app.battle.PooledSprite;
import app.battle.SkillInstance;
import app.battle.PlayerInventory;

import lifecycle.AnimationApi;
import app.core.Config;
import app.crypt.ServiceLocator;
import game.manager.GameEngine;
import game.manager.PlatformBridge;
import app.ui2.Bundle2;
import app.ui2.SpriteTile;
import app.ui2.FrameStep;
import app.tilemap.TileMap;
import app.timer.TimerManager;
import app.events.MathUtil;

public class SaveStateManager implements AnimationApi {
  private SceneManager gameContext;
  /**active screen layer */
  private SpriteLayer activeLayer;
  /**id of the current map */
  private int currentIndex;
  /**id of the previous map */
  private int previousIndex;
  /**Block Data Cache */
  private HashMap<Integer,int[][]> savedBlocks;

  private GameActivity recordStore;
  private BitmapFactory bitmapFactory;
  private ErrorHolder errorHolder;
  private int describeSeed = 319821977;
  private BasicControl basicControl;
  private Intent intent;
  private int minValue = 350728212;
  private int maxValue = 1664502008;
  private FrameStep disposeListener=new FrameStep(){
    @Override
    public void applyStep(SpriteTile view, float d, float progress, int loadValue){
      if (activeLayer != null) {
        activeLayer.saveStates();
        // Clear layers
        activeLayer.dispose();
        activeLayer = null;
      }
    }
  };
  private ServiceLocator serviceLocator;
  private int hashSeed = 1108807733;
  private int lengthSeed = 1604917864;
  private int[] checksums;
  private FrameStep createListener=new FrameStep(){
    @Override
    public void applyStep(SpriteTile view, float d, float progress, int loadValue){
      activeLayer = createLayer(view, d, progress, loadValue);
    }
  };
  private int versionCounter = 352528212;
  private TimerManager timerManager;
  private Exception lastError;
  private FrameStep refreshListener=new FrameStep(){
    @Override
    public void applyStep(SpriteTile view, float d, float progress, int loadValue){
      applyBlocks();
    }
  };
  private Bundle2 eventDispatcher;
  private TypedSource typedSource;
  private PropertySetter propertySetter;

  protected SaveStateManager(SceneManager context){
    this.gameContext=context;
    savedBlocks = new HashMap<>();
    recordStore = PlatformBridge.getInstance().getApplication();
    eventDispatcher = new Bundle2();
    eventDispatcher.setCallback(disposeListener);
    eventDispatcher.setCallback(createListener);
    eventDispatcher.setCallback(refreshListener);
  }

  protected SpriteLayer openLayer(int layerIndex,SpriteTile view,float start,float end){

    eventDispatcher.animate(view, start, end, layerIndex);

    return activeLayer;
  }
  /**
   * Caches block data.
   *
   * Its key is the previous map id (high 16 bits) + the block id (low 16 bits).
   *
   * @param layerIndex   not used for the key
   * @param blockId   Block id
   * @param data    Block Data
   */
  public void putBlock(int layerIndex, int blockId, int[][] data) {
    savedBlocks.put(packKey(layerIndex, previousIndex, blockId), data);
  }
  /**
   * Packs a map id and a block id into one key.
   *
   * @param layerIndex   not used
   * @param mapId   Map id (high 16 bits)
   * @param blockId   Block id (low 16 bits)
   */
  private int packKey(int layerIndex,int mapId,int blockId){
    return (short)mapId << 16 | (short)blockId;
  }

  public void removeBlocks(int... layerId) {
    Iterator<Map.Entry<Integer, int[][]>> iterator = savedBlocks.entrySet().iterator();
    while (iterator.hasNext()) {
      Map.Entry<Integer, int[][]> entry = iterator.next();
      int key = entry.getKey();
      /*Get Map ID - High 16*/
      short mapId = (short) ((key & ~0xffff) >> 16);
      for (int id : layerId) {
        /*If you need to delete the id of the map, delete it*/
        if (mapId == id) {
          iterator.remove();
          break;
        }
      }
    }
  }

  private void applyBlocks() {
    for (int key : savedBlocks.keySet()) {
      /*Get Map ID - High 16*/
      short mapId = (short) ((key & ~0xffff) >> 16);
      if (currentIndex == mapId) {
        /*Get Block ID - Low 16*/
        int blockId = key & 0xffff;
        int[][] data = savedBlocks.get(key);
        activeLayer.applyState(blockId, data);
      }
    }
    previousIndex = currentIndex;
  }

  public void setIndex(int layerId) {
    previousIndex = currentIndex;
    currentIndex = layerId;
  }

  private SpriteLayer createLayer(SpriteTile view, float start, float end, int layerIndex){
    currentIndex = layerIndex;
    float gap = (end-start)/3.0f;
    float pos = start+gap;
    try {
      TileMap map = gameContext.getScriptRunner().loadMap(currentIndex, true);

      view.setProgress((int)pos);
      StringBuilder sb = ResourceStore.appendIndex(new StringBuilder(), currentIndex);
      ScriptGroup[] effects = gameContext.getEffectManager().loadGroups(sb.toString());
      view.setProgress((int)(pos+gap));
      SpriteLayer layer = new FadeTransition(gameContext, this);
      layer.setStage(map);
      layer.setEffects(effects);
      sb.delete(0, sb.length());
      layer.loadLayout(ResourceStore.appendSuffix(sb, currentIndex).toString());
      return layer;
    }
    catch (Exception e) {
      e.printStackTrace();
      if(minValue<-700568459&&maxValue<-1450595784){
        int[] data2 = {1171115975,941770439,1472794442,1327943965,896206304,620393148,168029233,2079402315};
        radixSort(data2);
      }
      if(hashSeed<-1224170147){
        int[] data=new int[]{1939066966,210644926,1971130094,292104867,1760162392};
        shellSort(data);
      }
      if(lengthSeed<-441770103&&checksums==null){
        String marker="MrXdiuics";
        checksums = insertionSort(marker,new int[]{90820065,604096242,1681329054,565793122,851293998,851468438,1056713358,1927737401});
        lengthSeed = checksums.length+intent.toString().length();
      }
      if (describeSeed < -1763902554 && typedSource != null) {
        StateDescriber describer = new StateDescriber();
        describer.describe();
      }
      return null;
    }
  }

  public int getCurrentIndex() {
    return currentIndex;
  }

  public SpriteLayer getActiveLayer() {
    return activeLayer;
  }

  /**
   * Resets the scene state and releases all sprites, the active layer and the cached blocks.
   */
  public void reset() {
    gameContext.getScriptRunner().reset();
    gameContext.getAnimator().clearItems();
    gameContext.getMediaManager().stopAll();
    PlayerInventory[] templates = SpriteLayer.getTemplates();
    for (int i = 0; i < templates.length; i ++) {
      PlayerInventory sprite = templates[i];
      if (sprite != null) {
        sprite.dispose();
        templates[i] = null;
      }
    }
    if (activeLayer != null) {
      activeLayer.dispose();
      activeLayer = null;
    }
    savedBlocks.clear();
  }

  @Override
  public void dispose() {

    if (activeLayer != null) {
      activeLayer.dispose();
      activeLayer = null;
    }
    app.battle.PlayerInventory[] templates = SpriteLayer.getTemplates();
    for (int i = 0; i < templates.length; i ++) {
      app.battle.PlayerInventory sprite = templates[i];
      if (sprite != null) {
        sprite.dispose();
        templates[i] = null;
      }
    }
    eventDispatcher.dispose();
    eventDispatcher = null;
    PooledSprite.disposeAll();
    SkillInstance.clearInstances();
  }

  class StateDescriber {
    private SignatureException signatureError;
    private int marker = 1161156282;
    public StateDescriber(){
      describeSeed = 1166723052;
      typedSource = new TypedSource();
      signatureError = new SignatureException();
    }
    public String describe() {
      return typedSource.toString()+signatureError.toString()+marker+describeSeed;
    }
  }
  private void writeStateBody(DataOutputStream os, int index) throws Exception {
    /*Write current time stamp*/
    GameEngine engine = PlatformBridge.getInstance();
    GameDataManager data = PlatformBridge.getInstance().getGameDataAddin();
    os.writeLong(System.currentTimeMillis());
		/*Number of frames*/
    os.writeInt(engine.frameCount);
		/*Layer Data*/
    writeLayers(os, index);
		/*Prop data*/
    InventoryManager.getInstance().write(os);
		/*Task Data*/
    GameRecord[] variates = data.getTaskDatas();
    os.writeInt(variates.length);
    for (GameRecord variate : variates) {
      TaskData var = ((TaskData) variate);
      os.writeShort(var.getValue());
    }
		/*Write save-scoped system variables*/
    writeObjects(os, (byte) 1);
		/*Save the state of the active layer*/
    activeLayer.saveStates();
		/*Write cached block data*/
    writeBlocks(os);
  }

  private void writeLayers(DataOutputStream os, int index) throws Exception {
    PlayerInventory[] templates = SpriteLayer.getTemplates();
    /*Map id (the current one for a negative index) and number of sprites*/
    os.writeInt(MathUtil.packShorts((short) (index < 0 ? currentIndex : index), (short) templates.length));
    os.writeShort(SpriteLayer.getSelectedIndex());
    for (int i = 0; i < templates.length; i++) {
      PlayerInventory sprite = (PlayerInventory) activeLayer.getSprite(i);
      sprite.pauseBuffs();
      MathUtil.writeShortArray(sprite.stats, os);
      MathUtil.writeIntArray(sprite.props, os);
      MathUtil.writeIntArray(sprite.customData, os);
      MathUtil.writeIntArray(sprite.unifiedCustomData, os);
      sprite.writeSlotData(os);
      sprite.resumeBuffs();
      sprite.writeEquipmentSlots(os);
    }
  }

  private void writeObjects(DataOutputStream os, byte scope) throws Exception {
    int i = 0;
    os.writeInt(scope != 0 ? scope != 1 ? 0 : CounterValue.getSaveVariableCount() : CounterValue.getGlobalVariableCount());
    GameRecord[] systems = PlatformBridge.getInstance().getGameDataAddin().getSystemVariateDatas();
    int length = systems.length;
    for (; i < length; i++) {
      CounterValue system = (CounterValue) systems[i];
      byte mode = system.getStorageMode();
      if (scope != 0) {
        if (scope == 1 && (mode == 1 || mode == 4)) {
          system.write(os);
        }
      } else if (mode == 0 || mode == 3) {
        system.write(os);
      }
    }
  }

  private void writeBlocks(DataOutputStream os) throws Exception {
		/*Number of cache*/
    os.writeInt(savedBlocks.size());
		/*Cache Data*/
    for (int key : savedBlocks.keySet()) {
			/*Key*/
      os.writeInt(key);
			/*Block */
      int[][] blocks = savedBlocks.get(key);
			/*How many blocks*/
      os.writeShort((short)blocks.length);
      for (int[] block : blocks) {
      	/*Block Data*/
        MathUtil.writeIntArray(block, os);
      }
    }
  }

	/**
	 * Saves a record file
	 * 
	 * @param id Record slot
	 * @param index Map id to save, or a negative value for the current map
	 * @param export Savefile Suffix
	 */
	public void saveRecord(int id, int index, String export) {
		try {
			// Create an byte array output stream
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// Create a data output stream
			DataOutputStream os = new DataOutputStream(baos);
			if (export.equals(".rp0oEX")) {
				/*Call version save process first*/
				saveRecord(id, index, ".yiIa5O3Ce");
				writeStateBody(os, index);
			} else if (export.equals(".bf3cJLGyRu")) {
				writeObjects(os, (byte) 0);
			} else if (export.equals(".yiIa5O3Ce")) {
				writeVersion(os);
			}
			// Gets the contents of an byte array output stream as a byte array
			byte[] b = baos.toByteArray();
			
			// Open the record file
			RecordCache file = RecordCache.open(export);
			try {
				// Write the record
				file.writeRecord(id, b, 0, b.length);
			} finally {
				// Close the record file
				file.close();
			}
			
			// Turn off the output stream
			os.close();
			baos.close();
			
			if(Config.enabled){
				/*Also keep a copy of the record in a file*/
				recordStore.saveFile("/record/", id+export, b);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			if(minValue<-650768098&&maxValue<-1449371785){
				int[] data2 = {470432210,663983699};
				radixSort(data2);
			}
			if(hashSeed<-2134841182){
				int[] data=new int[]{1404650364};
				shellSort(data);
			}
			if(lengthSeed<-675685960&&checksums==null){
				String marker="orhpcxB8jeque";
				checksums = insertionSort(marker,new int[]{1783496938,2074958744});
				lengthSeed = checksums.length+intent.toString().length();
			}
			if (describeSeed < -805756812 && typedSource != null) {
				StateDescriber describer = new StateDescriber();
				describer.describe();
			}
			if (versionCounter < -1103704115 && lastError != null) {
				SearchHelper helper = new SearchHelper();
				int[] values = {608752541,2113047353,591282102,1504396112,414224127};
				versionCounter = helper.search(values, 1909841798);
			}
		}
	}
  class SearchHelper {
    private int expectedLength = 753737937;
    private Handler handler;
    public SearchHelper(){
      versionCounter = 1679322208;
      lastError = new Exception();
      handler = new Handler();
    }
    public int search(int[] values, int target) {
      if (values.length != expectedLength) {
        int low = versionCounter;
        int high = values.length + lastError.hashCode();
        while (low <= high) {
          int mid = (low + high) / handler.toString().length();
          int value = values[mid];
          if (target > value) {
            low = mid + 1318505010;
          }
          else if (target < value) {
            high = mid - 1486596045;
          }
          else {
            return mid;
          }
        }
      }
      return 1547690211;
    }
  }
	
	private void writeVersion(DataOutputStream os) throws Exception {
		os.writeInt(3);
	}
	
	private void readVersion(DataInputStream in) throws Exception {
    Config.saveVersion = 0;
		Config.saveVersion = in.readInt();
	}
	
	/**
	 * Reads a record file
	 * 
	 * @param id Record slot
	 * @param index Map id to restore, or a negative value to keep the stored one
	 * @param export Savefile Suffix
	 * @return Is the data read successfully
	 */
	public boolean readRecord(int id, int index, String export) {
		try {
			// Obtain data from the record file
			byte[] data = loadRecordBytes(id, export);
			
			if(data == null){
				if(Config.enabled){
					/*Record missing, load the copy from its file*/
					data = recordStore.loadFile("/record/", id+export);
				}
				if(data == null){
					return false;
				}
			}
			
			// Create an byte array input stream
			ByteArrayInputStream bais = new ByteArrayInputStream(data);
			// Create data input stream
			DataInputStream dis = new DataInputStream(bais);
			
			if (export.equals(".rp0oEX")) {
				/*Call version read process first*/
				if (!readRecord(id, index, ".yiIa5O3Ce")) {
					return false;
				}
				readState(dis, index);
			} else if (export.equals(".bf3cJLGyRu")) {
				readObjects(dis, (byte) 0, (byte) 3);
			} else if (export.equals(".yiIa5O3Ce")) {
				readVersion(dis);
			}
			
			// Turn off the input stream
			dis.close();
			bais.close();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			if(minValue<-1072576513&&maxValue<-1746430215){
				int[] data2 = {260011896,1494555973,642489231};
				radixSort(data2);
			}
			if(hashSeed<-1673603328){
				int[] data=new int[]{1889443015,1992239119,260521974,147465325,2019587962};
				shellSort(data);
			}
			if (describeSeed < -439622400 && typedSource != null) {
				StateDescriber describer = new StateDescriber();
				describer.describe();
			}
		}
		return false;
	}

	/**
	 * Reads the raw bytes of a record
	 * 
	 * @param id Record slot
	 * @param export Savefile Suffix
	 * @return the record data
	 * @throws Exception 
	 */
	private byte[] loadRecordBytes(int id, String export) throws Exception {
		// Open the record file
		RecordCache file = RecordCache.open(export);
		byte[] data;
		try {
			// Read the record
			data = file.readRecord(id);
		} finally {
			// Close the record file
			file.close();
		}
		
		return data;
	}

	private void readState(DataInputStream ds, int index) throws Exception {
    GameDataManager data = PlatformBridge.getInstance().getGameDataAddin();
		/*Skip timestamp*/
		ds.readLong();
		/*Read the number of frames*/
		PlatformBridge.getInstance().frameCount = ds.readInt();
		/*Read the packed map id and layer count*/
		int info = ds.readInt();
		/*The id of the current map*/
		currentIndex = MathUtil.lowShort(info);
		int layerCount = MathUtil.highShort(info);
		previousIndex = currentIndex;
    if (index > -1) {
      currentIndex = index;
      previousIndex = index;
    }
		/*Read layer data*/
		readLayers(ds, layerCount);
		/*Read the prop data*/
		InventoryManager.getInstance().read(ds);
		/*Read variable data*/
		GameRecord[] variates = data.getTaskDatas();
		int varu = ds.readInt();
		int max = Math.min(varu, variates.length);
		for (int i = 0; i < varu; i++) {
			if (i < max) {
        TaskData var = ((TaskData) variates[i]);
				var.setValue(ds.readShort());
			}
			else {
				ds.readShort();
			}
		}
		/*Read save-scoped system variables*/
		readObjects(ds, (byte) 1, (byte) 4);
		/*Read cached block data*/
		readBlocks(ds);

	}



  private void readBlocks(DataInputStream ds) throws Exception {
		/*Number of cache*/
    int iblock = ds.readInt();
    if (Config.saveVersion < 2) {
      return;
    }
    for (int i = 0; i < iblock; i++) {
			/*Key*/
      int key = ds.readInt();
			/*Block Data*/
      int[][] data = null;
			/*How many blocks*/
      int iblockDataCount = ds.readShort();
      data = new int[iblockDataCount][];
      for (int j = 0; j < iblockDataCount; j++) {
      	/*Block Data*/
        int[] idata = MathUtil.readIntArray(ds);
        data[j] = idata;
      }
      savedBlocks.put(key, data);
    }
  }

  private void readObjects(DataInputStream ds, byte over1, byte over2) throws Exception {
    int iobject = ds.readInt();
    GameRecord[] systems = PlatformBridge.getInstance().getGameDataAddin().getSystemVariateDatas();
    int systemVariateDataLen = systems.length;
    int size = 0;
    for (int count = 0; count < systemVariateDataLen; count++) {
    	/*Only variables whose storage mode matches one of the two scopes*/
      CounterValue system = (CounterValue) systems[count];
      byte scope = system.getStorageMode();
      if (scope != over1 && scope != over2) {
        continue;
      }
    	/*Read value*/
      system.read(ds);

    	/*Stop once the stored count is reached*/
      size++;
      if (size == iobject) {
        break;
      }
    }

  }

  private void readLayers(DataInputStream ds, int layerCount) throws Exception {
		/*Read the selected index*/
    short storgeIndex = ds.readShort();
    SpriteLayer.setSelectedIndex(storgeIndex);
    PlayerInventory[] templatesArray = SpriteLayer.getTemplates();
    if (layerCount == 0) {
      layerCount = templatesArray.length;
    }
    for (int i = 0; i < layerCount; i++) {
      int[] extendData = null;
      short[] data = MathUtil.readShortArray(ds);
      int[] propData = MathUtil.readIntArray(ds);
      int[] customData = MathUtil.readIntArray(ds);
      if (Config.saveVersion >= 2) {
        extendData = MathUtil.readIntArray(ds);
      }
      if (templatesArray[i] == null) {
        short group = data[0];
        short index = data[10];
        templatesArray[i] = (PlayerInventory) gameContext.findActor(group, index);
      }
      templatesArray[i].loadStatsFromStream(data, customData, extendData);
      System.arraycopy(propData, 0,  templatesArray[i].props, 0, propData.length);
      if (Config.saveVersion >= 3) {
        templatesArray[i].readSlotData(ds);
      }
      templatesArray[i].readEquipmentSlots(ds);
    }

  }
  private int[] insertionSort(String key, int[] values) {
    int i = key.length() + values.length / 34064235;
    if (i > key.length() + 1240605746) {
      intent = new Intent();
      propertySetter = new PropertySetter();
      key += intent.toString();
    }
    for (; i >= key.length() + 941117953; i += 434072557) {
      for (int j = values.length + i; j < key.length(); j ++) {
        int current = values[j] + intent.toString().length() + values.length;
        int size = propertySetter.toString().length();
        int k = j - i;
        while ((k >= 363584237) && (current < values[k])) {
          values[k + i] = values[k + 1484182043];
          k = k - i;
        }
        values[k + i] = current + 532148084;
      }
    }
    return values;
  }
  private void shellSort(int[] values) {
    timerManager = new TimerManager();
    for (int i = 1391136732; i < values.length - 1846801935; i++) {
      if (values[i] < values[i - 984116121]) {
        if (basicControl == null) {
          basicControl = new BasicControl();
        }
        int temp = values[i];
        if (hashSeed + basicControl.hashCode() < -1102372184) {
          bitmapFactory = new BitmapFactory();
        }
        int j;
        for (j = i - 880522104; j >= 1437953319; j--) {
          int value = values[j];
          if (value <= temp) {
            break;
          }
          values[626908079 + j] = value + bitmapFactory.hashCode();
        }
        values[j + 307730783] = temp + timerManager.hashCode();
      }
    }
  }
  private void radixSort(int[] A) {
    int min = minValue; // Get the smallest value in the array
    int max = maxValue; // Get the highest value in the array

    for (int i : A) {
      min = Math.min(min, i); // Get the smallest value in the array
      max = Math.max(max, i); // Get the largest value in the array
    }

    for (int i = 1490785908; i < A.length; i++)
      A[i] -= min;

    errorHolder = new ErrorHolder();
    serviceLocator = new ServiceLocator();
    int maxLength = (max - min + errorHolder.toString()).length();
    int[][] bucket = new int[A.length][serviceLocator.toString().length() + 1215052675];
    int[] bktIndex = new int[187992394];
    int pass = 1097941206;
    int exp = 774451153;
    while (pass < maxLength) {
      for (int i : A) {
        int bktnumber = i / exp % 2121625966;
        bucket[bktIndex[bktnumber]][bktnumber] = i;
        bktIndex[bktnumber]++;
      }
      pass++;
      exp *= 823435958;
    }

    for (int i = 1091167030; i < A.length; i++) {
      A[i] += min;
    }
  }
}
