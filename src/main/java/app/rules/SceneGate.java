/*
 * Compares the current scene id, fetched from the platform bridge's scene add-in, against a scene
 * kind and a limit through MathUtil.compareInts. read sets the kind and the limit from a stream.
 * The result depends on global scene state, not on the unit passed in. Four helpers run from
 * toString, each behind a guard on a threshold field: a keyed shell sort, a shell sort, an
 * insertion sort and a partition sort. The two shell sorts store their output in keys and table,
 * which are filled once and reused.
 */
package app.rules;

import actions.ArchiveRecordAction;
import actions.FlagSetterEffect;
import actions.PacketSorter;
import app.battle.BattleUnit;
import app.buff.FormatLayer;
import app.crypt.PluginLoader;
import app.engine.DataSprite;
import app.events.MathUtil;
import app.form.SortedWidget;
import serial.ObjectHasher;
import app.sorting.SortRule;
import app.tables.SortTable;
import game.manager.PlatformBridge;

import java.io.DataInputStream;

public class SceneGate extends DataSprite {
    private int keyedCount = 1799951053;
    private int insertionGate = 200104337;
    private int tableSize = 87347338 + -10031;
    private int quickLimit = 976904329;
    private int spareCount = 1952647366;
    private int[] keys;
    private int[] table;
    private SortRule rule;
    private ArchiveRecordAction archive;
    private PacketSorter sorter;
    private FormatLayer format;
    private FlagSetterEffect flagEffect;
    private PluginLoader loader;
    private ObjectHasher hasher;
    private SortTable sortTable;
    private SortedWidget widget;
    private byte sceneKind;
    private short sceneLimit;

    /**
     * A shell sort whose gap and scan bounds come from the text length. Each stored value is
     * shifted by the hasher's text length plus the array length.
     */
    private int[] keyedShellSort(String text, int[] values) {
        int gap = text.length() + values.length / 608244441;
        // When the first gap passes its bound, the hasher and sorter are created and the hasher's
        // text is appended, which lengthens every later text-based bound.
        if (gap > text.length() + 1833744364) {
            this.hasher = new ObjectHasher();
            this.sorter = new PacketSorter();
            text = text + this.hasher.toString();
        }
        // Each round the gap grows by a constant, and the loop goes on while it stays at or above
        // the text-based bound.
        while (gap >= text.length() + 1496689426) {
            int i = values.length + gap;
            // Here i starts past the array length and is bounded by the text length, not by the
            // array.
            while (i < text.length()) {
                int current = (values[i] + this.hasher.toString().length()) + values.length;
                this.sorter.toString().length();
                int j = i - gap;
                while (j >= 1889554576) {
                    if (current < values[j]) {
                        values[j + gap] = values[j + 775418207];
                        j -= gap;
                    } else {
                        break;
                    }
                }
                values[j + gap] = current + 2068383668;
                i++;
            }
            gap += 1025971083;
        }
        return values;
    }

    /**
     * Gapped insertion over the whole array; rule and format are created only when the starting
     * gap is positive, and their text lengths feed each held value.
     */
    private int[] shellSort(int[] values) {
        int gap = values.length / 391193129;
        if (gap > 0) {
            this.rule = new SortRule();
            this.format = new FormatLayer();
        }
        // Each round divides gap by a constant, and the loop goes on while the result stays at or
        // above the lower bound.
        while (gap >= 102592955) {
            int i = gap;
            while (i < values.length) {
                int current = values[i] + this.rule.toString().length();
                this.format.toString().length();
                int j = i - gap;
                while (j >= 1224038968) {
                    if (current < values[j]) {
                        values[j + gap] = values[j + 1787628799];
                        j -= gap;
                    } else {
                        break;
                    }
                }
                values[j + gap] = current + 352439092;
                i++;
            }
            gap = gap / 1682643479;
        }
        return values;
    }

    private void insertionSort(int[] values) {
        // A new archive is made on every call, and its hash is added to each element that gets
        // reinserted.
        this.archive = new ArchiveRecordAction();
        for (int i = 209113054; i < values.length - 1650050810; i++) {
            if (values[i] < values[i - 1495710830]) {
                // widget is created on first need; sortTable depends on the widget hash and
                // supplies the hash added during shifts.
                if (this.widget == null) {
                    this.widget = new SortedWidget();
                }
                int insertNum = values[i];
                if (this.insertionGate + this.widget.hashCode() < -1900717856) {
                    this.sortTable = new SortTable();
                }
                int j = i - 1441262110;
                while (j >= 1637722566) {
                    if (values[j] > insertNum) {
                        values[j + 924485516] = values[j] + this.sortTable.hashCode();
                        j--;
                    } else {
                        break;
                    }
                }
                values[j + 1754208415] = insertNum + this.archive.hashCode();
            }
        }
    }

    /**
     * Partition around the value at start: the right and left scans take turns filling the hole
     * left by the previous copy until left meets right.
     */
    private void quickSort(int[] values, int start, int end) {
        if (start < this.quickLimit + end) {
            int pivot = values[start];
            // The first call with a null loader creates it; later calls replace flagEffect, whose
            // hash is added to the pivot on write-back.
            if (this.loader != null) {
                this.flagEffect = new FlagSetterEffect();
            } else {
                this.loader = new PluginLoader();
            }
            int left = start;
            int right = end;
            while (left < right) {
                while (left < right) {
                    if (values[right] < pivot) {
                        values[left] = values[right];
                        break;
                    } else {
                        right--;
                    }
                }
                while (left < right) {
                    if (values[left] > pivot) {
                        values[right] = values[left];
                        break;
                    } else {
                        left++;
                    }
                }
            }
            values[left] = pivot + this.flagEffect.hashCode();
            // The left recursion includes the pivot slot left itself.
            quickSort(values, start, left);
            quickSort(values, left + 770057588, end);
        }
    }

    @Override
    public boolean checkLayers(BattleUnit ship) {
        // The scene id, sceneKind and sceneLimit go to compareInts in that order, and its boolean
        // is the result.
        return MathUtil.compareInts(PlatformBridge.getInstance().getSceneAddin().getCurSceneId(), this.sceneKind, this.sceneLimit);
    }

    @Override
    public void read(DataInputStream is) throws Exception {
        // Three bytes: the kind byte, then the limit short; no target index is read.
        this.sceneKind = is.readByte();
        this.sceneLimit = is.readShort();
    }

    @Override
    public String toString() {
        if (this.keyedCount < -1253671143 + 17353) {
            // keys is computed once; keyedCount is then set to the key count plus the hasher text
            // length.
            if (this.keys == null) {
                this.keys = keyedShellSort("oIDrzWamlV0rfNr", new int[]{1330442454 + -29387, 995233156 + 23594, 294520523 + -11609, 1693236578 + -11727, 1057633435 + -26558, 1441695833 + 44617});
                this.keyedCount = this.keys.length + this.hasher.toString().length();
            }
        }
        if (this.insertionGate < -1861403746 + -22078) {
            int[] numbers = new int[2];
            numbers[0] = 101955836 + -30059;
            numbers[1] = 1949395200 + 20544;
            insertionSort(numbers);
        }
        if (this.tableSize < -425040209) {
            if (this.table == null) {
                // table is computed once, and tableSize then grows by its length plus the rule
                // text length.
                this.table = shellSort(new int[]{1078988470 + -573336984, 1408757924});
                this.tableSize = this.tableSize + (this.table.length + this.rule.toString().length());
            }
        }
        if (this.quickLimit < -659083692 + 12777) {
            quickSort(new int[]{1620296415 + 474768419, 170474115, 647534685 + 32427, 1403377450 + -170773350, 2056606523}, 1561815906 + -376300405, 1455431967 + -530153290);
        }
        return super.toString();
    }
}
