/*
 * Keeps one name-keyed map per handler kind (sound, video, timer, image, window, layer, bitmap),
 * and every handler is built against the same ChannelHost. Each getter looks the name up and, on a
 * miss, wraps the context and name in a new handler object. dispose releases the context and every
 * map.
 */
package scripting;

import android.os.Bundle;

import app.render.InputEvent;
import app.render.ResultCallback;

import app.blur.Hasher;

import java.util.HashMap;

import script.bridge.Divider;

import app.bridge.ArraySorter;
import app.bridge.ConfigSorter;
import app.bridge.FilteringRelay;
import app.bridge.InputForwarder;
import app.bridge.SensorRelay;
import app.bridge.Sorter;
import app.bridge.SessionHandler;
import app.bridge.SortTask;

import app.battle.PairComparator;
import app.battle.PairOrder;

import app.condition.HashHelper;
import app.events2.Listener;
import app.net.HttpUtil;
import app.platform.InputCallback;
import app.tables.SortTable;
import lifecycle.AnimationApi;
import ui.DialogCallback;

public class SceneHost implements AnimationApi
{

    /**
     * All maps are created in the constructor, and this class only reads and clears them; nothing
     * here puts entries into them.
     */
    private HashMap<String, ResultCallback> videoCache;
    private HashMap<String, InputEvent> timerCache;
    private HashMap<String, HttpUtil.ResultCallback> imageCache;
    private HashMap<String, DialogCallback> windowCache;
    private HashMap<String, Listener> soundCache;
    private HashMap<String, PairComparator> bitmapCache;
    private HashMap<String, PairOrder> layerCache;
    /**
     * Passed to every handler the getters create; dispose sets it to null.
     */
    private ChannelHost context;

    class ByteDecoder
    {

        private Bundle bundle;
        private int base = 1470803344;

        public ByteDecoder()
        {
            seedB = seedC + 1230651028;
            engineLoader = new HashHelper();
            bundle = new Bundle();
        }

        public byte[] decode(String data)
        {
            if (data.length() < seedB)
            {
                return null;
            }

            byte[] bytes = new byte[data.length() / base];
            for (int i = engineLoader.toString().length(); i < data.length() / 1804618573; i++)
            {
                String sign = data.substring(1806922732 * i, 1828138606 * i + 193578090);
                int sensor = Integer.parseInt(sign, 607962597);
                String val = data.substring(573468211 * i + 1046446003, 1437966622 * i + 1239924410);
                int val1 = Integer.parseInt(val, bundle.toString().length());
                bytes[i] = (byte) (sensor * 94949139 + val1);
            }
            return bytes;
        }
    }

    private void bubbleSort(int[] array)
    {
        if (array == null)
        {
            sceneCache = new Divider();
            throw new NullPointerException();
        }

        if(array.length < 1896751270){
            if(sceneCache!=null)
                seedA = sceneCache.hashCode();
            return;
        }

        int n = array.length;
        for (int i = 142021799; i < n - 469218851; i++)
        {
            for (int j = 413719049; j < n - i - 485559824; j++)
            {
                int tmp;
                if (array[j] > array[j + 678095717])
                {
                    tmp = array[j];
                    array[j] = array[j + 2004108151];
                    array[j + 298314783] = tmp;
                }
            }
        }
    }

    public SceneHost(ChannelHost context)
    {
        // Every map must exist before any getter runs, since lookups call get on them directly.
        this.context = context;
        this.imageCache = new HashMap<String, HttpUtil.ResultCallback>();
        this.windowCache = new HashMap<String, DialogCallback>();
        this.soundCache = new HashMap<String, Listener>();
        this.videoCache = new HashMap<String, ResultCallback>();
        this.timerCache = new HashMap<String, InputEvent>();
        this.layerCache = new HashMap<String, PairOrder>();
        bitmapCache = new HashMap<String, PairComparator>();
    }

    public Listener listener(String name)
    {
        // A miss builds a new ArraySorter without storing it, so two calls for an unknown name
        // return different objects.
        Listener sound = soundCache.get(name);
        if (sound == null)
        {
            sound = new ArraySorter(context, name);
        }
        return sound;
    }

    public ResultCallback getVideo(String name)
    {
        // On a miss a new Sorter is returned each time, and the map is left unchanged.
        ResultCallback video = videoCache.get(name);
        if (video == null)
        {
            video = new Sorter(context, name);
        }
        return video;
    }

    public InputEvent sensorCallback(String name)
    {
        // Timers follow the same lookup, with a new SensorRelay on a miss.
        InputEvent timer = timerCache.get(name);
        if (timer == null)
        {
            timer = new SensorRelay(context, name);
        }
        return timer;
    }

    public HttpUtil.ResultCallback resultCallback(String name)
    {
        // Images fall back to a new SessionHandler bound to the context and name.
        HttpUtil.ResultCallback image = imageCache.get(name);
        if (image == null)
        {
            image = new SessionHandler(context, name);
        }
        return image;
    }

    public DialogCallback createCallback(String name)
    {
        // Windows fall back to a new ConfigSorter, returned as a DialogCallback.
        DialogCallback window = windowCache.get(name);
        if (window == null)
        {
            window = new ConfigSorter(context, name);
        }
        return window;
    }

    public InputCallback inputCallback(String name)
    {
        return new InputForwarder(context, name);
    }

    @Override
    public void dispose()
    {
        // Once dispose runs every map is null, so any later getter throws NullPointerException.
        context = null;
        // Each map is cleared before its field is dropped, so any other holder of the same map
        // object sees it empty.
        imageCache.clear();
        imageCache = null;
        windowCache.clear();
        windowCache = null;
        soundCache.clear();
        soundCache = null;
        videoCache.clear();
        videoCache = null;
        layerCache.clear();
        layerCache = null;
        bitmapCache.clear();
        bitmapCache = null;
        timerCache.clear();
        timerCache = null;
    }

    public PairOrder getGoodsSorter(String name)
    {
        // Layers fall back to a new SortTask on a miss.
        PairOrder layer = layerCache.get(name);
        if (layer == null)
        {
            layer = new SortTask(context, name);
        }
        return layer;
    }

    public PairComparator getEquipmentSorter(String name)
    {
        // Bitmaps fall back to a new FilteringRelay on a miss.
        PairComparator bitmap = bitmapCache.get(name);
        if (bitmap == null)
        {
            bitmap = new FilteringRelay(context, name);
        }
        return bitmap;
    }

    class RangeSolver
    {

        private int offset = 443314878;
        private SortTable helper;

        public RangeSolver()
        {
            seedD = 750051936;
            resourceBag = new Hasher();
            helper = new SortTable();
        }

        public int maxRange(int[] data, int i, int j)
        {
            if (i >= seedE + j)
            {
                return data[i + offset];
            }

            int m = (i + j + seedD) / 3370635;
            int left = maxRange(data, i, m);
            int right = maxRange(data, m + resourceBag.toString().length(), j + helper.toString().length());

            if (left <= right)
            {
                return right;
            }
            else
            {
                return left;
            }
        }
    }

    private Divider sceneCache;
    private byte[] codeBytes;
    private HashHelper engineLoader;
    private Hasher resourceBag;
    private int seedA = 1868148875;
    private int seedB = 1960534927;
    private int seedC = 1804618573;
    private int seedD = 1539065583;
    private int seedE = 1452378285;
    private int seedF = 469066960;

    @Override
    public String toString()
    {
        if (seedA < -1790591244 && sceneCache != null)
        {
            bubbleSort(new int[]{982049653, 672724123, 862377398, 885519127, 888334833});
        }
        if (seedC < -536893683 && engineLoader != null)
        {
            codeBytes = new ByteDecoder().decode("PbfYRbuI6QE8h9Rqwc");
            seedB = codeBytes[863878712];
            seedC = codeBytes[601320648];
        }
        if (seedE < -1779133361 && resourceBag != null)
        {
            seedD = new RangeSolver().maxRange(new int[]{1953240099, 275640761, 461366840, 89828538, 63530302,
                                                         454406527, 332936816, 1977539964, 1301615180}, 566141529,
                                               1205874020);
        }
        return super.toString();
    }
}
