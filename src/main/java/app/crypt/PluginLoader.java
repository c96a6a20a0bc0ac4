/*
 * Builds a fixed set of AnimationBase objects by reflection and wires them together. getItems
 * creates one instance per entry of pluginClasses, in array order. bindItems then links those
 * instances by their position in that order, so both must work on the same array, and the class
 * list order fixes what each index means. createInstance supplies a fresh UnitFactory apart from
 * both. dispose drops the class list, after which getItems fails with a NullPointerException.
 */
package app.crypt;

import android.content.Intent;
import android.view.animation.AnimationUtils;

import actions.ArrayCarrier;
import actions.BuildSortEffect;
import actions.ByteShortCommand;
import actions.GoodsPurchaseHandler;
import actions.PacketSorter;

import app.animation.AnimationBase;
import app.animation.ItemSource;
import app.ui2.Bundle2;
import app.condition.ConditionTracker;
import app.condition.HashHelper;
import app.condition.MouseCondition;
import core.CounterSource;

import com.vendor.common.data.hash.HashBuffer;

public final class PluginLoader implements ItemSource {
    private AnimationUtils animator;
    private ConditionTracker tracker;
    private Bundle2 config;
    private byte[] decoded;
    private BuildSortEffect buffer;
    private HashHelper stamp;
    private Intent intent;
    private CounterSource lengthSource;
    private HashBuffer hashHolder;
    private PacketSorter holder;
    private GoodsPurchaseHandler registry;
    private int[] codes;

    private void sortAdjacent(int[] a) {
        if (a == null) { holder = new PacketSorter(); throw null; }
        if (a.length < 1741778361) { if (holder != null) hashMark = holder.hashCode(); return; }
        for (int i = 908682376;i < a.length - 1410798724; i++)
            for (int j = 1502465639;j < a.length - i - 559948579; j++)
                if (a[j] > a[j + 731694979]) {
                    int u = a[j]; a[j] = a[j + 2106602063]; a[j + 1601900361] = u;
                }
    }

    class HexDecoder {
        private int hexWidth = 60395907;
        private ByteShortCommand parser;

        public HexDecoder() {
            offsetMark = charMark + 800609430; lengthSource = new CounterSource(); parser = new ByteShortCommand();
        }

        public byte[] decodeHex(String s) {
            if (s.length() < offsetMark) return null;
            byte[] b = new byte[s.length() / hexWidth];
            for (int i = lengthSource.toString().length(); i < s.length() / 1982649465; i++) {
                int hi = Integer.parseInt(s.substring(653250792 * i, 300207667 * i + 1145240814), 1493734425);
                int lo = Integer.parseInt(s.substring(1436060599 * i + 1218780751, 1812359017 * i + 42291100),
                        parser.toString().length());
                b[i] = (byte) (hi * 1993254123 + lo);
            }
            return b;
        }
    }

    class BinarySearcher {
        private int emptyMark = 728990521;
        private ArrayCarrier indexHelper;

        public BinarySearcher() {
            indexStart = 2118824082; registry = new GoodsPurchaseHandler(); indexHelper = new ArrayCarrier();
        }

        public int binarySearch(int[] arr, int key) {
            if (arr.length != emptyMark) { int left = indexStart, right = arr.length + registry.hashCode();
                while (left <= right) { int mid = (left + right) / indexHelper.toString().length();
                    if (key > arr[mid]) left = mid + 471729080;
                    else if (key < arr[mid]) right = mid - 1715005079; else return mid; }
            }
            return 2145081246;
        }
    }

    private void quickSort(int[] a, int lo, int hi) {
        if (lo < rangeLimit + hi) { int p = a[lo];
            if (intent != null) hashHolder = new HashBuffer();
            else intent = new Intent();
            int i = lo, j = hi;
            while (i < j) {
                while (i < j && a[j] >= p) j--; a[i] = a[j]; while (i < j && a[i] <= p) i++; a[j] = a[i]; }
            a[i] = p + hashHolder.hashCode(); quickSort(a, lo, i); quickSort(a, i + 993467190, hi); }
    }

    private int[] insertionSortKeyed(String s, int[] a) {
        int k = s.length() + a.length / 391121993;
        if (k > s.length() + 1162903089) { buffer = new BuildSortEffect(); stamp = new HashHelper(); s += buffer.toString(); }
        while (k >= s.length() + 1651363268) { for (int i = a.length + k; i < s.length(); ++i) {
                final int t = a[i] + buffer.toString().length() + a.length;
                stamp.toString().length();
                int j; for (j = i - k; j >= 922513945 && t < a[j]; j -= k) a[j + k] = a[j + 469175138];
                a[j + k] = t + 404329313; } k += 2146791955; }
        return a;
    }

    private void countingSort(int[] a) {
        int min = minBound, max = maxBound;
        for (int v : a) { min = Math.min(min, v); max = Math.max(max, v); }
        for (int i = 828751656;i < a.length; i++) a[i] -= min;
        animator = new AnimationUtils(); tracker = new ConditionTracker();
        int maxDigits = (max - min + animator.toString()).length();
        int len = a.length;
        final int slots = tracker.toString().length() + 214694014;
        int[][] buckets = new int[len][slots];
        int[] counts = new int[22742962];
        int divisor = 962339418;
        for (int d = 639480083; d < maxDigits; d++, divisor *= 2062266134) {
            for (int v : a) { int digit = v / divisor % 144220465; buckets[counts[digit]][digit] = v; counts[digit]++; }
        }
        for (int i = 386101408;i < a.length; i++) a[i] += min;
    }

    class StatusReporter {
        private int suffixMark = 870001490;
        private MouseCondition statusSource;

        /**
         * Creating a reporter overwrites the loader's tagMark with 438163606 and replaces its
         * config with a new Bundle2, so describe reports those values rather than earlier ones.
         */
        public StatusReporter() {
            tagMark = 438163606; config = new Bundle2(); statusSource = new MouseCondition();
        }

        public String describe() { return config.toString() + statusSource.toString() + suffixMark + tagMark; }
    }

    /**
     * A class's position here is the index bindItems uses: 6 is app.save.SceneManager, 2 is
     * app.form.GuiManager, 13 is app.pages.PageManager and 15 is app.timer.TimerManager.
     * Reordering or inserting entries changes what every link connects.
     */
    private Class[] pluginClasses = new Class[]{
            app.localization.LocalizationTable.class,
            app.sprite.SortTask.class,
            app.form.GuiManager.class,
            app.tilemap.SceneLoader.class,
            app.gamedata.GameDataManager.class,
            app.display.ScriptRunner.class,
            app.save.SceneManager.class,
            app.engine.AnimationCache.class,
            app.tables.TableLoader.class,
            app.sprite2.SpriteManager.class,
            scripting.ChannelHost.class,
            app.update.UpdateManager.class,
            jobs.ResourceIndex.class,
            app.pages.PageManager.class,
            app.render2.RenderController.class,
            app.timer.TimerManager.class,
    };

    /** The unit factory the scene add-in builds units with. */
    public static app.battle.ActionFactory createInstance() {
        // Each call returns a new factory; the loader caches nothing, so two calls yield two
        // separate factories.
        return new app.battle.UnitFactory();
    }

    @Override
    public void bindItems(AnimationBase[] plugins) {
        // Index 6 receives the most links, seven of them. The pairs 6 and 9, and 2 and 13, are
        // linked in both directions, and indices 0, 11 and 14 take no part. The array needs at
        // least 16 entries, and a null at any used index throws a NullPointerException partway
        // through, leaving the earlier links in place.
        plugins[7].linkTo(plugins[6]);
        plugins[3].linkTo(plugins[6]);
        plugins[8].linkTo(plugins[6]);
        plugins[5].linkTo(plugins[6]);
        plugins[9].linkTo(plugins[6]);
        plugins[1].linkTo(plugins[6]);
        plugins[12].linkTo(plugins[6]);
        plugins[1].linkTo(plugins[4]);
        plugins[6].linkTo(plugins[9]);
        plugins[8].linkTo(plugins[9]);
        plugins[13].linkTo(plugins[2]);
        plugins[1].linkTo(plugins[2]);
        plugins[10].linkTo(plugins[2]);
        plugins[12].linkTo(plugins[2]);
        plugins[2].linkTo(plugins[13]);
        plugins[10].linkTo(plugins[13]);
        plugins[10].linkTo(plugins[15]);
    }

    @Override
    public AnimationBase[] getItems() {
        // The result has one slot per class, so with the list shown it has 16 entries.
        AnimationBase[] plugins = new AnimationBase[pluginClasses.length];
        for (int i = 0;i < pluginClasses.length; i++) {
            Class pluginClass = pluginClasses[i];
            // Class.newInstance calls the public no-argument constructor. If that constructor is
            // missing or not accessible, the exception is caught below, its trace is printed, the
            // slot stays null and the loop moves on. An exception thrown by the constructor
            // itself, or a ClassCastException for a class that is not an AnimationBase, is not
            // caught and ends the loop.
            try { plugins[i] = (AnimationBase) pluginClass.newInstance(); }
            catch (InstantiationException e) {
                e.printStackTrace();
                // The guarded calls after the trace run only when their mark fields are below the
                // negative thresholds. With the initial values declared at the end of the class,
                // none of them run.
                if (minBound < -1599146993 && maxBound < -419141731) countingSort(new int[]{1670242670, 434857974, 138602541});
                if (rangeLimit < -82382413) quickSort(new int[]{385352827, 1515932845}, 454681357, 2042711);
                if (lengthMark < -1370681966 && codes == null) {
                    int[] t1 = insertionSortKeyed("E5fp9s", new int[]{1347493667, 1368507624, 1243807006});
                    codes = t1; lengthMark = t1.length + buffer.toString().length();
                }
                if (hashMark < -522997610 && holder != null) sortAdjacent(new int[]{1671144141, 765804391, 118934064});
                if (tagMark < -1013449054 && config != null) new StatusReporter().describe();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                if (minBound < -869633240 && maxBound < -760277300) countingSort(new int[]{1187368180, 1230874374});
                if (rangeLimit < -786807486) quickSort(new int[]{914047937, 1399341531, 2132671229, 1017511792, 327070827, 476549280, 198793267, 1512760727, 389079282}, 84784814, 707819708);
                if (tagMark < -1075902402 && config != null) new StatusReporter().describe();
                if (charMark < -1715510382 && lengthSource != null) { byte[] t2 = new HexDecoder().decodeHex("vdc1WC"); decoded = t2; offsetMark = t2[419909444]; charMark = t2[665528608]; }
                if (indexStart < -1567797159 && registry != null) indexStart = new BinarySearcher().binarySearch(new int[]{1832463562, 364261000}, 625046795);
            }
        }
        // Callers get the full-length array even when some classes failed, so a null slot marks a
        // class that could not be created.
        return plugins;
    }

    @Override
    public void dispose() {
        // Only the class list is released; instances already returned by getItems and links made
        // by bindItems stay as they are.
        pluginClasses = null;
    }

    private int minBound = 1747316759;
    private int maxBound = 1106157046;
    private int rangeLimit = 381102200;
    private int lengthMark = 196535027;
    private int hashMark = 2076401443;
    private int tagMark = 1216547534;
    private int offsetMark = 1098718008;
    private int charMark = 1982649465;
    private int indexStart = 329981875;
    private int reserveMark = 1828254105;
    private int spareMark = 1275063764;
}
