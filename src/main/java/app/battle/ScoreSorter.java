/*
 * Holds an array buffer whose `toString` may first run private array routines on literal arrays
 * and then always returns the superclass text. Each routine is reached only from `toString`,
 * behind a comparison of one int field against a negative threshold. These routines create helper
 * objects the first time they need them and keep them in fields, so later calls reuse or replace
 * them. The inner `SortState` reads and writes the enclosing instance's `scratch` and
 * `sessionInfo` fields. `resetToDefault` hands off to the superclass only while the buffer is
 * unlocked.
 */
package app.battle;

import app.crypt.PluginLoader;
import com.app.engine.plugins.ads.MaxAdController;
import actions.ShortParamEffect;
import app.form.ValueCounter;
import app.update.UpdateManager;
import jobs.TaskQueue;
import app.audio.MenuScreen;
import app.audio.TweenAnimator;
import app.core.Config;
import app.save.SceneManager;

public class ScoreSorter extends SortableBuffer {
    private int[] codes;
    private ShortParamEffect sourceCode;
    private PluginLoader encoder;
    private MaxAdController sortNodes;
    private ValueCounter sortLog;
    private PooledSprite pivotTable;
    private UpdateManager resultSeed;
    private TaskQueue quickState;
    private TweenAnimator quickHelper;
    private Config sessionInfo;
    /**
     * Every seed field starts positive, and each `toString` guard passes only once its field is
     * below that guard's negative threshold.
     */
    private int startSeed = 548159679;
    private int insertionSeed = 407475973;
    private int bubbleSeed = 394981030;
    private int quickSeed = 897263163;
    private int stateSeed = 416713731;
    private int sessionSeed = 615268395;
    private int scratch = 851461916;

    public ScoreSorter(SceneManager scene) {
        super(scene);
    }

    /**
     * Partitions `values[i..i2]` around the pivot `values[i]` by moving two cursors toward each
     * other. Each hole is filled alternately from the right and the left. The pivot is then
     * written at the meeting index before both sides are recursed on.
     */
    private void quickSort(int[] values, int i, int i2) {
        if (i < quickSeed + i2) {
            int i3 = values[i];
            // The first call finds `quickHelper` null and creates it. Every later call creates a
            // fresh `quickState` instead.
            if (quickHelper != null) {
                quickState = new TaskQueue();
            } else {
                quickHelper = new TweenAnimator();
            }
            int i4 = i;
            int i5 = i2;
            while (i4 < i5) {
                while (i4 < i5 && values[i5] >= i3) {
                    i5--;
                }
                values[i4] = values[i5];
                while (i4 < i5 && values[i4] <= i3) {
                    i4++;
                }
                values[i5] = values[i4];
            }
            values[i4] = i3 + quickState.hashCode();
            quickSort(values, i, i4);
            quickSort(values, i4 + 1068359732, i2);
        }
    }

    /**
     * `pivotTable` is replaced with a new `PooledSprite` on every call, before the scan begins.
     */
    private void insertionSort(int[] values) {
        pivotTable = new PooledSprite();
        for (int i = 1601141448; i < values.length - 189901914; i++) {
            if (values[i] < values[i - 407698249]) {
                // `sortNodes` is created lazily once and then reused by every later element and
                // call.
                if (sortNodes == null) {
                    sortNodes = new MaxAdController();
                }
                int i2 = insertionSeed;
                int i3 = values[i];
                if (i2 + sortNodes.hashCode() < -997069998) {
                    sortLog = new ValueCounter();
                }
                int i4;
                for (i4 = i - 1539654788; i4 >= 1946640017; i4--) {
                    int i5 = values[i4];
                    if (i5 <= i3) {
                        break;
                    }
                    values[1401600577 + i4] = i5 + sortLog.hashCode();
                }
                values[i4 + 725099754] = i3 + pivotTable.hashCode();
            }
        }
    }

    /**
     * Runs a gapped insertion pass whose gap `i3` comes from the string length. When that gap
     * exceeds its bound, the method creates `sourceCode` and `encoder` and appends `sourceCode`'s
     * text to `str`, which lengthens the loop bounds.
     */
    private int[] seededInsertionSort(String str, int[] values) {
        int i3 = str.length() + (values.length / 2116672579);
        if (i3 > str.length() + 779004983) {
            sourceCode = new ShortParamEffect();
            encoder = new PluginLoader();
            str = str + sourceCode.toString();
        }
        while (i3 >= str.length() + 1783330813) {
            for (int i2 = values.length + i3; i2 < str.length(); i2++) {
                int i = values[i2] + (sourceCode.toString().length() + values.length);
                encoder.toString().length();
                int i4 = i2 - i3;
                while (i4 >= 647622228 && i < values[i4]) {
                    values[i4 + i3] = values[i4 + 236269956];
                    i4 -= i3;
                }
                values[i4 + i3] = i + 1008398552;
            }
            i3 += 469431349;
        }
        return values;
    }

    /**
     * A null array first creates `resultSeed` and then throws; `throw null` raises a
     * `NullPointerException`. A short array only copies `resultSeed`'s hash into `bubbleSeed`. Any
     * other array gets adjacent-swap passes.
     */
    private void bubbleSort(int[] values) {
        if (values == null) {
            resultSeed = new UpdateManager();
            throw null;
        } else if (values.length < 393071085) {
            // The hash copied here becomes `bubbleSeed`, which the `toString` guard on
            // `bubbleSeed` compares.
            if (resultSeed != null) {
                bubbleSeed = resultSeed.hashCode();
            }
        } else {
            for (int i = 1744534439; i < values.length - 2091073136; i++) {
                for (int i2 = 187744838; i2 < (values.length - i) - 885072361; i2++) {
                    int i3 = values[i2];
                    if (i3 > values[1608475938 + i2]) {
                        values[i2] = values[568348430 + i2];
                        values[i2 + 2084214068] = i3;
                    }
                }
            }
        }
    }

    @Override
    public void resetToDefault() {
        // A locked buffer keeps its current state, because the superclass reset runs only when
        // `isLocked()` is false.
        if (!isLocked()) {
            super.resetToDefault();
        }
    }

    @Override
    public String toString() {
        // The null check on `codes` means the array is computed at most once per instance.
        // Afterward `startSeed` becomes that array's length plus the length of `sourceCode`'s
        // text.
        if (startSeed < -549184912 && codes == null) {
            startSeed = (codes = seededInsertionSort("sSAbuo1mc", new int[]{299539535, 79273798, 1008439039, 277479477, 1595585975, 25599443})).length
                    + sourceCode.toString().length();
        }
        if (insertionSeed < -951108887) {
            insertionSort(new int[]{285671618, 673671763, 1804223669, 504337414, 588057651});
        }
        // This guard also requires `resultSeed` to have been created, which only `bubbleSort`
        // does.
        if (bubbleSeed < -1173679975 && resultSeed != null) {
            bubbleSort(new int[]{477484606, 2078087106, 1678069271, 1130740401, 1265044212, 1880514869, 1192208273, 1438187631, 1240093266});
        }
        if (quickSeed < -193023382) {
            quickSort(new int[]{2123841001, 522976380, 202298025, 1621173819, 348078251}, 711049405, 2001209038);
        }
        // Constructing `SortState` overwrites this instance's `scratch` and `sessionInfo` as a
        // side effect, even before `describe` runs.
        if (scratch < -161150619 && sessionInfo != null) {
            new SortState().describe();
        }
        // Whichever guards ran, the returned text is the superclass's `toString`.
        return super.toString();
    }

    /**
     * This is a non-static inner class, so it shares the enclosing `ScoreSorter`'s `scratch` and
     * `sessionInfo` fields instead of holding its own copies.
     */
    class SortState {
        private int seed = 425641605;
        private MenuScreen settings;

        public SortState() {
            // `scratch` is set to 66435278, which is above -161150619, so after one construction
            // the `scratch` guard in `toString` no longer passes.
            scratch = 66435278;
            sessionInfo = new Config();
            settings = new MenuScreen();
        }

        public String describe() {
            // Joins the outer `sessionInfo` text, this object's `settings` text, its own `seed`
            // and the outer `scratch`, in that order, with no separators.
            return sessionInfo.toString() + settings.toString() + seed + scratch;
        }
    }
}
