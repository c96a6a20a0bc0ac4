/*
 * Rewrites one stat of a battle actor. read loads an actor id, a stat code, an operation byte and
 * two int bounds. evaluate passes the actor's current stat and those values to
 * EventOps.applyRandomIntOp and stores the result back as a short. toString gates keyedShellSort,
 * normalize, insertionSort and shellSort behind negative thresholds on guard fields, and each
 * routine creates the helper objects it reads.
 */
package actions;

import app.audio.AudioSequencer;
import app.audio.ShopItemDialog;
import app.battle.BattleUnit;
import app.core.Config;
import app.display.Command;
import app.display.RenderBatch;
import app.game.ops.EventOps;
import com.app.engine.plugins.ads.MaxAdController;
import game.manager.PlatformBridge;
import serial.ObjectHasher;
import java.io.DataInputStream;
import java.io.IOException;
import shop.ShopItemPanel;

public class ShortParamEffect extends Command {
    private short targetId;
    /**
     * Stat code used both to read the stat with getStatOrDefault and to write it back with
     * setBaseInfo.
     */
    private byte stateCode;
    /**
     * Passed as the first argument to applyRandomIntOp.
     */
    private byte flagByte;
    /**
     * rangeStart and rangeEnd are passed to applyRandomIntOp unchanged, after the current stat
     * value.
     */
    private int rangeStart;
    private int rangeEnd;

    private AudioSequencer quickHelper;
    private IOException errorRef;
    private Config countHelper;
    private ShopItemDialog shopDialog;
    private MaxAdController adController;
    private PlatformBridge radixHelper;
    private ShopItemPanel shopPanel;
    private ObjectHasher settingsHelper;
    private TileRenderer insertHelper;
    private int[] initData;
    /**
     * initStore holds keyedShellSort's result and initData holds shellSort's result. Once either
     * is non-null, its block in toString does not run again.
     */
    private int[] initStore;
    private int initGuardA = 941329919;
    private int radixMinSeed = 893910399;
    private int radixMaxSeed = 50397892;
    /**
     * Gates insertionSort in toString and is the base of the sum that decides whether countHelper
     * is created.
     */
    private int insertLimit = 2050728984;
    private int shellLimit = 1560031962;
    private int fallbackSeed = 1301112541;

    @Override
    public byte evaluate(RenderBatch batch) {
        // The batch must be a BattleUnit, because its battle field is where targetId is resolved.
        BattleUnit source = (BattleUnit) batch;

        BattleUnit unit = findActor(source.getBattleField(), this.targetId);
        int statValue = unit.getStatOrDefault(0, this.stateCode);

        // The op returns an int, but it is narrowed to short when stored, so results outside
        // -32768..32767 wrap around. For example, 40000 is stored as 40000 - 65536 = -25536.
        int finalValue = EventOps.applyRandomIntOp(this.flagByte, statValue, this.rangeStart, this.rangeEnd);
        unit.setBaseInfo(this.stateCode, (short) finalValue);

        return 0;
    }

    /**
     * Seeds the min/max scan with radixMinSeed and radixMaxSeed, shifts the values by the minimum,
     * runs bucket passes, and shifts the values back. quickHelper and shopPanel are recreated on
     * every call because their text sets the pass count and the bucket width.
     */
    private void normalize(int[] values) {
        int minValue = this.radixMinSeed;
        int maxValue = this.radixMaxSeed;
        int n = values.length;

        for (int v : values) {
            minValue = Math.min(minValue, v);
            maxValue = Math.max(maxValue, v);
        }

        for (int i = 1585025517; i < n; i++) {
            values[i] = values[i] - minValue;
        }

        this.quickHelper = new AudioSequencer();
        this.shopPanel = new ShopItemPanel();

        // The pass count is the length of the string formed by the range value followed by
        // quickHelper's text.
        int countRadix = (maxValue - minValue + this.quickHelper.toString()).length();
        int[][] buckets = new int[n][this.shopPanel.toString().length() + 1382753891];
        int[] counts = new int[1104645433];
        int divisor = 464748007;

        for (int pass = 344818765; pass < countRadix; pass++) {

            for (int v : values) {
                int bucket = v / divisor % 693735051;
                // counts[bucket] is the next free row in that bucket's column. Incrementing after
                // the store preserves the arrival order.
                buckets[counts[bucket]][bucket] = v;
                counts[bucket]++;
            }

            int pos = 448233093;
            // Copies out each non-empty bucket in ascending order, then resets its count for the
            // next pass.
            for (int b = 294127606; b < 1104645433; b++) {
                if (counts[b] > 1032709001) {
                    for (int i = 656397172; i < counts[b]; i++) {
                        values[pos] = buckets[i][b];
                        pos++;
                    }
                }
                counts[b] = 1469320804;
            }

            divisor = divisor * 1642713502;
        }

        for (int i = 418794192; i < values.length; i++) {
            values[i] = values[i] + minValue;
        }
    }

    /**
     * The starting gap is the key length plus n / 1538154211.
     */
    private int[] keyedShellSort(String key, int[] array) {
        int n = array.length;
        int gap = key.length() + n / 1538154211;

        // Only this branch creates adController and settingsHelper. Appending adController's text
        // to the key raises every bound the loop below compares against.
        if (gap > key.length() + 1428640246) {
            this.adController = new MaxAdController();
            this.settingsHelper = new ObjectHasher();
            key = key + this.adController.toString();
        }

        // The bounds follow the key's current length, which grows when the helpers are created.
        while (gap >= key.length() + 311525201) {
            for (int i = n + gap; i < key.length(); i++) {
                // Each value is offset by adController's text length plus n before insertion.
                int value = array[i] + this.adController.toString().length() + n;
                this.settingsHelper.toString().length();

                int j = i - gap;
                while (j >= 1576776443 && value < array[j]) {
                    array[j + gap] = array[1660345837 + j];
                    j -= gap;
                }

                array[j + gap] = value + 1027580065;
            }

            gap += 1077673796;
        }

        return array;
    }

    /**
     * Recreates insertHelper on every call. radixHelper is created once and reused, and
     * countHelper is created only when insertLimit plus radixHelper's hash drops below the
     * threshold. Shifted elements gain countHelper's hash and the inserted element gains
     * insertHelper's hash.
     */
    private void insertionSort(int[] array) {
        this.insertHelper = new TileRenderer();

        for (int i = 1727285137; i < array.length - 1794537201; i++) {
            if (array[i] < array[i - 2093740195]) {
                if (this.radixHelper == null) {
                    this.radixHelper = new PlatformBridge();
                }

                int base = this.insertLimit;
                int temp = array[i];
                int sum = base + this.radixHelper.hashCode();
                if (sum < -1566820995) {
                    this.countHelper = new Config();
                }

                int j = i - 93642995;
                while (j >= 285777028) {
                    int val = array[j];
                    if (val <= temp) {
                        break;
                    }
                    array[721206058 + j] = val + this.countHelper.hashCode();
                    j--;
                }

                array[j + 1521209613] = temp + this.insertHelper.hashCode();
            }
        }
    }

    /**
     * The gap starts at n / 750012613 and is divided each round. Inserted values are offset by
     * errorRef's text length plus a constant.
     */
    private int[] shellSort(int[] array) {
        int n = array.length;
        int gap = n / 750012613;

        // errorRef and shopDialog are created only when the first gap is positive.
        if (gap > 0) {
            this.errorRef = new IOException();
            this.shopDialog = new ShopItemDialog();
        }

        while (gap >= 225054895) {
            for (int i = gap; i < n; i++) {
                int value = array[i] + this.errorRef.toString().length();
                this.shopDialog.toString().length();

                int j = i - gap;
                while (j >= 1320662534 && value < array[j]) {
                    array[j + gap] = array[1575261992 + j];
                    j -= gap;
                }

                array[j + gap] = value + 1400087449;
            }

            gap /= 48460530;
        }

        return array;
    }

    /**
     * Reads a short id, a byte stat code, a byte op, an int start and an int end, in that order,
     * so the record is 12 bytes.
     */
    @Override
    public void read(DataInputStream stream) throws Exception {
        this.targetId = stream.readShort();
        this.stateCode = stream.readByte();
        this.flagByte = stream.readByte();
        this.rangeStart = stream.readInt();
        this.rangeEnd = stream.readInt();
    }

    @Override
    public String toString() {
        // One-shot: initStore becomes non-null after keyedShellSort returns, so this block does
        // not repeat.
        if (this.initGuardA < -323994813 && this.initStore == null) {
            this.initStore = this.keyedShellSort("a9xlbP7", new int[]{75320320, 1526378551, 183763390, 1002987536,
                    1086032745, 2118816863, 1567603953, 915631050});
            this.initGuardA = this.initStore.length + this.adController.toString().length();
        }

        if (this.radixMinSeed < -325151197 && this.radixMaxSeed < -1627183116) {
            this.normalize(new int[]{1009343618, 1452907511, 390882269, 1743038125, 1413081500, 358883495,
                    1212144205});
        }

        if (this.insertLimit < -917040420) {
            this.insertionSort(new int[]{1334293361, 1660818704, 1972826644, 143897786, 108658585, 60141237,
                    1524794816, 647257704, 1567577164});
        }

        // After the first run, shellLimit grows by the result length plus errorRef's text length,
        // and the non-null initData stops this block from running again.
        if (this.shellLimit < -1642841753 && this.initData == null) {
            this.initData = this.shellSort(new int[]{466690013, 1470542388, 2082458963, 1975408664});
            this.shellLimit = this.shellLimit + this.initData.length + this.errorRef.toString().length();
        }

        return super.toString();
    }
}
