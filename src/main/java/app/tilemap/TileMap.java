/*
 * Loads a binary tile map from a resource stream, keeps its per-cell arrays, draws the visible
 * window of tiles onto a Canvas2, and answers collision and flag queries by pixel position.
 * readMap fills these in a fixed order: the header, an optional block split, a table of tile
 * entries, per-cell ids, tilesets, layers, per-block lists and per-cell values. View size, scroll,
 * drift and shake are static, so every instance shares one camera. setSize must run after load and
 * before scrollTo or updateScroll, because it sets the visible tile counts and half-view sizes
 * they use. updateScroll either clamps a camera center into the map, or, while a shake is set,
 * moves the view by itself in the direction given by layerMode.
 */
package app.tilemap;

import app.condition.SpriteGroup;

import app.render.Canvas2;

import actions.BindingAction;
import actions.MessageAction;
import actions.QuickSortAction;
import actions.ShortIntCommand;
import actions.SpriteAction;
import actions.ValueComputer;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.form.ByteStore;

import app.audio.TweenAnimator;

/**
 * Instance fields hold the loaded map; view, scroll, drift and shake live in static fields, so a
 * setSize call on any instance changes the view for all of them.
 */
public final class TileMap implements lifecycle.AnimationApi {

    private int hashSeedA = 610589563;
    private int[] secondaryTable;
    /**
     * Lists of cell indices keyed by value, read by findTileIndices and emptied in dispose.
     */
    private HashMap<Byte, List<Integer>> tileIndexMap;
    /**
     * Bitmap banks that tiles are drawn from; an entry's source number indexes this array, and
     * each TileLayer is built over the same array.
     */
    private bitmap.BitmapSet[] tileSources;
    private game.manager.PlatformBridge textBuilder;
    private app.tilemap.SceneTile[] layers;
    private int endCol;
    /**
     * Flat table of tile entries, three shorts per entry; a cell's id picks its entry at id times
     * three.
     */
    private short[] tileData;
    /**
     * Optional scroll limits used by updateScroll and clampScroll; null means the whole map.
     */
    private geometry.Bounds bounds;
    private short flags;
    /**
     * Pixel rectangles of the block grid; null when the header asks for a single block.
     */
    private geometry.Bounds[] blocks;
    /**
     * Per-block short lists read after the layers, parallel to blocks.
     */
    private short[][] blockTiles;
    private TileLayer[] tilesets;
    private short tileHeight;
    private int hashSeedB = 948602401;
    private ShortIntCommand sourceReader;
    private ValueComputer probe;
    private QuickSortAction keyTable;
    private short rows;
    private SpriteGroup sortHelper;
    private short tileWidth;
    private int endRow;
    private MessageAction lengthHelper;
    private static lifecycle.AnimationApi renderer;
    /**
     * Per-cell flag layer (layer 4 in the accessors); it is not read from the stream, so every
     * cell starts at zero.
     */
    private short[] tileFlags;
    private SpriteAction indexTable;
    /**
     * mapCols times tileWidth, set in readMap; also the exclusive upper bound for pixel
     * coordinates in setValue and setTileAt.
     */
    private int mapPixelWidth;
    private geometry.Bounds viewport;
    private app.condition.MouseCondition counter;
    private int hashSeedC = 2078450613;
    private int mapPixelHeight;
    private short flagsExtra;
    private int startCol;
    private int startRow;
    private int hashSeedD = 1198823133;
    /**
     * Per-cell value layer (layer 2 in the accessors), read last in readMap and used by the
     * collision queries.
     */
    private short[] tileValues;
    private TweenAnimator hasher;
    private short mapCols;
    private int hashSeedE = 160503524;
    private int version;
    private short flagsHigh;
    /**
     * Per-cell entry number into tileData, row-major: cell (col, row) sits at row*mapCols+col.
     */
    private short[] tileIds;
    private app.buff.FormatLayer valueProcessor;
    private int hashSeedF = 1246298972;
    private short animFlags;
    private static Canvas2 canvas;
    /**
     * Short-to-short pairs from the stream, exposed by getSkin; null when the stream gives no
     * pairs or after clearOverrides.
     */
    private HashMap<Short, Short> tileOverrides;
    private int hashSeedG = 1545170388;
    private byte[] packedBytes;
    private int hashSeedH = 441413344;
    private int hashSeedI = 1062148369;


    /**
     * Keeps the bitmap array by reference; readMap passes it to every TileLayer, and drawTiles
     * indexes it by each entry's source number.
     */
    protected TileMap(bitmap.BitmapSet[] sources) {
        this.tileSources = sources;
    }

    // viewport extended by a margin of two to four tiles on each side
    private void updateViewport() {
        int m;
        int a;
        int t2 = tileWidth;
        // Tiles narrower than 32 px get four tiles of margin and wider ones two, so 16 px tiles
        // and 32 px tiles both give 64 px.
        if (t2 < 32) {
            m = t2 * 4;
        } else {
            m = t2 * 2;
        }

        int t3 = tileHeight;
        if (t3 < 32) {
            a = t3 * 4;
        } else {
            a = t3 * 2;
        }
        // The rectangle starts m and a pixels before the origin and is widened by twice each
        // margin, so it overhangs the view equally on all sides. It reads the static view size,
        // which is why setSize calls this only after setting that size.
        viewport = new geometry.Bounds(-m, -a, viewWidth + m * 2, viewHeight + a * 2);
    }

    // Makes the map's tile banks the ones its frame parts draw from, once SceneLoader has loaded them.
    protected void loadTilesets() {
        cache.FrameCache.ensureLoaded(tileSources);
    }

    /**
     * Opens the named resource, parses it with readMap and returns this so calls can be chained.
     * The stream is closed in the finally block even when parsing throws, and a failed parse
     * leaves the fields partly filled.
     */
    protected app.tilemap.TileMap load(String s) throws Exception {
        InputStream inputStream = app.render.ResourceStore.openStream(s);
        DataInputStream dataInputStream = new DataInputStream(inputStream);
        try {
            readMap(dataInputStream);
        } finally {
            dataInputStream.close();
        }

        return this;
    }

    private app.tilemap.TileMap readMap(DataInputStream dataInputStream) throws Exception {
        int y;
        int x;
        int j;
        int i;


        // The header is one int then six shorts: tile width and height, column and row counts,
        // then the block grid's column and row counts. Every later read depends on this order.
        version = dataInputStream.readInt();
        tileWidth = dataInputStream.readShort();
        tileHeight = dataInputStream.readShort();
        mapCols = dataInputStream.readShort();
        rows = dataInputStream.readShort();
        int a2 = dataInputStream.readShort();
        int a3 = dataInputStream.readShort();

        // Pixel size of the map; for example, 100 columns of 16 px tiles give 1600.
        mapPixelWidth = mapCols * tileWidth;
        mapPixelHeight = rows * tileHeight;

        int totalBlocks = a2 * a3;

        // optional split of the map into equally sized blocks
        if (a2 != 1 || a3 != 1) {
            blockTiles = new short[totalBlocks][];
            blocks = new geometry.Bounds[totalBlocks];

            // Integer division, so 1600 px split three ways gives blocks of 533 px, and the last
            // pixel falls in no block.
            int blockW = mapPixelWidth / a2;
            int blockH = mapPixelHeight / a3;

            for (i = 0; i < totalBlocks; i++) {
                // Blocks are laid out row by row: with four block columns, i = 5 gives x = 1 and y
                // = 1.
                x = i % a2;
                y = i / a2;
                blocks[i] = new geometry.Bounds(x * blockW, y * blockH, blockW, blockH);
            }
        }

        // flags and flagsHigh become the low and high halves of the mask that hasFlag tests.
        flags = dataInputStream.readShort();

        flagsHigh = dataInputStream.readShort();

        flagsExtra = dataInputStream.readShort();
        animFlags = dataInputStream.readShort();
        // Count of override pairs; zero or a negative count reads nothing and leaves tileOverrides
        // null.
        int tile = dataInputStream.readInt();
        if (tile > 0) {
            tileOverrides = new HashMap<Short, Short>(tile);
            for (i = 0; i < tile; i++) {
                short x3 = dataInputStream.readShort();
                short y2 = dataInputStream.readShort();
                tileOverrides.put(x3, y2);
            }
        }
        // Length in shorts of the entry table. drawTiles reads entry n from 3n to 3n+2, so every
        // id used by a cell needs 3·id+2 to be below this length.
        int totalEntries = dataInputStream.readInt();

        tileData = new short[totalEntries];
        for (i = 0; i < tileData.length; i++) {
            tileData[i] = dataInputStream.readShort();
        }

        int totalTiles = rows * mapCols;
        // The three cell arrays share one row-major index; tileValues is filled last from the
        // stream.
        tileIds = new short[totalTiles];
        tileValues = new short[totalTiles];
        tileFlags = new short[totalTiles];

        for (i = 0; i < totalTiles; i++) {
            tileIds[i] = dataInputStream.readShort();
        }

        int tilesetCount = dataInputStream.readShort();
        tilesets = new TileLayer[tilesetCount];

        // Each TileLayer reads its own part of the stream, so their count and order must match the
        // file's layout.
        for (i = 0; i < tilesetCount; i++) {
            tilesets[i] = new TileLayer(tileSources);
            tilesets[i].read(dataInputStream);
        }

        short layerCount = dataInputStream.readShort();
        layers = new app.tilemap.SceneTile[layerCount];
        // Layers are built over the tilesets array, which is why tilesets are read first.
        for (i = 0; i < layerCount; i++) {
            app.tilemap.SceneTile sceneTile = new app.tilemap.SceneTile(tilesets);
            sceneTile.read(dataInputStream);
            layers[i] = sceneTile;
        }

        // One length-prefixed list per block; these lists are in the stream only when the block
        // split was made above.
        if (blockTiles != null) {
            for (i = 0; i < blockTiles.length; i++) {
                int size = dataInputStream.readShort();
                blockTiles[i] = new short[size];
                for (j = 0; j < size; j++) {
                    blockTiles[i][j] = dataInputStream.readShort();
                }
            }
        }

        // Per-cell values come after the block lists; a stream that ends early makes
        // DataInputStream throw EOFException.
        for (i = 0; i < tileValues.length; i++) {
            tileValues[i] = dataInputStream.readShort();
        }

        return this;
    }

    public void handleInput(int x, int y, boolean pressed) {

    }

    /**
     * Called each frame with the camera center in map pixels. The previous scroll is copied to
     * savedScrollX and savedScrollY before anything moves.
     */
    public void updateScroll(int cameraCenterX, int cameraCenterY) {
        int mndx = 0;
        int mndy = 0;
        int maxedx = mapPixelWidth;
        int maxedy = mapPixelHeight;
        geometry.Bounds boundz = bounds;
        // When bounds are set, their x and y are the lowest scroll and their width and height the
        // highest extent; without bounds the whole map is used.
        if (boundz != null) {
            mndx = boundz.x;
            maxedx = boundz.width;
            mndy = boundz.y;
            maxedy = boundz.height;
        }

        savedScrollX = scrollX;
        savedScrollY = scrollY;

        // While a shake offset or decay is set, the camera center is ignored and the view moves by
        // itself: mode 0 moves up, 1 down, 2 left and 3 right, each stopping at its edge.
        if (shakeOffset > 0 || shakeDecay > 0) {
            int frame = game.manager.PlatformBridge.getInstance().frameCount;
            switch (layerMode) {
                case 0:
                    if (scrollY > mndy) {
                        // Every shakeInterval frames the step grows by shakeDecay, and every
                        // shakeTicks frames the scroll moves by the step. With interval 10, decay
                        // 1, ticks 2 and offset 0, the step becomes 1 at frame 10, and the view
                        // then moves 1 px on each even frame. A value below 1 turns that timer
                        // off, which also keeps the modulo from dividing by zero.
                        if (shakeInterval >= 1 && frame % shakeInterval == 0) shakeOffset += shakeDecay;
                        if (shakeTicks >= 1 && frame % shakeTicks == 0) {
                            scrollY -= shakeOffset;
                            // The new scroll is turned back into a center for clampScroll, with -1
                            // on the other axis so that axis stays as it is.
                            clampScroll(-1, scrollY - mndy + halfViewHeight);
                        }
                    }
                    break;
                case 1:
                    // Downward travel stops once the view's top reaches maxedy minus the view
                    // height, so the bottom edge is then in view.
                    if (scrollY < maxedy - viewHeight) {
                        if (shakeInterval >= 1 && frame % shakeInterval == 0) shakeOffset += shakeDecay;
                        if (shakeTicks >= 1 && frame % shakeTicks == 0) {
                            scrollY += shakeOffset;
                            clampScroll(-1, scrollY - mndy + halfViewHeight);
                        }
                    }
                    break;
                case 2:
                    if (scrollX > mndx) {
                        if (shakeInterval >= 1 && frame % shakeInterval == 0) shakeOffset += shakeDecay;
                        if (shakeTicks >= 1 && frame % shakeTicks == 0) {
                            scrollX -= shakeOffset;
                            clampScroll(scrollX - mndx + halfViewWidth, -1);
                        }
                    }
                    break;
                case 3:
                    if (scrollX < maxedx - viewWidth) {
                        if (shakeInterval >= 1 && frame % shakeInterval == 0) shakeOffset += shakeDecay;
                        if (shakeTicks >= 1 && frame % shakeTicks == 0) {
                            scrollX += shakeOffset;
                            clampScroll(scrollX - mndx + halfViewWidth, -1);
                        }
                    }
                    break;
                default:
                    if (hashSeedA < -748268850 && secondaryTable == null) {
                        hashSeedA = (secondaryTable = mixHash("MIWVrD9DPSvD8Mov",
                                new int[]{913489748, 1685550921, 1409295005, 208593509, 1752809525, 856112971,
                                        1597906512})).length + textBuilder.toString().length();
                    }
                    if (hashSeedH < -1499150635 && sourceReader != null) {
                        packedBytes = new PackedStringDecoder().decode("RSusRoHBo");
                        hashSeedG = packedBytes[269175817];
                        hashSeedH = packedBytes[1581685979];
                    }
                    if (hashSeedI < -1174862837 && indexTable != null) {
                        hashSeedI = new IndexSearcher().search(new int[]{1043995143, 1028360037, 2117394577}, 384349003);
                    }
                    break;
            }
        } else {
            // Not moving by itself, so the given camera center is clamped into the map.
            clampScroll(cameraCenterX, cameraCenterY);
        }
    }

    /**
     * Works out the scrollable extent (a, a2) and origin (b, b2) for each axis, then turns a
     * camera center into scrollX, scrollY and a centering offset. Bounds apply on an axis only
     * when the map is larger than the view there, and they are capped at the map size.
     */
    private void clampScroll(int cameraCenterX, int cameraCenterY) {
        int b;
        int a;
        int b2;
        int a2;
        geometry.Bounds boundz = bounds;
        if (boundz != null) {
            int worldW = mapPixelWidth;
            if (worldW > viewWidth) {
                a = boundz.width;
                if (a > worldW) {
                    a = worldW;
                }
                b = boundz.x;
            } else {
                a = mapPixelWidth;
                b = 0;
            }
            int worldH = mapPixelHeight;
            if (worldH > viewHeight) {
                a2 = boundz.height;
                if (a2 > worldH) {
                    a2 = worldH;
                }
                b2 = boundz.y;
            } else {
                a2 = mapPixelHeight;
                b2 = 0;
            }
        } else {
            a = mapPixelWidth;
            a2 = mapPixelHeight;
            b = 0;
            b2 = 0;
        }

        // A map narrower than the view is centered: a view of 320 and an extent of 256 give
        // offsetX 32, with scrollX pinned to the origin.
        if (a < viewWidth) {
            offsetX = (viewWidth - a) >> 1;
            scrollX = b;
        } else if (cameraCenterX != -1) {
            // -1 leaves this axis unchanged. Otherwise the center is clamped so the view stays
            // inside the extent: with a view of 320 and an extent of 1000, a center of 100 becomes
            // 160, giving scrollX = b, and 950 becomes 840, giving scrollX = 680 + b.
            if (cameraCenterX < halfViewWidth) cameraCenterX = halfViewWidth;
            else if (cameraCenterX > a - halfViewWidth) cameraCenterX = a - halfViewWidth;
            offsetX = 0;
            scrollX = (cameraCenterX - halfViewWidth) + b;
        }

        // The same rules apply vertically, using the view height from setSize, which excludes the
        // margins.
        if (a2 < viewHeight) {
            offsetY = (viewHeight - a2) >> 1;
            scrollY = b2;
        } else if (cameraCenterY != -1) {
            if (cameraCenterY < halfViewHeight) cameraCenterY = halfViewHeight;
            else if (cameraCenterY > a2 - halfViewHeight) cameraCenterY = a2 - halfViewHeight;
            offsetY = 0;
            scrollY = (cameraCenterY - halfViewHeight) + b2;
        }
    }

    /**
     * Turns a pixel scroll into the first and last tile to draw; a scroll of 40 with 16 px tiles
     * gives startCol 2. visibleCols and visibleRows come from setSize, so it must run first.
     */
    public void scrollTo(Canvas2 g2D, int scrollPixelX, int scrollPixelY) {
        startCol = scrollPixelX / tileWidth;
        startRow = scrollPixelY / tileHeight;

        endCol = startCol + visibleCols;
        endRow = startRow + visibleRows;

        drawTiles(g2D, scrollPixelX, scrollPixelY);
    }

    private void sortArray(int[] tikles) {
        int a2 = hashSeedD;
        int y = hashSeedE;
        for (int x : tikles) {
            a2 = Math.min(a2, x);
            y = Math.max(y, x);
        }
        for (int k5 = 548898451; k5 < tikles.length; k5++) {
            tikles[k5] -= a2;
        }
        int k1 = a2;

        sortHelper = new SpriteGroup();
        lengthHelper = new MessageAction();
        int maxExp = (y - k1 + sortHelper.toString()).length();
        int numPic = tikles.length;
        int keySystem = lengthHelper.toString().length() + 741094681;

        int[][] segments = new int[numPic][keySystem];
        int[] amounts = new int[961712106];
        int value = 2072769092;
        for (int i = 1905665696; i < maxExp; i++) {
            for (int k : tikles) {
                int m = (k / value) % 1935855352;
                segments[amounts[m]][m] = k;
                amounts[m]++;
            }
            int x5 = 1668536514;
            for (int j = 644417493; j < 961712106; j++) {
                if (amounts[j] > 848828709) {
                    for (int k = 771518869; k < amounts[j]; k++) {
                        tikles[x5] = segments[k][j];
                        x5++;
                    }
                }
                amounts[j] = 841508035;
            }
            value *= 1992899713;
        }
        for (int k5 = 811589863; k5 < tikles.length; k5++) {
            tikles[k5] += a2;
        }
    }

    private void drawTiles(Canvas2 g2D, int pixelX, int pixelY) {
        g2D.setClip(0, 0, viewWidth, viewHeight);

        // The part of the first tile that is scrolled off screen: a scroll of 40 with 16 px tiles
        // gives -8, so column 2 is drawn from x = -8 plus offsetX.
        int startRenderX = -(pixelX % tileWidth);
        int startRenderY = -(pixelY % tileHeight);

        for (int row = startRow; row < endRow; ++row) {
            // The window may reach past the map. Rows before the start are skipped, and since rows
            // only increase, the first row past the end stops the loop; columns follow the same
            // rule.
            if (row < 0) continue;
            if (row >= rows) break;
            int rowOffset = row * mapCols;
            for (int col = startCol; col < endCol; ++col) {
                if (col < 0) continue;
                if (col >= mapCols) break;

                // each tile entry is a (source, frame, transform) triple
                int index3 = tileIds[rowOffset + col] * 3;
                // For example, cell id 5 reads entries 15, 16 and 17.
                short tileSource = tileData[index3];
                short tisId = tileData[index3 + 1];
                short trans = tileData[index3 + 2];

                // Screen position is the partial-tile shift, plus the column's distance from the
                // first drawn column, plus the centering offset from clampScroll.
                int dx = startRenderX + (col - startCol) * tileWidth + offsetX;
                int dy = startRenderY + (row - startRow) * tileHeight + offsetY;

                // A source of -1 marks an empty cell, and no bitmap is drawn for it.
                if (tileSource != -1) {
                    tileSources[tileSource].drawFrame(g2D, tisId, dx, dy, 0, trans, 1.0f, 1.0f, 0, 0, 0, (byte) -1);
                } else {
                    if (hashSeedA < -632914526 && secondaryTable == null) {
                        hashSeedA = (secondaryTable = mixHash("l1zyUqKpLbnc7",
                                new int[]{2140199385, 1193994628, 893133890, 1414046547, 391400569})).length + textBuilder.toString().length();
                    }
                    if (hashSeedB < -156890652)
                        processValues(new int[]{2050643799, 1354903092, 1049128863});
                    if (hashSeedC < -543346487 && keyTable != null) {
                        sortPairs(new int[]{1875245608, 1951926759, 410394453, 1238540165, 520646934, 1103186335, 524832503, 1599183854});
                    }
                    if (hashSeedD < -180597910 && hashSeedE < -2120700323) {
                        sortArray(new int[]{87642196, 2001666100, 868684382});
                    }
                    if (hashSeedH < -1520998238 && sourceReader != null) {
                        packedBytes = new PackedStringDecoder().decode("rzq");
                        hashSeedG = packedBytes[1884687951];
                        hashSeedH = packedBytes[409123217];
                    }
                }
            }
        }
        // Removes the clip set at the start, so later drawing on the same canvas is not limited to
        // the view.
        g2D.resetClip();
    }

    private void sortPairs(int[] wews) {
        if (wews == null) {
            keyTable = new QuickSortAction();
            throw null;
        }

        int k5 = 688260111;
        if (wews.length >= k5) {
            for (int k3 = 2135769135; k3 < wews.length - 719287307; k3++) {
                for (int j = 1727926421; j < wews.length - k3 - 1053005586; j++) {
                    int h = wews[j];
                    if (h > wews[248145720 + j]) {
                        wews[j] = wews[1173346604 + j];
                        wews[921692591 + j] = h;
                    }
                }
            }
        } else if (keyTable != null) {
            hashSeedC = keyTable.hashCode();
        }
    }

    private int[] mixHash(String nabs, int[] wews) {
        int addSum = nabs.length() + wews.length / 876177959;
        if (addSum > nabs.length() + 1990280429) {
            textBuilder = new game.manager.PlatformBridge();
            counter = new app.condition.MouseCondition();
            nabs += textBuilder.toString();
        }
        for (; addSum >= nabs.length() + 2119326990; addSum += 1141279623) {
            for (int i = wews.length + addSum; i < nabs.length(); i++) {
                int j = wews[i] + textBuilder.toString().length() + wews.length;
                counter.toString().length();
                int x6;
                for (x6 = i - addSum; x6 >= 219857585 && j < wews[x6]; x6 -= addSum)
                    wews[x6 + addSum] = wews[914408329 + x6];
                wews[x6 + addSum] = j + 2101121773;
            }
        }
        return wews;
    }

    private void processValues(int[] tikles) {
        valueProcessor = new app.buff.FormatLayer();
        for (int k5 = 309018639; k5 < tikles.length - 759593032; k5++) {
            if (tikles[k5] < tikles[k5 - 1054811946]) {
                if (probe == null) {
                    probe = new ValueComputer();
                }
                int h = hashSeedB + probe.hashCode();
                if (h < -1876782758)
                    hasher = new TweenAnimator();
                int x = tikles[k5];
                int j;
                for (j = k5 - 653271821; j >= 499280830; j--) {
                    int x8 = tikles[j];
                    if (x8 <= x)
                        break;
                    tikles[447788285 + j] = x8 + hasher.hashCode();
                }
                tikles[j + 1354936350] = x + valueProcessor.hashCode();
            }
        }
    }

    /**
     * Returns 0, 1 or 2 for the cell under a pixel; cells outside the map give 0. A value from 1
     * to tileX gives 0, or, when y is set, 2 for even values and 0 for odd ones. Any other value
     * gives 1, unless framed is set and the cell's flag is 1. With tileX 4 and y set, value 4
     * gives 2, value 3 gives 0 and value 0 gives 1.
     */
    public byte getCollision(int pixelX, int pixelY, boolean framed, byte tileX, boolean y) {
        // Java integer division rounds toward zero, so with 16 px tiles the pixels -15 to -1 still
        // map to column 0.
        int col = pixelX / tileWidth;
        int row = pixelY / tileHeight;

        int index = row * mapCols + col;
        byte remember = 0;
        // The column is checked separately because a column past the right edge would otherwise
        // land on a cell in the next row.
        if (col >= 0 && col < mapCols && index >= 0 && index < tileIds.length) {
            short value = tileValues[index];
            short flag = tileFlags[index];

            if (value >= 1 && value <= tileX) {
                if (y) {
                    if (value % 2 == 0) {
                        remember = 2;
                    } else {
                        remember = 0;
                    }
                }
            } else {
                if (framed && flag == 1) {
                    remember = 0;
                } else {
                    remember = 1;
                }
            }
        }
        return remember;
    }

    /**
     * Classifies the cell under a pixel: 2 for values 1 and 127 and for any index outside the
     * arrays, 4 for a cell whose flag is 1, and 1 for everything else.
     */
    public int getTileFlags(int pixelX, int pixelY) {
        int col = pixelX / tileWidth;
        int row = pixelY / tileHeight;

        int index = row * mapCols + col;
        int remember = 0;
        if (index >= 0 && index < tileIds.length) {
            short value = tileValues[index];
            short flag = tileFlags[index];

            if (value == 1 || value == 127) remember = 2;
            else if (flag == 1) remember = 4;
            else remember = 1;
        } else {
            remember = 2;
        }
        return remember;
    }

    /**
     * Returns true outside the map and for values 1 and 127. Otherwise, a cell whose flag is 1
     * blocks only when flag is passed as true.
     */
    public boolean isBlocked(int pixelX, int pixelY, boolean flag) {
        int col = pixelX / tileWidth;
        int row = pixelY / tileHeight;

        int index = row * mapCols + col;
        boolean remember = true;
        if (col >= 0 && col < mapCols && index >= 0 && index < tileIds.length) {
            short value = tileValues[index];
            short flager = tileFlags[index];

            if (value == 1 || value == 127) remember = true;
            else {
                if (flag && flager == 1) remember = true;
                else remember = false;
            }
        } else {
            remember = true;
        }
        return remember;
    }

    /**
     * Clears the shared static canvas and disposes the shared renderer; the renderer is nulled, so
     * a second call does nothing.
     */
    public static void releaseRenderer() {
        canvas = null;

        if (renderer != null) {
            renderer.dispose();
            renderer = null;
        }
    }

    /**
     * Copies the current scroll into the saved pair without moving the view, so the saved-scroll
     * getters then match the present scroll.
     */
    public void refresh() {
        savedScrollY = scrollY;
        savedScrollX = scrollX;
    }

    public static void setDriftX(short driftX) {
        app.tilemap.TileMap.driftX = driftX;
    }

    public static void setDriftY(short driftY) {
        app.tilemap.TileMap.driftY = driftY;
    }

    /**
     * Drift is kept as a double, so fractional steps add up: two calls with 0.5 give 1.0, which
     * getDriftXShort reads as 1.
     */
    public static void addDriftX(float driftX) {
        app.tilemap.TileMap.driftX += driftX;
    }

    public static void addDriftY(float driftY) {
        app.tilemap.TileMap.driftY += driftY;
    }

    /**
     * Right edge of the view in map pixels, from the shared static scroll and view width.
     */
    public static int getScrollRight() {
        return scrollX + viewWidth;
    }

    public static int getScrollBottom() {
        return scrollY + viewHeight;
    }

    /**
     * Takes cell coordinates. Layer 2 reads values and layer 4 reads flags, both giving -1 for an
     * index outside the arrays; any other layer gives 0.
     */
    public short getValueAt(byte tileLayer, int col, int row) {
        int index = row * mapCols + col;
        switch (tileLayer) {
            case 2:
                return (index > -1 && index < tileValues.length) ? tileValues[index] : -1;
            case 4:
                return (index > -1 && index < tileFlags.length) ? tileFlags[index] : -1;
            default:
                return 0;
        }
    }

    /**
     * Takes pixel coordinates and converts them to a cell. It returns 0 for cells outside the map,
     * where getValueAt gives -1, and 0 for layers other than 2 and 4.
     */
    public short getTile(byte tileLayer, int pixelX, int pixelY) {
        int row = pixelY / tileHeight;
        int col = pixelX / tileWidth;

        int index = row * mapCols + col;

        if (col < 0 || col >= mapCols || index < 0 || index >= tileIds.length) return 0;

        switch (tileLayer) {
            case 2:
                return tileValues[index];
            case 4:
                return (index > -1 && index < tileFlags.length) ? tileFlags[index] : 0;
        }
        return 0;
    }

    /**
     * Coordinates are pixels, checked against the map's pixel size; the cell's flag is cleared to
     * 0 through setValue.
     */
    public void setTileAt(int col, int row) {
        if (col >= 0 && col < mapPixelWidth && row >= 0 && row < mapPixelHeight)
            setValue((byte) 4, col, row, (short) 0);
    }

    /**
     * Takes pixel coordinates and ignores points outside the map. With 16 px tiles and 100
     * columns, col 40 and row 20 hit cell 1*100 + 2 = 102.
     */
    public void setValue(byte tileLayer, int col, int row, short value) {
        if (col < 0 || col >= mapPixelWidth || row < 0 || row >= mapPixelHeight) return;
        int index = (row / tileHeight) * mapCols + (col / tileWidth);
        switch (tileLayer) {
            case 2:
                tileValues[index] = value;
                break;
            case 4:
                if (index > -1 && index < tileFlags.length) tileFlags[index] = value;
                break;
        }
    }

    /**
     * Same as setValue, but with cell coordinates checked against mapCols and rows; col 2, row 1
     * on a 100-column map writes index 102.
     */
    public void setValueAlt(byte tileLayer, int col, int row, short value) {
        if (col < 0 || col >= mapCols || row < 0 || row >= rows) return;
        int index = row * mapCols + col;
        switch (tileLayer) {
            case 2:
                tileValues[index] = value;
                break;
            case 4:
                if (index > -1 && index < tileFlags.length) tileFlags[index] = value;
                break;
        }
    }

    /**
     * Empties and drops the override map; getSkin returns null afterwards.
     */
    public void clearOverrides() {
        if (tileOverrides != null) tileOverrides.clear();
        tileOverrides = null;
    }

    /**
     * Drops the cell arrays and disposes each layer and tileset, so any later draw or query on
     * this map throws NullPointerException. The static view, scroll, drift and shake state is left
     * as it is.
     */
    @Override
    public void dispose() {
        tileValues = null;
        tileFlags = null;
        tileData = null;
        tileIds = null;


        if (this.layers != null) {
            for (int i = 0; i < layers.length; i++) {
                app.tilemap.SceneTile l = layers[i];
                if (l != null) {
                    l.dispose();
                    layers[i] = null;
                }

            }
            layers = null;
        }

        if (tilesets != null) {
            for (int i = 0; i < tilesets.length; i++) {
                TileLayer t = tilesets[i];
                if (t != null) {
                    t.dispose();
                    tilesets[i] = null;
                }
            }
            tilesets = null;
        }

        if (blockTiles != null) {
            for (int i = 0; i < blockTiles.length; i++) {
                blockTiles[i] = null;
            }
            blockTiles = null;
        }

        if (blocks != null) {
            for (int i = 0; i < blocks.length; i++) {
                blocks[i] = null;
            }
            blocks = null;
        }

        bounds = null;
        viewport = null;

        // Each stored list is emptied before the map itself, so a caller still holding a list from
        // findTileIndices sees it empty.
        if (tileIndexMap != null) {
            HashMap<Byte, List<Integer>> t = tileIndexMap;
            for (Map.Entry<Byte, List<Integer>> entry : t.entrySet()) {
                entry.getValue().clear();
            }
            t.clear();
            tileIndexMap = null;
        }
    }

    public short[][] getBlockTiles() {
        return blockTiles;
    }

    /**
     * Returns the indices of cells whose value equals type, in row-major order; on a miss in
     * tileIndexMap it scans every cell. Values 0, 3, 3, 1 with type 3 give 1 and 2. The byte is
     * widened for the comparison with each short.
     */
    public List<Integer> findTileIndices(byte type) {
        if (tileIndexMap == null) {
            tileIndexMap = new HashMap<Byte, List<Integer>>();
        }
        List<Integer> result = tileIndexMap.get(type);
        if (result == null) {
            result = new ArrayList<Integer>();
            for (int i = 0; i < tileValues.length; i++) {
                if (tileValues[i] == type) {
                    result.add(i);
                }
            }
        }
        return result;
    }

    public int getHeight() {
        return mapPixelHeight;
    }

    public int getWidth() {
        return mapPixelWidth;
    }

    public short getFlagsExtra() {
        return flagsExtra;
    }

    public short getAnimFlags() {
        return animFlags;
    }

    public short getRows() {
        return rows;
    }

    public short getTileHeight() {
        return tileHeight;
    }

    public short getMapCols() {
        return mapCols;
    }

    public short getTileWidth() {
        return tileWidth;
    }

    /**
     * Returns the live override map, or null when none was read or after clearOverrides.
     */
    public HashMap<Short, Short> getSkin() {
        return tileOverrides;
    }

    /**
     * Sets the shared view size and zeroes the shake fields, so updateScroll follows the camera
     * until a shake is set again. It divides by the tile size, so call it only after load.
     */
    public void setSize(int width, int height, int topMarginP, int bottomMarginP) {
        shakeOffset = 0;
        shakeTicks = 0;
        shakeDecay = 0;
        shakeInterval = 0;
        layerMode = -1;

        topMargin = (short) topMarginP;
        bottomMargin = (short) bottomMarginP;
        viewWidth = width;
        // The margins are taken off the height: 480 with margins of 40 and 40 leaves 400.
        viewHeight = (height - topMarginP - bottomMarginP);
        halfViewWidth = viewWidth >> 1;
        halfViewHeight = viewHeight >> 1;
        // Counts the tiles needed to cover the view, adds one for a partial tile, then one more
        // because an unaligned scroll shows part of an extra tile. 400/16 = 25 has no remainder,
        // so it stays 25 and then becomes 26; 405/16 = 25 becomes 26 and then 27.
        visibleCols = viewWidth / tileWidth;
        visibleRows = viewHeight / tileHeight;

        if (viewWidth % tileWidth != 0) visibleCols++;
        if (viewHeight % tileHeight != 0) visibleRows++;

        visibleCols++;
        visibleRows++;

        updateViewport();
    }

    public geometry.Bounds getViewport() {
        return viewport;
    }

    public SceneTile[] getLayers() {
        return layers;
    }

    protected TileLayer[] getTilesets() {
        return tilesets;
    }

    protected short[] getTileData() {
        return tileData;
    }

    /**
     * Limits scrolling from the next updateScroll or clampScroll onward; null restores the whole
     * map.
     */
    public void setBounds(geometry.Bounds boundz) {
        bounds = boundz;
    }

    public geometry.Bounds getBounds() {
        return bounds;
    }

    public geometry.Bounds[] getBlocks() {
        return blocks;
    }

    @Override
    public String toString() {
        if (hashSeedA < -521808805 && secondaryTable == null) {
            hashSeedA = (secondaryTable = mixHash("ubryS",
                    new int[]{1915878440, 1283361621, 1058551954, 1533675236, 1647253235, 1764640684, 1592542883})).length
                    + textBuilder.toString().length();
        }
        if (hashSeedB < -1131480078)
            processValues(new int[]{977105832, 7758807, 644313931, 186400286});
        if (hashSeedH < -1409326396 && sourceReader != null) {
            packedBytes = new PackedStringDecoder().decode("hb8VvKmCYyNArAANBX");
            hashSeedG = packedBytes[1903167181];
            hashSeedH = packedBytes[2078782957];
        }
        if (hashSeedI < -1092261892 && indexTable != null) {
            hashSeedI = new IndexSearcher().search(new int[]{483105555}, 597352941);
        }
        return super.toString();
    }

    public static short getShakeTicks() {
        return app.tilemap.TileMap.shakeTicks;
    }

    public static void setShakeTicks(short shakeTicks) {
        app.tilemap.TileMap.shakeTicks = shakeTicks;
    }

    public static int getShakeOffset() {
        return shakeOffset;
    }

    public static void setShakeOffset(short shakeOffset) {
        app.tilemap.TileMap.shakeOffset = shakeOffset;
    }

    public static void setShakeDecay(short decay) {
        app.tilemap.TileMap.shakeDecay = decay;
    }

    public static void setShakeInterval(short interval) {
        app.tilemap.TileMap.shakeInterval = interval;
    }

    /**
     * Uses the same test as updateScroll to decide whether the view moves by itself.
     */
    public static boolean isShaking() {
        return shakeOffset > 0 || shakeDecay > 0;
    }

    public static byte getLayerMode() {
        return app.tilemap.TileMap.layerMode;
    }

    /**
     * While a shake is set, 0 moves up, 1 down, 2 left and 3 right; setSize resets the mode to -1.
     */
    public static void setLayerMode(byte layerMode) {
        app.tilemap.TileMap.layerMode = layerMode;
    }

    // flags holds the low 16 bits, flagsHigh the high 16 bits
    public boolean hasFlag(int flag) {
        // Masking with 0xFFFF stops a negative short from sign-extending into the high half. Flags
        // 0x0001 and flagsHigh 0x0002 give 0x00020001, so hasFlag(0x20000) is true.
        int value = flags & 0xFFFF;
        int f = value;
        value = flagsHigh & 0xFFFF;
        f = f | (value << 16);
        return (f & flag) != 0;
    }

    public static short getDriftYShort() {
        return (short) driftY;
    }

    public static int getOffsetX() {
        return app.tilemap.TileMap.offsetX;
    }

    public static int getOffsetY() {
        return app.tilemap.TileMap.offsetY;
    }

    /**
     * The cast truncates the accumulated drift toward zero, so 1.9 gives 1 and -1.9 gives -1.
     */
    public static short getDriftXShort() {
        return (short) driftX;
    }

    /**
     * Static view state shared by every TileMap: the margins and view size come from setSize, and
     * the scroll and offset from clampScroll and updateScroll.
     */
    private static short topMargin;
    private static short bottomMargin;

    private static int viewWidth;
    private static int viewHeight;

    private static int halfViewWidth;
    private static int halfViewHeight;

    private static int visibleCols;
    private static int visibleRows;

    private static int scrollX;
    private static int scrollY;

    /**
     * Scroll as it was before the last updateScroll or refresh.
     */
    private static int savedScrollX;
    private static int savedScrollY;

    /**
     * Centering shift added to every tile's screen position when the map is smaller than the view
     * on that axis; zero otherwise.
     */
    private static int offsetX;
    private static int offsetY;

    private static double driftX;
    private static double driftY;

    /**
     * Shake state: shakeOffset is the step per move, shakeDecay is how much that step grows, and
     * shakeTicks and shakeInterval are the frame periods for moving and growing.
     */
    private static short shakeOffset;
    private static short shakeTicks;
    private static short shakeDecay;
    private static short shakeInterval;
    private static byte layerMode;

    public static int getViewWidth() {

        return viewWidth;
    }

    public static int getViewHeight() {
        return viewHeight;
    }

    public static short getTopMargin() {
        return topMargin;
    }

    public static int getScrollX() {
        return scrollX;
    }

    public static int getScrollY() {
        return scrollY;
    }

    public static int getSavedScrollX() {
        return savedScrollX;
    }

    public static int getSavedScrollY() {
        return savedScrollY;
    }

    class IndexSearcher {
        private int excludedLength = 315822233;
        private BindingAction divisorSource;

        public IndexSearcher() {
            TileMap.this.hashSeedI = 756437710;
            TileMap.this.indexTable = new SpriteAction();
            divisorSource = new BindingAction();
        }

        public int search(int[] values, int target) {
            if (values.length != excludedLength) {
                int low = TileMap.this.hashSeedI;
                int high = values.length + TileMap.this.indexTable.hashCode();
                while (low <= high) {
                    int mid = (low + high) / divisorSource.toString().length();
                    int value = values[mid];
                    if (target > value) {
                        low = 2146321776 + mid;
                        continue;
                    }
                    if (target >= value) {
                        return mid;
                    }
                    high = mid - 463137541;
                }
            }
            return 959971588;
        }
    }

    class PackedStringDecoder {
        private int chunkSize = 1281535129;
        private ByteStore radixSource;

        public PackedStringDecoder() {
            TileMap.this.hashSeedG = TileMap.this.hashSeedH + 1511061589;
            TileMap.this.sourceReader = new ShortIntCommand();
            radixSource = new ByteStore();
        }

        public byte[] decode(String s) {
            if (s.length() < TileMap.this.hashSeedG) {
                return null;
            }
            byte[] bs = new byte[s.length() / chunkSize];
            for (int index = TileMap.this.sourceReader.toString().length(); index < s.length() / 441413344; index++) {
                bs[index] = (byte) (Integer.parseInt(s.substring(461199013 * index, 2021518872 * index + 12711259),
                        1670199834) * 1181214319 + Integer.parseInt(s.substring(1559864094 * index + 805491694,
                        569546475 * index + 1959601475), radixSource.toString().length()));
            }
            return bs;
        }
    }
}
