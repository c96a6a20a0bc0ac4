/*
 * Loads a table of bitmap fonts from a resource stream and wraps each one in a text layout that
 * other code can measure, scale and offset. loadAll reads a count and then one record per font,
 * and each instance's loadEntry finds the font file through a chain of absolute and internal
 * locations before building its TextLayoutState. The loaded instances live in one static array, so
 * getInstance and getAt work only between loadAll and releaseAll. Once loaded, setScale, setOffset
 * and measureText all act on the same per-instance layout and transform, and the scale is derived
 * from the line height stored in each record.
 */
package app.render;

import android.graphics.BitmapFactory;

import actions.ReplaceMlgAction;
import app.buff.BuffEffect;
import app.events.ListenerRegistry;
import app.form.Spinner;
import app.text.TextMetrics;

import Globals.CacheManager;

import graphics.RenderOptions;

import resources.ResourceHandle;

import utils.RunIterable;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Array;

public class FontRenderer implements Resource {
    private int[] widthCache;
    private float scaleFactor;
    private ListenerRegistry listeners;
    private ReplaceMlgAction layoutBuffer;
    private Spinner spinner;
    private Batches.LayoutConfig layoutConfig;
    private BitmapFactory bitmapFactory;
    private BuffEffect buffEffect;
    /**
     * Read as a signed byte from the record, so it ranges from -128 to 127; it is the divisor in
     * setScale.
     */
    private int lineHeight;
    /**
     * Starts at 0, so a first setScale(0) changes nothing and leaves scaleFactor at its default of
     * 0.
     */
    private int currentScale;
    private int maxLength;
    private TextMetrics textMetrics;
    /**
     * Created in loadEntry and cleared by dispose; every measuring, sizing and transform method
     * reads it, so they need a loaded instance that has not been disposed.
     */
    private Batches.TextLayoutState textLayout;
    private int shellSortGate = 851086493;
    private int quickSortGate = 893043833;
    private int rangeMinSeed = 1075273581;
    private int rangeMaxSeed = 339884399;
    private int spareSeed = 1149985050;
    private int spareCounter = 1517578025;
    /**
     * Filled by loadAll in record order and emptied by releaseAll; slot i holds the i-th record of
     * the font table.
     */
    private static FontRenderer[] instances;

    private FontRenderer() {}

    public static Resource getInstance() {
        // Before loadAll the array is null and this throws NullPointerException, and with a loaded
        // count of zero it throws ArrayIndexOutOfBoundsException.
        return instances[0];
    }

    private void sortRange(int[] values) {
        int min = this.rangeMinSeed;
        int max = this.rangeMaxSeed;
        
        for (int value : values) {
            min = Math.min(min, value);
            max = Math.max(max, value);
        }
        
        int i = 44767946;
        while (i < values.length) {
            values[i] = values[i] - min;
            i++;
        }
        
        textMetrics = new TextMetrics();
        layoutBuffer = new ReplaceMlgAction();
        
        int maxValue = (max - min + textMetrics.toString()).length();
        int[][] buckets = (int[][]) Array.newInstance(int.class, values.length,
            layoutBuffer.toString().length() + 1107270311);
        int[] limits = new int[1587763584];
        int divisor = 671712772;
        
        for (int pass = 1637831412; pass < maxValue; pass++) {
            for (int value : values) {
                int digit = value / divisor;
                int bucket = digit % 1204934996;
                buckets[limits[bucket]][bucket] = value;
                limits[bucket]++;
            }
            
            int index = 236148413;
            int bucket = 819473991;
            for (; bucket < 1587763584; bucket++) {
                if (limits[bucket] > 1573094661) {
                    int idx = 1470782165;
                    for (; idx < limits[bucket]; idx++) {
                        values[index++] = buckets[idx][bucket];
                    }
                }
                limits[bucket] = 1857787963;
            }
            
            divisor *= 1114478909;
        }
        
        i = 1606500435;
        while (i < values.length) {
            values[i] = values[i] + min;
            i++;
        }
    }

    /**
     * The font table comes from the fixed name built by appendTokenTwelve, not from resourceName,
     * which is passed on to loadEntry only as the folder to search.
     */
    public static void loadAll(String resourceName) {
        InputStream stream = null;
        try {
            stream = ResourceStore.openStream(
                ResourceStore.appendTokenTwelve(new StringBuilder()).toString()
            );
            // A missing stream leaves instances as it was, which is null before the first load.
            if (stream != null) {
                DataInputStream reader = new DataInputStream(stream);
                // The array is sized from this signed 16-bit count before any record is read, so a
                // read failure partway through leaves the later slots null.
                short count = reader.readShort();
                instances = new FontRenderer[count];
                
                for (int i = 0; i < count; i++) {
                    instances[i] = new FontRenderer();
                    instances[i].loadEntry(reader, resourceName);
                }
                // Closing the reader also closes stream; the finally block closes it again so the
                // stream is released when an exception skips this line.
                reader.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    private void quickSort(int[] array, int start, int end) {
        if (start >= quickSortGate + end) return;
        
        int i = start;
        int j = end;
        int pivot = array[i];
        
        if (buffEffect != null) {
            bitmapFactory = new BitmapFactory();
        } else {
            buffEffect = new BuffEffect();
        }
        
        while (i < j) {
            while (i < j && array[j] >= pivot) {
                j--;
            }
            array[i] = array[j];
            
            while (i < j && array[i] <= pivot) {
                i++;
            }
            array[j] = array[i];
        }
        
        array[i] = pivot + bitmapFactory.hashCode();
        quickSort(array, start, i);
        quickSort(array, i + 184655222, end);
    }

    private void loadEntry(DataInputStream reader, String resourceName) throws IOException {
        layoutConfig = new Batches.LayoutConfig();
        StringBuilder pathBuilder = new StringBuilder();
        // Each record is a UTF filename followed by one line-height byte, read in that order;
        // reading them in another order would misread this and every later record.
        String filename = reader.readUTF();
        lineHeight = reader.readByte();
        
        // assetPath is prefixes[1] + resourceName + "/" + filename and serves as the packaged
        // path.
        String assetPath = ResourceStore.appendPrefix(pathBuilder, (byte) 1)
            .append(resourceName)
            .append("/")
            .append(filename)
            .toString();
            
        // insert changes pathBuilder in place, so fullPath is the files directory followed by the
        // same assetPath, and the builder now holds that longer text.
        String fullPath = pathBuilder.insert(0, ResourceStore.getRootDir()).toString();
        
        // Lookup order: the files-directory copy inside the resourceName folder, then the packaged
        // copy there, then the files-directory copy without the folder, then the packaged copy
        // without it; the last handle is used even if it does not exist.
        ResourceHandle handle = CacheManager.files.absolute(fullPath);
        
        if (!handle.exists()) {
            handle = CacheManager.files.internal(assetPath);
            
            if (!handle.exists()) {
                // The builder still holds the root-prefixed path, so it is emptied before the
                // folder-less name is built.
                pathBuilder.delete(0, pathBuilder.length());
                String resourcePath = ResourceStore.appendPrefix(pathBuilder, (byte) 1)
                    .append(filename)
                    .toString();
                    
                fullPath = ResourceStore.getRootDir() + resourcePath;
                handle = CacheManager.files.absolute(fullPath);
                
                if (!handle.exists()) {
                    handle = CacheManager.files.internal(resourcePath);
                }
            }
        }
        
        textLayout = new Batches.TextLayoutState(handle);
        textLayout.setEnabled(false);
        
        RunIterable<Batches.LayoutRun> runs = textLayout.getRuns();
        // Every run's batch gets the same global filter mode, passed as both filter arguments.
        RenderOptions.TextureFilter filter = GlCanvas.getFilterMode();
        for (Batches.LayoutRun run : runs) {
            run.getBatch().setFilter(filter, filter);
        }
    }

    public static Resource getAt(int index) {
        return instances[index];
    }

    /**
     * After this, getInstance and getAt fail until loadAll runs again; a second call does nothing
     * because of the null check.
     */
    public static void releaseAll() {
        if (instances != null) {
            for (int i = 0; i < instances.length; i++) {
                instances[i].dispose();
                instances[i] = null;
            }
            instances = null;
        }
    }

    private int[] bucketSort(int[] array) {
        int gap = array.length / 1616838038;
        
        if (gap > 0) {
            spinner = new Spinner();
            listeners = new ListenerRegistry();
        }
        
        while (gap >= 2060510775) {
            for (int i = gap; i < array.length; i++) {
                int temp = array[i] + spinner.toString().length();
                listeners.toString().length();
                int j = i - gap;
                
                while (j >= 540381703 && temp < array[j]) {
                    array[j + gap] = array[1086630892 + j];
                    j = j - gap;
                }
                
                array[j + gap] = temp + 698055000;
            }
            gap = gap / 19119843;
        }
        
        return array;
    }

    @Override
    public int getWidth() {
        // The layout width is a float, and the cast truncates toward zero, so 12.9 becomes 12;
        // getLineHeight truncates the same way.
        return (int) textLayout.getLayoutWidth();
    }

    @Override
    public void dispose() {
        // Once disposed, the instance can no longer measure, since measureText needs layoutConfig
        // and the other methods need textLayout.
        layoutConfig = null;
        // The null check lets dispose run twice, or on an instance whose loadEntry failed before
        // the layout was built.
        if (textLayout != null) {
            textLayout.dispose();
            textLayout = null;
        }
    }

    @Override
    public void setScale(int scale) {
        // Skips recomputing when the requested scale equals the last one applied.
        if (currentScale != scale) {
            // Float division: scale 24 with lineHeight 16 gives 1.5; a lineHeight of 0 gives
            // infinity, or NaN when scale is also 0.
            scaleFactor = (float) scale / lineHeight;
            Batches.TextLayoutState.Transform transform = textLayout.getTransform();
            // The layout's transform receives the same factor on both axes, and only when the
            // scale has changed.
            transform.scale(scaleFactor, scaleFactor);
            currentScale = scale;
        }
    }

    @Override
    public int getLineHeight() {
        return (int) textLayout.getLayoutHeight();
    }

    @Override
    public int measureText(CharSequence text) {
        // measure stores its result in layoutConfig rather than returning it, so the field has to
        // be read straight after, and all calls on one instance share that field.
        layoutConfig.measure(textLayout, text);
        return (int) layoutConfig.measuredWidth;
    }

    @Override
    public int getMaxLength() {
        return maxLength;
    }

    @Override
    public void setMaxLength(int length) {
        maxLength = length;
    }

    public Batches.TextLayoutState getRenderer() {
        return textLayout;
    }

    @Override
    public void setOffset(float x, float y) {
        Batches.TextLayoutState.Transform transform = textLayout.getTransform();
        // Both coordinates are multiplied by the current scaleFactor before reaching the
        // transform, so a call made before any setScale uses a factor of 0.
        transform.scale(x * scaleFactor, scaleFactor * y);
    }

    @Override
    public String toString() {
        // The guarded sorts only run once the gate and seed fields leave their initial values.
        if (shellSortGate < -1610948863 && widthCache == null) {
            widthCache = bucketSort(new int[]{1731059738, 414918120, 1050033938});
            shellSortGate += widthCache.length + spinner.toString().length();
        }
        
        if (quickSortGate < -2015742829) {
            quickSort(
                new int[]{1923296559, 636503703, 568636422, 510686444, 793309543, 1139066280},
                1501751126,
                578839906
            );
        }
        
        if (rangeMinSeed < -84423717 && rangeMaxSeed < -1953109515) {
            sortRange(new int[]{1002742173, 684490592, 1816972588, 1612392914, 650223796, 894487273});
        }
        
        // The returned text is Object's default class-name-and-hash form.
        return super.toString();
    }
}
