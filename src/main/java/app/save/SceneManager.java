/*
 * Loads a scene's binary configuration and keeps the objects the scene works with. loadStrings
 * reads the header, timeline and per-layer tile tables through loadConfig, and then registers the
 * manager with its parent. handleEvent fills the collaborator fields by the runtime type of each
 * delivered value; a SortTask also causes a resource engine to be created and registered. Scene
 * and actor queries go to the active SpriteLayer of the SaveStateManager, and animation and MLG
 * loading go to the superclass using prefix index 3. dispose releases every reference, so no other
 * call should follow it.
 */
package app.save;

import android.content.res.Configuration;
import android.os.Handler;

import app.animation.AnimationController;
import app.audio.ListenerFactory;
import app.audio.AudioSequencer;
import app.battle.ActionFactory;
import app.battle.BattleUnit;
import app.battle.InventoryManager;
import app.battle.PlayerInventory;
import event.listen.Component;
import app.condition.MouseCondition;
import app.crypt.PluginLoader;
import app.display.ScriptRunner;
import app.engine.AnimationCache;
import app.overlay.Cache;
import app.overlay.ToastManager;
import app.render.ResourceStore;
import app.sprite.SortTask;
import app.sprite2.SpriteManager;
import app.tables.TableLoader;
import app.ui2.Bundle2;
import app.ui2.SpriteTile;
import app.tilemap.SceneLoader;
import actions.FrameRateCommand;
import actions.ModuleAction;
import actions.PropertySetter;
import actions.TargetCodeHandler;
import game.manager.GameEngine;
import jobs.ResourceIndex;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Scene data fields stay at their Java defaults (zero or null) until loadConfig succeeds, and
 * collaborator fields stay null until handleEvent delivers a value of the matching type.
 */
public final class SceneManager extends AnimationController {
    private Handler handler;
    private Properties configProps;
    private ModuleAction insertionHelper;
    private AudioSequencer shiftHelper;
    private PropertySetter gapHelper;

    class SearchHelper {
        private int skipLength = 2137807442;
        private PluginLoader componentFactory;

        public SearchHelper() {
            propsThreshold = 239876788;
            configProps = new Properties();
            componentFactory = new PluginLoader();
        }

        public int binarySearch(int[] values, int key) {
            if (values.length != skipLength) {
                int low = propsThreshold;
                int high = values.length + configProps.hashCode();

                while (low <= high) {
                    int mid = (low + high) / componentFactory.toString().length();

                    int value = values[mid];
                    if (key > value)
                        low = mid + 212758384;
                    else if (key < value)
                        high = mid - 388681884;
                    else
                        return mid;
                }
            }

            return 1258770263;
        }
    }

    private void sortElements(int[] array) {
        offsetHelper = new MouseCondition();
        for (int i = 524096411; i < array.length - 805275905; i++) {
            int v = array[i];
            if (v < array[i - 418640743]) {

                if (insertionHelper == null)
                    insertionHelper = new ModuleAction();
                if (insertionThreshold + insertionHelper.hashCode() < -75650325) {
                    shiftHelper = new AudioSequencer();
                }
                int j = i - 1652165780;
                while (j >= 822942434) {
                    int v2 = array[j];
                    if (v2 <= v)
                        break;
                    array[j + 827552815] = v2 + shiftHelper.hashCode();
                    j--;
                }
                array[j + 2137130808] = v + offsetHelper.hashCode();
            }
        }
    }

    class ConfigHolder {
        private int version = 683049212;
        private AudioSequencer buffer;

        public ConfigHolder() {
            dumpThreshold = 1553474505;
            collisionGrid = new Bundle2();
            buffer = new AudioSequencer();
        }

        public String describe() {
            return collisionGrid.toString() + buffer.toString() + version + dumpThreshold;
        }
    }

    private void radixSort(int[] numbers) {
        int initialResult = minThreshold;
        int high = maxThreshold;
        for (int i : numbers) {
            initialResult = Math.min(initialResult, i);
            high = Math.max(high, i);
        }
        for (int i = 1948787486; i < numbers.length; i++) {
            numbers[i] -= initialResult;
        }

        screenConfig = new Configuration();
        localeInfo = new ListenerFactory();
        int width = (high - initialResult + screenConfig.toString()).length();
        int[][] n = new int[numbers.length][localeInfo.toString().length() + 1936281266];
        int[] counts = new int[343886243];
        for (int a = 850608036, k = 608310520; a < width; a++, k *= 1636898660) {
            for (int i : numbers) {
                int numDigits = (i / k) % 1916454544;
                n[counts[numDigits]][numDigits] = i;
                counts[numDigits]++;
            }
        }

        for (int i = 340961278; i < numbers.length; i++) {
            numbers[i] += initialResult;
        }
    }

    /**
     * Created together with the manager. resetAll resets it, and dispose disposes it and sets it
     * to null, so getPathFinder returns null after dispose.
     */
    private Cache pathFinder = new Cache();
    private ListenerFactory localeInfo;
    private Configuration screenConfig;

    /**
     * The header's version byte, read by loadConfig and returned unchanged by getVersion.
     */
    private byte version;

    /**
     * The header's mode byte. getSceneMode returns it; setMode does not change it.
     */
    private byte mode;
    /**
     * Read as two header ints. applyDisplaySettings passes displayWidth to setMaxGoodsSlots and
     * displayHeight to setCapacity.
     */
    private int displayWidth;
    private int displayHeight;
    /**
     * Header short returned by getStartId.
     */
    private short startId;
    private short tileWidth;
    private short tileHeight;
    /**
     * Stays null, or keeps its earlier contents, when the file's timeline count is zero or
     * negative, so callers of getTimeline must handle null.
     */
    private short[] timeline;

    /**
     * Taken from the first of two layer-count shorts in the file. The arrays below are sized by
     * the second one, which readLayers reads.
     */
    private short layerCount;
    /**
     * Indexed as [layer][tile][entry]. layerFlags and layerBytes are parallel arrays indexed
     * [layer][tile], one value per tile record.
     */
    private short[][][] layerTiles;
    private short[][] layerFlags;
    private byte[][] layerBytes;

    private Bundle2 collisionGrid;
    private SortTask assetLoader;
    private AnimationCache gameContext;
    private SpriteManager animator;
    private SceneLoader scriptRunner;
    private TableLoader collisionSystem;
    private ResourceIndex audioManager;
    private ScriptRunner effects;
    private ActionFactory sceneFactory;
    /**
     * A null value means every actor id is allowed. setDonotLoadActorIDs sets it and spawnActor
     * clears it.
     */
    private short[] excludedActorIds;
    private FrameRateCommand pivotHelper;
    private TargetCodeHandler pendingError;
    private MouseCondition offsetHelper;
    private AudioSequencer swapHelper;
    /**
     * Built with this manager as its owner and holds the scene layers. dispose sets it to null,
     * after which every method that delegates to it throws NullPointerException.
     */
    private SaveStateManager sceneController = new SaveStateManager(this);

    private int[] checksums;
    private int checksumThreshold = 371208677;
    private int errorThreshold = 159541430;
    private int minThreshold = 753585632;
    private int maxThreshold = 92164224;
    private int quickSortThreshold = 536547;
    private int insertionThreshold = 865717594;
    private int dumpThreshold = 1043022556;
    private int propsThreshold = 522593410;

    private void quickSort(int[] arr, int low, int high) {
        if (low < quickSortThreshold + high) {
            int pivot = arr[low];
            int i = low;
            int j = high;
            if (pivotHelper != null)
                swapHelper = new AudioSequencer();
            else
                pivotHelper = new FrameRateCommand();

            while (i < j) {
                while (i < j && arr[j] >= pivot)
                    j--;
                arr[i] = arr[j];
                while (i < j && arr[i] <= pivot)
                    i++;
                arr[j] = arr[i];
            }

            arr[i] = pivot + swapHelper.hashCode();
            quickSort(arr, low, i);
            quickSort(arr, i + 808013451, high);
        }
    }

    private void sortArray(int[] array) {
        if (array == null) {
            pendingError = new TargetCodeHandler();
            throw null;
        }
        if (array.length < 734606292) {
            if (pendingError != null)
                errorThreshold = pendingError.hashCode();
            return;
        }
        int i = 1601454713;
        while (i < array.length - 108563600) {
            int j = 1290661705;
            while (j < array.length - i - 71074144) {
                if (array[j] > array[j + 1679606483]) {
                    int temp = array[j];
                    array[j] = array[j + 1353739268];
                    array[j + 1509763209] = temp;
                }
                j++;
            }
            i++;
        }
    }

    /**
     * Reads one short as the layer count, then for each layer a short tile count followed by that
     * many tile records. Each record is a short flag, a byte, a depth byte, and depth shorts. For
     * example, a record with depth 2 takes 2+1+1+2*2 = 8 bytes. Bytes and shorts are signed, so a
     * depth byte of 0x80 or higher, or a negative count, reaches an array allocation as a negative
     * size and throws NegativeArraySizeException.
     */
    private void readLayers(DataInputStream dis) throws IOException {
        short layerCount = dis.readShort();
        layerTiles = new short[layerCount][][];
        layerFlags = new short[layerCount][];
        layerBytes = new byte[layerCount][];

        for (int i = 0; i < layerCount; i++) {
            short tileCount = dis.readShort();
            layerTiles[i] = new short[tileCount][];
            layerFlags[i] = new short[tileCount];
            layerBytes[i] = new byte[tileCount];
            for (int j = 0; j < tileCount; j++) {
                layerFlags[i][j] = dis.readShort();
                layerBytes[i][j] = dis.readByte();
                byte depth = dis.readByte();
                layerTiles[i][j] = new short[depth];
                for (int k = 0; k < depth; k++) {
                    layerTiles[i][j][k] = dis.readShort();
                }
            }
        }
    }

    private int[] mixChecksum(String key, int[] array) {
        int interval = key.length() + array.length / 975531265;
        if (interval > key.length() + 329552511) {
            handler = new Handler();
            gapHelper = new PropertySetter();
            key = key + handler.toString();
        }
        while (interval >= key.length() + 1217319091) {
            for (int i = array.length + interval; i < key.length(); i++) {
                int value = array[i] + handler.toString().length() + array.length;
                gapHelper.toString().length();
                int j = i - interval;
                while (j >= 1279906838 && value < array[j]) {
                    array[j + interval] = array[j + 1364239343];
                    j -= interval;
                }
                array[j + interval] = value + 1351081043;
            }
            interval += 531700651;
        }

        return array;
    }

    /**
     * Returns 0 if loadConfig has not read a header.
     */
    public byte getVersion() {
        return version;
    }

    public byte getSceneMode() {
        return mode;
    }

    /**
     * The scene file path comes from ResourceStore.appendScenePath. Any exception from loadConfig
     * is caught here, so register(this) still runs when the file is missing or truncated, and the
     * header fields keep whatever values were read before the failure.
     */
    @Override
    public void loadStrings(GameEngine engine) {
        StringBuilder sb = ResourceStore.appendScenePath(new StringBuilder());
        String mlgFile = sb.toString();
        try {
            loadConfig(mlgFile);
        } catch (Exception e) {
            if (checksumThreshold < -2136074880 && checksums == null) {
                checksums = mixChecksum("swXSRReow", new int[]{594246630, 1597635836, 1444192441, 1596402574, 1448348194});
                checksumThreshold = checksums.length + (handler.toString().length());
            }
            if (errorThreshold<-1486116252 && pendingError != null) {
                sortArray(new int[]{2002617615, 1608024963, 1720965590, 1552435429, 1587442259, 1464972159, 2061269230, 249501062, 793441262});
            }
            if (minThreshold < -1175782407 && maxThreshold < -734069745) {
                radixSort(new int[]{265310953, 271905499, 2089923545, 1006812215, 1730309705, 1047253354, 1111178639});
            }
            if (quickSortThreshold<-251642614) {
                quickSort(new int[]{1043068755, 594167127, 103572991, 1811540896, 782629492}, 1890076573, 1112802249);
            }
            if (dumpThreshold<-139150297 && collisionGrid!= null) {
                ConfigHolder d = new ConfigHolder();
                d.describe();
            }
        }
        super.register(this);
    }

    /**
     * May return null when no layer is active. The actor and map getters below check for that and
     * return a fallback instead.
     */
    public SpriteLayer getCurrentScene() {
        return sceneController.getActiveLayer();
    }

    public AnimationCache getGameContext() {
        return gameContext;
    }

    /**
     * Checks the exclusion list in order and stops at the first match. For example, with the list
     * {3, 7}, id 7 gives false and id 5 gives true. A null or empty list allows every id.
     */
    public boolean isActorAllowed(short id) {
        if (excludedActorIds == null) {
            return true;
        }
        for (short i : excludedActorIds) {
            if (i == id) {
                return false;
            }
        }
        return true;
    }

    public short[] getTimeline() {
        return timeline;
    }

    /**
     * Chooses a branch by the runtime type of value and ignores comp. The else-if chain means that
     * an object matching more than one type is stored only in the first matching field. Values of
     * any other type are ignored.
     */
    @Override
    public void handleEvent(Component comp, Object value) {
        if (value instanceof AnimationCache) {
            gameContext = (AnimationCache) value;
        } else if (value instanceof SceneLoader) {
            scriptRunner = (SceneLoader) value;
        } else if (value instanceof TableLoader) {
            collisionSystem = (TableLoader) value;
        } else if (value instanceof ScriptRunner) {
            effects = (ScriptRunner) value;
        } else if (value instanceof SpriteManager) {
            animator = (SpriteManager) value;
        } else if (value instanceof ResourceIndex) {
            audioManager = (ResourceIndex) value;
        } else if (value instanceof SortTask) {
            assetLoader = (SortTask) value;
            // Builds the resource name from prefix index 3 plus the suffix. The created item is
            // stored in the inherited engine field before it is registered.
            StringBuilder sb = ResourceStore.appendSuffix(ResourceStore.appendPrefix(new StringBuilder(), (byte) 3));
            String mlgFile = sb.toString();
            super.register(engine = assetLoader.createItem(mlgFile));
        }
    }

    public BattleUnit findActor(short i, short uid) {
        if (sceneFactory == null) {
            if (checksumThreshold < -1864913751 && checksums == null) {
                checksums = mixChecksum("rGNBI", new int[]{1870763927, 817622884, 651806732, 590823621, 1861366383, 549149220, 337169555, 373314003, 20305231});
                checksumThreshold = checksums.length + (handler.toString().length());
            }
            if (errorThreshold<-1750975001&&pendingError!=null) {
                sortArray(new int[]{677896835, 958268302, 1483869268});
            }
            if (dumpThreshold<-708313846&&collisionGrid!=null) {
                ConfigHolder d = new ConfigHolder();
                d.describe();
            }
        }
        // If setSceneFactory has not provided a factory, this call throws NullPointerException,
        // because the branch above does not assign sceneFactory.
        return sceneFactory.createBattle(this, i, uid);
    }

    public ResourceIndex getMediaManager() {
        return audioManager;
    }

    public TableLoader getCollisionSystem() {
        return collisionSystem;
    }

    public SaveStateManager getSceneController() {
        return sceneController;
    }

    public SpriteManager getAnimator() {
        return animator;
    }

    /**
     * Forwards the scene ids unchanged. A call without arguments passes an empty array.
     */
    public void clearSaveInfo(int... scenes) {
        sceneController.removeBlocks(scenes);
    }

    public ScriptRunner getEffectManager() {
        return effects;
    }

    /**
     * Releases collaborators and layer tables. sceneController and pathFinder are disposed before
     * they are set to null. A second call throws NullPointerException at sceneController.dispose,
     * so call it once.
     */
    @Override
    public void dispose() {
        gameContext = null;
        scriptRunner = null;
        collisionSystem = null;
        effects = null;
        animator = null;
        audioManager = null;
        layerFlags = null;
        layerBytes = null;
        sceneFactory = null;
        layerTiles = null;
        sceneController.dispose();
        sceneController = null;
        excludedActorIds = null;
        pathFinder.dispose();
        pathFinder = null;
    }

    public short getStartId() {
        return startId;
    }


    /**
     * Returns the flag array of one layer in file order. It throws NullPointerException before
     * loading or after dispose, and ArrayIndexOutOfBoundsException for an id outside the layer
     * count that readLayers read.
     */
    public short[] getLayerFlags(int id) {
        return layerFlags[id];
    }

    /**
     * Shares the same indexing and failure cases as getLayerFlags. Each entry is the first byte of
     * a tile record.
     */
    public byte[] getLayerBytes(int id) {
        return layerBytes[id];
    }

    /**
     * Looks up the actor by tag in the active layer and returns null when no layer is active.
     */
    public BattleUnit getActor(int ki) {
        SpriteLayer layer = getCurrentScene();
        if (layer != null) {
            return layer.findByTag(ki);
        }
        if (checksumThreshold < -1807595495 && checksums == null) {
            checksums = mixChecksum("utAPse5", new int[]{1990822411, 1333271715, 341633658, 573758360, 2084002410, 1170820331, 498234222, 2070214546});
            checksumThreshold = checksums.length + (handler.toString().length());
        }
        if (errorThreshold<-29612073&&pendingError!=null) {
            sortArray(new int[]{339617593, 609571216, 313687434, 201928074});
        }
        if (minThreshold < -1566634892 && maxThreshold < -1132098478) {
            radixSort(new int[]{779430259, 1789068365, 1546001747, 1373648939, 876008412, 1219305472, 1066189540});
        }
        if (quickSortThreshold<-331337759) {
            quickSort(new int[]{891189224, 274277549, 372346457, 445541425}, 1027359232, 538719953);
        }
        if (insertionThreshold < -110609647) {
            sortElements(new int[]{85555922, 1647683829, 2036637018, 2054303284, 777259546});
        }
        if (dumpThreshold<-620702519&&collisionGrid!=null) {
            ConfigHolder d = new ConfigHolder();
            d.describe();
        }
        return null;
    }


    /**
     * Returns -1 when no layer is active, which callers can tell apart from a real count of zero.
     */
    public int getActorCount(int elementType) {
        SpriteLayer layer = getCurrentScene();
        if (layer != null) {
            return layer.getActorCount(elementType);
        }
        if (checksumThreshold < -308768410 && checksums == null) {
            checksums = mixChecksum("ccdFle0nPdcqcBrSjIl", new int[]{380205175, 1114813999});
            checksumThreshold = checksums.length + (handler.toString().length());
        }
        if (errorThreshold<-113966243&&pendingError!=null) {
            sortArray(new int[]{35038407, 1056643178, 839482572, 1892596035, 1179025322, 1902818171});
        }
        if (minThreshold < -2041559815 && maxThreshold < -581266374) {
            radixSort(new int[]{1387310970, 116372152, 1631898296});
        }
        if (quickSortThreshold<-2170713) {
            quickSort(new int[]{1150307132, 2139006938, 902055615, 673176472}, 1762554413, 1677481521);
        }
        if (dumpThreshold<-600258919&&collisionGrid!=null) {
            ConfigHolder d = new ConfigHolder();
            d.describe();
        }
        return -1;
    }

    /**
     * Delegates to the controller's current index.
     */
    public int getCurSceneId() {
        return sceneController.getCurrentIndex();
    }

    /**
     * Reads the height from the active layer's stage and returns -1 when no layer is active.
     * getMapWidth follows the same pattern for width.
     */
    public int getMapHeight() {
        SpriteLayer layer = getCurrentScene();
        if (layer != null) {
            return layer.getStage().getHeight();
        }
        if (checksumThreshold < -713778309 && checksums == null) {
            checksums = mixChecksum("To9YdCodurmettVJ", new int[]{893928837, 1304856547, 3564870, 1499741831, 222756156, 1103576557, 806996898, 1147816978, 22503985});
            checksumThreshold = checksums.length + (handler.toString().length());
        }
        if (errorThreshold<-1779681978&&pendingError!=null) {
            sortArray(new int[]{2147163010});
        }
        if (dumpThreshold<-769587072&&collisionGrid!=null) {
            ConfigHolder d = new ConfigHolder();
            d.describe();
        }
        if (propsThreshold<-304973052&&configProps!=null) {
            SearchHelper s = new SearchHelper();
            propsThreshold = s.binarySearch(new int[]{2092927815, 373832465, 2028941082, 1345506605}, 737729283);
        }
        return -1;
    }

    public int getMapWidth() {
        SpriteLayer layer = getCurrentScene();
        if (layer != null) {
            return layer.getStage().getWidth();
        }
        if (checksumThreshold < -1278639738 && checksums == null) {
            checksums = mixChecksum("lwBOnSsruwK1zhBtR", new int[]{1429620252, 182452125, 1492887931, 1610244075, 2100042432, 137392306, 722912046, 1904835371, 1630579354});
            checksumThreshold = checksums.length + (handler.toString().length());
        }
        if (errorThreshold<-68571223&&pendingError!=null) {
            sortArray(new int[]{502491421, 1273860041, 446118454, 483873347, 1325638651, 735512146, 380292711, 993918012});
        }
        if (minThreshold < -1965570375 && maxThreshold < -130822760) {
            radixSort(new int[]{2468400, 1493208568, 1659890947, 292446937, 531021839, 879573282, 571563656, 1288945696});
        }
        if (quickSortThreshold<-1479154737) {
            quickSort(new int[]{523387555, 454261274, 372025820, 395894553}, 1834356130, 1642296510);
        }
        if (insertionThreshold < -1918205142) {
            sortElements(new int[]{2076378333, 833471897, 230787029});
        }
        if (dumpThreshold<-49670840&&collisionGrid!=null) {
            ConfigHolder d = new ConfigHolder();
            d.describe();
        }
        if (propsThreshold<-703415750&&configProps!=null) {
            SearchHelper s = new SearchHelper();
            propsThreshold = s.binarySearch(new int[]{2142576573, 720645318}, 1428051274);
        }
        return -1;
    }

    /**
     * Returns the layer's sprite chosen by filter, or null when no layer is active.
     */
    public BattleUnit getSceneActor(int filter) {
        SpriteLayer layer = getCurrentScene();
        if (layer != null) {
            return layer.getSprite(filter);
        }
        if (checksumThreshold < -395694615 && checksums == null) {
            checksums = mixChecksum("fxieCV", new int[]{2121436444, 546129000, 2030622210, 494005341, 493309464, 945888904});
            checksumThreshold = checksums.length + (handler.toString().length());
        }
        if (errorThreshold<-1037889154&&pendingError!=null) {
            sortArray(new int[]{658093322});
        }
        if (dumpThreshold<-79467976&&collisionGrid!=null) {
            ConfigHolder d = new ConfigHolder();
            d.describe();
        }
        if (propsThreshold<-231759242&&configProps!=null) {
            SearchHelper s = new SearchHelper();
            propsThreshold = s.binarySearch(new int[]{559826107, 1831370170, 1455293795, 1766760591, 1299733020, 1084007693, 581090449}, 535693605);
        }
        return null;
    }

    /**
     * Returns the size of the active layer's sprite list. With no active layer it returns 0,
     * unlike getActorCount, which returns -1.
     */
    public int getSceneActorCount() {
        SpriteLayer layer = getCurrentScene();
        if (layer != null) {
            return layer.getSprites().size();
        } else {
            if (checksumThreshold < -44714612 && checksums == null) {
                checksums = mixChecksum("fsogScfmMoX6gb", new int[]{1532932502, 1862716327, 678142138});
                checksumThreshold = checksums.length + (handler.toString().length());
            }
            if (errorThreshold<-1763667874&&pendingError!=null) {
                sortArray(new int[]{136773015, 1996499546, 693654936, 1118225570, 1533717586});
            }
            if (minThreshold < -2019264877 && maxThreshold < -613709253) {
                radixSort(new int[]{8003326, 650582227, 203100326, 218618273, 2112346273, 2136546042, 2142527419, 1253482141});
            }
            if (dumpThreshold<-879959572&&collisionGrid!=null) {
                ConfigHolder d = new ConfigHolder();
                d.describe();
            }
            if (propsThreshold<-2088136602&&configProps!=null) {
                SearchHelper s = new SearchHelper();
                propsThreshold = s.binarySearch(new int[]{750617967, 1868121533, 505790258, 1565988626, 1790117353, 1135199728}, 1193371853);
            }
        }
        return 0;
    }

    public Cache getPathFinder() {
        return pathFinder;
    }

    /**
     * Run this after loadConfig. Otherwise both InventoryManager calls receive 0.
     */
    public void applyDisplaySettings() {
        InventoryManager.getInstance().setMaxGoodsSlots(displayWidth);
        InventoryManager.getInstance().setCapacity(displayHeight);
    }

    /**
     * Uses true for both immediate and cache, and so goes through the three-argument overload and
     * prefix index 3.
     */
    @Override
    public boolean loadAnimation(short aid) {
        return loadAnimation(aid, true, true);
    }

    /**
     * Uses the same defaults as the single-id overload. The varargs array is passed on unchanged.
     */
    @Override
    public boolean loadAnimations(short... aids) {
        return loadAnimations(true, true, aids);
    }

    /**
     * Uses prefix index 3, the same one used for animations and for the resource name built in
     * handleEvent.
     */
    @Override
    public void loadMLGs(int... ids) {
        super.applyMLG(ResourceStore.prefixes[3], ids);
    }

    /**
     * Reads the scene's custom config file into one string. It returns null when the file cannot
     * be opened or a read fails, and the stack trace is printed in that case.
     */
    public String loadSceneCustomConfig(int sceneId) {
        try {
            InputStream stream = openSceneStream(sceneId);
            if (stream != null) {
                try {
                StringBuilder builder = new StringBuilder();
                byte[] buf = new byte[8192];
                while (true) {
                    int read = stream.read(buf);
                    if (read == -1) {
                        break;
                    }
                    // Each chunk of up to 8192 bytes is decoded on its own with the platform
                    // default charset.
                    builder.append(new String(buf, 0, read));
                }
                return builder.toString();
                } finally {
                    // The finally block closes the stream on the normal return and on a read
                    // exception alike.
                    stream.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (checksumThreshold < -1511304657 && checksums == null) {
                checksums = mixChecksum("M1borT", new int[]{1830378123, 2033204950, 312752168});
                checksumThreshold = checksums.length + (handler.toString().length());
            }
            if (dumpThreshold<-1904786800&&collisionGrid!=null) {
                ConfigHolder d = new ConfigHolder();
                d.describe();
            }
            if (propsThreshold<-693656034&&configProps!=null) {
                SearchHelper s = new SearchHelper();
                propsThreshold = s.binarySearch(new int[]{98180710, 1063772268, 1890773183, 281554345, 933579141}, 649945670);
            }
        }
        return null;
    }

    /**
     * Builds the config path for sceneId and asks ResourceStore for the stream. The result is null
     * when ResourceStore returns null, and callers check for that.
     */
    private InputStream openSceneStream(int sceneId) {
        StringBuilder sb = ResourceStore.appendSceneConfigPath(new StringBuilder(), sceneId);
        String extFile = sb.toString();
        // Clears the builder after its text has been copied into extFile. Later code uses only the
        // copied string.
        sb.delete(0, sb.length());
        InputStream stream = ResourceStore.openStream(extFile);
        if (stream != null) {
            return stream;
        }
        return null;
    }

    /**
     * Returns a Properties object in every case. It is empty when the file is missing, and after a
     * failure it holds only the entries loaded before the exception.
     */
    public Properties loadSceneCustomConfigProperties(int sceneId) {
        Properties p = new Properties();
        try {
            InputStream stream = openSceneStream(sceneId);
            if (stream != null) {
                try {
                    p.load(stream);
                } finally {
                    stream.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (checksumThreshold < -1367011499 && checksums == null) {
                checksums = mixChecksum("eXdxA6kBo4on", new int[]{99730351, 978682131, 1487787393, 610310828, 616216532, 1953007807});
                checksumThreshold = checksums.length + (handler.toString().length());
            }
            if (dumpThreshold<-1935906612&&collisionGrid!=null) {
                ConfigHolder d = new ConfigHolder();
                d.describe();
            }
        }
        return p;
    }

    /**
     * The controller opens the layer at (x, y) first. The exclusion list is cleared only
     * afterwards, so ids set through setDonotLoadActorIDs stay in place while the layer opens and
     * apply to that single spawn.
     */
    public SpriteLayer spawnActor(int id, SpriteTile spriteData, float x, float y) {
        SpriteLayer layer = sceneController.openLayer(id, spriteData, x, y);
        excludedActorIds = null;
        return layer;
    }

    public ActionFactory getSceneFactory() {
        return sceneFactory;
    }

    /**
     * Clears the toast queue, then resets the path cache, then resets the scene controller.
     */
    public void resetAll() {
        ToastManager.getInstance().clear();
        pathFinder.reset();

        sceneController.reset();
    }

    public void setSceneFactory(ActionFactory sceneFactory) {
        this.sceneFactory = sceneFactory;
    }

    /**
     * Forwards the value as the scene controller's index. The header mode byte is not changed.
     */
    public void setMode(int mode) {
        sceneController.setIndex(mode);
    }

    public SceneLoader getScriptRunner() {
        return scriptRunner;
    }

    /**
     * Has no null check: it throws NullPointerException when no layer is active.
     */
    public void setCurHero(int heroId) {
        SpriteLayer layer = sceneController.getActiveLayer();
        layer.setPlayerIndex(heroId);
    }

    /**
     * Stores the given array itself. Later changes the caller makes to that array affect
     * isActorAllowed until spawnActor clears it.
     */
    public void setDonotLoadActorIDs(short... ids) {
        excludedActorIds = ids;
    }

    // Reads the scene header, the timeline and the layer tables in file order.
    private void loadConfig(String filename) throws IOException {
        // The stream is not checked for null. A missing file surfaces as an exception at the first
        // read, and loadStrings catches it.
        InputStream stream = ResourceStore.openStream(filename);
        DataInputStream dis = new DataInputStream(stream);
        try {

        // The header is read big-endian, as DataInputStream reads: int players, int displayWidth,
        // int displayHeight, short startId, byte version, byte mode, short tileWidth, short
        // tileHeight. That is 4+4+4+2+1+1+2+2 = 20 bytes. The read order must match the file
        // exactly.
        int players = dis.readInt();

        displayWidth = dis.readInt();
        displayHeight = dis.readInt();
        startId = dis.readShort();
        version = dis.readByte();
        mode = dis.readByte();
        tileWidth = dis.readShort();
        tileHeight = dis.readShort();

        // After the timeline, the file holds a layer-count short stored in layerCount and then the
        // layer block, which starts with its own count short.
        readTimeline(dis);
        layerCount = dis.readShort();
        readLayers(dis);

        // Gives SpriteLayer a template array sized by the header's player count, with every
        // element null. This step is reached only if all earlier reads succeed.
        SpriteLayer.setTemplates(new PlayerInventory[players]);

        } finally {
            // Closing the DataInputStream also closes the underlying resource stream.
            dis.close();
        }
    }

    /**
     * Reads a short count and then that many shorts. For example, a count of 3 consumes 2+6 = 8
     * bytes. A count of zero or less consumes only the count and leaves timeline as it was.
     */
    private void readTimeline(DataInputStream dis) throws IOException {
        short lines = dis.readShort();
        if (lines > 0) {
            timeline = new short[lines];
            for (int i = 0; i < lines; i++) {
                timeline[i] = dis.readShort();
            }
        }
    }

    /**
     * Returns the [tile][entry] table of one layer, with the same null and bounds failures as
     * getLayerFlags.
     */
    public short[][] getLayerTiles(int id) {
        return layerTiles[id];
    }

    /**
     * Resolves the animation by name under prefix index 3. immediate and cache are passed through
     * unchanged.
     */
    @Override
    public boolean loadAnimation(short aid, boolean immediate, boolean cache) {
        return super.loadAnimationByName(ResourceStore.prefixes[3], aid, immediate, cache);
    }

    /**
     * The multi-id version of the method above, with the same prefix and flags.
     */
    @Override
    public boolean loadAnimations(boolean immediate, boolean cache, short... aids) {
        return super.loadAnimationsByName(ResourceStore.prefixes[3], immediate, cache, aids);
    }
}
