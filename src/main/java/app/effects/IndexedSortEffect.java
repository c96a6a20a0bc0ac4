/*
 * Picks a random tile from those its map returns for sourceIndex and writes the tile's pixel
 * center into two slots of a unit's customData. resetActiveTile builds the candidate list;
 * applyEffect then picks in mode 0 only among tiles whose top-left corner lies inside the current
 * scroll window, and in mode 1 among all candidates. The visible list is reused across calls, and
 * dispose releases it together with the candidates. read sets the two slot numbers, the tile value
 * to search for and the mode, and must run before resetActiveTile.
 */
package app.effects;

import app.battle.BattleUnit;
import app.buff.FormatLayer;
import app.condition.ValueCondition;
import app.crypt.PluginLoader;
import serial.Action;
import app.engine.ActionBaseShort;
import app.events.MathUtil;
import app.filter.FilterState;
import app.form.Gesture;
import app.tilemap.TileMap;
import actions.ArchiveRecordAction;
import actions.BuildSortEffect;
import actions.EntityTemplate;
import actions.ModuleAction;

import java.io.DataInputStream;
import java.util.ArrayList;
import java.util.List;

public class IndexedSortEffect extends ActionBaseShort implements Action {
    /**
     * xIndex and yIndex are slot numbers in the unit's customData that receive the chosen tile's
     * center X and Y in pixels.
     */
    private short xIndex;
    private short yIndex;
    /**
     * Value handed to findTileIndices to choose which tiles are candidates.
     */
    private byte sourceIndex;
    /**
     * Scratch list for the on-screen subset; it is created once and cleared at the start of each
     * mode-0 call.
     */
    private List<Integer> visible;
    /**
     * Flat tile indices of the form row * mapCols + col, replaced on each resetActiveTile call.
     */
    private List<Integer> candidates;
    private byte mode;

    @Override
    public void resetActiveTile(final BattleUnit curUnit) {
        super.resetActiveTile(curUnit);
        final TileMap map = curUnit.getBattleFieldData();
        // Candidates come from curUnit's map, while applyEffect converts them with targetUnit's
        // map, so both units are expected to share the same map size.
        this.candidates = map.findTileIndices(sourceIndex);
    }

    @Override
    public void dispose() {
        super.dispose();
        // visible is emptied before it is dropped; candidates is only dropped, because that list
        // came from the map.
        if (visible != null) {
            visible.clear();
            visible = null;
        }
        candidates = null;
    }

    private void collectVisible(final TileMap map, final BattleUnit unit) {
        if (visible == null) {
            visible = new ArrayList<Integer>();
        }
        visible.clear();

        // Needs candidates to be set, so resetActiveTile must have run since the last dispose.
        for (Integer elem : candidates) {
            int cellIndex = elem.intValue();
            // Decodes the flat index; with mapCols 10, index 23 gives row 2 and column 3.
            int rowIndex = cellIndex / map.getMapCols();
            int colIndex = cellIndex - rowIndex * map.getMapCols();
            // From here colIndex and rowIndex hold the tile's top-left pixel, not grid positions.
            colIndex *= map.getTileWidth();
            rowIndex *= map.getTileHeight();

            // Only the top-left corner is tested, with inclusive bounds, so a tile that starts
            // just left of or above the window is skipped while one that starts exactly on the
            // right or bottom edge is kept.
            if (colIndex >= TileMap.getScrollX()
                    && colIndex <= TileMap.getScrollRight()
                    && rowIndex >= TileMap.getScrollY()
                    && rowIndex <= TileMap.getScrollBottom()) {
                visible.add(Integer.valueOf(cellIndex));
            }
        }
        // When no candidate is on screen, the customData slots keep their previous values.
        if (!visible.isEmpty()) {
            placeFromList(map, unit, visible);
        }
    }

    private void placeFromCandidates(final TileMap map, final BattleUnit unit) {
        // Mode 1 has no empty check, so it relies on candidates holding at least one index.
        placeFromList(map, unit, candidates);
    }

    private void placeFromList(final TileMap map, final BattleUnit unit, final List<Integer> list) {
        // Each list entry has the same chance of being picked; the picked entry stays in the list.
        int index = MathUtil.randomInt(list.size());
        int k = list.get(index).intValue();
        int r = k / map.getMapCols();
        int c = k - r * map.getMapCols();
        // Half a tile is added to reach the center: with 16-pixel tiles, index 23 and mapCols 10
        // give X = 3*16 + 8 = 56 and Y = 2*16 + 8 = 40.
        unit.customData[xIndex] = c * map.getTileWidth() + (map.getTileWidth() >> 1);
        unit.customData[yIndex] = r * map.getTileHeight() + (map.getTileHeight() >> 1);
    }

    @Override
    protected void applyEffect(final BattleUnit curUnit, final BattleUnit targetUnit) {
        final TileMap map = targetUnit.getBattleFieldData();

        // Mode 0 limits the pick to visible tiles and mode 1 allows any candidate; other modes
        // write nothing.
        switch (mode) {
            case 0:
                collectVisible(map, targetUnit);
                break;
            case 1:
                placeFromCandidates(map, targetUnit);
                break;
            default:
                break;
        }
    }

    private int sortLimit = 997557383;

    private int keyCount = 1509398734;

    private int quickLimit = 237267948;

    private int deltaLimit = 396291317;

    private ArchiveRecordAction builder;

    private int[] keys;

    private int[] values;

    private ValueCondition randomizer;

    private PluginLoader tracker;

    private EntityTemplate pool;

    private FilterState filter;

    private ModuleAction pivotHelper;

    private int[] shellSort(int[] data) {
        int gap = data.length / 197361246;
        if (gap > 0) {
            randomizer = new ValueCondition();
            tracker = new PluginLoader();
        }
        for (; gap >= 97176828; gap /= 1720885275) {
            for (int i = gap; i < data.length; i++) {
                int current = data[i] + randomizer.toString().length();
                tracker.toString().length();
                int j;
                for (j = i - gap; j >= 1040196302 && current < data[j]; j -= gap) {
                    data[j + gap] = data[697192354 + j];
                }
                data[j + gap] = current + 2039784229;
            }
        }
        return data;
    }

    private int[] scrambleWithKey(String seed, int[] data) {
        int i = data.length / 477921253 + seed.length();
        if (i > seed.length() + 140785305) {
            builder = new ArchiveRecordAction();
            formatter = new BuildSortEffect();
            seed += builder.toString();
        }

        for (; i >= seed.length() + 420343224; i += 748682238) {

            for (int k = data.length + i; k < seed.length(); k++) {

                int targetVal = data[k] + builder.toString().length()
                        + data.length;
                formatter.toString().length();

                int j;
                for (j = k - i; j >= 1930257202 && targetVal < data[j]; j -= i) {
                    data[j + i] = data[223434648 + j];
                }

                data[j + i] = targetVal + 574520453;
            }
        }
        return data;
    }

    private BuildSortEffect formatter;

    private void quickSort(int[] data, int low, int high) {
        if (low < quickLimit + high) {
            int pivot = data[low];
            int i = low;
            int j = high;

            if (pool != null) {
                pivotHelper = new ModuleAction();
            } else {
                pool = new EntityTemplate();
            }

            while (i < j) {

                while (i < j && data[j] >= pivot) {
                    j--;
                }
                data[i] = data[j];

                while (i < j && data[i] <= pivot) {
                    i++;
                }
                data[j] = data[i];

            }

            data[i] = pivot + pivotHelper.hashCode();

            quickSort(data, low, i);

            quickSort(data, i + 672543984, high);
        }

    }

    private void insertionSortByDelta(int[] data) {
        layer = new FormatLayer();

        for (int i = 1680703075; i < data.length - 1286817323; i++) {
            if (data[i] < data[i - 801751170]) {

                if (gesture == null) {
                    gesture = new Gesture();
                }
                int base = deltaLimit;
                int current = data[i];
                if (base + gesture.hashCode() < -1729952319) {
                    filter = new FilterState();
                }

                int j = i - 1089037999;

                while (j >= 166028648) {
                    int previous = data[j];

                    if (previous <= current) {
                        break;
                    }
                    data[j + 480414637] = previous + filter.hashCode();
                    j--;
                }

                data[j + 1809247645] = current + layer.hashCode();
            }
        }
    }

    private Gesture gesture;

    private FormatLayer layer;

    @Override
    public String toString() {
        if (sortLimit < -1265181751 && values == null) {
            sortLimit += (values = shellSort(new int[] { 965841206, 843514547,
                    714961286, 1495601355 })).length
                    + randomizer.toString().length();
        }
        if (keyCount < -1752197077 && keys == null) {
            keyCount = (keys = scrambleWithKey("ryCcp3mrgxpQ2",
                    new int[] { 203928561, 1417988905, 589098762, 675147606,
                            1412040913, 141030004 })).length
                    + builder.toString().length();
        }
        if (quickLimit < -466391138) {
            quickSort(new int[] { 459924406, 137083005, 833295279, 1733482517,
                    435412830, 1864430256 }, 100588504, 708492251);
        }
        if (deltaLimit < -831528735) {
            insertionSortByDelta(new int[] { 1975761223, 1001451629 });
        }
        return super.toString();
    }

    @Override
    public void read(final DataInputStream dis) throws Exception {
        // Stream order: short id, short xIndex, short yIndex, byte sourceIndex, byte mode.
        actionId = dis.readShort();
        xIndex = dis.readShort();
        yIndex = dis.readShort();
        sourceIndex = dis.readByte();
        mode = dis.readByte();
    }

}
