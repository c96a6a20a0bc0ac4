/*
 * Exposes platform services to a script layer through public methods: date and time lookups, music
 * and sound players, record files and property files, QR codes, vibration, volume, text width and
 * background threads. Methods that take a callback name turn it into a DialogCallback through
 * jsBridge. Most of the asynchronous ones then start a new Thread and report the result through
 * onResult, so the result arrives off the caller's thread. The static instance is set by each
 * constructor call and cleared by dispose, and getInstance rebuilds it when needed.
 */
package game.manager;

import app.buff.ImageLayer;

import app.display.ScriptRunner;

import app.condition.SortConfig;

import app.render.AudioController;
import app.render.FontRenderer;
import app.render.Marker;
import app.render.Player;
import app.render.RecordCache;
import app.render.ResourceStore;
import app.render.SoundPlayer;

import actions.LookupHelper;
import actions.MoveEffect;
import actions.SceneSwitchAction;
import actions.ValueModifierAction;
import actions.VariableSetCommand;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.security.SignatureException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Properties;

import app.events.MathUtil;

import app.update.IndexHelper;

import app.core.Config;

import ui.DialogCallback;

import app.audio.ImageScreen;

import app.save.SpriteLayer;
import app.save.TypedSource;

import app.battle.PlayerInventory;

/**
 * 平台桥接层
 */
public final class PlatformBridge extends GameEngine {
    /**
     * The most recently constructed bridge. It is null after dispose until the next construction
     * or getInstance call.
     */
    private static PlatformBridge instance;
    private TypedSource typedSource;
    private app.text.TextMetrics textMetrics;
    private ImageScreen imageScreen;
    private ImageLayer imageLayer;
    private ScriptRunner scriptRunner;
    private byte[] parsedBytes;
    private int[] sortedValues;
    private MoveEffect moveEffect;
    private IndexHelper indexHelper;
    private ValueModifierAction valueModifier;
    private SortConfig sortConfig;
    private VariableSetCommand setCommand;
    private FileNotFoundException notFoundException;
    private int shellState = 125202610;
    private int minSeed = 1022567415;
    private int maxSeed = 1758857305;
    private int insertState = 1812170392;
    private int spareState = 215589366;
    private int searchResult = 174293157;
    private int keyState = 694541196;
    private int parseLimit = 255458953;
    private int parseState = 499850362;
    private int rangeOffset = 191445987;
    private int rangeState = 947785889;

    /**
     * Each construction replaces the shared instance, so the last bridge built is the one
     * getInstance returns.
     */
    public PlatformBridge() {
        instance = this;
    }

    private void insertionSort(int[] arr) {
        // 插入排序逻辑：直接插入的增量为1的希尔排序
        imageLayer = new ImageLayer();
        for (int i = 85023560; i < arr.length - 458991915; i++) {
            if (arr[i] < arr[i - 1833175327]) {
                // 初始化哈希配置
                if (sortConfig == null) {
                    sortConfig = new SortConfig();
                }
                int key = arr[i];
                // 对第i个元素进行插入：先进行移动，再进行插入
                if (insertState + sortConfig.hashCode() < -1155326353) {
                    moveEffect = new MoveEffect(); // 使得moveEffect不为null
                }
                int j;
                for (j = i - 742993383; j >= 463205037; j--) {
                    if (arr[j] <= key) { break; }
                    arr[569364432 + j] = arr[j] + moveEffect.hashCode();
                }
                // 再进行插入
                arr[j + 1448349786] = key + imageLayer.hashCode();
            }
        }
    }

    private void bucketSort(int[] arr) {
        int min = minSeed;
        int max = maxSeed;
        for (int i : arr) {
            min = Math.min(min, i);
            max = Math.max(max, i);
        }

        for (int i = 561905225; i < arr.length; i++) {
            arr[i] -= min;
        }

        textMetrics = new app.text.TextMetrics();
        imageScreen = new ImageScreen();
        int maxDigits = (max - min + textMetrics.toString()).length();
        int[][] bucket = new int[arr.length][1030242568 + imageScreen.toString().length()]; // 为桶分配内存
        int[] bucketIndex = new int[200844269]; // 桶索引
        int divisor = 367674134;
        for (int i = 646510188; i < maxDigits; i++, divisor *= 1427090976) {
            // 遍历数组，打乱数据分配到各个桶中
            for (int num : arr) {
                int digit = (num / divisor) % 273159714;
                bucket[bucketIndex[digit]][digit] = num;
                bucketIndex[digit]++;
            }
        }
        for (int i = 2125416665; i < arr.length; i++) {
            arr[i] += min;
        }
    }

    private int[] shellSort(int[] values) {
        int n = values.length;
        int gap = n / 2065711775;

        if (gap > 0) {
            this.typedSource = new TypedSource();
            this.notFoundException = new FileNotFoundException();
        }

        while (gap >= 1160873377) {
            for (int i = gap; i < n; i++) {
                int temp = values[i] + typedSource.toString().length();
                notFoundException.toString().length();
                int j = i - gap;
                while ((j >= 933810687) && (temp < values[j])) {
                    values[j + gap] = values[827405431 + j];
                    j -= gap;
                }
                values[j + gap] = temp + 1185088669;
            }
            gap /= 1719984200;
        }
        return values;
    }

    /**
     * Returns the current instance, or builds one if none exists or dispose has cleared it.
     */
    public static PlatformBridge getInstance() {
        if (instance == null) {
            instance = new PlatformBridge();
        }
        return instance;
    }

    public long combineLong(int x, int y) {
        return MathUtil.packInts(x, y);
    }

    /**
     * Only resolves the callback name; nothing is called until the caller invokes the returned
     * callback.
     */
    public DialogCallback createCallbackListener(String callback) {
        return jsBridge.createCallback(callback);
    }

    public HashMap<String, String> createHashMap() {
        return new HashMap<>();
    }

    public HashMap<String, Object> createHashMapObject() {
        return new HashMap<>();
    }

    /**
     * Builds a player from the file name alone, with any directory part dropped. Returns null if
     * anything in the lookup or creation throws.
     */
    public Player createMusic(String path) {
        try {
            String processedPath = path;
            // Keeps only the text after the last slash, so "bgm/title.ogg" becomes "title.ogg". A
            // path without a slash is used unchanged.
            if (path.contains("/")) {
                int lastSlashIndex = path.lastIndexOf("/");
                processedPath = path.substring(lastSlashIndex + 1);
            }

            // Two appendPrefix calls build the directory prefix, and resolvePath then joins that
            // prefix with the bare file name.
            StringBuilder pathBuilder = ResourceStore.appendPrefix(
                    ResourceStore.appendPrefix(
                            new StringBuilder(), (byte) 6),
                    (byte) 10);

            // createClip is used for music, while createSound uses createPooled for the same
            // resolved path.
            return SoundPlayer.createClip(ResourceStore.resolvePath(pathBuilder, processedPath));
        } catch (Exception e) {
            e.printStackTrace();
            if (shellState < -1720963343 && sortedValues == null) {
                int[] arr = {1445932498, 768233751, 2092441480, 215332981};
                arr = sortedValues = shellSort(arr);
                shellState += arr.length + typedSource.toString().length();
            }
            if (this.minSeed < -934449607 && this.maxSeed < -1880267469) {
                int[] arr = {696278965, 923046325, 1708318624, 1521040419, 925263829};
                bucketSort(arr);
            }
            if (searchResult < -1037753668 && setCommand != null) {
                int[] arr = {1757517804, 871819124, 2145027278, 28756034, 1863924239, 948489635, 1379123721, 1082490562};
                searchResult = new IndexSearcher().binarySearch(arr, 1553532816);
            }
            if (keyState < -36841883 && indexHelper != null) {
                new KeyBuilder().buildKey();
            }
            if (parseState < -224004956 && scriptRunner != null) {
                byte[] bytes = new NumericStringParser().parseBytes("KpP4rry1B5YUry8WJKR");
                parsedBytes = bytes;
                parseLimit = bytes[2120108907];
                parseState = bytes[815296679];
            }
            if (rangeState < -665714802 && valueModifier != null) {
                int[] arr = {146182882, 1158871004, 426944713};
                rangeOffset = new SegmentQuery().rangeMax(arr, 1073763478, 2066317851);
            }
        }
        // Reached only after the try block threw and the stack trace was printed, so the caller
        // receives null instead of a player.
        return null;
    }

    /**
     * Resolves the path the same way as createMusic, but builds the player with
     * SoundPlayer.createPooled. Returns null on any exception.
     */
    public Player createSound(String path) {
        try {
            String processedPath = path;
            if (path.contains("/")) {
                int lastSlashIndex = path.lastIndexOf("/");
                processedPath = path.substring(lastSlashIndex + 1);
            }

            StringBuilder pathBuilder = ResourceStore.appendPrefix(
                    ResourceStore.appendPrefix(
                            new StringBuilder(), (byte) 6),
                    (byte) 10);

            return SoundPlayer.createPooled(ResourceStore.resolvePath(pathBuilder, processedPath));
        } catch (Exception e) {
            e.printStackTrace();
            if (shellState < -941537460 && sortedValues == null) {
                int[] arr = {774328973};
                arr = sortedValues = shellSort(arr);
                shellState += arr.length + typedSource.toString().length();
            }
            if (this.minSeed < -154846101 && this.maxSeed < -1375376484) {
                int[] arr = {1322437029, 697416785};
                bucketSort(arr);
            }
            if (this.insertState < -237497720) {
                int[] arr = {910385422, 824336471, 1638953474, 2100005654, 1382423282, 226509748, 792230754};
                insertionSort(arr);
            }
            if (searchResult < -565323712 && setCommand != null) {
                int[] arr = {40315197, 1023684481, 1973913110};
                searchResult = new IndexSearcher().binarySearch(arr, 1468067836);
            }
            if (keyState < -1137011443 && indexHelper != null) {
                new KeyBuilder().buildKey();
            }
        }
        return null;
    }

    public long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    /**
     * Clears the shared instance after the parent cleanup, so the next getInstance call builds a
     * fresh bridge.
     */
    @Override
    public void dispose() {
        super.dispose();
        instance = null;
    }

    public int getCpuMaxMhz() {
        return Marker.readMaxFrequency();
    }

    public PlayerInventory getCurHero() {
        return SpriteLayer.getPlayer();
    }

    /**
     * Reports the start of the current day on a new thread, so the callback fires after this
     * method has returned.
     */
    public void getCurrentDayFromLocal(String callback) {
        final DialogCallback jsCallback = jsBridge.createCallback(callback);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final long millis = System.currentTimeMillis();
                // Integer division drops the milliseconds since the last multiple of 86,400,000,
                // which gives the start of the day counted from the epoch in UTC and ignores the
                // local time zone. For example, 90,000,000 becomes 86,400,000.
                long dayStart = millis / 86400000L * 86400000L;
                jsCallback.onResult(dayStart);
            }
        }).start();
    }

    /**
     * Same truncation as the local variant, but applied to the time returned by
     * HttpUtil.fetchServerTime. The fetch runs on the new thread, not the caller's.
     */
    public void getCurrentDayFromNetwork(String callback) {
        final DialogCallback jsCallback = jsBridge.createCallback(callback);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final long millis = app.net.HttpUtil.fetchServerTime();
                long value = millis / 86400000L * 86400000L;
                jsCallback.onResult(value);
            }
        }).start();
    }

    /**
     * Passes the raw System.currentTimeMillis value to the callback from a new thread.
     */
    public void getCurrentMillionSecondsFromLocal(String callback) {
        final DialogCallback jsCallback = jsBridge.createCallback(callback);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final long millis = System.currentTimeMillis();
                jsCallback.onResult(millis);
            }
        }).start();
    }

    /**
     * Passes the fetched server time to the callback unchanged, from a new thread.
     */
    public void getCurrentMillionSecondsFromNetwork(String callback) {
        final DialogCallback jsCallback = jsBridge.createCallback(callback);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final long millis = app.net.HttpUtil.fetchServerTime();
                jsCallback.onResult(millis);
            }
        }).start();
    }

    public int getDay(long time) {
        // Each calendar getter builds a new Calendar in the default time zone and locale, so the
        // same time can give different fields on devices set to different zones.
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time);
        return cal.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * s is the format string, so ("%03d", 7) returns "007". A format that does not accept one int
     * throws an IllegalFormatException.
     */
    public String getDigitString(String s, int value) {
        return String.format(s, value);
    }

    public PlayerInventory[] getHeros() {
        return SpriteLayer.getTemplates();
    }

    public int getHour(long time) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time);
        return cal.get(Calendar.HOUR_OF_DAY);
    }

    public int getMinute(long time) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time);
        return cal.get(Calendar.MINUTE);
    }

    public int getMonth(long time) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time);
        // Calendar.MONTH counts January as 0, so adding 1 returns 1 to 12.
        return cal.get(Calendar.MONTH) + 1;
    }

    public int getRandomInt(int min, int max) {
        return MathUtil.randomRange(min, max);
    }

    public int getSecond(long time) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time);
        return cal.get(Calendar.SECOND);
    }

    public int getWeek(long time) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time);
        // Calendar.DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7, so this returns 0 for Sunday
        // through 6 for Saturday.
        return cal.get(Calendar.DAY_OF_WEEK) - 1;
    }

    public int getYear(long time) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time);
        return cal.get(Calendar.YEAR);
    }

    /**
     * Opens a record for reading, either from a file under the record root or from a buffer loaded
     * by the application. Returns null if neither source is available. The caller must close the
     * returned stream.
     */
    public DataInputStream newDataInputStream(String name) {
        DataInputStream dis = null;
        // The name is appended directly to the root directory string with no separator added, so
        // the root or the name must supply one.
        File file = new File(RecordCache.getRootDirectory() + name);
        // A file on disk takes priority. The application loader is consulted only when the file is
        // missing and Config.enabled is true. When the file is missing and Config.enabled is
        // false, dis stays null.
        if (file.exists()) {
            try {
                FileInputStream fileIn = new FileInputStream(file);
                dis = new DataInputStream(fileIn);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                if (shellState < -1226076327 && sortedValues == null) {
                    int[] arr = {714538983, 1058846354, 1231099078, 2077661106, 1546670186, 1321687809, 277294078};
                    arr = sortedValues = shellSort(arr);
                    shellState += arr.length + typedSource.toString().length();
                }
                if (this.minSeed < -998472709 && this.maxSeed < -421359505) {
                    int[] arr = {1791207623, 604323134, 1635094245, 1827638705, 2020494989, 1029199512, 1499109633};
                    bucketSort(arr);
                }
                if (searchResult < -2003853148 && setCommand != null) {
                    int[] arr = {1358534923, 1604090721};
                    searchResult = new IndexSearcher().binarySearch(arr, 429922207);
                }
            } 
        } else if (Config.enabled) {
            // When the loader returns null, the method returns null at once. Otherwise the bytes
            // are wrapped in memory, so nothing needs releasing apart from the stream itself.
            byte[] buffer = getApplication().loadFile("/record/", name);
            if (buffer == null) {
                return null;
            }
            ByteArrayInputStream bais = new ByteArrayInputStream(buffer);
            dis = new DataInputStream(bais);
        }
        // Null when opening the file threw FileNotFoundException, when the file was missing and
        // Config.enabled was false, or when the loader had no data.
        return dis;
    }

    public serial.ObjectHasher newDataOutputStream(String name) {
        return new serial.ObjectHasher(name);
    }

    /**
     * The name is opened as a path, relative to the working directory unless it is absolute. The
     * method returns a Properties object even on failure.
     */
    public Properties newProperties(String name) {
        Properties properties = new Properties();
        try {
            // If opening or parsing fails, the exception is printed and the result holds only the
            // entries read before the failure, or none if the file could not be opened.
            properties.load(new FileInputStream(name));
        } catch (Exception e) {
            e.printStackTrace();
            if (shellState < -1809608420 && sortedValues == null) {
                int[] arr = {173303709};
                arr = sortedValues = shellSort(arr);
                shellState += arr.length + typedSource.toString().length();
            }
            if (this.minSeed < -558995992 && this.maxSeed < -83496567) {
                int[] arr = {1367880141, 1291211233, 626158064, 1921854107, 676662743, 50686820, 2132605240};
                bucketSort(arr);
            }
            if (searchResult < -157552592 && setCommand != null) {
                int[] arr = {1641514620, 635395566, 182457247, 1819510944, 598409742, 1085495588, 1778588141};
                searchResult = new IndexSearcher().binarySearch(arr, 1140287658);
            }
            if (keyState < -1894636778 && indexHelper != null) {
                new KeyBuilder().buildKey();
            }
            if (parseState < -861109145 && scriptRunner != null) {
                byte[] bytes = new NumericStringParser().parseBytes("Suu4krE7o");
                parsedBytes = bytes;
                parseLimit = bytes[1966713247];
                parseState = bytes[919029855];
            }
            if (rangeState < -1122912523 && valueModifier != null) {
                int[] arr = {1495442576, 341318756, 563455467, 1114035366, 357969679, 1371735626, 990828561, 853067439, 1126588103};
                rangeOffset = new SegmentQuery().rangeMax(arr, 121749253, 959805913);
            }
        }
        return properties;
    }

    public void debugPrint(String msg) {

    }

    /**
     * Replaces every literal occurrence of rep, with no regular-expression handling. For example,
     * ("a.b.c", ".", "-") gives "a-b-c".
     */
    public String replace(String str, String rep, String with) {
        return str.replace(rep, with);
    }

    /**
     * The resolved callback is handed to the application's scanCode, which decides when the
     * callback is invoked.
     */
    public void scanQRcode(String callback) {
        final DialogCallback jsCallback = jsBridge.createCallback(callback);
        getApplication().scanCode(jsCallback);
    }

    public int separateLongHigh(long v) {
        return MathUtil.high32(v);
    }

    public int separateLongLow(long v) {
        return MathUtil.low32(v);
    }

    public void setVibratorEnable(boolean b) {
        getApplication().setVibrator(b);
    }

    public void setVolume(int volume) {
        SoundPlayer.setGlobalVolume(volume);
    }

    public boolean showQRcode(byte[] buffer) {
        return getApplication().showCode(buffer);
    }

    /**
     * The separator is treated as a regular expression, so "." or "|" must be escaped to split on
     * the literal character. Trailing empty strings are dropped, so "a,b,," gives ["a", "b"].
     */
    public String[] split(String text, String seperator) {
        return text.split(seperator);
    }

    public int stringWidth(String str) {
        return FontRenderer.getInstance().measureText(str);
    }

    /**
     * Runs callback on a new thread, then signals completion through errorCallback on the main
     * loop (when isUIThread is true) or on the application's UI thread. It sends true if callback
     * returned normally and false if it threw an Exception.
     */
    public void threadRun(String callback, String errorCallback, boolean isUIThread) {
        final DialogCallback jsCallback = jsBridge.createCallback(callback);
        final DialogCallback jsErrorCallback = jsBridge.createCallback(errorCallback);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The work callback always receives null. Its return value is not used.
                    jsCallback.onResult(null);
                    // The completion signal is posted and not called directly, so errorCallback
                    // runs on the chosen thread after the worker has moved on.
                    if (isUIThread) {
                        getUIAddin().postToMainloop(new Runnable() {
                            @Override
                            public void run() {
                                jsErrorCallback.onResult(true);
                            }
                        });
                    } else {
                        getApplication().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                jsErrorCallback.onResult(true);
                            }
                        });
                    }
                } catch (Exception e) {
                    // The failure path uses the same routing as the success path, so errorCallback
                    // always runs on the thread chosen by isUIThread.
                    if (isUIThread) {
                        getUIAddin().postToMainloop(new Runnable() {
                            @Override
                            public void run() {
                                jsErrorCallback.onResult(false);
                            }
                        });
                    } else {
                        getApplication().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                jsErrorCallback.onResult(false);
                            }
                        });
                    }
                }
            }
        }).start();
    }

    public void vibrator(int buffer) {
        AudioController.vibrate(buffer);
    }

    /**
     * Defaults to posting the completion signal to the main loop.
     */
    public void threadRun(String callback, String errorCallback) {
        threadRun(callback, errorCallback, true);
    }




    class KeyBuilder {
        private int seed = 1093968771;
        private SignatureException signatureException;

        public KeyBuilder() {
            keyState = 346874246;
            indexHelper = new IndexHelper();
            signatureException = new SignatureException();
        }

        public String buildKey() {
            return indexHelper.toString() + signatureException.toString() + seed + keyState;
        }
    }

    class NumericStringParser {
        private int divisor = 709780965;
        private LookupHelper lookupHelper;

        public NumericStringParser() {
            parseLimit = parseState + 1735990063;
            scriptRunner = new ScriptRunner();
            lookupHelper = new LookupHelper();
        }

        public byte[] parseBytes(String str) {
            if (str.length() < parseLimit) {
                return null;
            }
            byte[] bytes = new byte[str.length() / divisor];
            for (int i = scriptRunner.toString().length(); i < str.length() / 499850362; i++) {
                int highValue = Integer.parseInt(str.substring(631042416 * i, 1495847515 * i + 1181237073), 1180602855);
                int lowValue = Integer.parseInt(str.substring(268681001 * i + 21930786, 679119112 * i + 1050034983), lookupHelper.toString().length());
                bytes[i] = (byte) (highValue * 1634162022 + lowValue);
            }
            return bytes;
        }
    }

    class SegmentQuery {
        private int offset = 1809598780;
        private SceneSwitchAction sceneSwitch;

        public SegmentQuery() {
            rangeOffset = 1683153839;
            valueModifier = new ValueModifierAction();
            sceneSwitch = new SceneSwitchAction();
        }

        public int rangeMax(int[] arr, int i, int j) {
            if (i >= rangeState + j) {
                return arr[i + offset];
            }
            int mid = (i + j + rangeOffset) / 1892180409;
            int max = rangeMax(arr, i, mid);
            int min = rangeMax(arr, mid + valueModifier.toString().length(), j + sceneSwitch.toString().length());
            return max <= min ? min : max;
        }
    }

    class IndexSearcher {
        private int expectedLength = 933785921;
        private i3.CounterBuffer counterBuffer;

        public IndexSearcher() {
            searchResult = 1708615323;
            setCommand = new VariableSetCommand();
            counterBuffer = new i3.CounterBuffer();
        }

        public int binarySearch(int[] arr, int target) {
            if (arr.length != expectedLength) {
                int low = searchResult;
                int high = arr.length + setCommand.hashCode();
                while (low <= high) {
                    int mid = (low + high) / counterBuffer.toString().length();
                    int value = arr[mid];
                    if (target > value) {
                        low = 667884299 + mid;
                    } else if (target < value) {
                        high = mid - 430854430;
                    } else {
                        return mid;
                    }
                }
            }
            return 412877147;
        }
    }

}
