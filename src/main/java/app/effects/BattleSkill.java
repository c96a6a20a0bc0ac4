/*
 * Reads a battle skill's definition from a binary stream and applies it to units in battle. read()
 * fills the fields in a fixed order, resetActiveTile() resolves the one or two stored ids into
 * units, and calculateScore() expands those into lists of units by type and calls castSkill() once
 * per pairing. castSkill() derives a value from a unit property scaled by a level, decodes a flag
 * word, and hands everything, with three hit listeners, to one of the unit's trigger methods. When
 * a hit fires, each listener runs its effect list through applyEffects(). The random pickers and
 * getters expose lists and numbers that are read only when the stream carries the extended block.
 */
package app.effects;

import android.media.ThumbnailUtils;

import androidx.core.app.NotificationCompat;

import actions.EquipmentCommand;
import actions.SortedStepEffect;
import actions.TargetCodeHandler;
import actions.ValueModifierAction;
import app.audio.MenuScreen;
import app.battle.BattleUnit;
import app.battle.Decoder;
import app.battle.StatSource;
import app.buff.Element;
import app.crypt.PluginLoader;
import app.engine.VersionedSprite;
import app.events.ListenerRegistry;
import app.form.BasicControl;
import app.form.GuiManager;
import app.gamedata.CounterValue;
import app.gamedata.GameRecord;
import app.gamedata.ItemEntry;
import app.tables.SortTable;
import app.ui.ControlListItem;
import app.ui.PixelSorter;
import cache.CacheBuffer;
import geometry.Bounds;
import serial.Action;
import motion.BindableMover;

import java.io.DataInputStream;
import java.util.List;

import static app.game.ops.EventOps.hasBits;

public class BattleSkill extends VersionedSprite implements Action, Decoder {

    /**
     * Shared by every instance; getScratchState() overwrites it on each call, so a caller that
     * keeps the Bounds across another call sees the new contents.
     */
    private static Bounds scratchState = new Bounds();

    /**
     * Resolved into defaultTile by resetActiveTile(); secondarySkillId does the same for
     * secondaryTarget, but only when flag 0x0002 is set.
     */
    private short mainSkillId;
    /**
     * Index into the target's customData whose value is passed to applySkill() when skill data is
     * found.
     */
    private short skillIndexOffset;
    private ListenerRegistry offsetHelper;
    /**
     * Selects which property rollByType() reads, from 0 to 4, and when it is 2 castSkill() skips
     * getOrderSum().
     */
    private byte targetType;
    /**
     * Read only when flag 0x0002 is clear, and passed only to the non-timed trigger calls.
     */
    private byte targetMode;
    /**
     * Four shorts from the stream; when empty, castSkill() uses triggerEvent(), otherwise
     * triggerEventAll(), and a non-empty value also makes read() load the extended block.
     */
    private Bounds effectParams;
    /**
     * Target flag word used when flag 0x0001 is clear; its bit 0x0200 also makes read() take
     * iconId from a system variable.
     */
    private short defaultFlags;
    private short[] primaryIds;
    private short[] randomIds;
    private short[] targetIds;
    private short[] alternateIds;
    /**
     * Stays -1 unless the extended block is read.
     */
    private int extraStat = -1;
    private byte tier2;
    private short priority;
    private short rank;
    private short cost;
    private short secondarySkillId;
    private Element[] secondEffects;
    /**
     * Behaviour bits: 0x0001 takes target flags from the unit, 0x0002 selects the two-target timed
     * path and changes the stream layout, 0x0004 is passed to applySkill(), and 0x0008 links
     * source and target on each hit.
     */
    private short flags;
    private short iconId;
    /**
     * Stays null unless flag 0x0002 is set, and a null value makes calculateScore() use the owner
     * as the second target.
     */
    private BattleUnit secondaryTarget;
    /**
     * Index into customData of the percentage that scales the rolled value.
     */
    private short skillTier;
    private short skillRef;
    /**
     * Chooses how getSkillData() interprets skillRef: as a table position when 0, otherwise as a
     * customData slot.
     */
    private byte lookupMode;
    private ThumbnailUtils thumbHelper;
    private int extraInt;
    private byte extraByte;
    private ValueModifierAction countHelper;
    private ControlListItem lengthHelper;
    private Element[] firstEffects;
    private Element[] lateEffects;
    private MenuScreen cacheHelper3;
    private EquipmentCommand pivotHelper4;
    private PixelSorter decodeHelper;
    private SortTable shellHelper;
    private int initStateA = 333916687;
    private NotificationCompat notificationHelper;
    private int initStateB = 1104436126;
    private int initStateC = 1994599391;
    private GuiManager hashHelper;
    private int minValue11 = 493172603;
    private int maxValue12 = 1615754987;
    private int searchStart = 999037991;
    private int initStateD = 608806344;
    private int decodeLength = 325856415;
    private int decodeStart = 57036643;
    private byte[] cachedBytes;
    private int[] sortedCache;
    private SortedStepEffect seedHelper;
    private PluginLoader insertionHelper;

    @Override
    public int calculateScore(BattleUnit owner) {
        prepareTile(owner);
        // A null tile means the owner itself; otherwise the owner maps the stored unit to its
        // current replacement.
        BattleUnit t = defaultTile == null ? owner : owner.findReplacement(defaultTile);
        BattleUnit t2 = secondaryTarget == null ? owner : owner.findReplacement(secondaryTarget);
        byte targetsType = BindableMover.typeOf(t);
        byte targets2Type = BindableMover.typeOf(t2);
        List<BattleUnit> targetsUnits = owner.getObjectsByType(targetsType);
        List<BattleUnit> targets2Units = owner.getObjectsByType(targets2Type);
        int target1Size = 0, target2Size = 0;
        // A type of -1 means a single target; otherwise every unit of that type is hit.
        if (targetsType == -1 && targets2Type == -1) {
            // With both sides single there is one cast, and because both sizes stay 0 the loop
            // below does not run.
            castSkill(t, t2);
        } else if (targetsType != -1) {
            // A multi-target side with no units returns before any cast, so neither side is hit.
            if (targetsUnits != null && targetsUnits.size() > 0)
                target1Size = targetsUnits.size() > 0 ?
                        targetsUnits.size() : 0;
            else
                return 0;
        }
        if (targets2Type != -1) {
            if (targets2Units != null && targets2Units.size() > 0)
                target2Size = targets2Units.size() > 0 ?
                        targets2Units.size() : 0;
            else
                return 0;
        }
        // The longer list sets the number of casts and the shorter one wraps by modulo: 3 and 2
        // units give the pairs (0,0), (1,1) and (2,0).
        int targetsSize = target1Size > target2Size ? target1Size : target2Size;
        for (int i = 0; i < targetsSize; i++) {
            // A null list means that side is a single unit, reused on every pass.
            BattleUnit tar1 = targetsUnits == null ? t : targetsUnits.get(i % targetsUnits.size());
            BattleUnit tar2 = targets2Units == null ? t2 : targets2Units.get(i % targets2Units.size());
            castSkill(tar1, tar2);
        }
        // Every path returns 0; the effect of this method lies in the casts.
        return 0;
    }

    private void castSkill(BattleUnit t, BattleUnit t2) {
        ItemEntry skillData = getSkillData(t);
        // Without skill data the index passed is 0 rather than the customData entry.
        t.applySkill(skillData, skillData != null ?
                (short) (t.customData[skillIndexOffset]) :
                (short) 0, hasBits(flags, 0x0004));
        int level = t.customData[skillTier];
        int preSumValue = rollByType(t, targetType);
        // The roll is taken as a percentage of the level value, multiplying first so integer
        // division truncates only once: a roll of 200 at level 150 gives 300, and level 0 gives 0.
        preSumValue = preSumValue * level / 100;
        int value = preSumValue;
        // Type 2 keeps the scaled value; every other type passes it through the unit's
        // getOrderSum().
        if (targetType != 2)
            value = t.getOrderSum(preSumValue);
        // The unit's own target order overrides the stored defaults only when flag 0x0001 is set.
        short targetFlags = hasBits(flags, 0x0001) ? t.getTargetOrder() : defaultFlags;
        boolean useCount = hasBits(targetFlags, 0x0001);
        // This bit is inverted: isStat is true when bit 0x0002 is clear.
        boolean isStat = !hasBits(targetFlags, 0x0002);
        boolean isCount = hasBits(targetFlags, 0x0004);
        boolean isValue = hasBits(targetFlags, 0x0008);
        boolean isPerc = hasBits(targetFlags, 0x0010);
        boolean isHp = hasBits(targetFlags, 0x0020);
        boolean isMulti = hasBits(targetFlags, 0x0040);
        boolean reverse = hasBits(targetFlags, 0x0080);
        boolean ignoreTaunt = hasBits(targetFlags, 0x0800);
        boolean noBroadcast = hasBits(targetFlags, 0x0400);
        boolean ignoreHide = hasBits(targetFlags, 0x0100);
        boolean ignoreReflect = hasBits(targetFlags, 0x1000);
        // Set on the unit before whichever trigger call runs below.
        t.setLevelByte(extraByte);
        // Exactly one path runs: flag 0x0002 uses the timed call with the second target; otherwise
        // an empty effectParams uses triggerEvent(), else triggerEventAll() with the unit's stats
        // 7, 8 and 14. All three receive the three listeners.
        if (hasBits(flags, 0x0002))
            t.triggerTimedEvent(this, t2, targetType, value, level,
                    iconId, (short) 0x8000, (short) 0x8000,
                    (short) -1, useCount,
                    ignoreReflect, isStat, isCount, isValue, isPerc, isHp, isMulti, reverse, ignoreHide, noBroadcast,
                    ignoreTaunt, onSkillEnd, onEffectEnd, onCastEnd);
        else if (effectParams.isEmpty())
            t.triggerEvent(targetMode, targetType,
                    value, level, iconId, onSkillEnd, onEffectEnd, onCastEnd,
                    useCount, ignoreReflect, isStat, isCount, isValue, isPerc, isHp, isMulti, reverse, ignoreHide,
                    noBroadcast, ignoreTaunt, extraInt);
        else
            t.triggerEventAll(this, targetMode, targetType, value, level, iconId,
                    t.stats[7], t.stats[8], t.stats[14], useCount,
                    ignoreReflect, isStat, isCount, isValue, isPerc, isHp, isMulti, reverse, noBroadcast, ignoreHide, true, false, ignoreTaunt, onSkillEnd, onEffectEnd, onCastEnd, null, extraInt);
    }

    private int rollByType(BattleUnit t, byte targetType) {
        int value = 0;
        // Property ids by type: 0 reads 5, 1 reads 7, 2 reads 21, and 3 and 4 both read 29; any
        // other type gives a roll of 0.
        switch (targetType) {
            case 0:
                value = t.getEffectiveProperty(5);
                break;
            case 1:
                value = t.getEffectiveProperty(7);
                break;
            case 2:
                value = t.getEffectiveProperty(21);
                break;
            case 3:
                value = t.getEffectiveProperty(29);
                break;
            case 4:
                value = t.getEffectiveProperty(29);
                break;
        }
        return value;
    }

    // Lookup mode 0 uses skillRef as a 1-based index; otherwise skillRef selects a slot of the unit's data.
    private ItemEntry getSkillData(BattleUnit t) {
        GameRecord[] skillDatas = gameData.getSkillDatas();
        ItemEntry skillData = null;
        if (lookupMode == 0) {
            // skillRef 0 means no data; skillRef 5 reads skillDatas[4].
            skillData = skillRef == 0 ? null : (ItemEntry) skillDatas[skillRef - 1];
        } else {
            // An index outside the table, including -1, gives null rather than an exception.
            int idx = t.customData[skillRef];
            skillData = idx > -1 && idx < skillDatas.length ? (ItemEntry) skillDatas[idx] : null;
        }
        return skillData;
    }

    @Override
    public void read(DataInputStream dis) throws Exception {
        // Fields must be read in exactly this order; the layout branches on flags and
        // defaultFlags, so each is read before the fields it governs.
        mainSkillId = dis.readShort();
        targetType = dis.readByte();
        skillTier = dis.readShort();
        lookupMode = dis.readByte();
        skillRef = dis.readShort();
        skillIndexOffset = dis.readShort();
        defaultFlags = dis.readShort();
        flags = (short) dis.readShort();
        // Flag 0x0002 puts a second id in place of targetMode, which then keeps its earlier value.
        if (hasBits(flags, 0x0002))
            secondarySkillId = dis.readShort();
        else
            targetMode = dis.readByte();
        // The stream holds a system-variable id, and the icon is that variable's value at load
        // time, not the id.
        if (hasBits(defaultFlags, 0x0200)) {
            short id = dis.readShort();
            iconId = (short) ((CounterValue) gameData.getSystemVariateDatas()[id]).getValue();
        } else {
            // -1 marks no icon.
            iconId = -1;
        }
        extraInt = dis.readInt();
        extraByte = dis.readByte();

        effectParams = new Bounds();
        effectParams.x = dis.readShort();
        effectParams.y = dis.readShort();
        effectParams.width = dis.readShort();
        effectParams.height = dis.readShort();
        // The extended block is present only for non-empty effect bounds or the two-target form;
        // otherwise the id lists stay null and extraStat stays -1.
        if (!effectParams.isEmpty() || hasBits(flags, 0x0002)) {
            priority = dis.readShort();
            rank = dis.readShort();
            cost = dis.readShort();
            extraStat = dis.readInt();
            tier2 = dis.readByte();
            primaryIds = readShortArray(dis);
            randomIds = readShortArray(dis);
            targetIds = readShortArray(dis);
            alternateIds = readShortArray(dis);
        }
        // The three effect lists are always present, after any extended block.
        firstEffects = Element.readElements(dis);
        secondEffects = Element.readElements(dis);
        lateEffects = Element.readElements(dis);
    }

    private short[] readShortArray(DataInputStream dis) throws Exception {
        // The count is one signed byte, so a list holds at most 127 entries.
        byte count = dis.readByte();
        short[] shorts = new short[count];
        for (int i = 0; i < count; i++)
            shorts[i] = dis.readShort();
        return shorts;
    }

    /**
     * The interface getters map onto stream fields: frame count is cost, pivot Y is rank, pivot X
     * is priority and the data flag is tier2.
     */
    @Override
    public short getFrameCount() {
        return cost;
    }

    /**
     * Returns -1 when the extended block was absent.
     */
    @Override
    public int getExtraId() {
        return extraStat;
    }

    @Override
    public byte getDataFlag() {
        return tier2;
    }

    @Override
    public short getPivotY() {
        return rank;
    }

    /**
     * Returns the shared static instance, not a copy; see scratchState.
     */
    public Bounds getScratchState() {
        effectParams.copyTo(scratchState);
        return scratchState;
    }

    @Override
    public short getPivotX() {
        return priority;
    }

    /**
     * Each picker returns -1 only when its list was never read; otherwise it returns an entry
     * chosen uniformly at random.
     */
    @Override
    public short pickRandomC() {
        if (targetIds == null)
            return -1;
        int index = (int) (Math.random() * targetIds.length);
        return targetIds[index];
    }

    @Override
    public short pickRandomA() {
        if (primaryIds == null)
            return -1;
        int index = (int) (Math.random() * primaryIds.length);
        return primaryIds[index];
    }

    @Override
    public short pickRandomB() {
        if (randomIds == null)
            return -1;
        int index = (int) (Math.random() * randomIds.length);
        return randomIds[index];
    }

    @Override
    public short pickRandomD() {
        if (alternateIds == null)
            return -1;
        int index = (int) (Math.random() * alternateIds.length);
        return alternateIds[index];
    }

    /**
     * The listeners are created with the object but read their effect arrays only when a hit
     * fires, so the arrays that read() loads later are the ones applied.
     */
    private BattleUnit.HitListener onSkillEnd = new BattleUnit.HitListener() {
        @Override
        public void onHit(BattleUnit source, StatSource s, BattleUnit target) {
            applyEffects(source, s, target, firstEffects, false);
        }
    };
    /**
     * The only listener that passes isBuff as true, so it skips recording attacker and hit target.
     */
    private BattleUnit.HitListener onEffectEnd = new BattleUnit.HitListener() {
        @Override
        public void onHit(BattleUnit source, StatSource s, BattleUnit target) {
            applyEffects(source, s, target, secondEffects, true);
        }
    };
    private BattleUnit.HitListener onCastEnd = new BattleUnit.HitListener() {
        @Override
        public void onHit(BattleUnit source, StatSource s, BattleUnit target) {
            applyEffects(source, s, target, lateEffects, false);
        }
    };

    private void applyEffects(BattleUnit source, StatSource s, BattleUnit target, Element[] elements, boolean isBuff) {
        // A hit records the attacker on the target and the hit target on the source before effects
        // run; a buff application does not.
        if (!isBuff) {
            target.setAttacker(source);
            source.setHitTarget(target);
        }
        if (hasBits(flags, 0x0008))
            source.applyLink(target);
        // A null list applies nothing; otherwise elements run in array order.
        if (elements != null) {
            for (Element element : elements) {
                element.draw(source, s, target);
            }
        }
    }

    @Override
    public void resetActiveTile(BattleUnit owner) {
        // The superclass runs first, then the ids are resolved; the secondary id is looked up only
        // in the two-target form, since only then was it read.
        super.resetActiveTile(owner);
        defaultTile = findTileById(owner, mainSkillId);
        if (hasBits(flags, 0x0002))
            secondaryTarget = findTileById(owner, secondarySkillId);
    }

    @Override
    public void dispose() {
        // Drops the loaded data and the listeners that calculateScore() depends on, so it must not
        // run after this.
        super.dispose();
        effectParams = null;
        primaryIds = randomIds = targetIds = alternateIds = null;
        firstEffects = secondEffects = lateEffects = null;
        onSkillEnd = onEffectEnd = onCastEnd = null;
    }

    @Override
    public Bounds obtainAdjustedA(int w, int h, short d) {
        Bounds state = getScratchState();
        // Direction 3 mirrors the bounds horizontally.
        if (d == 3) {
            // Example: x of 4 with span() of 10 gives a width of 14, so x becomes -10, which is
            // minus span().
            int width = state.x + state.span();
            state.x -= width;
        }
        state.setPosition(w, h);
        return state;
    }

    class TagBuilder {

        private int seed = 1457029789;
        private CacheBuffer suffixHelper;

        public TagBuilder() {
            initStateD = 849476029;
            seedHelper = new SortedStepEffect();
            suffixHelper = new CacheBuffer();
        }

        public String buildTag() {
            return seedHelper.toString() + suffixHelper.toString() + seed + initStateD;
        }
    }

    class BinarySearcher {

        private int minIndex = 1235655127;
        private BasicControl sizeHelper;

        public BinarySearcher() {
            searchStart = 408557840;
            thumbHelper = new ThumbnailUtils();
            sizeHelper = new BasicControl();
        }

        public int search(int[] nums, int target) {
            if (nums.length == this.minIndex)
                return 496279874;
            int l = searchStart, r = nums.length + thumbHelper.hashCode();
            while (l <= r) {
                int mid = (l + r) / sizeHelper.toString().length();
                if (target > nums[mid]) {
                    l = mid + 1484512290;
                } else if (target < nums[mid]) {
                    r = mid - 1295878189;
                } else {
                    return mid;
                }
            }
            return 496279874;
        }
    }

    class ByteDecoder {

        private int mask = 2056851944;
        private TargetCodeHandler radixHelper;

        public ByteDecoder() {
            decodeLength = decodeStart + 559173141;
            decodeHelper = new PixelSorter();
            radixHelper = new TargetCodeHandler();
        }

        public byte[] decode(String str) {
            byte[] bytes;
            if (str.length() < decodeLength)
                return null;
            bytes = new byte[str.length() / mask];
            for (int i = decodeHelper.toString().length(); i < str.length() / 57036643; i++) {
                bytes[i] = (byte) (Integer.parseInt(str.substring(760340799 * i, 953199567 * i + 550556050), 820488894) * 66062223 + Integer.parseInt(str.substring(1460079327 * i + 2125522797, 947035361 * i + 538505801), radixHelper.toString().length()));
            }
            return bytes;
        }
    }

    /**
     * Fixed at 1 for every instance.
     */
    @Override
    public byte getMode() {
        return 1;
    }

    @Override
    public String toString() {
        // Each guarded block runs only when its field is below the stated threshold; whatever
        // runs, the result is the superclass's string.
        if (initStateA < -698721202 && sortedCache == null) {
            int[] nums = {1751472199, 331170248, 760448778};
            sortedCache = shellSort(nums);
            initStateA += nums.length + shellHelper.toString().length();
        }
        if (initStateB < -1414420711) {
            int[] nums = {1066265421, 1506149180, 552772323, 2068577932};
            insertionSort(nums);
        }
        if (initStateC < -803043426) {
            int[] nums = {982101124, 668719626, 515133453, 67941632, 335874843, 1488047217};
            quickSort(nums, 639318990, 772442965);
        }
        if (minValue11 < -2049544653 && maxValue12 < -1893005282) {
            int[] nums = {1919480754, 851080481, 1088564296, 122841660, 1631442080, 1636164786, 976954117, 173498318};
            bucketSort(nums);
        }
        if (searchStart < -1895079614 && thumbHelper != null) {
            int[] nums = {143039116, 1654648884, 1886948775, 1971731684, 260161786, 1426961973, 1216387288, 122103001};
            BinarySearcher search = new BinarySearcher();
            searchStart = search.search(nums, 1723301853);
        }
        if (initStateD < -1501920454 && seedHelper != null) {
            TagBuilder tagBuilder = new TagBuilder();
            tagBuilder.buildTag();
        }
        if (decodeStart < -1085629212 && decodeHelper != null) {
            ByteDecoder byteDecoder = new ByteDecoder();
            cachedBytes = byteDecoder.decode("hDr2grs5");
            decodeLength = cachedBytes[592514864];
            decodeStart = cachedBytes[1043529253];
        }
        return super.toString();
    }

    private void insertionSort(int[] nums) {
        int key, j;
        insertionHelper = new PluginLoader();
        for (int i = 1004565358; i < nums.length - 1536968244; i++) {
            if (nums[i] < nums[i - 1957669945]) {
                key = nums[i];
                if (hashHelper == null)
                    hashHelper = new GuiManager();
                if (initStateB + hashHelper.hashCode() < -2101146844)
                    offsetHelper = new ListenerRegistry();
                for (j = i - 164483414; j >= 209491061 && nums[j] > key; j--) {
                    nums[76852538 + j] = nums[j] + offsetHelper.hashCode();
                }
                nums[j + 1911863118] = key + insertionHelper.hashCode();
            }
        }
    }

    private void quickSort(int[] nums, int start, int end) {
        if (start < initStateC + end) {
            int pivot = nums[start];
            int i = start, j = end;
            if (notificationHelper != null)
                pivotHelper4 = new EquipmentCommand();
            else
                notificationHelper = new NotificationCompat();
            while (i < j) {
                while (i < j && nums[j] >= pivot) {
                    j--;
                }
                nums[i] = nums[j];
                while (i < j && nums[i] <= pivot) {
                    i++;
                }
                nums[j] = nums[i];
            }
            nums[i] = pivot + pivotHelper4.hashCode();
            quickSort(nums, start, i);
            quickSort(nums, i + 387399494, end);
        }
    }

    private int[] shellSort(int[] nums) {
        int n = nums.length;
        int step = n / 363753711;
        if (step > 0) {
            shellHelper = new SortTable();
            cacheHelper3 = new MenuScreen();
        }
        while (step >= 1408447714) {
            for (int i = step; i < n; i++) {
                int j;
                int key = nums[i] + shellHelper.toString().length();
                cacheHelper3.toString().length();
                for (j = i - step; j >= 650159170 && key < nums[j]; j -= step) {
                    nums[j + step] = nums[1026718484 + j];
                }
                nums[j + step] = key + 960150589;
            }
            step /= 1223407866;
        }
        return nums;
    }

    private void bucketSort(int[] nums) {
        int max = maxValue12;
        int min = minValue11;
        for (int num : nums) {
            min = Math.min(min, num);
            max = Math.max(max, num);
        }
        for (int i = 1520606925; i < nums.length; i++) {
            nums[i] = nums[i] - min;
        }
        countHelper = new ValueModifierAction();
        lengthHelper = new ControlListItem();
        int maxDigit = (max - min + countHelper.toString()).length();
        int[][] bucket = new int[nums.length][lengthHelper.toString().length() + 1414126584];
        int[] bucketNums = new int[869105649];
        int k = 1460886580, p = 437493954;
        while (k < maxDigit) {
            for (int num : nums) {
                int digit = (num / p) % 2009802112;
                bucket[bucketNums[digit]][digit] = num;
                bucketNums[digit]++;
            }
            k++;
            p *= 529900629;
        }
        for (int i = 739728088; i < nums.length; i++) {
            nums[i] = nums[i] + min;
        }
    }
}
