/*
 * SpriteLayer keeps the units, tile layers and actors of one tile-map scene, orders them for
 * drawing, and renders them through four shader slots, with an optional screen-shake tween applied
 * as map drift. loadLayout reads a layout stream into spriteArray and sprites, reusing the static
 * templates for the first slots. buildDrawList then fills sortedSprites, the update order.
 * rebuildOrder fills drawOrder, the paint order, by sorted insertion of tiles, units and actors.
 * render and the update passes (updateSprites, updateFrom, reset2) consume those lists. setStage
 * and setTemplates must be called before loadLayout, which reads both. The static player,
 * selectedIndex, templates and visitStamp are shared by every instance. saveStates and applyState
 * move unit values to and from SaveStateManager blocks keyed by stats[24].
 */
package app.save;

import android.content.res.Configuration;

import androidx.core.app.NotificationCompat;

import actions.ShortParamEffect;
import actions.ValueModifierAction;

import app.sprite2.Actor;
import app.sprite2.SpriteManager;

import lifecycle.AnimationApi;

import app.engine.AnimationCache;
import app.engine.Timeline;
import app.battle.ArrayBackedList;
import app.battle.BattleUnit;
import app.battle.PlayerInventory;
import app.battle.PooledSprite;
import app.battle.SortableBuffer;

import sparse.collections.GenericSparseArray;

import condition.ConditionHelper;

import app.display.ScriptGroup;

import app.form.Form;
import app.form.GuiManager;
import app.form.ScrollList;

import geometry.Bounds;

import app.game.ops.EventOps;

import game.manager.GameEngine;
import game.manager.PlatformBridge;

import app.render.Canvas2;
import app.render.ResourceStore;

import app.shading.ShaderState;

import app.sprite.AnimationGroup;

import support.SortSupport;

import app.tables.SortTable;

import app.tilemap.SceneTile;
import app.tilemap.TileMap;

import java.io.DataInputStream;
import java.io.InputStream;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

public class SpriteLayer extends TypedSource implements AnimationApi {
    /**
     * Four shader slots. Slot 0 wraps the background, 1 tile layers, 2 units, and 3 actors and the
     * effect layer. applyFlags sets their layer and shader id.
     */
    private ShaderState[] effectSlots;
    private ConditionHelper helperCache;
    /**
     * Scene owner. It supplies the animator, actor lookup and filtering, timeline ids, the path
     * finder and the layout version.
     */
    private SceneManager host;
    /**
     * Unit the camera follows in centerOnTarget. It is set by selectSprite or setTarget and may be
     * null, in which case centering does nothing.
     */
    private BattleUnit target;
    /**
     * First sortedSprites index that updateFrom(false) processes. An interrupted updateFrom(true)
     * leaves it one past the stopping unit, and updateSprites and a finished updateFrom(false)
     * reset it to 0.
     */
    private int cursor;
    private NotificationCompat helperPool;
    private Form helperModel;
    private ScrollList helperStrings;
    private Configuration configuration;
    private int sortBound = 154274110;
    private int shellCounter = 1658800081;
    private int searchLow = 1176454232;
    private int minParseLength = 571862228;
    private int parseSeed = 1820187436;
    private int rangeBias = 1684649377;
    private int rangeLimit = 415149371;
    private int keyStamp = 1915564302;
    private byte[] parsedBytes;
    private SortSupport sortSupport;

    class ByteParser {
        private int divisor = 2060202250;
        private ShortParamEffect decoder;

        public ByteParser() {
            SpriteLayer.this.minParseLength = SpriteLayer.this.parseSeed + 13440270;
            SpriteLayer.this.helperModel = new Form();
            decoder = new ShortParamEffect();
        }

        public byte[] parseBytes(String data) {
            if (data.length() < SpriteLayer.this.minParseLength) return null;
            int count = data.length() / divisor;
            byte[] result = new byte[count];
            for (int i = SpriteLayer.this.helperModel.toString().length(); i < data.length() / 1820187436; i++) {
                String high = data.substring(i * 990005567, i * 277789188 + 348864723);
                int highValue = Integer.parseInt(high, 1010699203);
                String low = data.substring(i * 1767401992 + 1366342566, i * 31308998 + 1180588881);
                int lowValue = Integer.parseInt(low, decoder.toString().length());
                result[i] = (byte) (highValue * 1030552079 + lowValue);
            }
            return result;
        }
    }

    class ArraySearcher {
        private int size = 965572724;
        private SortTable table;

        public ArraySearcher() {
            SpriteLayer.this.searchLow = 804958381;
            SpriteLayer.this.helperStrings = new ScrollList();
            table = new SortTable();
        }

        public int search(int[] array, int key) {
            if (array.length != size) {
                int low = SpriteLayer.this.searchLow;
                int high = array.length + SpriteLayer.this.helperStrings.hashCode();
                while (low <= high) {
                    int mid = (low + high) / table.toString().length();
                    int midVal = array[mid];
                    if (key > midVal) {
                        low = mid + 445134190;
                    } else if (key < midVal) {
                        high = mid - 1927916394;
                    } else {
                        return mid;
                    }
                }
                return 1691722171;
            }
            return 1691722171;
        }
    }

    class KeyHolder {
        private int salt = 47320190;
        private NoSuchAlgorithmException fallback;

        public KeyHolder() {
            SpriteLayer.this.keyStamp = 1450513830;
            SpriteLayer.this.helperCache = new ConditionHelper();
            fallback = new NoSuchAlgorithmException();
        }

        public String buildKey() {
            return SpriteLayer.this.helperCache.toString() + fallback.toString() + salt + SpriteLayer.this.keyStamp;
        }
    }

    class MaxFinder {
        private PooledSprite cache;
        private int offset = 424386660;

        public MaxFinder() {
            SpriteLayer.this.rangeBias = 1979460832;
            SpriteLayer.this.helperPool = new NotificationCompat();
            cache = new PooledSprite();
        }

        public int rangeMax(int[] array, int start, int end) {
            if (start >= SpriteLayer.this.rangeLimit + end) {
                return array[start + offset];
            }
            int mid = (start + end + SpriteLayer.this.rangeBias) / 24846599;
            int leftMax = rangeMax(array, start, mid);
            int rightMax = rangeMax(array, mid + helperPool.toString().length(), end + cache.toString().length());
            return leftMax <= rightMax ? rightMax : leftMax;
        }
    }

    /**
     * Static, so every instance sees the last value. It mirrors the sprites index given to
     * setPlayerIndex.
     */
    private static short selectedIndex;
    /**
     * Static player unit, read by isOnTarget. loadLayout sets it to templates[0] and
     * setPlayerIndex can replace it. Until one of them runs it is null.
     */
    private static PlayerInventory player;
    private TileMap stage;
    /**
     * Script groups handed in by setEffects. dispose disposes and clears each one.
     */
    private ScriptGroup[] effects;
    /**
     * Every unit of the scene. The first spriteArray.length entries are the layout units in stream
     * order. Later entries come from obtainSprite. A unit's index here is kept in its stats[1],
     * which drawOrder and updateSpriteState rely on.
     */
    private ArrayList<BattleUnit> sprites;
    /**
     * Count of live entries at the front of sortedSprites. Slots beyond it may hold leftovers from
     * an earlier, longer build, because buildDrawList overwrites in place rather than shrinking
     * the list.
     */
    private int spriteCount;
    /**
     * Update order built by buildDrawList. Units flagged 33554432 come first, units flagged
     * 134217728 come last, and all others sit between them in sprites order.
     */
    private ArrayBackedList<BattleUnit> sortedSprites;
    /**
     * Fixed-size array of the units read by loadLayout. Its length separates layout units from
     * extras in isExtra, activateSprite, findByTag and obtainSprite.
     */
    private BattleUnit[] spriteArray;
    /**
     * Units drawn after drawOrder, walked from the last index down. The first one added is
     * therefore painted last and ends up on top. The list is created on the first addOverlay.
     */
    private ArrayList<BattleUnit> overlays;
    /**
     * Paint order of encoded ids. A negative id is a tile layer (-1 is layer 0), an id below 10000
     * is a sprites index, and an id of 10000 or more is an actor index plus 10000.
     */
    private ArrayList<Short> drawOrder;
    /**
     * Shake amplitude. It is kept as a float so the decay in stepTween can leave fractions.
     */
    private float tweenRange;
    /**
     * Extra frames each tween step lasts. startTween never lets it be 0, because tweenStep divides
     * by it.
     */
    private byte tweenDivisor;
    /**
     * Remaining tween steps. Its parity picks the shake direction, and 0 means idle.
     */
    private byte tweenSteps;
    /**
     * Per-frame drift added in modes 2 and 3, equal to tweenRange / tweenDivisor.
     */
    private float tweenStep;
    /**
     * Frames counted within the current tween step, from 0 up to tweenDivisor.
     */
    private byte tweenCounter;
    /**
     * Shake mode. 0 jumps on the X axis, 1 jumps on the Y axis, and 2 and 3 drift on both axes,
     * led by X or Y.
     */
    private byte tweenMode;
    /**
     * Receives the per-unit state blocks built by saveStates.
     */
    private SaveStateManager listener;
    private ValueModifierAction textBuffer;
    /**
     * Static units reused across layouts in the first templates.length slots. dispose leaves them
     * undisposed, and loadLayout resets or fills them.
     */
    private static PlayerInventory[] templates;
    /**
     * Actor list taken from the animator at construction. insertDrawOrder indexes it with
     * drawOrder ids minus 10000.
     */
    private ArrayList<Actor> extraSprites;
    /**
     * Units carrying flag 32, keyed by stats[24]. loadLayout creates it on the first such unit,
     * and applyState looks units up here.
     */
    private GenericSparseArray<BattleUnit> spriteMap;
    /**
     * Index where the next updateFrom(true) restarts after it stopped because the engine left its
     * run state. -1 means start from 0.
     */
    private int resumeIndex;
    /**
     * Units whose frame is reset once an updateFrom pass completes. The list is created by the
     * first addPending and cleared, not dropped, after each flush.
     */
    private ArrayList<BattleUnit> pendingRemovals;
    /**
     * Animator whose items are the scene's actors. dispose deactivates all of them.
     */
    private SpriteManager layer;
    private boolean disposed;
    private GuiManager textHelper;
    private int[] intTable;
    /**
     * Scheduled by loadLayout only when some layout unit has a non-empty animation group. It reads
     * spriteArray, so it depends on loadLayout having run.
     */
    private Runnable updateTask;

    public SpriteLayer(SceneManager manager, SaveStateManager stateManager) {
        host = manager;
        listener = stateManager;
        // -1 means no interrupted resumable pass is pending.
        resumeIndex = -1;
        cursor = 0;
        layer = host.getAnimator();
        // The four slots must exist before any draw or applyFlags, since both index 0 to 3 without
        // null checks.
        effectSlots = new ShaderState[4];
        for (int i = 0; i < 4; i++) {
            effectSlots[i] = new ShaderState();
        }
        extraSprites = layer.getItems();
        disposed = false;
        updateTask = new Runnable() {
            @Override
            public void run() {
                // Only layout units are refreshed. Units added later through obtainSprite are not
                // in spriteArray.
                for (int i = 0; i < spriteArray.length; i++) {
                    BattleUnit unit = spriteArray[i];
                    AnimationGroup group = unit.getAnimationRef();
                    // A unit with no animation group, or an empty one, is left untouched.
                    if (group != null && group.getSize() != 0) {
                        unit.refreshState();
                        unit.setPositionRaw(true);
                    }
                }
            }
        };
    }

    private void drawSprites(Canvas2 canvas, int offsetX, int offsetY, boolean showObstacles) {
        // Decodes each drawOrder id and paints it with its own slot. For example, -3 paints tile
        // layer 2 with slot 1, 7 paints sprites[7] with slot 2, and 10005 paints actor 5 with slot
        // 3.
        int count = drawOrder.size();
        ArrayList<Actor> actors = layer.getItems();
        ShaderState tileEffect = effectSlots[1];
        ShaderState spriteEffect = effectSlots[2];
        ShaderState actorEffect = effectSlots[3];
        for (int i = 0; i < count; i++) {
            int drawableId = drawOrder.get(i).shortValue();
            // Layer ids are stored as -index - 1, so layer 0 becomes -1 and never collides with
            // unit id 0.
            if (drawableId < 0) {
                int layerIndex = -drawableId - 1;
                SceneTile[] tiles = stage.getLayers();
                SceneTile tile = tiles[layerIndex];
                tileEffect.applyTo(canvas);
                tile.render(canvas, offsetX, offsetY);
                tileEffect.clearShader(canvas);
            } else if (drawableId < 10000) {
                // When showObstacles is false, units are skipped, while tiles and actors are still
                // drawn.
                if (showObstacles) {
                    BattleUnit sprite = sprites.get(drawableId);
                    spriteEffect.applyTo(canvas);
                    sprite.draw(canvas, offsetX, offsetY);
                    spriteEffect.clearShader(canvas);
                }
            } else {
                drawableId -= 10000;
                Actor actor = actors.get(drawableId);
                actorEffect.applyTo(canvas);
                actor.draw(canvas, offsetX, offsetY);
                actorEffect.clearShader(canvas);
            }
        }
        if (overlays != null) {
            // Walked backwards, so the earliest added overlay is painted last and ends up on top.
            for (int i = overlays.size() - 1; i > -1; i--) {
                BattleUnit s = overlays.get(i);
                s.drawOverlay(canvas, offsetX, offsetY);
            }
        }
    }

    private void collectSpriteIds(short[][] configData, boolean[][] flags, List<Short> ids, List<boolean[]> extraFlags) {
        // Column 10 of each config row is the unit's sprite id. Each allowed id is kept once. When
        // flags exist, the flags row of the same entry is appended too, so extraFlags[k] belongs
        // to ids[k] for the ids gathered here.
        for (int i = 0; i < configData.length; i++) {
            short spriteId = configData[i][10];
            if (host.isActorAllowed(spriteId) && !EventOps.containsShort(ids, spriteId)) {
                ids.add(spriteId);
                if (flags != null) {
                    extraFlags.add(flags[i]);
                }
            }
        }
    }

    public static void setSelectedIndex(short index) {
        selectedIndex = index;
    }

    public static void setTemplates(PlayerInventory[] templates) {
        SpriteLayer.templates = templates;
    }

    private void updateOrderedSprites() {
        // Walks from the back. insertDrawOrder puts a new entry before an exact tie, so processing
        // backwards keeps tied units in their sortedSprites order.
        for (int i = spriteCount - 1; i > -1; i--) {
            BattleUnit unit = sortedSprites.get(i);
            updateSpriteState(unit);
        }
    }

    private void checkCollisions() {
        // Builds the visible rectangle in map coordinates: scroll plus shake drift, minus the
        // centering offset, plus the viewport origin.
        Bounds viewport = stage.getViewport();
        int left = TileMap.getScrollX() + TileMap.getDriftXShort() - TileMap.getOffsetX() + viewport.x;
        int top = TileMap.getScrollY() + TileMap.getDriftYShort() - TileMap.getOffsetY() + viewport.y;
        int width = viewport.width;
        int height = viewport.height;
        SceneTile[] layers = stage.getLayers();
        Bounds[] blocks = stage.getBlocks();
        // With block bounds, only layers listed by blocks that intersect the view are tested.
        // Without them, every layer is tested.
        if (blocks != null) {
            // A fresh stamp marks which layers were already visited in this pass, so a layer
            // listed by two overlapping blocks is hit-tested and inserted once. The stamp is
            // static and shared by all instances.
            visitStamp++;
            short[][] table = stage.getBlockTiles();
            for (int block = 0; block < blocks.length; block++) {
                if (blocks[block].contains(left, top, width, height)) {
                    short[] indices = table[block];
                    for (int k = indices.length - 1; k >= 0; k--) {
                        short layerIndex = indices[k];
                        SceneTile tile = layers[layerIndex];
                        if (tile.selected != visitStamp) {
                            tile.selected = visitStamp;
                            if (tile.hitTest(left, top, width, height)) {
                                insertDrawOrder(tile.getPosX(), tile.getPosY(), tile.getKind(), (short) (-layerIndex - 1));
                            }
                        }
                    }
                }
            }
        } else {
            // The fallback path tests every layer from the last index down, with no visited marks
            // needed.
            for (int layerIndex = layers.length - 1; layerIndex >= 0; layerIndex--) {
                SceneTile tile = layers[layerIndex];
                if (tile.hitTest(left, top, width, height)) {
                    insertDrawOrder(tile.getPosX(), tile.getPosY(), tile.getKind(), (short) (-layerIndex - 1));
                }
            }
        }
    }

    // Draw order ids: negative values are tile layers, below 10000 sprites, from 10000 on actors.
    private void insertDrawOrder(int x, int y, int type, short id) {
        // Linear scan for the first entry the new id must precede. The sort key is kind ascending,
        // then y ascending (descending when stage flag 256 is set), then x. For example, with [A
        // kind 1 y 10] already present, a new entry of kind 1 at y 5 goes to index 0. A new entry
        // of kind 2 passes A and is appended.
        int count = drawOrder.size();
        SceneTile[] layers = stage.getLayers();
        boolean reverse = stage.hasFlag(256);
        boolean inserted = false;
        for (int i = 0; i < count; i++) {
            int targetX, targetY, targetType;
            // Each existing entry's key is read live from its tile, unit or actor, so entries
            // whose position changed since insertion can leave the list out of order until
            // rebuildOrder.
            int idx = drawOrder.get(i);
            if (idx < 0) {
                int layerIndex = -idx - 1;
                SceneTile tile = layers[layerIndex];
                targetX = tile.getPosX();
                targetY = tile.getPosY();
                targetType = tile.getKind();
            } else if (idx < 10000) {
                BattleUnit sprite = sprites.get(idx);
                targetX = sprite.getPosX();
                targetY = sprite.getPosY();
                targetType = sprite.getStatusByte();
            } else {
                int extraIndex = idx - 10000;
                Actor actor = extraSprites.get(extraIndex);
                targetX = actor.getPosX();
                targetY = actor.getPosY();
                targetType = actor.getMoveMode();
            }
            if (type < targetType) {
                insertAt(id, i);
                inserted = true;
            } else if (type == targetType) {
                // The reverse flag only flips the y comparison. Kind still orders first.
                boolean sortByY = reverse ? y > targetY : y < targetY;
                if (sortByY) {
                    insertAt(id, i);
                    inserted = true;
                } else if (y == targetY && x <= targetX) {
                    insertAt(id, i);
                    inserted = true;
                }
            }
            if (inserted) break;
        }
        // An entry that precedes nothing is appended at the end.
        if (!inserted) {
            int index = drawOrder.size();
            insertAt(id, index);
        }
    }

    private void drawEffectLayer(Canvas2 canvas, int offsetX, int offsetY) {
        // The effect layer is drawn as one pass only when stage flag 8 is clear. When it is set,
        // addOverlayEntries sorts the actors into drawOrder instead.
        if (!stage.hasFlag(8)) {
            // The margin is 64 pixels, or four tiles when tiles are under 32 pixels. A 24-pixel
            // tile gives 96, and an 8-pixel tile gives 32.
            int expandX = 64;
            if (stage.getTileWidth() < 32) {
                expandX = stage.getTileWidth() << 2;
            }
            int expandY = 64;
            if (stage.getTileHeight() < 32) {
                expandY = stage.getTileHeight() << 2;
            }
            int left = offsetX - expandX;
            int top = offsetY - expandY;
            // Width and height add the margin on both sides. With a 64 margin, a 480 view becomes
            // a 608-wide test area starting 64 left of the offset.
            int width = TileMap.getViewWidth() + (expandX << 1);
            int height = TileMap.getViewHeight() + (expandY << 1);
            ShaderState shader = effectSlots[3];
            shader.applyTo(canvas);
            layer.applyIfInside(canvas, offsetX, offsetY, left, top, width, height);
            shader.clearShader(canvas);
        }
    }

    private void addOverlayEntries() {
        // The counterpart of drawEffectLayer. It runs only when stage flag 8 is set and uses the
        // same margin rule.
        if (stage.hasFlag(8)) {
            int expandX = 64;
            if (stage.getTileWidth() < 32) {
                expandX = stage.getTileWidth() << 2;
            }
            int expandY = 64;
            if (stage.getTileHeight() < 32) {
                expandY = stage.getTileHeight() << 2;
            }
            // Matches the offsetX that render passes after removing the centering offset, minus
            // the margin.
            int left = TileMap.getScrollX() + TileMap.getDriftXShort() - TileMap.getOffsetX() - expandX;
            int top = TileMap.getScrollY() + TileMap.getDriftYShort() - TileMap.getOffsetY() - expandY;
            int width = TileMap.getViewWidth() + (expandX << 1);
            int height = TileMap.getViewHeight() + (expandY << 1);
            ArrayList<Actor> actors = layer.getItems();
            for (int i = actors.size() - 1; i > -1; i--) {
                Actor actor = actors.get(i);
                if (actor.isActive() && actor.intersectsRect(left, top, width, height)) {
                    // Only active actors near the view are inserted, encoded as their index plus
                    // 10000.
                    insertDrawOrder(actor.getPosX(), actor.getPosY(), actor.getMoveMode(), (short) (i + 10000));
                }
            }
        }
    }

    private void removeAllPendingSprites() {
        if (pendingRemovals != null) {
            // Each pending unit's frame is reset, then the list is emptied for reuse.
            for (BattleUnit s : pendingRemovals) {
                s.resetFrame();
            }
            pendingRemovals.clear();
        }
    }

    public static PlayerInventory getPlayer() {
        return player;
    }

    public static short getSelectedIndex() {
        return selectedIndex;
    }

    public static PlayerInventory[] getTemplates() {
        return SpriteLayer.templates;
    }

    private void quickSort(int[] array, int left, int right) {
        if (left < sortBound + right) {
            int pivot = array[left];
            if (textBuffer != null) {
                configuration = new Configuration();
            } else {
                textBuffer = new ValueModifierAction();
            }
            int i = left;
            int j = right;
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
            array[i] = pivot + configuration.hashCode();
            quickSort(array, left, i);
            quickSort(array, i + 1678118382, right);
        }
    }

    private void drawBackground(Canvas2 canvas, int offsetX, int offsetY) {
        // Stage flag 2 hides the tile background. The black bars below are still drawn.
        if (!stage.hasFlag(2)) {
            effectSlots[0].applyTo(canvas);
            stage.scrollTo(canvas, offsetX, offsetY);
            effectSlots[0].clearShader(canvas);
        }
        // Paints black bars where the map is offset inside the view. With a map width of 400 and
        // an X offset of 40, bars cover x 0–40 and 440–480 for the full view height.
        int overflowX = TileMap.getOffsetX();
        int overflowY = TileMap.getOffsetY();
        if (overflowX > 0) {
            canvas.setColor(0xFF000000);
            canvas.fillRect(0, 0, overflowX, TileMap.getViewHeight());
            canvas.fillRect(stage.getWidth() + overflowX, 0, overflowX, TileMap.getViewHeight());
        }
        if (overflowY > 0) {
            canvas.setColor(0xFF000000);
            canvas.fillRect(0, 0, TileMap.getViewWidth(), overflowY);
            canvas.fillRect(0, stage.getHeight() + overflowY, TileMap.getViewWidth(), overflowY);
        }
    }

    private void insertAt(short id, int index) {
        drawOrder.add(index, id);
    }

    private void updateSpriteState(BattleUnit sprite) {
        // Only units flagged 16, not SortableBuffer, and whose position lies inside the stage
        // width and height are handled. Others are left out of drawOrder and the grid.
        int x = sprite.getPosX();
        int y = sprite.getPosY();
        if (sprite.checkFlag(16) && !(sprite instanceof SortableBuffer)) {
            if (!(x < 0 || y < 0 || x >= stage.getWidth() || y >= stage.getHeight())) {
                short statusByte = sprite.getStatusByte();
                boolean overlapping = sprite.isOverlapping();
                // Overlapping units join drawOrder under their sprites index in stats[1].
                if (overlapping) {
                    insertDrawOrder(x, y, statusByte, sprite.stats[1]);
                }
                // Writes an occupancy code into grid 4 at the unit's position. With flag 1 it is 0
                // for status 0, 99 or 100 and up, or notify bit 16, and otherwise 1. Without flag
                // 1 it is 2. A status of 5 with no notify bit gives 1.
                if (sprite.checkFlag(1)) {
                    byte offsetStatus = (byte) (statusByte == 0 || statusByte == 99 || statusByte >= 100 || sprite.hasNotifyFlagBit(16) ? 0 : 1);
                    stage.setValue((byte) 4, x, y, offsetStatus);
                } else {
                    stage.setValue((byte) 4, x, y, (short) 2);
                }
            }
        }
    }

    private int[] shellSort(int[] array) {
        int gap = array.length / 1778530312;
        if (gap > 0) {
            textHelper = new GuiManager();
            sortSupport = new SortSupport();
        }
        for (; gap >= 965577991; gap /= 21930933) {
            for (int i = gap; i < array.length; i++) {
                int temp = array[i] + textHelper.toString().length();
                sortSupport.toString().length();
                int j;
                for (j = i - gap; j >= 1781031837 && temp < array[j]; j -= gap) {
                    array[j + gap] = array[j + 536868014];
                }
                array[j + gap] = temp + 60133104;
            }
        }
        return array;
    }

    private void readIds(DataInputStream in, List<Short> ids) throws Exception {
        // The shared list is a count followed by that many sprite ids. It uses the same filter as
        // collectSpriteIds but adds no flag rows, so extraFlags can end shorter than ids.
        short sharedCount = in.readShort();
        for (int j = 0; j < sharedCount; j++) {
            short spriteId = in.readShort();
            if (host.isActorAllowed(spriteId) && !EventOps.containsShort(ids, spriteId)) {
                ids.add(spriteId);
            }
        }
    }

    public void resetFlags() {
        // Only the live front of sortedSprites is visited. Units flagged 8192 are skipped.
        for (int i = 0; i < spriteCount; i++) {
            BattleUnit unit = sortedSprites.get(i);
            if (!unit.checkFlag(8192)) {
                unit.updateTurnState();
            }
        }
    }

    public void advanceSprites() {
        // Walks every unit, not only sorted ones. Matching units are added to the current
        // drawOrder without clearing it first.
        ArrayList<BattleUnit> sprites = this.sprites;
        if (sprites != null) {
            for (BattleUnit unit : sprites) {
                if (unit != null && !(unit instanceof SortableBuffer) && unit.checkFlag(8) && unit.checkFlag(16)) {
                    // The display is refreshed unless flag index 32 is set.
                    if (!unit.hasFlagIndex(32)) {
                        unit.refreshDisplay();
                    }
                    if (unit.checkFlag(4) || unit.isOverlapping()) {
                        updateSpriteState(unit);
                    }
                }
            }
        }
    }

    public void applyState(int key, int[][] states) {
        // Restores a snapshot made by saveStates for the unit registered under this key in
        // spriteMap. An unknown key, or a unit without index maps, is ignored.
        BattleUnit sprite = spriteMap.get(key);
        if (sprite != null) {
            byte[][] indexMaps = sprite.getDefaults();
            if (indexMaps != null) {
                int i = 0;
                // Row 0 scatters back through the index map. With map {3, 7} and states[0] = {50,
                // 60}, stats[3] becomes 50 and stats[7] becomes 60, each truncated to short.
                int statesLen = indexMaps[0] == null ? 0 : indexMaps[0].length;
                // The props length comes from the unit, not the snapshot, so states[1] must be at
                // least sprite.props.length long.
                int propsLen = indexMaps[1] == null ? 0 : sprite.props.length;
                for (i = 0; i < statesLen; i++) {
                    sprite.stats[indexMaps[0][i]] = (short) states[0][i];
                }
                for (i = 0; i < propsLen; i++) {
                    sprite.props[i] = states[1][i];
                }
                if (indexMaps[2] != null && sprite.customData != null) {
                    int length = states[2].length;
                    // Custom data rows copy only as many values as both arrays hold, so a longer
                    // or shorter snapshot is cut to fit.
                    if (length > sprite.customData.length) {
                        length = sprite.customData.length;
                    }
                    for (i = 0; i < length; i++) {
                        sprite.customData[i] = states[2][i];
                    }
                }
                if (indexMaps[3] != null && sprite.unifiedCustomData != null) {
                    int length = states[3].length;
                    if (length > sprite.unifiedCustomData.length) {
                        length = sprite.unifiedCustomData.length;
                    }
                    for (i = 0; i < length; i++) {
                        sprite.unifiedCustomData[i] = states[3][i];
                    }
                }
            }
        }
    }

    public void render(Canvas2 canvas) {
        // After dispose, nothing is drawn and the method returns.
        if (disposed) {
            if (sortBound < -1994606409) {
                int[] values = new int[]{729170295, 1595473945, 706663870, 1855481627, 1159104724, 350558302, 747813925};
                quickSort(values, 1354307880, 709490589);
            }
            if (shellCounter < -682658885 && intTable == null) {
                int[] values = new int[]{443537080, 492214181, 549183112, 989249600, 787467893, 1445877045, 2002006591, 1188983282, 1180739287};
                intTable = shellSort(values);
                shellCounter += intTable.length + textHelper.toString().length();
            }
            if (searchLow < -1598305802 && helperStrings != null) {
                int[] values = new int[]{478039215, 1050360852, 1447295478, 163502201, 495646068, 1778583850, 2097085745, 360899838};
                searchLow = new ArraySearcher().search(values, 1234609174);
            }
            if (parseSeed < -259001586 && helperModel != null) {
                byte[] bytes = new ByteParser().parseBytes("xlcTFR");
                parsedBytes = bytes;
                minParseLength = bytes[1319350646];
                parseSeed = bytes[1106572704];
            }
            return;
        }
        int topMargin = TileMap.getTopMargin();
        // The top margin shift is undone at the end, so callers see the canvas translation
        // unchanged.
        canvas.translate(0, topMargin);
        // The tween runs before offsets are read, so this frame's shake drift is already in them.
        stepTween();
        int offsetX = TileMap.getScrollX() + TileMap.getDriftXShort();
        int offsetY = TileMap.getScrollY() + TileMap.getDriftYShort();
        getViewport();
        // The background gets offsets that still include the centering offset. The passes after it
        // use offsets with it removed.
        drawBackground(canvas, offsetX, offsetY);
        offsetX -= TileMap.getOffsetX();
        offsetY -= TileMap.getOffsetY();
        // Clips to the view so units and actors near the edges, and the effect layer margin, do
        // not paint outside it.
        canvas.setClip(0, 0, TileMap.getViewWidth(), TileMap.getViewHeight());
        drawSprites(canvas, offsetX, offsetY, true);
        drawEffectLayer(canvas, offsetX, offsetY);
        host.getPathFinder().renderPaths(canvas, offsetX, offsetY);
        canvas.resetClip();
        canvas.translate(0, -topMargin);
    }

    public void bindLayer() {
        // Hands this layer to the animator so it can update all its items against it.
        layer.updateAll(this);
    }

    public void stopSprite(int id) {
        // After changing the unit, both the update order and the paint order are rebuilt. When
        // sprites is null, buildDrawList returns false and the paint order is left alone.
        sprites.get(id).resetIdleState();
        if (buildDrawList()) {
            rebuildOrder();
        }
    }

    public void removeOverlay(BattleUnit sprite) {
        if (overlays != null) {
            overlays.remove(sprite);
        }
    }

    public void selectSprite(int id) {
        // Throws if id is outside sprites. Otherwise it makes that unit the camera target and
        // moves to it at once.
        target = sprites.get(id);
        centerOnTarget();
    }

    public void addOverlay(BattleUnit sprite) {
        if (overlays == null) {
            overlays = new ArrayList<>();
        }
        overlays.add(sprite);
    }

    public void setTarget(BattleUnit sprite) {
        target = sprite;
    }

    public void setCursor(int cursor) {
        this.cursor = cursor;
    }

    public void setPlayerIndex(int index) {
        // The cast throws unless the unit at this index is a PlayerInventory. The index is stored
        // as a short.
        player = (PlayerInventory) sprites.get(index);
        selectedIndex = (short) index;
    }

    public void applyFlags(short flags, int value) {
        // Bits 0–3 choose which slots take value as their layer. Bits 4–7 set each slot's shader
        // id to 0 when set and -1 when clear, and this is applied to all four slots on every call.
        // For flags 0x21, slot 0 takes the layer and slot 1 gets shader 0, while the others get
        // -1.
        for (int i = 0; i < 4; i++) {
            if (EventOps.hasBits(flags, 1 << i)) {
                effectSlots[i].setLayer(value);
            }
            effectSlots[i].setShaderId(EventOps.hasBits(flags, 1 << i + 4) ? 0 : -1);
        }
    }

    public void insertSprite(int index, BattleUnit sprite) {
        // A negative index appends. Either way spriteCount grows by one, though the next
        // buildDrawList recounts from scratch.
        if (index < 0) {
            sortedSprites.add(sprite);
        } else {
            sortedSprites.add(index, sprite);
        }
        spriteCount++;
    }

    public void moveCamera(int x, int y) {
        stage.updateScroll(x, y);
        // Unless stage flag 1 is set, moving the camera also updates the turn state of sorted
        // units.
        if (!stage.hasFlag(1)) {
            resetFlags();
        }
    }

    public void setViewport(Bounds bounds) {
        stage.setBounds(bounds);
    }

    public void saveStates() {
        if (sprites == null) return;
        // Snapshots every unit flagged 32 into a four-row int block. Row 0 is stats picked through
        // index map 0, row 1 is all props, and rows 2 and 3 are the custom data arrays. A row is
        // left null when its map is missing or, for rows 2 and 3, when the data is empty.
        for (int index = sprites.size() - 1; index >= 0; index--) {
            BattleUnit sprite = sprites.get(index);
            if (sprite != null && sprite.stats != null && sprite.checkFlag(32)) {
                byte[][] indexMaps = sprite.getDefaults();
                // Values are read between pauseBuffs and resumeBuffs, and resumeBuffs runs even
                // when the unit has no index maps.
                sprite.pauseBuffs();
                if (indexMaps != null) {
                    int len0 = indexMaps[0] == null ? 0 : indexMaps[0].length;
                    int len1 = indexMaps[1] == null ? 0 : sprite.props.length;
                    int len2 = indexMaps[2] == null ? 0 : sprite.customData == null ? 0 : sprite.customData.length;
                    int len3 = indexMaps[3] == null ? 0 : sprite.unifiedCustomData == null ? 0 : sprite.unifiedCustomData.length;
                    int[][] cache = new int[4][];
                    if (indexMaps[0] != null) {
                        cache[0] = new int[len0];
                        for (int i = 0; i < len0; i++) {
                            cache[0][i] = sprite.stats[indexMaps[0][i]];
                        }
                    }
                    if (indexMaps[1] != null) {
                        cache[1] = new int[len1];
                        for (int i = 0; i < len1; i++) {
                            cache[1][i] = sprite.props[i];
                        }
                    }
                    if (indexMaps[2] != null && len2 > 0) {
                        cache[2] = new int[len2];
                        for (int j2 = 0; j2 < len2; j2++) {
                            cache[2][j2] = sprite.customData[j2];
                        }
                    }
                    if (indexMaps[3] != null && len3 > 0) {
                        cache[3] = new int[len3];
                        for (int j3 = 0; j3 < len3; j3++) {
                            cache[3][j3] = sprite.unifiedCustomData[j3];
                        }
                    }
                    // Stored as block 0 under stats[24], the same key spriteMap uses for
                    // applyState.
                    listener.putBlock(0, sprite.stats[24], cache);
                }
                sprite.resumeBuffs();
            }
        }
    }

    public void setStage(TileMap tileMap) {
        stage = tileMap;
    }

    public BattleUnit obtainSprite(BattleUnit sprite) {
        // Only units beyond the layout ones are reuse candidates. The first stale unit of the same
        // type is rebuilt from the given unit and renumbered to its index.
        int totalCount = sprites.size();
        int startIndex = spriteArray.length;
        for (int i = startIndex; i < totalCount; i++) {
            BattleUnit unit = sprites.get(i);
            if (unit.isStale() && sprite.isSameType(unit)) {
                unit.runSorts(sprite);
                unit.stats[1] = (short) i;
                return unit;
            }
        }
        // With no candidate, a clone is appended and numbered with its new index. With 12 units,
        // the clone gets stats[1] 12.
        sprite = (BattleUnit) sprite.clone();
        sprite.stats[1] = (short) sprites.size();
        sprites.add(sprite);
        return sprite;
    }

    public void setEffects(ScriptGroup[] groups) {
        effects = groups;
    }

    public void startTween(int mode, int range, int steps, byte divisor) {
        // The counter restarts on every call. A new shake replaces the current one only when none
        // is running or the new range is larger.
        tweenCounter = 0;
        if (tweenSteps == 0 || range > tweenRange) {
            tweenDivisor = divisor;
            // A zero divisor becomes 1, so the tweenStep division below never divides by zero.
            if (divisor == 0) {
                tweenDivisor = 1;
            }
            // Zero for range or steps keeps the previous value. The byte casts limit range and
            // steps to -128..127, so a range of 200 is stored as -56. A call that leaves
            // tweenSteps at 0 starts no shake.
            if (range != 0) {
                tweenRange = (byte) range;
            }
            if (steps != 0) {
                tweenSteps = (byte) steps;
            }
            // Per-frame drift for modes 2 and 3. A range of 12 with divisor 4 gives 3.0.
            tweenStep = tweenRange / tweenDivisor;
            tweenMode = (byte) mode;
        }
    }

    public boolean buildDrawList() {
        // Rebuilds sortedSprites from units flagged 8 that are flagged 4 or overlapping. j counts
        // the front band and k the back band, and other units go just before the back band. For
        // N1, F1 (front), B1 (back), N2 in order: [N1], then [F1, N1], then [F1, N1, B1], then
        // [F1, N1, N2, B1].
        spriteCount = 0;
        if (sprites != null) {
            int j = 0, k = 0;
            for (BattleUnit unit : sprites) {
                if (unit != null && unit.checkFlag(8) && (unit.checkFlag(4) || unit.isOverlapping())) {
                    // While the list is shorter than the count so far, it grows with inserts.
                    // Otherwise, slots are overwritten in place so the list keeps its size.
                    if (spriteCount >= sortedSprites.size()) {
                        if (unit.checkFlag(33554432)) {
                            sortedSprites.add(j, unit);
                            j++;
                        } else if (unit.checkFlag(134217728)) {
                            k++;
                            sortedSprites.add(unit);
                        } else {
                            sortedSprites.add(spriteCount - k, unit);
                        }
                    } else {
                        if (unit.checkFlag(33554432)) {
                            Object[] elements = sortedSprites.toArrayRaw();
                            // Front-band units shift the live entries from j one slot right in the
                            // backing array before taking slot j.
                            System.arraycopy(elements, j, elements, j + 1, spriteCount - j);
                            sortedSprites.set(j, unit);
                            j++;
                        } else if (unit.checkFlag(134217728)) {
                            sortedSprites.set(spriteCount, unit);
                            k++;
                        } else {
                            // Middle units shift the k back-band entries one slot right and take
                            // the slot just before them.
                            int targetIndex = spriteCount - k;
                            if (k > 0) {
                                Object[] elements = sortedSprites.toArrayRaw();
                                System.arraycopy(elements, targetIndex, elements, targetIndex + 1, k);
                            }
                            sortedSprites.set(targetIndex, unit);
                        }
                    }
                    spriteCount++;
                }
            }
            return true;
        }
        return false;
    }

    @Deprecated
    public boolean checkTargetAt(int tileX, int tileY, byte skillType) {
        // Converts tile coordinates to pixels through short casts, so products past 32767 wrap.
        // Units are tested from the last one down, and the first hit returns true.
        short tw = stage.getTileWidth();
        short th = stage.getTileHeight();
        short px = (short) (tileX * tw);
        short py = (short) (tileY * th);
        int count = sprites.size();
        for (int i = count - 1; i >= 0; i--) {
            BattleUnit s = sprites.get(i);
            if (s != null && s.checkTargetHit(px, py, tw, th, skillType)) {
                return true;
            }
        }
        return false;
    }

    public void rebuildOrder() {
        // Rebuilds the paint order. Tiles are added first, then sorted units, then actors when
        // stage flag 8 is set. Because a newcomer precedes an exact tie, a unit sharing a tile's
        // kind and position is painted before it.
        drawOrder.clear();
        checkCollisions();
        updateOrderedSprites();
        addOverlayEntries();
    }

    public void centerCamera(boolean animate) {
        // Passes the current scroll back to the stage with the animate flag.
        stage.handleInput(TileMap.getScrollX(), TileMap.getScrollY(), animate);
    }

    public void addPending(BattleUnit sprite) {
        if (pendingRemovals == null) {
            pendingRemovals = new ArrayList<>();
        }
        pendingRemovals.add(sprite);
    }

    public void stepTween() {
        // Runs once per frame while steps remain. Once they reach 0, the next call zeroes both
        // drifts.
        if (tweenSteps > 0) {
            switch (tweenMode) {
                case 0:
                    // Modes 0 and 1 jump the drift to +range on even remaining steps and to -range
                    // on odd ones, so the view swings each step.
                    if ((tweenSteps & 1) == 0) {
                        TileMap.setDriftX((short) tweenRange);
                    } else {
                        TileMap.setDriftX((short) -tweenRange);
                    }
                    break;
                case 1:
                    if ((tweenSteps & 1) == 0) {
                        TileMap.setDriftY((short) tweenRange);
                    } else {
                        TileMap.setDriftY((short) -tweenRange);
                    }
                    break;
                case 2:
                    // Modes 2 and 3 add the per-frame step to one axis and a third of it to the
                    // other. Mode 3 flips the parity, moving forward on odd steps.
                    if ((tweenSteps & 1) == 0) {
                        TileMap.addDriftX(tweenStep);
                        TileMap.addDriftY(tweenStep / 3);
                    } else {
                        TileMap.addDriftX(-tweenStep);
                        TileMap.addDriftY(-tweenStep / 3);
                    }
                    break;
                case 3:
                    if ((tweenSteps & 1) == 1) {
                        TileMap.addDriftX(tweenStep / 3);
                        TileMap.addDriftY(tweenStep);
                    } else {
                        TileMap.addDriftX(-tweenStep / 3);
                        TileMap.addDriftY(-tweenStep);
                    }
                    break;
                default:
                    if (sortBound < -759382035) {
                        quickSort(new int[]{169873096, 1406400446, 461984501, 884772458, 1203575401, 902226138,
                                1587214815, 1852764520, 1834739447}, 1621611121, 678661745);
                    }
                    if (shellCounter < -1731094035 && intTable == null) {
                        int[] values = intTable = shellSort(new int[]{394174920, 1205381099, 971454512, 446276130, 150406,
                                1660589681, 1459802826, 2001692776, 1896166479});
                        shellCounter += values.length + textHelper.toString().length();
                    }
                    if (searchLow < -1599829221 && helperStrings != null) {
                        searchLow = new ArraySearcher().search(new int[]{1356054166, 1911612375, 561726636, 780111782,
                                550423353, 1344477047, 2116389960, 703330216}, 1024416434);
                    }
                    if (parseSeed < -1877558698 && helperModel != null) {
                        byte[] bytes = new ByteParser().parseBytes("lmnooKWSr");
                        parsedBytes = bytes;
                        minParseLength = bytes[745512203];
                        parseSeed = bytes[595888341];
                    }
                    if (rangeLimit < -1693625610 && helperPool != null) {
                        rangeBias = new MaxFinder().rangeMax(new int[]{1508727077, 1190663661, 1539183412, 59877309,
                                1682884702, 1009841398, 1272050397, 517503261}, 1598261911, 2131472455);
                    }
                    break;
            }
            // Each step lasts tweenDivisor + 1 frames. With divisor 2, the counter goes 0, 1, 2
            // and then the step ends.
            if (tweenCounter < tweenDivisor) {
                tweenCounter++;
            } else {
                tweenSteps--;
                tweenCounter = 0;
                // In modes 2 and 3, on reaching an even remaining count, the range decays to range
                // × (10 × steps + 5) / 100. A range of 12 with 4 steps left becomes 5.4, and the
                // per-frame step is recomputed.
                if ((tweenMode == 2 || tweenMode == 3) && tweenSteps % 2 == 0) {
                    tweenRange = tweenRange * (10 * tweenSteps + 5) / 100;
                    tweenStep = tweenRange / tweenDivisor;
                }
            }
        } else {
            TileMap.setDriftX((short) 0);
            TileMap.setDriftY((short) 0);
        }
    }

    public void centerOnTarget() {
        if (target != null) {
            // The target's position is made relative to the stage bounds origin, or used as is
            // when no bounds are set, before moving the camera.
            Bounds bounds = stage.getBounds();
            short ox = 0, oy = 0;
            if (bounds != null) {
                ox = (short) bounds.x;
                oy = (short) bounds.y;
            }
            moveCamera((short) (target.getPosX() - ox), (short) (target.getPosY() - oy));
        }
    }

    public int getCount() {
        return spriteCount;
    }

    public BattleUnit getSprite(int index) {
        // Returns null only when no layout is loaded. A bad index still throws.
        if (sprites != null) {
            return sprites.get(index);
        }
        return null;
    }

    public BattleUnit findByTag(int tag) {
        // Searches only the layout units, through their sprites slots, for the first whose
        // stats[10] equals tag.
        for (int i = 0; i < spriteArray.length; i++) {
            BattleUnit sprite = sprites.get(i);
            if (sprite.stats[10] == tag) {
                return sprite;
            }
        }
        return null;
    }

    public ArrayBackedList<BattleUnit> getSortedSprites() {
        return sortedSprites;
    }

    public BattleUnit getTarget() {
        return target;
    }

    @Override
    public void dispose() {
        // Marked first so render and the update passes stop touching the fields cleared below.
        disposed = true;
        updateTask = null;
        if (spriteMap != null) {
            spriteMap.clear();
            spriteMap = null;
        }
        if (stage != null) {
            stage.dispose();
            stage = null;
        }
        if (effects != null) {
            for (int i = 0; i < effects.length; i++) {
                ScriptGroup t = effects[i];
                if (t != null) {
                    t.dispose();
                    effects[i] = null;
                }
            }
            effects = null;
        }
        if (sprites != null) {
            int count = sprites.size();
            // Units in template slots are skipped because templates are static and reused by the
            // next loadLayout. Only units at index templates.length and beyond are disposed.
            if (count >= templates.length) {
                for (int i = 0; i < count; i++) {
                    BattleUnit s = sprites.get(i);
                    if (s != null && i >= templates.length) {
                        s.dispose();
                    }
                }
            }
            sprites.clear();
            sprites = null;
        }
        spriteArray = null;
        if (sortedSprites != null) {
            sortedSprites.clear();
            sortedSprites = null;
        }
        if (overlays != null) {
            overlays.clear();
            overlays = null;
        }
        if (drawOrder != null) {
            drawOrder.clear();
            drawOrder = null;
        }
        resumeIndex = -1;
        if (layer != null) {
            layer.deactivateAll();
            layer = null;
        }
        extraSprites = null;
        if (effectSlots != null) {
            for (int i = 0; i < 4; i++) {
                effectSlots[i] = null;
            }
            effectSlots = null;
        }
        // The engine's game data add-in is reset as the last step.
        GameEngine engine = PlatformBridge.getInstance();
        engine.getGameDataAddin().reset();
    }

    public int getActorCount(int tag) {
        int count = 0;
        // Counts layout units whose stats[10] equals tag. Units added through obtainSprite are not
        // counted.
        for (int i = 0; i < spriteArray.length; i++) {
            BattleUnit sprite = sprites.get(i);
            if (sprite.stats[10] == tag) {
                count++;
            }
        }
        return count;
    }

    public ArrayList<BattleUnit> getSprites() {
        return sprites;
    }

    public int getCursor() {
        return cursor;
    }

    public boolean isVertical() {
        // A layout whose host version is 1 is treated as vertical.
        int version = host.getVersion();
        return version == 1;
    }

    public Bounds getViewport() {
        return stage.getBounds();
    }

    public void updateSprites(boolean b) {
        // A full synchronous pass. The order is rebuilt, then units at or past the cursor with
        // notify bit 8 are processed. Other units flagged 16 and either flagged 8192 or lacking
        // flag index 32 only get a display refresh, and b also fires tip listeners on every unit.
        if (!isDisposed()) {
            buildDrawList();
            int count = getCount();
            ArrayBackedList<BattleUnit> list = getSortedSprites();
            boolean vertical = isVertical();
            for (int j = 0; j < count; j++) {
                BattleUnit s = list.get(j);
                boolean notified = false;
                if (j >= getCursor() && s.hasNotifyFlagBit(8)) {
                    notified = true;
                    processUnit(s, vertical);
                }
                if (!notified && !(s instanceof SortableBuffer) && s.checkFlag(16) && (s.checkFlag(8192) || !s.hasFlagIndex(32))) {
                    s.refreshDisplay();
                }
                if (b) {
                    s.notifyTipListeners();
                }
            }
            // The cursor resets, then binding, camera and paint order are refreshed from the new
            // state.
            setCursor(0);
            bindLayer();
            centerOnTarget();
            rebuildOrder();
        }
    }

    public TileMap getStage() {
        return stage;
    }

    public SceneManager getOwner() {
        return host;
    }

    public void clearFlags() {
        if (sprites != null) {
            for (BattleUnit s : sprites) {
                if (s != null) {
                    // Flag 32768 excludes a unit from processUnit's full path, so clearing it lets
                    // every unit take that path again.
                    s.clearFlag(32768);
                }
            }
        }
    }

    public ScriptGroup[] getEffects() {
        return effects;
    }

    public void updateFrom(boolean b) {
        GameEngine engine = PlatformBridge.getInstance();
        boolean vertical = isVertical();
        // With b true the pass is resumable and processes every unit. With b false it starts at
        // the cursor and processes only units with notify bit 8, giving the rest a display
        // refresh.
        int start = b ? resumeIndex : cursor;
        if (start < 0) {
            start = 0;
        }
        for (; start < spriteCount; start++) {
            BattleUnit s = sortedSprites.get(start);
            if (b || s.hasNotifyFlagBit(8)) {
                processUnit(s, vertical);
                // When the engine leaves its run state mid-pass, the position is saved. Stopping
                // after unit 3 stores resumeIndex 3 and cursor 4, so a later resumable pass
                // restarts at 3. Pending removals are not flushed on this early return.
                if (b && !engine.isInStateGameRun()) {
                    resumeIndex = start;
                    cursor = start + 1;
                    return;
                }
            } else {
                if (!(s instanceof SortableBuffer) && s.checkFlag(8) && s.checkFlag(16) &&
                        !s.hasFlagIndex(32)) {
                    s.refreshDisplay();
                }
            }
        }
        // Reached only when the loop finishes, so pending units are reset once per full pass.
        removeAllPendingSprites();
        if (b) {
            resumeIndex = -1;
        } else {
            cursor = 0;
        }
    }

    public BattleUnit[] getSpriteArray() {
        return spriteArray;
    }

    public short getMapWidth() {
        return stage.getFlagsExtra();
    }

    public short getMapHeight() {
        return stage.getAnimFlags();
    }

    public boolean isOnTarget(BattleUnit sprite) {
        // Needs the static player to be set, by loadLayout or setPlayerIndex.
        return sprite.getMoveBox().contains(player.getPosX(), player.getPosY());
    }

    public boolean isExtra(BattleUnit sprite) {
        // Units at index spriteArray.length and beyond were added through obtainSprite.
        return sprite.stats[1] >= spriteArray.length;
    }

    @Override
    public void processUnit(BattleUnit sprite, boolean vertical) {
        // Units at level 0 or below, or flagged 524288, get the full update unless flagged 32768.
        // The order is: movement reset, timelines, base processing, display refresh, then reset to
        // default. Any other unit only refreshes input and advances its queue.
        if ((sprite.getLevel() <= 0 || sprite.checkFlag(524288)) &&
                !sprite.checkFlag(32768)) {
            sprite.resetMovement();
            playTimelines(sprite);
            super.processUnit(sprite, vertical);
            sprite.refreshDisplay();
            sprite.resetToDefault();
        } else {
            sprite.refreshInputState();
            sprite.decrementQueue();
        }
    }

    /**
     * Plays every timeline of the scene file's list on a unit that moves on its own, once a tick.
     * AnimationCache keeps one Timeline per id for all units, so it is reset on the unit right
     * before each play, as AnimationLoader does with its own.
     */
    private void playTimelines(BattleUnit sprite) {
        short[] ids = host.getTimeline();
        AnimationCache timelines = host.getGameContext();
        // Nothing plays when the scene has no timeline ids or no cache. SortableBuffer units are
        // skipped as in the other passes.
        if (ids == null || timelines == null || sprite instanceof SortableBuffer)
            return;
        for (short id : ids) {
            Timeline timeline = timelines.loadTimeline(id);
            if (timeline != null) {
                timeline.applyTracks(sprite);
                timeline.playTracks(sprite, false);
            }
        }
    }

    /**
     * Shared across instances and only ever incremented. Wrap-around still yields a changed value.
     */
    private static int visitStamp;

    @Override
    public String toString() {
        if (searchLow < -465547273 && helperStrings != null) {
            int[] values = new int[]{1465297603, 365298731, 175662152, 538119335, 426097396, 594974616, 136560734};
            searchLow = new ArraySearcher().search(values, 393746396);
        }
        if (parseSeed < -425894657 && helperModel != null) {
            byte[] bytes = new ByteParser().parseBytes("bCracrv");
            parsedBytes = bytes;
            minParseLength = bytes[1686903561];
            parseSeed = bytes[865205863];
        }
        if (rangeLimit < -415833080 && helperPool != null) {
            int[] values = new int[]{347030636, 851407137, 1565473645};
            rangeBias = new MaxFinder().rangeMax(values, 1047882449, 454497392);
        }
        if (keyStamp < -765571017 && helperCache != null) {
            new KeyHolder().buildKey();
        }
        if (sortBound < -789280712) {
            int[] values = new int[]{1290856798, 330363910, 906209353, 1676234949};
            quickSort(values, 416394879, 2039567555);
        }
        if (shellCounter < -1809892848 && intTable == null) {
            int[] values = new int[]{2128301830, 2117271907, 1668215369, 536790774, 449081181, 697120223};
            intTable = shellSort(values);
            shellCounter += intTable.length + textHelper.toString().length();
        }
        return super.toString();
    }

    public byte hitCheck(int x, int y, boolean flag, boolean extraFlag) {
        // Delegates to the inherited tile probe on this layer's stage.
        return probeTile(stage, x, y, flag, extraFlag);
    }

    public boolean isDisposed() {
        return disposed;
    }

    public boolean isIdle() {
        // True once the shake has no steps left.
        return tweenSteps == 0;
    }

    public void loadLayout(String path) throws Exception {
        // The stream holds flags noExtraStats and noFlags, extraCount, baseCount, and then one
        // record per unit. Each record is a short count and that many config shorts, a short count
        // and ints, another short count and ints, and a noEntryFlags boolean optionally followed
        // by a short count and booleans. The shared id list follows.
        InputStream is = ResourceStore.openStream(path);
        DataInputStream in = new DataInputStream(is);
        boolean noExtraStats = in.readBoolean();
        boolean noFlags = in.readBoolean();
        short extraCount = in.readShort();
        short baseCount = in.readShort();
        short total = (short) (extraCount + baseCount);
        // Any previous layout's lists are replaced, not merged.
        sprites = new ArrayList<>();
        sortedSprites = new ArrayBackedList<>(total);
        spriteArray = new BattleUnit[total];
        short[][] config = new short[total][];
        int[][] stats1 = new int[total][];
        int[][] stats2 = !noExtraStats ? new int[total][] : null;
        boolean[][] flags = !noFlags ? new boolean[total][] : null;
        for (int i = 0; i < total; i++) {
            short n = in.readShort();
            config[i] = new short[n];
            for (int j = 0; j < n; j++) {
                config[i][j] = in.readShort();
            }
            // Entries at index baseCount and beyond get their own index in column 1 and -32768 in
            // columns 7, 8 and 20. Their rows therefore need at least 21 shorts, and every row
            // needs column 10.
            if (i >= baseCount) {
                config[i][1] = (short) i;
                config[i][7] = -32768;
                config[i][8] = -32768;
                config[i][20] = -32768;
            }
            short len1 = in.readShort();
            if (len1 > 0) {
                stats1[i] = new int[len1];
                for (int j = 0; j < len1; j++) {
                    stats1[i][j] = in.readInt();
                }
            }
            short len2 = in.readShort();
            // stats2 exists only when noExtraStats is false, so with that flag set every len2 must
            // be 0 or less. The same holds for flags and len3 under noFlags.
            if (len2 > 0) {
                stats2[i] = new int[len2];
                for (int j = 0; j < len2; j++) {
                    stats2[i][j] = in.readInt();
                }
            }
            boolean noEntryFlags = in.readBoolean();
            if (!noEntryFlags) {
                short len3 = in.readShort();
                if (len3 > 0) {
                    flags[i] = new boolean[len3];
                    for (int j = 0; j < len3; j++) {
                        flags[i][j] = in.readBoolean();
                    }
                }
            }
            short category = config[i][0];
            short id = config[i][10];
            // Template slots reuse and reset the static unit. An empty slot is filled from the
            // host and stored as a template, and player follows templates[0]. This requires
            // setTemplates to have run.
            if (i < templates.length && templates[i] != null) {
                spriteArray[i] = templates[i];
                templates[i].reset();
            } else {
                spriteArray[i] = host.findActor(category, id);
                if (i < templates.length) {
                    templates[i] = (PlayerInventory) spriteArray[i];
                    player = templates[0];
                }
            }
            spriteArray[i].setBattleField(this);
        }
        // Collects the ids of all layout units plus the shared list, then loads their keys under
        // the prefix built for kind 3.
        StringBuilder prefixBuilder = ResourceStore.appendPrefix(new StringBuilder(), (byte) 3);
        String prefix = prefixBuilder.toString();
        List<Short> ids = new ArrayList<>(total);
        ArrayList<boolean[]> extraFlags = flags != null ? new ArrayList<>(total) : null;
        collectSpriteIds(config, flags, ids, extraFlags);
        readIds(in, ids);
        host.getSpriteLoader().loadKeys(prefix, ids, extraFlags, true, prefixBuilder);
        ids.clear();
        boolean hasAnimation = false;
        for (int i = 0; i < spriteArray.length; i++) {
            BattleUnit sprite = spriteArray[i];
            // Units whose stats already exist, such as reused templates, keep them. Only fresh
            // units read config and stats from the stream.
            if (sprite.stats == null) {
                int[] cfg = stats2 == null ? null : stats2[i];
                sprite.loadStatsFromStream(config[i], stats1[i], cfg);
                // Units flagged 32 are registered for saveStates and applyState under stats[24].
                if (sprite.checkFlag(32)) {
                    if (spriteMap == null) {
                        spriteMap = new GenericSparseArray<>();
                    }
                    spriteMap.put(sprite.stats[24], sprite);
                }
            }
            AnimationGroup group = sprite.getAnimationOrDefault();
            if (group != null && group.getSize() != 0) {
                hasAnimation = true;
            }
        }
        // Sized for every unit and tile layer. This needs the stage set beforehand.
        drawOrder = new ArrayList<>(spriteArray.length + stage.getLayers().length);
        in.close();
        // sprites is filled in spriteArray order, so both share indices for layout units.
        for (BattleUnit s : spriteArray) {
            s.initPathData();
            sprites.add(s);
        }
        // The refresh task is scheduled only when some unit has a non-empty animation group.
        if (hasAnimation) {
            GameEngine engine = PlatformBridge.getInstance();
            engine.scheduleTask(updateTask);
        }
    }

    public void reset2() {
        // Like updateSprites, but it runs the resumable updateFrom(true) pass and also recenters
        // the camera without animation before rebuilding the paint order.
        if (!disposed) {
            buildDrawList();
            updateFrom(true);
            bindLayer();
            centerOnTarget();
            centerCamera(false);
            rebuildOrder();
        }
    }

    public void configureSprite(int index, short frames, short flag, byte tone, byte opacity, boolean edge) {
        BattleUnit s = sprites.get(index);
        s.configure(frames, flag, tone, opacity, edge);
    }

    public void activateSprite(BattleUnit sprite) {
        // Only extra units (obtainSprite ones) are activated and have their turn flags cleared.
        // Layout units are left unchanged.
        if (sprite.stats[1] >= spriteArray.length) {
            sprite.setActiveFlag(true);
            sprite.clearTurnFlags();
        }
    }

}
