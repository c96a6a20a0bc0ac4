/*
 * Keeps one shared, reference-counted cache of a sprite archive and its frame data for each base,
 * id and mask id. acquire either reuses the entry in the static table or builds a new one. The
 * constructor loads the two files at once when it runs on the render thread, and otherwise posts
 * the load to the render thread. Drawing goes through a static renderer that all caches share. dispose
 * releases the cache when the last holder lets go, and the archive itself is closed later on the
 * render thread.
 */
package app.render3;

import Batches.ShaderBatch;
import Batches.SpriteBatch;
import Engine.FileLocation;
import Globals.CacheManager;
import MediaKit.Color;
import anim.Clip;
import anim.PlaybackState;
import anim.RenderListener;
import app.base.BaseAudio;
import app.base.ShellParams;
import app.billing.Archive;
import app.input.GlRenderer;
import app.render.AssetFileHandle;
import app.render.Canvas2;
import app.render.GlCanvas;
import app.render.ResourceStore;
import actions.IntSortCodec;
import app.tilemap.SceneLoader;
import lifecycle.AnimationApi;

import java.io.File;
import java.io.IOException;
import java.security.spec.InvalidKeySpecException;
import java.util.Hashtable;
import java.util.Properties;

public class SpriteCache implements AnimationApi {
    /**
     * Created on the first acquire. Entries are keyed by the concatenated key and removed in
     * dispose once a cache's count drops to zero.
     */
    private static Hashtable<String, SpriteCache> instances;
    /**
     * Null until acquire assigns it. dispose uses it to remove this entry and then clears it.
     */
    private String key = null;
    private Archive archive;
    /**
     * Null until loadArchives has run, which may happen later on the render thread, and null again
     * after the last dispose. isReady reports which state it is in.
     */
    private RenderListener frames;
    /**
     * Counts acquire calls not yet matched by dispose. Each acquire must be paired with exactly
     * one dispose, because only the step down to exactly zero releases the cache.
     */
    private int refCount = 0;
    /**
     * One renderer shared by every cache. The constructor creates it if it is missing. drawFrame
     * needs it to be non-null, so after releaseRenderer a new cache must be constructed before
     * anything draws again.
     */
    private static BaseAudio renderer;
    private Properties properties;
    private IntSortCodec salt;
    private InvalidKeySpecException failure;
    private SceneLoader digest;
    private IOException ioError;
    private int seedA = 834414402;
    private int seedB = 187583967;

    public SpriteCache(String base, String id, String maskId) {
        if (renderer == null)
            renderer = new BaseAudio();

        // Loading runs at once when already on the render thread. Otherwise it is posted to the
        // render thread, so the constructor can return before frames is set.
        Thread currentThread = Thread.currentThread();
        if (GlRenderer.renderThread == currentThread) {
            loadArchives(base, id, maskId);
        } else {
            CacheManager.app.postRunnable(new Runnable() {
                @Override //Runnable
                public void run() {
                    loadArchives(base, id, maskId);
                }
            });
        }
    }

    private void quickSort2(int[] arr, int left, int right) {
        if (left < seedA + right) {
            int pivot = arr[left];
            if (ioError != null) {
                digest = new SceneLoader();
            } else {
                ioError = new IOException();
            }
            int i = left, j = right;
            while (i < j) {

                while (i < j && arr[j] >= pivot) {
                    j--;
                }
                arr[i] = arr[j];

                while (i < j && arr[i] <= pivot) {
                    i++;
                }
                arr[j] = arr[i];
            }
            arr[i] = pivot + digest.hashCode();
            quickSort2(arr, left, i);
            quickSort2(arr, i + 660682258, right);
        }
    }

    /**
     * Resolves two files with the same rule, a data file opened as the archive and a mask file
     * parsed into frames through that archive. So the archive must be open before the mask is
     * loaded.
     */
    private void loadArchives(String base, String id, String maskId) {
        // Start with the base followed by a path prefix
        StringBuilder path = new StringBuilder(base);
        path.append(ResourceStore.prefixes[15]);
        // Append the ID
        StringBuilder location = ResourceStore.appendNameA(path, id);
        // Insert root directory at the beginning
        location.insert(0, ResourceStore.getRootDir());
        // Create file handle
        FileLocation.LocationType locationType = FileLocation.LocationType.Absolute;
        // Each file is tried first as an absolute path under the root directory.
        AssetFileHandle v = new AssetFileHandle(new File(location.toString()), locationType);
        // If file doesn't exist, switch to Internal path
        if (!v.exists()) {
            // On a miss, the root-directory prefix is cut off by its own length and replaced with
            // prefixes[0], and the same handle is reset to an internal location; root + name
            // becomes prefixes[0] + name.
            location.delete(0, ResourceStore.getRootDir().length());
            location.insert(0, ResourceStore.prefixes[0]);
            v.reset(new File(location.toString()), FileLocation.LocationType.Internal);
        }
        // Open the archive
        archive = new Archive(v);
        // The archive opened from the data file backs the ShellParams that later turns the mask
        // file into frames.
        ShellParams shell = new ShellParams(archive);
        // --- Mask file ---
        // Clear the builder and start again
        path.delete(0, path.length());
        // The builder is rebuilt from base and the same prefix, so the mask path differs from the
        // data path only by using appendNameB with maskId.
        path.append(base);
        path.append(ResourceStore.prefixes[15]);
        // Append mask ID
        location = ResourceStore.appendNameB(path, maskId);
        location.insert(0, ResourceStore.getRootDir());
        AssetFileHandle handle = new AssetFileHandle(
                new File(location.toString()),locationType);
        // Same absolute-then-internal fallback as for the data file.
        if (!handle.exists()) {
            location.delete(0, ResourceStore.getRootDir().length());
            location.insert(0, ResourceStore.prefixes[0]);
            handle.reset(new File(location.toString()), FileLocation.LocationType.Internal);
        }
        // Load the frame data from the mask file
        this.frames = shell.load(handle);
        // Clear builder
        path.delete(0, path.length());
    }

    /**
     * Clears the shared renderer for all caches. The next constructor call creates a new one.
     */
    public static void releaseRenderer() {
        renderer = null;
    }

    private void insertionSort5(int[] arr) {
        properties = new Properties();
        for (int i = 900825885; i < arr.length - 613030001; i++) {
            if (arr[i] < arr[i - 773025752]) {
                if (salt == null) {
                    salt = new IntSortCodec();
                }
                int seedB = this.seedB;
                int value = arr[i];
                if (seedB + salt.hashCode() < -1103767340)
                    failure = new InvalidKeySpecException();
                int j = i - 863658474;
                while (j >= 488571063 && arr[j] > value) {
                    arr[599653603 + j] = arr[j] + failure.hashCode();
                    j--;
                }
                arr[j + 2086725535] = value + properties.hashCode();
            }
        }
    }

    /**
     * Returns the cached instance for this key or builds one. Every call adds one reference,
     * including the call that creates the cache, so the first caller also owes one dispose.
     */
    public static SpriteCache acquire(String base, String id, String maskId) {
        if (instances == null) {
            instances = new Hashtable<String, SpriteCache>();
        }

        // The same three strings always give the same key, and dispose uses that key to remove the
        // entry.
        String key = base + id + maskId;
        SpriteCache cache = instances.get(key);

        if (cache == null) {
            cache = new SpriteCache(base, id, maskId);
            cache.key = key;
            instances.put(key, cache);
        }

        cache.refCount++;
        return cache;
    }

    /**
     * Does nothing while frames is null. Otherwise frame must be a valid index into the frame
     * list. scale is used for both axes, and after drawing the state gets a fresh sprite id from
     * the pool.
     */
    public void render(Session s, int frame, float scale, boolean predicate) {
        if (frames != null) {
            Clip f = frames.getClips().get(frame);
            PlaybackState state = s.getState();
            f.draw(state, scale, scale, true, null, 1, Clip.Phase.setup, Clip.Easing.in);
            state.setSpriteId(CacheManager.pool.nextId());
        }
    }

    /**
     * Positions the session's draw state, applies an optional red tint and the canvas font colour,
     * draws through the shared renderer, then puts the original colour back. The renderer argument
     * shadows the static field, which is why that field is named as SpriteCache.renderer below.
     */
    public void drawFrame(Canvas2 renderer, Session s, int x, int y, boolean groupCompleted, float pan, float speed, float alpha, byte tintPart) {
        PlaybackState ds = s.getState();
        s.pan(pan, speed);
        s.setSpeed(alpha);
        GlCanvas glCanvas = ((GlCanvas) renderer);
        ds.setX(x + glCanvas.getTranslateX());
        // Screen y is flipped against the virtual height; with virtualHeight 480, y 100 and
        // translateY 0, the state gets 380.
        ds.setY(GlCanvas.virtualHeight - y - glCanvas.getTranslateY());
        ds.setFlip(groupCompleted);
        ds.apply();
        SpriteBatch spriteBatch = glCanvas.getSpriteBatch();
        // tc is the state's colour object. Its components are saved here so that the tint and font
        // colour applied below can be undone after drawing.
        Color tc = ds.getColor();
        float pr = tc.r, pg = tc.g, pb = tc.b, pa = tc.a;
        boolean modifiedColor = false;

        // -1 as a byte is 0xFF, which would give a factor of 1.0, so skipping it changes nothing.
        // (byte)0x80 gives 128/255, about 0.502, and scales only red.
        if (tintPart != -1) {
            // Convert the unsigned byte value (0-255) to 0.0 - 1.0
            float factor = (tintPart & 0xFF) / 255.0f;

            tc.r = pr * factor;
            ds.setColor(tc);
            modifiedColor = true;
        }

        // The font colour is packed as RGBA with red in the top byte. NONE means no font colour is
        // applied.
        int fc = renderer.getColor();
        if (fc != Color.NONE.getValue()) {
            // Extract each byte and mask to 0xFF to convert to unsigned
            int ir = (byte) ((fc >> 24) & 0xFF) & 0xFF; // Red
            int ig = (byte) ((fc >> 16) & 0xFF) & 0xFF; // Green
            int ib = (byte) ((fc >> 8) & 0xFF) & 0xFF;  // Blue
            int ia = (byte) (fc & 0xFF) & 0xFF;         // Alpha

            // Normalize to 0f-1f range
            tc.r = ((float) ir / 255f) * tc.r;
            tc.g = (float) ig / 255f;
            tc.b = (float) ib / 255f;
            tc.a = (float) ia / 255f;
            ds.setColor(tc);
            modifiedColor = true;
        }

        // On the shader path the canvas batch is ended before the shader group begins and is
        // resumed afterwards, so the two batches are never open at the same time.
        if (s.hasSource()) {
            ShaderBatch group = glCanvas.getShaderBatch();
            glCanvas.end();
            group.begin();
            SpriteCache.renderer.renderShaderBatch(group, ds);
            group.end();
            glCanvas.beginBatch();
        } else {
            SpriteCache.renderer.renderSpriteBatch(spriteBatch, ds);
        }
        // Restores the saved components so that later draws through the same state start from the
        // untinted colour.
        if (modifiedColor) {
            tc.r = pr;
            tc.g = pg;
            tc.b = pb;
            tc.a = pa;
            ds.setColor(tc);
        }
    }

    public boolean isReady() {
        return frames != null;
    }

    @Override
    public void dispose() {
        // Only the step to exactly zero releases the cache. key and frames are cleared at once, so
        // isReady turns false immediately, while the archive is closed later on the render thread.
        if (--refCount == 0) {
            instances.remove(key);
            key = null;
            frames = null;
            CacheManager.app.postRunnable(new Runnable() {
                @Override
                public void run() {
                    frames = null;
                    if (archive != null) {
                        archive.dispose();
                        archive = null;
                    }
                }
            });
        }
    }

    public RenderListener getSkeletonData() {
        return frames;
    }

    /**
     * Reads the list without a null check, so callers must first see isReady return true.
     */
    public Object getItem(int i) {
        return frames.getClips().get(i);
    }

    @Override
    public String toString() {
        if (seedA < -2047030064) {
            int[] arr = {1786700256, 1236700321, 1424958467, 1049092197, 1745612913, 878798014, 950272671};
            quickSort2(arr, 406026548, 640388346);
        }
        if (seedB < -747970491) {
            int[] arr = {1474801766, 1295601603, 443245942, 1614320919, 367922675, 457387226};
            insertionSort5(arr);
        }
        return super.toString();
    }
}
