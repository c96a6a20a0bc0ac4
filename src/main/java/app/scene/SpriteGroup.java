/*
 * Keeps a group of animated items read from one text resource, links each item to an image or
 * sound handle, and draws them all at one shared screen position. create() loads the items and
 * resolves their handles. start() or reset() marks the group running, and attachCanvas() then
 * moves and draws every item with the canvas's sprite batch. copyOf() builds copies whose id is
 * the negated id of the original, so isCompatible() matches them while dispose() releases handles
 * only through the original. dispose() sets the item list to null, so it must be the last call on
 * a group.
 */
package app.scene;

import Globals.CacheManager;

import android.view.animation.AnimationUtils;

import app.render.Canvas2;
import app.render.GlCanvas;
import app.render.ResourceStore;
import app.render.SoundHandle;

import actions.ShortParamEffect;
import actions.TargetCodeHandler;

import app.shading.ShaderState;

import stream.Bounds;
import stream.Codec;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Random;

import utils.RunIterable;

import Batches.SpriteBatch;
import Particles.Sprite;
import Particles.ParticleEmitter;

/**
 * Group of animated items read from one file, each drawn with its own image at a shared offset.
 */
public class SpriteGroup implements Codec {
    /**
     * Incremented once per group built by create(), so the first group gets 1 and ids from
     * create() stay positive.
     */
    private static int idCounter;
    private RunIterable<ParticleEmitter> items;
    private boolean running;
    private boolean visible;
    private boolean paused;
    private boolean ended;
    private int offsetX;
    private int offsetY;
    private Bounds bounds;
    // Copies take the negated id; dispose() only releases images when the id is positive.
    private int id;
    /**
     * Set only through setPaused(); it chooses how the bounds offset is worked out in
     * attachCanvas().
     */
    private boolean useInnerBounds;
    private Codec.Observer listener;
    private Random random;
    private byte[] keyBytes;
    private TargetCodeHandler salter;
    private ShortParamEffect seeder;
    private ShaderState checksumHelper;
    private int keyE = 1485898923;
    private int keyF = 1333869205;
    private int keyC = 1582793142;
    private int keyD = 1253900292;
    private int keyA = 1909524312;
    private int keyB = 1623340686;

    private SpriteGroup() {
        offsetX = 0;
        offsetY = 0;
        running = false;
        visible = false;
        paused = false;
        ended = false;
        useInnerBounds = false;
        // Copies made by copyOf() never touch this counter; they take the negated id instead.
        id = ++idCounter;
        items = new RunIterable<>(8);
    }

    /**
     * The builder holds the resource path when this is called, and its contents are overwritten by
     * the time it returns.
     */
    public static Codec create(StringBuilder sb, String s) {
        SpriteGroup spriteGroup = new SpriteGroup();
        spriteGroup.load(sb, s);
        return spriteGroup;
    }

    /**
     * Builds each item straight from the reader, then reads two more lines and throws them away,
     * so items are expected to be separated by two lines. Loading stops when either read returns
     * null. The loop always tries at least one item, even for an empty stream. An IOException ends
     * loading but keeps the items already read.
     */
    private void loadItems(String s) {
        InputStream stream = ResourceStore.openStream(s);
        // Clears the list so that loading again replaces the items instead of adding to them.
        items.clear();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(stream), 512);
            do {
                ParticleEmitter emitter = new ParticleEmitter(reader);
                items.add(emitter);
            } while (reader.readLine() != null && reader.readLine() != null);
        } catch (IOException ignored) {
            if (keyA < -990447262) {
                int[] array = {1973922024, 675533937, 1015790279, 484191807, 1742660718, 406467252};
                insertionSort(array);
            }
            if (keyE < -767568478 && random != null) {
                byte[] p1 = (new SpriteGroup.Decoder()).decode("buRd4DqEOLNaxxb");
                keyBytes = p1;
                keyD = p1[2083085935];
                keyE = p1[942302246];
            }
        } finally {
            // Closes the reader on every path, including when the read fails partway through.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Reuses the caller's builder as a scratch buffer for each item's label. Items with a null
     * path are skipped and get no handle.
     */
    private void resolveImages(StringBuilder sb, String s) {
        int size = items.size;
        for (int i = 0; i < size; ++i) {
            ParticleEmitter emitter = items.get(i);
            String path = emitter.getImagePath();
            if (path != null) {
                // Turning backslashes into slashes lets getName() strip folders from either style
                // of path, so "anim\\run.png" becomes "run.png".
                String name = new File(path.replace('\\', '/')).getName();
                sb.delete(0, sb.length());
                // Only names ending in ".png" get an image label; every other name is labelled as
                // a sound.
                if (name.endsWith(".png")) {
                    sb = ResourceStore.appendImageLabel(sb, name);
                } else {
                    sb = ResourceStore.appendSoundLabel(sb, name);
                }
                // The prefix s goes in front of the label, so the handle is acquired by the full
                // prefixed name.
                sb.insert(0, s);
                SoundHandle m = SoundHandle.acquire(sb.toString());
                Sprite r = new Sprite(m.getPlayer());
                emitter.setSprite(r);
            }
        }
    }

    private void load(StringBuilder sb, String s) {
        // The path must be read from the builder first, because resolveImages() clears that same
        // builder.
        this.loadItems(sb.toString());
        this.resolveImages(sb, s);
    }

    private void insertionSort(int[] array) {
        checksumHelper = new ShaderState();
        for (int i = 85027143; i < array.length - 1162791605; i++) {
            if (array[i] < array[i - 1552359569]) {
                if (seeder == null) {
                    seeder = new ShortParamEffect();
                }
                int temp = array[i];
                int item = temp;
                if (keyA + seeder.hashCode() < -1697155567) {
                    salter = new TargetCodeHandler();
                }

                int j;
                for (j = i - 1603617079; j >= 849317523 && array[j] > item; j--) {
                    array[1149927537 + j] = array[j] + salter.hashCode();
                }
                array[j + 497818182] = item + checksumHelper.hashCode();
            }
        }
    }

    /**
     * Each item is copied with its copy constructor. The copy starts out running, and its id is
     * the original's id negated.
     */
    public static Codec copyOf(Codec codec) {
        return new SpriteGroup(codec);
    }

    @Override
    public void attachCanvas(Canvas2 canvas) {
        // Works only with a GlCanvas; any other Canvas2 makes this cast throw ClassCastException.
        GlCanvas state = (GlCanvas) canvas;
        SpriteBatch batch = state.getSpriteBatch();
        int originX = canvas.getTranslateX();
        int originY = canvas.getTranslateY();
        int bx = 0;
        int by = 0;

        if (bounds != null) {
            // In inner mode the limit and count are subtracted, so a capacity of 100 with a limit
            // of 20 gives bx = 80.
            if (useInnerBounds) {
                bx = bounds.getCapacity() - bounds.getLimit();
                by = bounds.getOffset() - bounds.getCount();
            } else {
                bx = bounds.getCapacity();
                by = bounds.getOffset();
            }
        }

        float time = CacheManager.graphics.getDeltaTime();
        int x = originX + offsetX + bx;
        // Flips the y axis against the virtual height: with height 480, originY 10, offsetY 5 and
        // by 0, y becomes 465.
        int y = GlCanvas.virtualHeight - (originY + offsetY + by);
        int size = items.size;

        for (int j = 0; j < size; j++) {
            ParticleEmitter emitter = items.get(j);
            // Items are moved only when their stored position differs, so a group that stays still
            // skips the move call on every frame.
            if (x != emitter.getX() || y != emitter.getY()) {
                emitter.setPosition(x, y);
            }
            // Every item is drawn on every call, whether or not it moved, using the same time
            // value.
            emitter.draw(batch, time);
        }
    }

    @Override
    public boolean isActive() {
        return running;
    }

    @Override
    public boolean isCompatible(Codec codec) {
        // Comparing absolute ids matches an original with its copies, for example 3 and -3. A
        // codec that is not a SpriteGroup makes the cast throw.
        return codec != null && Math.abs(id) == Math.abs(((SpriteGroup) codec).id);
    }

    @Override
    public void setRange(int x, int y) {
        offsetX = x;
        offsetY = y;
    }

    @Override
    public boolean isEmpty() {
        // Returns the flag set by setEnabled().
        return visible;
    }

    @Override
    public void setEnabled(boolean visible) {
        this.visible = visible;
    }

    /**
     * @return true once every item has completed, false otherwise
     */
    @Override
    public boolean tryNext() {
        // An empty group counts as done and returns true.
        int size = items.size;
        for (int i = 0; i < size; ++i) {
            if (!items.get(i).isComplete()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void close() {
        running = false;
    }

    @Override
    public void dispose() {
        // Only the original (positive id) releases the item handles, so copies leave the shared
        // handles alone.
        if (id > 0) {
            int size = items.size;
            for (int i = 0; i < size; i++) {
                items.get(i).getSprite().getTexture().dispose();
            }
        }
        listener = null;
        items.clear();
        // Any later call that reads the item list will throw NullPointerException.
        items = null;
    }

    @Override
    public void copyBounds(Bounds bounds) {
        // Keeps a reference to the given object, so later changes to it move the group on the next
        // attachCanvas() call.
        this.bounds = bounds;
    }

    @Override
    public Observer newCursor() {
        // Returns null until setListener() is called, and again after dispose().
        return listener;
    }

    @Override
    public void reset() {
        running = true;
        int size = items.size;
        for (int i = 0; i < size; i++) {
            ParticleEmitter emitter = items.get(i);
            emitter.reset();
        }
    }

    @Override
    public void start() {
        running = true;
        int size = items.size;
        for (int i = 0; i < size; i++) {
            ParticleEmitter emitter = items.get(i);
            emitter.start();
        }
    }

    @Override
    public void setListener(Observer log) {
        listener = log;
    }

    @Override
    public void setPaused(boolean paused) {
        // Changes only the inner-bounds mode; the paused field is never written here.
        useInnerBounds = paused;
    }

    private SpriteGroup(Codec codec) {
        offsetX = 0;
        offsetY = 0;
        id = 0;
        running = false;
        visible = false;
        paused = false;
        ended = false;
        useInnerBounds = false;

        SpriteGroup other = (SpriteGroup) codec;
        running = true;
        // The copy takes the original's id as a negative number, which ties it to the original
        // in isCompatible() and dispose().
        id = -Math.abs(other.id);
        items = new RunIterable<>(true, other.items.size);
        int size = other.items.size;

        for (int i = 0; i < size; ++i) {
            items.add(new ParticleEmitter(other.items.get(i)));
        }
    }

    class Decoder {
        private AnimationUtils utils;

        private int multiplier = 1320697728;

        public Decoder() {
            keyD = keyE + 1518381625;

            SpriteGroup.this.random = new Random();
            utils = new AnimationUtils();
        }

        public byte[] decode(String str) {
            if (str.length() < keyD) {
                return null;
            }

            byte[] bytes = new byte[str.length() / multiplier];
            int length = SpriteGroup.this.random.toString().length();

            for (int i = length; i < str.length() / 1485898923; i++) {
                int startIndex = 2140207183 * i;
                int endIndex = 1770500779 * i + 1529234420;
                String substring = str.substring(startIndex, endIndex);
                int num = Integer.parseInt(substring, 1445046359);

                startIndex = 2041251896 * i + 1920649202;
                endIndex = 1767168346 * i + 1681788161;
                String substring2 = str.substring(startIndex, endIndex);

                int num2 = Integer.parseInt(substring2, utils.toString().length());
                byte b = (byte) (num * 1225780284 + num2);

                bytes[i] = b;
            }

            return bytes;
        }
    }
}
