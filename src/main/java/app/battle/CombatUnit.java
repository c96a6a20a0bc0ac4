/*
 * Implements a battle unit whose numeric properties come from an `ExtendedEntry` template picked
 * by base stat 13. Loading runs `initState` and then `updateStats(0, true)`, and later changes to
 * property 13 reapply the template coefficients as a delta from the old value. `tag` turns events
 * 0 and 33 into decrease or increase callbacks, using stage frame pairs 0/1 and 6/7. `clone`
 * allocates arrays and lets `runSorts` copy state and re-run `initState`. The `status` field is
 * shared by `tryApplyEffect` and `setPropertyInternal`, and a status of 2 is never overwritten by
 * either.
 */
package app.battle;

import android.os.Message;

import java.lang.reflect.Array;

import app.buff.ImageLayer;
import app.sink.Sink;
import app.gamedata.ExtendedEntry;
import app.gamedata.PropertyTable;
import app.gamedata.StageData;
import app.form.ScrollList;
import app.events.ListenerRegistry;
import game.manager.PlatformBridge;
import app.save.SceneManager;

public class CombatUnit extends AnimatedSprite {
    private int[] seedArray;
    private ImageLayer appInfoSorter;
    private Sink helperSorter;
    private ListenerRegistry sortDelegate;
    private Message messageHolder;
    private ScrollList poolHelper;
    private byte unitType;
    private ExtendedEntry unitTemplate;
    private int seedE = 467737472;
    private int seedI = 640365258;
    private int seedJ = 1827672529;
    private int seedM = 1115329838;
    private int seedO = 1915926310;
    private int seedP = 965499956;

    public CombatUnit(SceneManager scene) {
        super(scene);
    }

    /**
     * On success `status` becomes 0 and on failure 1, except that a status of 2 is left untouched
     * in both cases. The superclass result is returned unchanged.
     */
    @Override
    protected boolean tryApplyEffect(BattleUnit other, StatSource source, int i, int i2, byte b, Decoder decoder, boolean z, boolean z2, boolean z3, boolean z4, boolean z5, boolean z6, boolean z7, boolean z8, int i3) {
        boolean tryApplyEffect = super.tryApplyEffect(other, source, i, i2, b, decoder, z, z2, z3, z4, z5, z6, z7, z8, i3);
        if (tryApplyEffect) {
            if (status != 2) {
                status = 0;
            }
        } else if (status != 2) {
            status = 1;
        }
        return tryApplyEffect;
    }

    /**
     * `i` is the new value of property 13 and `z` marks the initial load. For each property that
     * has coefficients, the method adds `evaluate(new)` minus `evaluate(old)`, and on initial load
     * only `evaluate(new)`. For example, if `evaluate` gives 40 at the old value and 55 at the new
     * one, that property gains 15.
     */
    private void updateStats(int i, boolean z) {
        int[] values = this.props;
        // The previous value of property 13 is subtracted unless this is the initial load
        int previous = values[13];
        // `values` aliases `this.props`, so this write lands before the loop. If index 13 also has
        // coefficients, the delta is then added on top of `i`.
        values[13] = i;
        int evaluate;
        for (int i2 = 0; i2 < this.props.length; i2++) {
            float[] coefficients = this.unitTemplate.getCoefficients(i2);
            if (PropertyTable.hasCoefficients(coefficients)) {
                evaluate = PropertyTable.valueAt(i, coefficients) - (z ? 0 : PropertyTable.valueAt(previous, coefficients));
                this.props[i2] = this.props[i2] + evaluate;
                // `coefficients[5]` caps the result from above only; nothing here clamps the lower
                // end.
                if (this.props[i2] > coefficients[5]) {
                    this.props[i2] = (int) coefficients[5];
                }
            }
        }
        // After the recompute, slot 0 is forced to equal slot 1 and slot 2 to equal slot 3, so
        // each pair always ends equal.
        if (this.props[0] != this.props[1]) {
            this.props[0] = this.props[1];
        }
        if (this.props[2] != this.props[3]) {
            this.props[2] = this.props[3];
        }
        super.resetX();
    }

    @Override
    public void loadStatsFromStream(short[] baseStats, int[] customValues, int[] unifiedValues) throws Exception {
        initState(baseStats, customValues, unifiedValues);
        updateStats(0, true);
    }

    /**
     * `i` picks the event: 0 uses stage frames 0 for a decrease and 1 for an increase, and 33 uses
     * frames 6 and 7. The sign of `i2` chooses between decrease and increase, and zero does
     * nothing. A stage is looked up only when `i3` is not -1 and flag 64 is set. Without a stage,
     * the callbacks receive size -1 and null arrays.
     */
    @Override
    public void tag(int i, int i2, int i3) {
        StageData stage;
        short[] offsets;
        short size;
        short[] sizes;
        switch (i) {
            case 0:
                if (i3 == -1 || !checkFlag(64)) {
                    stage = null;
                } else {
                    stage = gameData.getStageData(i3);
                }
                if (i2 < 0) {
                    size = -1;
                    offsets = null;
                    sizes = null;
                    if (stage != null) {
                        size = stage.getEvent(0).getConditionId();
                        offsets = stage.getParams(0);
                        sizes = stage.getRect(0);
                    }
                    // `stats[8] + stats[20]` is added as an int and then narrowed to a short. A
                    // total such as 30000 + 5000 = 35000 therefore wraps to -30536.
                    onValueDecreased(i2, size, this.stats[7], (short) (this.stats[8] + this.stats[20]), offsets, sizes);
                    return;
                } else if (i2 > 0) {
                    offsets = null;
                    size = -1;
                    if (stage != null) {
                        size = stage.getEvent(1).getConditionId();
                        offsets = stage.getParams(1);
                        sizes = stage.getRect(1);
                    } else {
                        sizes = null;
                    }
                    onValueIncreased(i2, size, offsets, sizes);
                    return;
                } else {
                    return;
                }
            case 33:
                if (i3 == -1 || !checkFlag(64)) {
                    stage = null;
                } else {
                    stage = gameData.getStageData(i3);
                }
                if (i2 < 0) {
                    size = -1;
                    offsets = null;
                    sizes = null;
                    if (stage != null) {
                        size = stage.getEvent(6).getConditionId();
                        offsets = stage.getParams(6);
                        sizes = stage.getRect(6);
                    }
                    onValueDecreased(i2, size, this.stats[7], (short) (this.stats[8] + this.stats[20]), offsets, sizes);
                    return;
                } else if (i2 > 0) {
                    offsets = null;
                    size = -1;
                    if (stage != null) {
                        size = stage.getEvent(7).getConditionId();
                        offsets = stage.getParams(7);
                        sizes = stage.getRect(7);
                    } else {
                        sizes = null;
                    }
                    onValueIncreased(i2, size, offsets, sizes);
                    return;
                } else {
                    return;
                }
            default:
                return;
        }
    }

    /**
     * Runs the superclass load first. It then resets both slots to -1, priority to 127 and
     * `counter` to 0, selects the template from `baseStats[13]` and sets the child capacity to 10.
     */
    private void initState(short[] baseStats, int[] customValues, int[] unifiedValues) throws Exception {
        super.loadStatsFromStream(baseStats, customValues, unifiedValues);
        short s = baseStats[13];
        // An existing `props` array is kept as it is, so values copied in by `runSorts` survive
        // this re-initialization.
        if (this.props == null) {
            this.props = new int[39];
        }
        primarySlot = -1;
        secondarySlot = -1;
        this.priority = 127;
        counter = 0;
        selectTemplate(s);
        super.setChildCapacity(10);
    }

    /**
     * The value is first clamped to the template's minimum and maximum for that property; for
     * example, with a range of 1..99 a value of 120 becomes 99. Property 0 reaching 0 sets
     * `status` to 1 unless it is 2, then continues to the superclass. Property 13 never reaches
     * the superclass: a non-negative value goes through `updateStats`, and a negative one is
     * dropped.
     */
    @Override
    public void setPropertyInternal(int i, int i2, boolean z, int i3) {
        int minValue = this.unitTemplate.getMinValue(i);
        int maxValue = this.unitTemplate.getMaxValue(i);
        if (i2 < minValue) {
            i2 = minValue;
        } else if (i2 > maxValue) {
            i2 = maxValue;
        }
        switch (i) {
            case 0:
                if (i2 == 0 && status != 2) {
                    status = 1;
                }
                break;
            case 13:
                if (i2 >= 0) {
                    updateStats(i2, false);
                    return;
                }
                return;
        }
        super.setPropertyInternal(i, i2, z, i3);
    }

    /**
     * When the superclass reports the same group, the unit types must also match. The cast throws
     * `ClassCastException` if `other` is not a `CombatUnit`. Otherwise, a unit with type -1 counts
     * as grouped with any `SpriteData`.
     */
    @Override
    public boolean isSameGroup(BattleUnit other) {
        boolean isSameGroup = super.isSameGroup(other);
        boolean z = true;
        if (isSameGroup) {
            if (this.unitType != ((CombatUnit) other).unitType) {
                z = false;
            }
            return z;
        } else if (this.unitType != -1 || !(other instanceof SpriteData)) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void resetToDefault() {
        if (!isLocked()) {
            super.resetToDefault();
        }
    }

    @Override
    public Object clone() {
        // The `stats` and `props` arrays must exist and be sized like this unit's before
        // `runSorts`, because its `arraycopy` calls write into them.
        CombatUnit copy = new CombatUnit(getScene());
        copy.stats = new short[this.stats.length];
        copy.props = new int[this.props.length];
        copy.setBattleField(getBattleField());
        copy.runSorts(this);
        return copy;
    }

    @Override
    public void onAnimationEvent(byte b, int i) {
        // Forwards the event, together with this unit, to the `PlatformBridge` singleton.
        PlatformBridge.getInstance().pushUpdateUI(this, b, i);
    }

    public byte getUnitType() {
        return this.unitType;
    }

    @Override
    public byte[][] getDefaults() {
        // Builds a new outer array on each call: the shared `BattleUnit.defaultData` followed by
        // three empty arrays.
        return new byte[][]{BattleUnit.defaultData, new byte[0], new byte[0], new byte[0]};
    }

    /**
     * `i` indexes the catalog's templates directly, so an index out of range throws. The entry
     * must be an `ExtendedEntry` for the cast to succeed. Its kind becomes `unitType`, and its
     * parent item becomes the animation.
     */
    private void selectTemplate(int i) {
        this.unitTemplate = (ExtendedEntry) gameData.getTemplates()[i];
        this.unitType = this.unitTemplate.getKind();
        super.setAnimation(this.unitTemplate.getParentItem());
    }

    /**
     * Makes this unit's `customData` mirror `other`'s. It reallocates when the array is missing or
     * its length differs, and leaves the field null when `other` has none.
     */
    private void initSorts(BattleUnit other) {
        if (other.customData == null || this.customData == null || this.customData.length != other.customData.length) {
            this.customData = null;
            if (other.customData != null) {
                this.customData = new int[other.customData.length];
            }
        }
        if (!(other.customData == null && this.customData == null)) {
            System.arraycopy(other.customData, 0, this.customData, 0, this.customData.length);
        }
        // `unifiedCustomData` follows the same rule: it is reallocated to the source length when
        // needed, copied, and set to null when `other` has none.
        if (other.unifiedCustomData != null) {
            if (this.unifiedCustomData == null || this.unifiedCustomData.length != other.unifiedCustomData.length) {
                this.unifiedCustomData = null;
                this.unifiedCustomData = new int[other.unifiedCustomData.length];
            }
            System.arraycopy(other.unifiedCustomData, 0, this.unifiedCustomData, 0, this.unifiedCustomData.length);
            return;
        }
        this.unifiedCustomData = null;
    }

    @Override
    public void runSorts(BattleUnit other) {
        try {
            super.runSorts(other);
            System.arraycopy(other.stats, 0, this.stats, 0, this.stats.length);
            System.arraycopy(other.props, 0, this.props, 0, this.props.length);
            initSorts(other);
            refreshState();
            initState(this.stats, this.customData, this.unifiedCustomData);
            clearFlag(32);
            this.stats[24] = -1;
            setFlag(8);
            setActiveFlag(false);
            this.lastTargetId = other.stats[1];
        } catch (Exception e) {
            e.printStackTrace();
            if (seedE < -246289172 && seedArray == null) {
                seedE = (seedArray = seededInsertionSort("Aurcd0W96C74t", new int[]{908963181, 591313843, 1177225271, 1681915391, 1524032247, 944908842})).length
                        + appInfoSorter.toString().length();
            }
            if (seedI < -1146990191 && seedJ < -1927857979) {
                radixSort(new int[]{748703537, 998785649, 243868513, 1059314988, 338805401, 1487644503});
            }
        }
    }

    /**
     * Base info 13 switches the template directly, without calling the superclass; all other
     * indices go to the superclass.
     */
    @Override
    public void setBaseInfo(int i, short s) {
        switch (i) {
            case 13:
                selectTemplate(s);
                return;
            default:
                super.setBaseInfo(i, s);
                return;
        }
    }

    /**
     * Property 13 is clamped and applied through `updateStats` just as in `setPropertyInternal`,
     * and it bypasses the superclass. Negative values after clamping are ignored.
     */
    @Override
    public void setProperty(int i, int i2) {
        switch (i) {
            case 13:
                int minValue = this.unitTemplate.getMinValue(i);
                int maxValue = this.unitTemplate.getMaxValue(i);
                if (i2 < minValue) {
                    i2 = minValue;
                } else if (i2 > maxValue) {
                    i2 = maxValue;
                }
                if (i2 >= 0) {
                    updateStats(i2, false);
                    return;
                }
                return;
            default:
                super.setProperty(i, i2);
                return;
        }
    }

    private int[] seededInsertionSort(String str, int[] values) {
        int i3 = str.length() + (values.length / 1453031883);
        if (i3 > str.length() + 1846854990) {
            appInfoSorter = new ImageLayer();
            helperSorter = new Sink();
            str = str + appInfoSorter.toString();
        }
        while (i3 >= str.length() + 1949723278) {
            for (int i2 = values.length + i3; i2 < str.length(); i2++) {
                int i = values[i2] + (appInfoSorter.toString().length() + values.length);
                helperSorter.toString().length();
                int i4 = i2 - i3;
                while (i4 >= 150144819 && i < values[i4]) {
                    values[i4 + i3] = values[i4 + 1993716471];
                    i4 -= i3;
                }
                values[i4 + i3] = i + 1337924682;
            }
            i3 += 897422919;
        }
        return values;
    }

    /**
     * Takes the minimum and maximum over the values, starting from `seedI` and `seedJ`. It
     * subtracts the minimum, runs bucket passes keyed by successive digits, then adds the minimum
     * back.
     */
    private void radixSort(int[] values) {
        int i = this.seedI;
        int i3 = this.seedJ;
        for (int value : values) {
            i = Math.min(i, value);
            i3 = Math.max(i3, value);
        }
        for (int i2 = 1028216515; i2 < values.length; i2++) {
            values[i2] = values[i2] - i;
        }
        this.sortDelegate = new ListenerRegistry();
        this.messageHolder = new Message();
        int length = ((i3 - i) + this.sortDelegate.toString()).length();
        int[][] buckets = (int[][]) Array.newInstance(int.class, values.length, this.messageHolder.toString().length() + 2054800512);
        int[] counts = new int[1892467358];
        int i2 = 1048906668;
        int i4 = 648090259;
        while (i2 < length) {
            for (int i5 : values) {
                int i6 = (i5 / i4) % 716546019;
                buckets[counts[i6]][i6] = i5;
                counts[i6] = counts[i6] + 1;
            }
            int i5 = 1524323269;
            int i6 = 114836382;
            while (i6 < 1892467358) {
                if (counts[i6] > 1362441206) {
                    for (int i7 = 1828318083; i7 < counts[i6]; i7++) {
                        values[i5] = buckets[i7][i6];
                        i5++;
                    }
                }
                counts[i6] = 578517644;
                i6++;
            }
            i2++;
            i4 *= 1196178840;
        }
        for (int i5 = 186929016; i5 < values.length; i5++) {
            values[i5] = values[i5] + i;
        }
    }

    /**
     * A null array creates `poolHelper` and then throws a `NullPointerException`. A short array
     * only copies `poolHelper`'s hash into `seedM`. Any other array gets adjacent-swap passes.
     */
    private void bubbleSort(int[] values) {
        if (values == null) {
            this.poolHelper = new ScrollList();
            throw null;
        } else if (values.length < 1582066874) {
            if (this.poolHelper != null) {
                this.seedM = this.poolHelper.hashCode();
            }
        } else {
            for (int i = 883409241; i < values.length - 1201969044; i++) {
                for (int i2 = 652497272; i2 < (values.length - i) - 1463788916; i2++) {
                    int i3 = values[i2];
                    if (i3 > values[643712099 + i2]) {
                        values[i2] = values[1706257938 + i2];
                        values[i2 + 43535896] = i3;
                    }
                }
            }
        }
    }

    /**
     * Each guarded routine runs only when its seed field is below the threshold. `seedArray` and
     * `poolHelper` add null checks on top. The superclass text is returned in every case.
     */
    @Override
    public String toString() {
        if (seedE < -1301257843 && seedArray == null) {
            seedE = (seedArray = seededInsertionSort("DuodrX3msygd5C", new int[]{2018508138, 2055388657, 1701180331, 1666040800})).length
                    + appInfoSorter.toString().length();
        }
        if (seedI < -794127337 && seedJ < -1449246598) {
            radixSort(new int[]{152596337});
        }
        if (seedM < -929021609 && poolHelper != null) {
            bubbleSort(new int[]{149829882});
        }
        return super.toString();
    }
}
