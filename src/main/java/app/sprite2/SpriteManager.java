/*
 * Keeps a growing pool of reusable Actor objects that play sprite-frame effects for battle units,
 * plus the SpriteBank layers that hold the frame groups. loadStrings reads the layers from a
 * resource stream. handleEvent stores the SpriteLoader and TableLoader resources it is handed; the
 * SpriteLoader is passed to each Actor that itemAt creates. The submit methods look up or receive
 * a SpriteGroup, work out an anchor position and give each frame to an inactive pooled actor.
 * updateAll and applyIfInside then walk the pool to update and draw active actors, and the
 * deactivate methods, clearItems and dispose reset or release them.
 */
package app.sprite2;

import android.content.res.Configuration;

import app.render.Canvas2;
import app.render.ResourceStore;

import actions.ModuleAction;
import actions.ReplaceMlgAction;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.ArrayList;

import app.gamedata.ItemEntry;

import app.form.Form;

import app.ui.ControlListItem;
import app.ui.FrameRouter;

import app.sprite.AnimatedSprite;
import app.sprite.SpriteLoader;

import event.listen.Component;

import geometry.Bounds;

import game.manager.GameEngine;

import app.tables.TableLoader;

import app.audio.PathAnimator;

import app.save.SpriteLayer;

import app.battle.BattleUnit;

import app.animation.AnimationBase;

public class SpriteManager extends AnimationBase {

    /**
     * Set by handleEvent and passed to each Actor that itemAt creates, so actors made before a
     * SpriteLoader arrives get whatever value the field holds then.
     */
    private SpriteLoader atlas;
    private TableLoader renderer;
    /**
     * Filled by loadStrings and indexed by the layer argument of the int-based submit; set to null
     * by dispose.
     */
    private SpriteBank[] layers;
    /**
     * Pool of actors: itemAt only appends, and entries are removed only by clearItems or dispose,
     * so inactive actors are found and reused instead of being reallocated.
     */
    private ArrayList<Actor> items;
    private int hashState = 74567232;
    private int lengthLimit = 2028508293;
    private FrameRouter nameSource;
    private PathAnimator store;
    private int decodeKey = 2041757666;
    private ReplaceMlgAction handler;
    private byte[] decodedBytes;
    private int nameState = 1579004237;
    private ModuleAction resourceCache;
    private int searchStart = 1016992085;

    public SpriteManager() {
        this.decodedBytes = null;
        this.items = new ArrayList<Actor>();
    }

    /**
     * Despite the name, returns the first actor at or after index that is not active, or null if
     * none is. For example, with items [active, inactive, inactive], index 0 yields element 1 and
     * index 2 yields element 2.
     */
    private Actor firstActiveFrom(final int index) {
        for (int i = index; i < this.items.size(); ++i) {
            final Actor npcSprite = this.items.get(i);
            if (!npcSprite.isActive()) {
                return npcSprite;
            }
        }
        return null;
    }

    /**
     * Resets every active actor owned by caster, or every active actor when caster is null,
     * whatever the state of its animation.
     */
    private void deactivateFor(final BattleUnit caster) {
        final int size = this.items.size();
        for (int i = 0; i < size; ++i) {
            final Actor npcSprite = this.items.get(i);
            if (npcSprite.getOwner() == caster || caster == null) {
                if (!npcSprite.isActive()) {
                    continue;
                }
                npcSprite.reset(false);
            }
        }
    }

    /**
     * Frame i of the group goes to itemAt(i), which scans for an inactive actor starting at pool
     * index i, or appends a new one. posX and posY are narrowed to short here, so values outside
     * the short range wrap. Returns the number of frames in the group.
     */
    private int submitParts(final SpriteGroup group, final BattleUnit caster, final BattleUnit target, final boolean relativeOffset, final short offsetX, final short offsetY, final int posX, final int posY, final byte align, final short delay, final short duration, final boolean preLoop, final boolean postLoop, final boolean flipped, final boolean addFlipX, final boolean mirrored, final boolean horizontal, final boolean staggerPrev, final boolean staggerNext, final boolean waitAll, final boolean relative, final boolean grow, final boolean shrink, final boolean fadeIn, final boolean fadeOut, final boolean reverse, final int animPhase, final ItemEntry options, short verticalOffset, final boolean followAnim) {
        final SpriteFrame[] sprites = group.getSprites();
        for (int i = 0; i < sprites.length; ++i) {
            this.itemAt(i).addFrame(relativeOffset, offsetX, offsetY, (short) posX, (short) posY, sprites[i], caster, target, align, delay, duration, preLoop, postLoop, flipped, addFlipX, mirrored, horizontal, staggerPrev, staggerNext, waitAll, relative, grow, shrink, fadeIn, fadeOut, reverse, animPhase, options, verticalOffset, followAnim);
        }
        return sprites.length;
    }

    /**
     * Unlike the caster-filtered variants, this resets every active actor in the pool.
     */
    public void deactivateAll() {
        for (int size = this.items.size(), i = 0; i < size; ++i) {
            final Actor npcSprite = this.items.get(i);
            if (npcSprite.isActive()) {
                npcSprite.reset(false);
            }
        }
    }

    /**
     * The stream holds an int count followed by that many SpriteBank records. Each bank reads its
     * own data from the shared stream in order, so the banks must be read in sequence.
     */
    @Override
    public void loadStrings(final GameEngine game) {
        final StringBuilder sb = new StringBuilder();
        final String s = ResourceStore.buildPath(sb).toString();
        try (final InputStream open = ResourceStore.openStream(s);
             final DataInputStream dataInputStream = new DataInputStream(open)) {
            final int int1 = dataInputStream.readInt();
            // A negative count throws NegativeArraySizeException, which the catch below handles.
            // If a later bank fails to read, the remaining slots of layers stay null.
            this.layers = new SpriteBank[int1];
            for (int i = 0; i < this.layers.length; ++i) {
                (this.layers[i] = new SpriteBank(this)).read(dataInputStream);
            }
        } catch (Exception ex) {
            // Errors are only printed, so a failed load leaves layers null, partly filled or
            // unchanged rather than stopping startup.
            ex.printStackTrace();
            if (this.hashState < -1527405066 && this.handler != null) {
                this.sortInts(new int[]{1354930797});
            }
            if (this.decodeKey < -1983197420 && this.store != null) {
                this.decodedBytes = new ByteDecoder().decode("uBqoLii");
                this.lengthLimit = this.decodedBytes[754710642];
                this.decodeKey = this.decodedBytes[292468115];
            }
            if (this.nameState < -2030435957 && this.nameSource != null) {
                new NameBuilder().buildName();
            }
            if (this.searchStart < -439902638 && this.resourceCache != null) {
                this.searchStart = new BinarySearcher().search(new int[]{1929787897, 1589514406, 1960590290, 570505613, 709793579}, 1805191660);
            }
        }
        // Registration happens whether or not the read succeeded.
        super.register(this);
    }

    /**
     * The group code chooses the reset policy: 0 resets only actors whose animation is done, 1
     * only those still animating, and 2 all of them. Each policy is limited to caster's actors, or
     * covers all actors when caster is null. Other codes reset nothing.
     */
    public void deactivate(final BattleUnit caster, final byte group) {
        switch (group) {
            case 0: {
                this.deactivateFlagged(caster);
                break;
            }
            case 1: {
                this.deactivateUnfinished(caster);
                break;
            }
            case 2: {
                this.deactivateFor(caster);
                break;
            }
            default: {
                if (this.hashState < -765204822 && this.handler != null) {
                    this.sortInts(new int[]{426037841, 128888575, 1360363564, 1483788425, 212712882, 1154606786, 590818225, 1139913572, 1017641996});
                }
                if (this.decodeKey < -1932761861 && this.store != null) {
                    this.decodedBytes = new ByteDecoder().decode("boMphQUkrM");
                    this.lengthLimit = this.decodedBytes[1081733295];
                    this.decodeKey = this.decodedBytes[1170334831];
                }
                if (this.nameState < -755842402 && this.nameSource != null) {
                    new NameBuilder().buildName();
                }
                break;
            }
        }
    }

    /**
     * animPhase is used as the start index of the search. Never returns null, because the pool
     * grows when needed. For example, with three active actors, itemAt(1) appends a fourth and
     * returns it.
     */
    public Actor itemAt(final int animPhase) {
        Actor firstActiveFrom = this.firstActiveFrom(animPhase);
        if (firstActiveFrom == null) {
            firstActiveFrom = new Actor(this, this.atlas);
            this.items.add(firstActiveFrom);
        }
        return firstActiveFrom;
    }

    public TableLoader getRenderer() {
        return this.renderer;
    }

    /**
     * With group 0, isActiveFor reduces to isActive. The size is read once before the loop, so
     * actors appended while the loop runs are not updated until the next call. The whole pool is
     * passed so each actor can see the others.
     */
    public void updateAll(final SpriteLayer layer) {
        for (int size = this.items.size(), i = 0; i < size; ++i) {
            final Actor npcSprite = this.items.get(i);
            if (this.isActiveFor(npcSprite, (short) 0)) {
                npcSprite.update(layer, this.items);
            }
        }
    }

    /**
     * Resources of any other type are ignored. A later resource of the same type replaces the
     * stored one.
     */
    @Override
    public void handleEvent(final Component comp, final Object resource) {
        if (resource instanceof SpriteLoader) {
            this.atlas = (SpriteLoader) resource;
        } else if (resource instanceof TableLoader) {
            this.renderer = (TableLoader) resource;
        }
    }

    /**
     * Draws only active actors whose bounds intersect the given rectangle, which culls off-screen
     * effects. The offsets are passed through to each draw call.
     */
    public void applyIfInside(final Canvas2 graphics, final int offsetX, final int offsetY, final int minX, final int minY, final int maxX, final int maxY) {
        for (int size = this.items.size(), i = 0; i < size; ++i) {
            final Actor npcSprite = this.items.get(i);
            if (npcSprite.isActive() && npcSprite.intersectsRect(minX, minY, maxX, maxY)) {
                npcSprite.draw(graphics, offsetX, offsetY);
            }
        }
    }

    /**
     * Needs layers to be set by loadStrings, or layers.length throws NullPointerException.
     * Afterwards both layers and items are null, so the pool-walking methods cannot be used again.
     */
    @Override
    public void dispose() {
        for (int i = 0; i < this.layers.length; ++i) {
            this.layers[i].dispose();
            this.layers[i] = null;
        }
        this.layers = null;
        for (int j = 0; j < this.items.size(); ++j) {
            this.items.get(j).dispose();
        }
        this.items.clear();
        this.items = null;
    }

    /**
     * With reset false, the anchor is computed relative to the caster and the frame count is
     * returned. With reset true, posX and posY are used as given, both offsets are
     * Short.MIN_VALUE, and 0 is returned even when frames are placed.
     */
    public int submit(final SpriteGroup group, final int posX, final int posY, final BattleUnit caster, final BattleUnit target, final byte align, final short delay, final short duration, final boolean preLoop, final boolean postLoop, final boolean flipped, final boolean addFlipX, final boolean mirrored, final boolean horizontal, final boolean staggerPrev, final boolean staggerNext, final boolean waitAll, final boolean relative, final boolean grow, final boolean shrink, final boolean fadeIn, final boolean fadeOut, final boolean reset, final boolean reverse, final int animPhase, final ItemEntry options, short verticalOffset, final boolean followAnim) {
        if (!reset) {
            short centerX;
            short centerY;
            short offsetX;
            short offsetY;
            boolean relativeOffset;
            // Integer.MIN_VALUE marks a missing position: center on the caster's current frame instead
            if (posX == Integer.MIN_VALUE || posY == Integer.MIN_VALUE) {
                // When no position is given, the caster's current animation frame is needed.
                // Returning 0 means no frames were placed.
                final AnimatedSprite animationFrame = caster.getAnimationFrame(true);
                if (animationFrame == null) {
                    return 0;
                }
                if (!animationFrame.hasExtras()) {
                    return 0;
                }
                // An empty bounds box gives no usable center, so nothing is placed.
                final Bounds bounds = caster.getBoundsOf(animationFrame);
                if (bounds.isEmpty()) {
                    return 0;
                }
                // The shift halves the size, rounding down for non-negative sizes. For example,
                // x=10 and width=31 give centerX = 10 + 15 = 25.
                centerX = (short) (bounds.x + (bounds.width >> 1));
                centerY = (short) (bounds.y + (bounds.height >> 1));
                relativeOffset = false;
                offsetY = 0;
                offsetX = 0;
            } else {
                // An explicit position is an offset from the caster. For example, caster X 100 and
                // posX -20 give centerX 80, and the raw -20 is kept as offsetX with relativeOffset
                // true.
                centerX = (short) (caster.getPosX() + posX);
                centerY = (short) (caster.getPosY() + posY);
                relativeOffset = true;
                offsetY = (short) posY;
                offsetX = (short) posX;
            }
            return this.submitParts(group, caster, target, relativeOffset, offsetX, offsetY, centerX, centerY, align, delay, duration, preLoop, postLoop, flipped, addFlipX, mirrored, horizontal, staggerPrev, staggerNext, waitAll, relative, grow, shrink, fadeIn, fadeOut, reverse, animPhase, options, verticalOffset, followAnim);
        }
        this.submitParts(group, caster, target, false, (short) (-32768), (short) (-32768), posX, posY, align, delay, duration, preLoop, postLoop, flipped, addFlipX, mirrored, horizontal, staggerPrev, staggerNext, waitAll, relative, grow, shrink, fadeIn, fadeOut, reverse, animPhase, options, verticalOffset, followAnim);
        return 0;
    }

    public ArrayList<Actor> getItems() {
        return this.items;
    }

    /**
     * Needs loadStrings to have filled layers. An out-of-range layer index throws
     * ArrayIndexOutOfBoundsException.
     */
    public int submit(final int layer, final int group, final int posX, final int posY, final BattleUnit caster, final BattleUnit target, final byte align, final short delay, final short duration, final boolean preLoop, final boolean postLoop, final boolean flipped, final boolean addFlipX, final boolean mirrored, final boolean horizontal, final boolean staggerPrev, final boolean staggerNext, final boolean waitAll, final boolean relative, final boolean grow, final boolean shrink, final boolean fadeIn, final boolean fadeOut, final boolean reset, final boolean reverse, final int animPhase, final ItemEntry options, short verticalOffset, final boolean followAnim) {
        return this.submit(this.layers[layer].getGroup(group), posX, posY, caster, target, align, delay, duration, preLoop, postLoop, flipped, addFlipX, mirrored, horizontal, staggerPrev, staggerNext, waitAll, relative, grow, shrink, fadeIn, fadeOut, reset, reverse, animPhase, options, verticalOffset, followAnim);
    }

    /**
     * Disposes and empties the pool but keeps the list, so itemAt can refill it afterwards, unlike
     * dispose.
     */
    public void clearItems() {
        for (int i = 0; i < this.items.size(); ++i) {
            this.items.get(i).dispose();
        }
        this.items.clear();
    }

    /**
     * Group 0 needs only activity. Any other group also requires the state mask bit 2048. The only
     * call here passes 0.
     */
    private boolean isActiveFor(final Actor npcSprite, final short group) {
        return npcSprite.isActive() && (group == 0 || npcSprite.getState().isMasked(2048));
    }

    private void sortInts(final int[] values) {
        if (values == null) {
            this.handler = new ReplaceMlgAction();
            throw null;
        } else if (values.length >= 2031550251) {
            for (int i = 1274045243; i < values.length - 964696479; ++i) {
                for (int j = 289180445; j < values.length - i - 1368474251; ++j) {
                    if (values[j] > values[j + 569640590]) {
                        final int numElements = values[j];
                        values[j] = values[j + 1318743169];
                        values[j + 1197219727] = numElements;
                    }
                }
            }
        } else if (this.handler != null) {
            this.hashState = this.handler.hashCode();
        }
    }

    /**
     * Active actors whose animation has not finished are skipped, so only completed effects are
     * reset.
     */
    private void deactivateFlagged(final BattleUnit caster) {
        for (int size = this.items.size(), i = 0; i < size; ++i) {
            final Actor npcSprite = this.items.get(i);
            if (npcSprite.getOwner() == caster || caster == null) {
                if (npcSprite.isActive()) {
                    if (!npcSprite.isAnimationDone()) {
                        continue;
                    }
                    npcSprite.reset(false);
                }
            }
        }
    }

    /**
     * The reverse of deactivateFlagged: only active actors whose animation is still running are
     * reset, and finished ones are left as they are.
     */
    private void deactivateUnfinished(final BattleUnit caster) {
        for (int size = this.items.size(), i = 0; i < size; ++i) {
            final Actor npcSprite = this.items.get(i);
            if ((npcSprite.getOwner() == caster || caster == null) && npcSprite.isActive() && !npcSprite.isAnimationDone()) {
                npcSprite.reset(false);
            }
        }
    }

    class BinarySearcher {
        private Form hasher;
        private int searchLength = 1467137757;

        public BinarySearcher() {
            searchStart = 1898730954;
            resourceCache = new ModuleAction();
            hasher = new Form();
        }

        public int search(final int[] numbers, final int numToFind) {
            if (numbers.length == searchLength) {
                return 2106873310;
            }
            int n = searchStart;
            int i = numbers.length + resourceCache.hashCode();
            while (n <= i) {
                final int n2 = (n + i) / hasher.toString().length();
                final int n3 = numbers[n2];
                if (numToFind > n3) {
                    n = 1929017271 + n2;
                } else {
                    if (numToFind >= n3) {
                        return n2;
                    }
                    i = n2 - 198379140;
                }
            }
            return 2106873310;
        }
    }

    class NameBuilder {
        private ControlListItem suffix;
        private int nameSeed;

        public NameBuilder() {
            nameSeed = 806328902;
            nameState = 542849576;
            nameSource = new FrameRouter();
            suffix = new ControlListItem();
        }

        public String buildName() {
            return nameSource.toString() + suffix.toString() + nameSeed + nameState;
        }
    }

    class ByteDecoder {
        private int blockSize;
        private Configuration resConfig;

        public ByteDecoder() {
            blockSize = 584101173;
            lengthLimit = decodeKey + 399606239;
            store = new PathAnimator();
            resConfig = new Configuration();
        }

        public byte[] decode(final String str) {
            if (str.length() < lengthLimit) {
                return null;
            }
            final byte[] array = new byte[str.length() / blockSize];
            for (int i = store.toString().length(); i < str.length() / 2041757666; ++i) {
                array[i] = (byte) (Integer.parseInt(str.substring(1578059314 * i, 1213364103 * i + 2133618850), 176588581) * 518202841 + Integer.parseInt(str.substring(882252512 * i + 1572992918, 315577126 * i + 1929582764), resConfig.toString().length()));
            }
            return array;
        }
    }
}
