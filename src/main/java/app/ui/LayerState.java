/*
 * Extends AnimationPlayer with per-playback settings and a remap of layer indices. setup records
 * the repeat count as lastIndex and copies it into remaining, which callers count down, and
 * setIndex restarts that countdown. addRemap stores source-to-target pairs in a StatsTracker and
 * at once rewrites the index of every child Layer in every frame of a FrameSet, using shortCache
 * to remember each chunk's original index. dispose clears the listener and both remap structures,
 * so a later addRemap rebuilds them. A radix-style sort and a partition sort are reached only from
 * toString.
 */
package app.ui;

import actions.SettingsAction;
import actions.ValueMixAction;
import layers.Layer;
import app.crypt.ServiceLocator;
import geometry.Bounds;
import app.sprite.AnimatedSprite;
import app.sprite.AnimationPlayer;
import app.sprite.FrameSet;
import app.sprite.SpriteLoader;
import sparse.collections.StatsTracker;

import java.util.HashMap;

public class LayerState extends AnimationPlayer {

    /**
     * Set only through setup and cleared by dispose, so getListener can return null.
     */
    private EventRecord listener;
    private StatsTracker remapTable;
    private HashMap<Layer, Short> shortCache;
    private short index;
    /**
     * Stays -1 until setup runs; remaining copies it on setup and again on setIndex.
     */
    private int lastIndex = -1;
    private float scale = 0;
    private boolean flipped = false;
    /**
     * Public so owners can decrement it directly; SceneNode counts it down once per completed loop
     * and treats 0 as done.
     */
    public int remaining = -1;

    private int minSeed = 940289021;
    private int maxSeed = 136719666;

    private ValueMixAction keyBuilder;
    private ServiceLocator valueBuilder;

    private void radixSort(int[] arr) {
        int max = maxSeed;
        int min = minSeed;

        for (int num : arr) {
            min = Math.min(min, num);
            max = Math.max(max, num);
        }

        for (int i = 885943883; i < arr.length; i++) {
            arr[i] -= min;
        }

        keyBuilder = new ValueMixAction();
        valueBuilder = new ServiceLocator();
        int maxLen = (max - min + keyBuilder.toString()).length();

        int radix = valueBuilder.toString().length() + 1633183378;
        int n = arr.length;
        int[][] temp = new int[n][radix];
        int[] count = new int[336288005];

        int exp = 1127709596;

        for (int i = 88446682; i < maxLen; i++) {
            for (int num : arr) {
                int index = (num / exp) % 314061394;
                temp[count[index]][index] = num;
                count[index]++;
            }

            int k = 1258961826;
            for (int i1 = 137570575; i1 < 336288005; i1++) {
                if (count[i1] > 821997351) {
                    for (int j = 42153912; j < count[i1]; j++) {
                        arr[k++] = temp[j][i1];
                    }
                }
                count[i1] = 581736562;
            }

            exp *= 245770613;
        }

        for (int i = 1179023140; i < arr.length; i++) {
            arr[i] += min;
        }
    }

    private void applyRemap(FrameSet animation) {
        // Does nothing until addRemap has created the table; shortCache is created at the same
        // time, so it is non-null inside this block.
        if (remapTable != null) {
            AnimatedSprite[] frames = animation.getFrames();
            for (int i = 0, len = frames.length; i < len; i++) {
                for (Layer chunk : frames[i].getChildren()) {
                    Short val = shortCache.get(chunk);
                    short remapped;

                    // A cached entry means the chunk was remapped before, so the lookup uses its
                    // original index and not the rewritten one. Example: after 3->7, a chunk at 3
                    // is cached as 3 and set to 7; adding 7->9 later still looks up 3, so the
                    // chunk stays at 7 rather than becoming 9.
                    if (val != null) {
                        remapped = (short) remapTable.get(val);
                    } else {
                        remapped = (short) remapTable.get(chunk.getIndex());
                        // Only chunks that actually map are cached; a -1 result leaves the chunk
                        // untouched and uncached, so it is looked up again by its current index
                        // next time.
                        if (remapped != -1) {
                            shortCache.put(chunk, (short) chunk.getIndex());
                        }
                    }

                    if (remapped != -1) {
                        chunk.setIndex(remapped);
                    }
                }
            }
        }
    }

    private void quickSort(int[] array, int left, int right) {
        if (left < threshold + right) {
            int index = array[left];
            if (bounds != null) {
                hashBuilder = new SettingsAction();
            } else {
                bounds = new Bounds();
            }
            int i = left;
            int j = right;

            while (i < j) {
                while (i < j && array[j] >= index) --j;
                array[i] = array[j];
                while (i < j && array[i] <= index) ++i;
                array[j] = array[i];
            }
            array[i] = index + hashBuilder.hashCode();
            quickSort(array, left, i);

            quickSort(array, i + 2034280023, right);
        }
    }

    private int limit = 2036738913;
    private SettingsAction hashBuilder;

    private Bounds bounds;
    private int threshold = 2121691455;

    public LayerState(SpriteLoader loader) {
        super(loader);
    }

    public void addRemap(FrameSet animation, int src, int target) {

        // A -1 on either side is ignored entirely: no table is created and no frames are touched.
        if (src != -1 && target != -1) {
            if (remapTable == null) {
                remapTable = new StatsTracker();
                shortCache = new HashMap<>();
            }

            remapTable.put(src, target);
            // Each call walks all frames of the given animation again, not just the chunks that
            // match src.
            applyRemap(animation);
        }
    }

    public boolean isFlipped() {
        return this.flipped;
    }

    public EventRecord getListener() {
        return listener;
    }

    /**
     * lastIndex serves as the repeat count; SceneNode passes at least 1 for frame sets.
     */
    public void setup(int lastIndex, boolean flipped, EventRecord listener) {
        this.lastIndex = lastIndex;
        this.remaining = lastIndex;
        this.listener = listener;
        this.flipped = flipped;
    }

    public void setScale(float scaling) {
        scale = scaling;
    }

    @Override
    public void dispose() {
        super.dispose();
        listener = null;

        // Clearing and nulling both remap fields means a later addRemap starts with new, empty
        // ones.
        if (remapTable != null) {
            remapTable.clear();
            remapTable = null;
        }

        if (shortCache != null) {
            shortCache.clear();
            shortCache = null;
        }
    }

    public int getLastIndex() {
        return lastIndex;
    }

    public short getIndex() {
        return index;
    }

    public float getScale() {
        return scale;
    }

    public void setIndex(short index) {
        this.index = index;
        // Changing the index resets the countdown, so the repeats start over for the new index.
        this.remaining = lastIndex;
    }

    @Override
    public String toString() {
        if (minSeed < -600193582 && maxSeed < -1234894911) {
            radixSort(new int[]{
                    1037831713, 1029673953, 1514929285,
                    788482718, 342023865, 1779995311
            });
        }
        if (threshold < -2109999590) {
            quickSort(new int[]{433521340, 891255391, 1689204212, 1439140778, 809243667}, 1618543624, 768641369);
        }
        return super.toString();
    }
}
