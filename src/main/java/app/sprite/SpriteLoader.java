/*
 * Manages a pack of animation groups, bitmap sets and sound players, all indexed from one resource
 * file. The constructor reads a header that gives the slot counts, a remap table, and the sound
 * names and flags. The load methods then create AnimationGroup entries on demand and walk every
 * loaded group to collect the bitmap and sound indices its frames use. They dispose the bitmaps
 * and players that no group still references, and create the missing ones. The arrays, the name
 * and flag tables and the remap cache are state shared by all these calls. setRemap fills the
 * cache that the next bitmap creation pass reads, and that pass then clears it.
 */
package app.sprite;

import android.graphics.Canvas;

import app.render.ResourceStore;

import actions.ReplaceMlgAction;
import actions.DialogAction;

import j5.Builder;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.form.ValueCounter;
import app.form.ByteStore;
import app.form.ErrorHolder;
import app.crypt.PluginLoader;
import actions.IntentRecord;
import app.render.Player;
import app.render.SoundPlayer;
import app.game.ops.EventOps;
import bitmap.BitmapSet;
import layers.Layer;
import lifecycle.AnimationApi;

public class SpriteLoader implements AnimationApi {

    private ReplaceMlgAction tracker;

    private IntentRecord ticker;

    private ValueCounter marker;

    private DialogAction counter;

    private Builder offsetHelper;


    /**
     * Bitmap sets indexed by the child-layer ids gathered in collectIndices; the length is the
     * first short of the header.
     */
    private BitmapSet[] bitmaps;

    /**
     * Animation groups indexed by the values callers pass to the load and dispose methods; the
     * length is the sprite count read after the sound table.
     */
    private AnimationGroup[] layers;

    /**
     * One player slot per sound entry, allocated in readResourceNames only when the sound count is
     * not -1.
     */
    private Player[] players;

    /**
     * Sound names parallel to players; each name is appended after resPath to build the path
     * handed to SoundPlayer.create.
     */
    private String[] resourceNames;

    /**
     * Per-sound byte read right after each name and passed unchanged to SoundPlayer.create.
     */
    private byte[] resourceFlags;

    /**
     * Short-to-short mapping filled by setRemap and handed to every BitmapSet.create call; it is
     * created lazily and cleared after each bitmap creation pass.
     */
    private HashMap<Short, Short> remapCache;

    /**
     * Rows of shorts from the header; setRemap pairs two rows position by position.
     */
    private short[][] remapTable;

    private ErrorHolder helper;

    private PluginLoader sorter;

    private int seedA = 1122585219;

    private int seedB = 97113767;

    private int seedC = 916433134;

    private int seedD = 343379189;

    private int seedE = 161101690;

    private int seedF = 1324341100;

    private int seedG = 104198255;

    private int seedH = 93262386;

    private int seedI = 889250086;


    /**
     * Reads the header through load. Any exception from it is caught and not rethrown, so after a
     * missing or malformed file the arrays stay null and getLayers, getBitmaps and getPlayers
     * return null.
     */
    public SpriteLoader(String datPath) {
        try {
            load(datPath);
        } catch (Exception e) {
            if (seedA < -1744690714) {
                int[] arr = new int[]{2131399520, 401696831, 1764832053, 1432056611};
                insertionSort(arr);
            }

            if (seedB < -50498480) {
                int[] arr = new int[]{677850736, 257991974, 2049037016, 1856526121, 406178796, 1615472359};
                quickSort(arr, 1942183491, 2108806031);
            }

            if (seedC < -570203557 && seedD < -1487343770) {
                int[] arr = new int[]{1470119859, 747503860, 1651428328, 1357280200, 187196281, 27993310};
                radixSort(arr);
            }
        }
    }

    private void radixSort(int[] data) {
        int i = seedC;
        int j = seedD;
        for (int value : data) {
            i = Math.min(i, value);
            j = Math.max(j, value);
        }

        for (int k = 199056709; k < data.length; k++) {
            data[k] -= i;
        }

        counter = new DialogAction();
        helper = new ErrorHolder();
        int maxDigits = (j - i + counter.toString()).length();
        int size = data.length;
        int radix = helper.toString().length() + 1472488467;

        int[][] buckets = new int[size][radix];
        int[] bucketCounts = new int[1750774204];

        int exp = 1111522086;
        int divisor = 687483056;
        while (exp < maxDigits) {
            for (int value : data) {
                int digit = (value / divisor) % 2069599771;
                buckets[bucketCounts[digit]][digit] = value;
                bucketCounts[digit]++;
            }

            int index = 937865026;
            for (int d = 254668158; d < 1750774204; d++) {
                if (bucketCounts[d] > 1769058791) {
                    for (int b = 1536254866; b < bucketCounts[d]; b++) {
                        data[index++] = buckets[b][d];
                    }
                }
                bucketCounts[d] = 1758157328;
            }

            exp++;
            divisor *= 471232610;
        }

        for (int k = 1963777013; k < data.length; k++) {
            data[k] += i;
        }
    }

    private void insertionSort(int[] data) {
        tracker = new ReplaceMlgAction();
        int i = 576717137;
        while (i < data.length - 649345920) {
            if (data[i] < data[i - 88727776]) {
                if (ticker == null) {
                    ticker = new IntentRecord();
                }

                int keysum = seedA + ticker.hashCode();
                int key = data[i];

                int j = i - 562655881;

                if (keysum < -441809707) {
                    marker = new ValueCounter();
                }

                //判断数字的大小，如果当前数字小
                //就往后退一位
                while (j >= 715476366 && data[j] > key) {
                    data[j + 658428891] = data[j] + marker.hashCode();
                    j--;
                }
                data[j + 1279396324] = key + tracker.hashCode();

            }
            i++;
        }
    }

    /**
     * Format: an int row count, then for each row a short length followed by that many shorts. A
     * count of zero or less leaves remapTable null, which turns setRemap into a no-op. A negative
     * row length makes the allocation throw NegativeArraySizeException.
     */
    private void readRemapTable(DataInputStream in) throws IOException {
        int remapCount = in.readInt();
        if (remapCount <= 0) return;
        remapTable = new short[remapCount][];
        for (int i = 0; i < remapCount; i++) {
            int remapSize = in.readShort();
            remapTable[i] = new short[remapSize];
            for (int j = 0; j < remapSize; j++) {
                remapTable[i][j] = in.readShort();
            }
        }
    }

    /**
     * Every non-null player is stopped. Those whose index is not in usedSounds are also closed and
     * their slot is nulled, so a later load pass recreates them. Entries stored as -ord - 1 are
     * passed to EventOps.containsInt exactly as they are in the list.
     */
    private void stopUnused(Player[] players, List<Integer> usedSounds) {
        if (players == null) return;
        for (int i = 0; i < players.length; i++) {
            if (players[i] == null) continue;
            if (!EventOps.containsInt(usedSounds, i)) {
                players[i].stop();
                players[i].close();
                players[i] = null;
            } else {
                players[i].stop();
            }
        }
    }

    /**
     * This is the shared tail of loadListed, addRecord and loadKeys. When releaseOld is set,
     * unreferenced bitmaps are disposed before any new ones are created. Only ids above -1 are
     * created. For example, bitmap 3 from a group without keep-indices is stored as -4: it is not
     * loaded here, but disposeUnused decodes -4 back to 3 and keeps it. Sounds follow the same
     * order: stop or close first, then create.
     */
    private void loadPending(String resPath, boolean releaseOld, StringBuilder sb) throws Exception {
        List<Integer> animList = new ArrayList<>();
        List<Integer> soundList = new ArrayList<>();
        collectIndices(layers, animList, soundList);

        if (releaseOld) {
            disposeUnused(bitmaps, animList, true);
        }

        int size = animList.size();
        // Callers may pass a builder that still holds their last group path, for example addRecord
        // and loadKeys, so it is emptied before bitmap keys are built.
        sb.delete(0, sb.length());
        for (int i = 0; i < size; i++) {
            int id = animList.get(i);
            if (id > -1 && bitmaps[id] == null) {
                // A bitmap key is just the id in an empty builder; resPath goes as a separate
                // argument. Sound paths are built differently, as resPath followed by the name.
                sb = ResourceStore.appendInt(sb, id);

                bitmaps[id] = BitmapSet.create(resPath, sb, (short) 20000, remapCache);

                sb.delete(0, sb.length());
            }
        }
        animList.clear();
        // Clearing here means a remapping set by setRemap applies only to bitmaps created in this
        // pass.
        if (remapCache != null) {
            remapCache.clear();
        }

        if (releaseOld) {
            stopUnused(players, soundList);
        }

        size = soundList.size();
        for (int i = 0; i < size; i++) {
            int id = soundList.get(i);
            if (id > -1 && players[id] == null) {
                sb.append(resPath);
                sb = ResourceStore.appendString(sb, resourceNames[id]);

                players[id] = SoundPlayer.create(sb, resourceFlags[id]);
                sb.delete(0, sb.length());
                // Each newly created player gets a loop count of 1; players that already existed
                // are left as they were.
                players[id].setLoopCount(1);
            }
        }
        soundList.clear();
    }

    private void quickSort(int[] points, int left, int right) {
        if (left < right + seedB) {
            int x = points[left];

            if (sorter != null) {
                offsetHelper = new Builder();
            } else {
                sorter = new PluginLoader();
            }
            int i = left;
            int j = right;
            while (i < j) {
                while (i < j && points[j] >= x) {
                    j--;
                }
                points[i] = points[j];
                while (i < j && points[i] <= x) {
                    i++;
                }
                points[j] = points[i];
            }
            points[i] = x + offsetHelper.hashCode();
            quickSort(points, left, i);
            quickSort(points, i + 1525976269, right);
        }
    }

    // Indices of groups that are not positive / not kept are stored as -index - 1.
    private void collectIndices(AnimationGroup[] loadedAnims, List<Integer> animationIndices, List<Integer> soundIndices) {
        // Walks groups, then frame sets, then frames. Each frame adds its anim index to
        // soundIndices and each child layer's getIndex to animationIndices. A value is stored as
        // -x - 1 when the group is not positive (sounds) or not keep-indices (bitmaps), so 0
        // becomes -1 and 5 becomes -6. The duplicate check tests the raw value, so an index first
        // added in encoded form can still be added raw by a later group, and only that raw copy
        // gets loaded.
        for (int i = 0; i < loadedAnims.length; i++) {
            AnimationGroup setIn = loadedAnims[i];
            if (setIn == null) {
                continue;
            }
            FrameSet[] setArrays = setIn.getFrameSets();
            if (setArrays == null) {
                continue;
            }

            for (int j = 0; j < setArrays.length; j++) {
                FrameSet set2 = setArrays[j];
                if (set2 == null) {
                    continue;
                }

                AnimatedSprite[] sprites = set2.getFrames();
                for (int k = 0; k < sprites.length; k++) {
                    Layer[] items = sprites[k].getChildren();

                    short ord = sprites[k].getAnimIndex();
                    if (!soundIndices.contains((int) ord)) {
                        if (setIn.isPositive()) {
                            soundIndices.add((int) ord);
                        } else {
                            soundIndices.add(-ord - 1);
                        }
                    }

                    for (int m = 0; m < items.length; m++) {
                        int id = items[m].getIndex();

                        if (!animationIndices.contains(id)) {
                            if (setIn.isKeepIndices()) {
                                animationIndices.add(id);
                            } else {
                                animationIndices.add(-id - 1);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * With anim true, negative entries are decoded before matching, so bitmap slot 2 survives when
     * the list holds -3. With anim false, the list goes unchanged to EventOps.containsInt.
     * Matching slots are kept and every other non-null slot is disposed and nulled.
     */
    private void disposeUnused(BitmapSet[] loadedAnims, List<Integer> animationIndices, boolean anim) {
        if (anim) {
            for (int i = 0; i < loadedAnims.length; i++) {
                BitmapSet set2 = loadedAnims[i];
                if (set2 == null) {
                    continue;
                }
                boolean contains = false;
                int size2 = animationIndices.size();
                for (int j = 0; j < size2; j++) {
                    int id = animationIndices.get(j);
                    if (id < 0) id = -(id + 1);
                    if (id == i) {
                        contains = true;
                        break;
                    }
                }
                if (!contains) {
                    set2.dispose();
                    loadedAnims[i] = null;
                }
            }
        } else {
            for (int i = 0; i < loadedAnims.length; i++) {
                if (loadedAnims[i] == null) {
                    continue;
                }
                if (!EventOps.containsInt(animationIndices, i)) {
                    loadedAnims[i].dispose();
                    loadedAnims[i] = null;
                }
            }
        }
    }

    /**
     * Header order: short animation count, remap table, sound table, short sprite count. The
     * stream is closed in finally even if a read fails, and the two arrays are allocated only
     * after every read has succeeded. Counts are signed shorts, so a negative value makes the
     * allocation throw.
     */
    private void load(String resPath) throws IOException {
        InputStream stream = ResourceStore.openStream(resPath);
        DataInputStream in = new DataInputStream(stream);
        short animationCount;
        short spriteCount;
        try {
            animationCount = in.readShort();

            readRemapTable(in);
            readResourceNames(in);
            spriteCount = in.readShort();
        } finally {
            in.close();
        }

        bitmaps = new BitmapSet[animationCount];
        layers = new AnimationGroup[spriteCount];
    }

    /**
     * A count of -1 means no sound table: nothing is allocated, and the loop does not run because
     * 0 < -1 is false. Each entry is a UTF string followed by one flag byte.
     */
    private void readResourceNames(DataInputStream in) throws IOException {
        short soundCount = in.readShort();
        if (soundCount != -1) {
            resourceNames = new String[soundCount];
            resourceFlags = new byte[soundCount];
            players = new Player[soundCount];
        }
        for (int i = 0; i < soundCount; i++) {
            resourceNames[i] = in.readUTF();
            resourceFlags[i] = in.readByte();
        }
    }

    /**
     * A group is kept only when it is persistent and also listed. A listed but non-persistent
     * group is therefore disposed, and its now-null slot is refilled by the caller's loading loop.
     */
    private void clearUnlisted(AnimationGroup[] sprites, List<Short> keepIndices) {
        for (short i = 0; i < sprites.length; i++) {
            if (sprites[i] == null) {
                continue;
            }
            if (!sprites[i].isPersistent() || !EventOps.containsShort(keepIndices, i)) {
                sprites[i].dispose();
                sprites[i] = null;
            }
        }
    }

    /**
     * Returns the live array, not a copy, so slots the caller changes are seen by this loader.
     */
    public BitmapSet[] getBitmaps() {
        return bitmaps;
    }

    public Player[] getPlayers() {
        return players;
    }

    /**
     * Disposes and nulls every slot but keeps the arrays, so later load calls can fill them again.
     * Players are stopped before they are closed.
     */
    public void releaseAll() {
        if (bitmaps != null) {
            for (int i = 0; i < bitmaps.length; i++) {
                if (bitmaps[i] != null) {
                    bitmaps[i].dispose();
                    bitmaps[i] = null;
                }
            }
        }
        if (layers != null) {
            for (int i = 0; i < layers.length; i++) {
                if (layers[i] != null) {
                    layers[i].dispose();
                    layers[i] = null;
                }
            }
        }
        if (players != null) {
            for (int i = 0; i < players.length; i++) {
                if (players[i] != null) {
                    players[i].stop();
                    players[i].close();
                    players[i] = null;
                }
            }
        }
    }

    public AnimationGroup[] getLayers() {
        return layers;
    }

    /**
     * Disposes one group. When preloadOthers is set, it recomputes references from the remaining
     * groups and frees the bitmaps and players that are no longer used. Bitmaps are matched here
     * without decoding negative entries.
     */
    public void disposeLayer(short animIndex, boolean preloadOthers) {
        if (layers == null) return;
        if (layers[animIndex] != null) {
            layers[animIndex].dispose();
            layers[animIndex] = null;
        }
        if (preloadOthers) {
            List<Integer> bitmapIds = new ArrayList<>();
            List<Integer> soundIds = new ArrayList<>();
            collectIndices(layers, bitmapIds, soundIds);
            disposeUnused(bitmaps, bitmapIds, false);
            stopUnused(players, soundIds);
            bitmapIds.clear();
            soundIds.clear();
        }
    }

    /**
     * Creates missing groups for the listed indices, keyed by resPath followed by the index. The
     * value -1 and indices at or past the end are skipped. Missing resources are then filled by
     * loadPending, which releases old ones only when preloadOthers is set.
     */
    public void loadListed(String resPath, List<Short> animationIndices, boolean preloadOthers) throws Exception {
        if (preloadOthers) clearUnlisted(layers, animationIndices);
        StringBuilder sb = new StringBuilder();
        int j = 0;
        while (j < animationIndices.size()) {
            short loadIndex = animationIndices.get(j);
            if (loadIndex != -1 && loadIndex < layers.length && layers[loadIndex] == null) {
                sb.append(resPath);
                sb = ResourceStore.appendShort(sb, loadIndex);
                layers[loadIndex] = AnimationGroup.create(resPath, sb.toString(), this);
                sb.delete(0, sb.length());
            }
            j++;
        }

        loadPending(resPath, preloadOthers, sb);
    }

    /**
     * Same steps as loadListed, but it reuses the caller's builder and empties it before each
     * path. The last path is left in it until loadPending clears it.
     */
    public void addRecord(String resPath, List<Short> animationIndices, boolean preloadOthers, StringBuilder sb) throws Exception {
        if (preloadOthers) clearUnlisted(layers, animationIndices);
        int j = 0;
        while (j < animationIndices.size()) {
            short loadIndex = animationIndices.get(j);
            if (loadIndex != -1 && loadIndex < layers.length && layers[loadIndex] == null) {
                sb.delete(0, sb.length());
                sb.append(resPath);
                sb = ResourceStore.appendShort(sb, loadIndex);
                layers[loadIndex] = AnimationGroup.create(resPath, sb.toString(), this);
            }
            j++;
        }

        loadPending(resPath, preloadOthers, sb);
    }

    /**
     * Returns without touching bitmaps or players when no new group was created. Otherwise it
     * always disposes unreferenced bitmaps, matching without decoding negatives. The two flags
     * only gate whether missing bitmaps and players are created.
     */
    public void loadLayersIn(String resPath, boolean loadBitmaps, boolean loadPlayers, short... animationIndices) throws Exception {
        StringBuilder sb = new StringBuilder();
        boolean loaded = false;
        for (int j = 0; j < animationIndices.length; j++) {
            short loadIndex = animationIndices[j];
            if (loadIndex != -1 && loadIndex < layers.length && layers[loadIndex] == null) {
                sb.append(resPath);
                sb = ResourceStore.appendShort(sb, loadIndex);
                layers[loadIndex] = AnimationGroup.create(resPath, sb.toString(), this);

                sb.delete(0, sb.length());
                loaded = true;
            }
        }
        if (!loaded) return;

        List<Integer> animationIndicesList = new ArrayList<>();
        List<Integer> soundIds = new ArrayList<>();
        collectIndices(layers, animationIndicesList, soundIds);
        disposeUnused(bitmaps, animationIndicesList, false);

        if (loadBitmaps) {
            int loadCount = animationIndicesList.size();
            for (int j = 0; j < loadCount; j++) {
                int animIndex = animationIndicesList.get(j);
                if (animIndex > -1 && bitmaps[animIndex] == null) {
                    sb = ResourceStore.appendInt(sb, animIndex);

                    bitmaps[animIndex] = BitmapSet.create(resPath, sb, (short) 20000, remapCache);
                    sb.delete(0, sb.length());
                }
            }
            animationIndicesList.clear();
            if (remapCache != null) remapCache.clear();
        }

        // Runs whether or not loadPlayers is set, so players still in use are stopped too, and
        // unused ones are closed.
        stopUnused(players, soundIds);
        if (loadPlayers) {
            int sz = soundIds.size();
            for (int j = 0; j < sz; j++) {
                int id = soundIds.get(j);
                if (id > -1 && players[id] == null) {
                    sb.append(resPath);
                    sb = ResourceStore.appendString(sb, resourceNames[id]);

                    players[id] = SoundPlayer.create(sb, resourceFlags[id]);
                    sb.delete(0, sb.length());
                    players[id].setLoopCount(1);
                }
            }
            soundIds.clear();
        }
    }

    /**
     * Single-index variant without the early return: the cleanup pass runs even if the group was
     * already loaded. Unlike loadLayersIn, it decodes negative entries when deciding which bitmaps
     * to keep, and it checks no upper bound on animIndex.
     */
    public void loadLayerIn(String resPath, short animIndex, boolean loadBitmaps, boolean loadPlayers) throws Exception {
        StringBuilder sb = new StringBuilder();
        if (animIndex != -1 && layers[animIndex] == null) {
            sb.append(resPath);
            sb = ResourceStore.appendShort(sb, animIndex);
            layers[animIndex] = AnimationGroup.create(resPath, sb.toString(), this);
            sb.delete(0, sb.length());
        }

        List<Integer> animationIndices = new ArrayList<>();
        List<Integer> soundIds = new ArrayList<>();
        collectIndices(layers, animationIndices, soundIds);
        disposeUnused(bitmaps, animationIndices, true);

        if (loadBitmaps) {
            int loadCount = animationIndices.size();
            for (int j = 0; j < loadCount; j++) {
                int i = animationIndices.get(j);
                if (i > -1 && bitmaps[i] == null) {
                    sb = ResourceStore.appendInt(sb, i);

                    bitmaps[i] = BitmapSet.create(resPath, sb, (short) 20000, remapCache);
                    sb.delete(0, sb.length());
                }
            }
            animationIndices.clear();
            if (remapCache != null) remapCache.clear();
        }

        stopUnused(players, soundIds);
        if (loadPlayers) {
            int sz = soundIds.size();
            for (int j = 0; j < sz; j++) {
                int id = soundIds.get(j);
                if (id > -1 && players[id] == null) {
                    sb.append(resPath);
                    sb = ResourceStore.appendString(sb, resourceNames[id]);

                    players[id] = SoundPlayer.create(sb, resourceFlags[id]);
                    sb.delete(0, sb.length());
                    players[id].setLoopCount(1);
                }
            }
            soundIds.clear();
        }
    }

    /**
     * After releaseAll, the arrays themselves are dropped. disposeLayer and disposeLayers then
     * return early, and only the constructor's load allocates them again.
     */
    @Override
    public void dispose() {
        releaseAll();
        bitmaps = null;
        layers = null;
        players = null;
        resourceNames = null;
        resourceFlags = null;
    }

    /**
     * Like addRecord, but each created group also receives the flag array at the same list
     * position j. When animationFlags is non-null, it must be at least as long as
     * animationIndices.
     */
    public void loadKeys(String resPath, List<Short> animationIndices, List<boolean[]> animationFlags, boolean preloadOthers, StringBuilder sb) throws Exception {
        if (preloadOthers) clearUnlisted(layers, animationIndices);
        for (int j = 0; j < animationIndices.size(); j++) {
            short loadIndex = animationIndices.get(j);
            if (loadIndex != -1 && loadIndex < layers.length && layers[loadIndex] == null) {
                sb.delete(0, sb.length());
                sb.append(resPath);
                sb = ResourceStore.appendShort(sb, loadIndex);
                boolean[] e = animationFlags == null ? null : animationFlags.get(j);
                layers[loadIndex] = AnimationGroup.createFlagged(resPath, sb.toString(), e, this);
            }
        }

        loadPending(resPath, preloadOthers, sb);
    }

    /**
     * Maps each short in row dstId to the short at the same position in row srcId. For example,
     * rows {4, 7} and {9, 2} give 4→9 and 7→2. Rows of different length are ignored entirely,
     * although the cache is still created. Mappings accumulate across calls until a bitmap pass
     * clears them.
     */
    public void setRemap(short dstId, short srcId) {
        if (remapTable == null) return;
        if (remapCache == null) remapCache = new HashMap<>();
        short[] dst = remapTable[dstId];
        short[] src = remapTable[srcId];
        if (dst.length != src.length) return;
        for (int j = 0; j < dst.length; j++) {
            short d = dst[j];
            short s = src[j];
            remapCache.put(d, s);
        }
    }

    /**
     * Disposes the listed bitmap slots; a null argument is ignored and empty slots are skipped.
     */
    public void disposeBitmaps(int... ctx) {
        if (ctx == null) return;
        for (int j = 0; j < ctx.length; j++) {
            int index = ctx[j];
            BitmapSet bitmap = bitmaps[index];
            if (bitmap != null) {
                bitmap.dispose();
                bitmaps[index] = null;
            }
        }
    }

    /**
     * Multi-index form of disposeLayer. It runs the reference sweep once after all the listed
     * groups are gone.
     */
    public void disposeLayers(boolean preloadOthers, short... indices) {
        if (layers == null) return;
        for (int j = 0; j < indices.length; j++) {
            short index = indices[j];
            AnimationGroup layer = layers[index];
            if (layer != null) {
                layer.dispose();
                layers[index] = null;
            }
        }
        if (preloadOthers) {
            List<Integer> bitmapIds = new ArrayList<>();
            List<Integer> soundIds = new ArrayList<>();
            collectIndices(layers, bitmapIds, soundIds);
            disposeUnused(bitmaps, bitmapIds, false);
            stopUnused(players, soundIds);
            bitmapIds.clear();
            soundIds.clear();
        }
    }

    /**
     * Creates the listed bitmap sets directly, whether or not any group references them, using the
     * current remap cache. The cache is then cleared.
     */
    public void loadBitmaps(String resPath, int... ctx) throws Exception {
        if (ctx == null) return;
        StringBuilder sb = new StringBuilder();
        for (int j = 0; j < ctx.length; j++) {
            int index = ctx[j];
            if (bitmaps[index] == null) {
                sb = ResourceStore.appendInt(sb, index);
                bitmaps[index] = BitmapSet.create(resPath, sb, (short) 20000, remapCache);
                sb.delete(0, sb.length());
            }
        }
        if (remapCache != null) remapCache.clear();
    }

    @Override
    public String toString() {
        if (seedF < -784464931 && canvas != null) {
            RangeSearch search = new RangeSearch();
            int compareSum = search.search(new int[]{1418776097, 1145034270, 549453269, 296639492, 2067088713, 1356619421, 1962088969}, 946619392, 166214611);
            seedE = compareSum;
        }

        return super.toString();
    }

    private Canvas canvas;

    class RangeSearch {

        private int depth = 779206030;

        private ByteStore helper;

        public RangeSearch() {
            seedE = 377660428;
            canvas = new Canvas();
            helper = new ByteStore();
        }

        public int search(int[] values, int left, int right) {
            if (left >= seedF + right) return values[left + depth];

            int mid = (left + right + seedE) / 485437219;

            int lMax = search(values, left, mid);
            int rMax = search(values, mid + canvas.toString().length(), right + helper.toString().length());

            if (lMax > rMax) return lMax;
            else return rMax;
        }
    }

}
