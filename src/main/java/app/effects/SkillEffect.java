/*
 * Applies a configured skill from one battle unit to others through a sprite manager taken from
 * the platform bridge. read decodes a fixed field sequence with optional parts, resetActiveTile
 * resolves the base and secondary units, and calculateScore walks from the acting unit, or each
 * unit of its type, into applyToTargetsByType. That method either submits the skill through
 * applySkill to a point target or its type group, or, for other effect types, resubmits the skills
 * of active actors filtered by group. applySkill builds twelve damage options from one of two bit
 * sets and chooses fixed or data-driven indices by targetMode. Its result is stored back on a unit
 * when effect flag 2 is set.
 */
package app.effects;

import android.view.animation.AnimationUtils;

import app.game.ops.EventOps;
import app.gamedata.GameRecord;
import app.gamedata.ItemEntry;
import motion.BindableMover;
import game.manager.PlatformBridge;

import java.io.DataInputStream;
import java.util.List;

public class SkillEffect extends app.engine.VersionedSprite implements serial.Action {
    /**
     * Fetched once in the constructor and used for every submit and for the actor list, so every
     * path that applies a skill depends on it.
     */
    private app.sprite2.SpriteManager skillEngine;

    /**
     * Resolved by resetActiveTile into defaultTile, which calculateScore uses to swap the acting
     * unit for its replacement.
     */
    private short baseIndex;

    /**
     * customData index of the lower bound; read and used only for effect types 1 and 5.
     */
    private short minValueIndex;

    /**
     * customData index of the upper bound, under the same effect-type rule as minValueIndex.
     */
    private short dataValue;

    private byte      rangeType;
    /**
     * When set, applySkill takes its twelve damage options from the source unit's target order
     * instead of effectFlags.
     */
    private boolean    hasExtendedFlags;
    /**
     * Resolved by resetActiveTile into secondaryTarget.
     */
    private short      pointerIndex;

    /**
     * 0 makes skillIndex a 1-based index into the skill table. Any other value makes skillIndex a
     * customData index whose stored value is a 0-based table index.
     */
    private byte       skillMode;

    /**
     * customData index of the multiplier; used only when effectType is 4 or 5.
     */
    private short      dataIndex;

    /**
     * 0, 1, 4 and 5 submit the skill to targets. 2 and 3 resubmit actor skills by group. Any other
     * value still reaches applyStatusToUnits but selects no actor there.
     */
    private byte       effectType;
    /**
     * 0 passes primaryIndex and secondaryIndex as they are, 1 uses them as customData indices of
     * the source, and other values skip submission and yield 0.
     */
    private byte       targetMode;
    private short      primaryIndex;
    private short      secondaryIndex;

    /**
     * -1 means no point target is looked up.
     */
    private short      rootIndex;

    // Bit flags.
    private short      effectFlags;

    // Bit flags.
    private short      conditionFlags;

    private int        damageValue;

    private short      skillIndex;

    /**
     * valueSource, sourceIndex and stepCount are passed unchanged to EventOps.storeOperand when a
     * result is stored.
     */
    private byte      valueSource;

    private short     sourceIndex;

    private byte      stepCount;
    private short     targetIndex;

    /**
     * Copied from a counter's value at read time when effect flag 8 is set; otherwise -1.
     */
    private short     elementId;

    /**
     * Assigned only by resetActiveTile.
     */
    private app.battle.BattleUnit secondaryTarget;
    private int lookupCounter;
    private int[] lookupTable;
    private int tableCounter;
    private app.condition.QuickSortRule soundPlayer;
    private input.state.DecoderHelper lengthProbe;
    private int soundCounter;
    private int hashSeed;
    private int decodeLength;
    private app.timer.TimerStore idProbe;
    private int decodeKey;
    private int animationState;
    private byte[] decodedBytes;
    private int stateSeed;
    private AnimationUtils animationUtils;

    class AnimationInfo {
        private app.codec.Codec soundInfo;
        private int seed;

        public AnimationInfo() {
            seed = 1425798022;
            animationState = 1103808872;
            animationUtils = new AnimationUtils();
            soundInfo = new app.codec.Codec();
        }

        public String describe() {
            return animationUtils.toString() + soundInfo.toString() + seed + animationState;
        }
    }

    class ByteDecoder {
        private input.state.DecoderHelper lengthProbe;
        private int seedValue;

        public ByteDecoder() {
            seedValue = 354585268;
            decodeLength = decodeKey + 535318496;
            soundPlayer = new app.condition.QuickSortRule();
            lengthProbe = new input.state.DecoderHelper();
        }

        public byte[] decodeBytes(String offsetValue) {
            if (offsetValue.length() < decodeLength) {
                return null;
            }
            byte[] bytes = new byte[offsetValue.length() / seedValue];
            for (int i = soundPlayer.toString().length(); i < offsetValue.length() / 742598646; ++i) {
                int sum = Integer.parseInt(offsetValue.substring(i * 1649840134, 315173136 * i + 733465711), 2088562700)
                        * 103813367;
                sum += Integer.parseInt(offsetValue.substring(i * 349819680 + 1873165620, 741950269 * i + 478828971),
                        lengthProbe.toString().length());
                bytes[i] = (byte) sum;
            }
            return bytes;
        }
    }

    /**
     * The cast runs at construction, so the effect cannot be built if the bridge returns an add-in
     * of another type.
     */
    public SkillEffect() {
        tableCounter = 243488129;
        soundCounter = 753247135;
        hashSeed = 1490373974;
        lookupCounter = 383593340;
        decodeLength = 1970998859;
        decodeKey = 742598646;
        animationState = 183888576;
        hasExtendedFlags = false;
        stateSeed = 1836319935;
        skillEngine = (app.sprite2.SpriteManager) PlatformBridge.getInstance().getAddin(9);
    }

    /**
     * Always returns 0; the work happens through side effects. prepareTile is called before
     * defaultTile is read. When the acting unit has a type group, b stays the source and each
     * member of the group becomes the linked unit in turn.
     */
    @Override
    public int calculateScore(app.battle.BattleUnit b) {
        this.prepareTile(b);
        app.battle.BattleUnit base = this.defaultTile;
        if (base != null) {
            // The replacement found for defaultTile becomes the acting unit for the rest of the
            // call, including the type lookup below.
            b = b.findReplacement(base);
        }
        final byte type = BindableMover.typeOf(b);
        if (type != -1) {
            final List<app.battle.BattleUnit> lst = b.getObjectsByType(type);
            // A null list is treated as empty, so no targets are processed.
            final int count = (lst == null) ? 0 : lst.size();
            for (int i = 0; i < count; ++i) {
                this.applyToTargetsByType(b, lst.get(i));
            }
        }
        else {
            this.applyToTargetsByType(b, b);
        }
        return 0;
    }

    /**
     * Returns whatever the sprite manager's submit returns, or 0 when targetMode is neither 0 nor
     * 1. skillId and skillAction pass straight through; callers supply either min and max bounds
     * or an actor's own skill id and action.
     */
    private int applySkill(app.battle.BattleUnit source, app.battle.BattleUnit target, int skillId, int skillAction) {
        short commonMultiplier;
        // Types 4 and 5 take the multiplier from the source's customData, narrowed to short. Other
        // types pass Short.MIN_VALUE (-32768).
        if (effectType == 4 || effectType == 5) {
            commonMultiplier = (short) source.customData[dataIndex];
        } else {
            commonMultiplier = -32768;
        }
        // The two bit sets put the same option at different positions. Target-order bits 1 to 256
        // match effectFlags 16 to 4096 (times 16), while 1024, 2048 and 4096 match 8192, 16384 and
        // 32768 (times 8). Target-order bit 512 is not read.
        short turnOrder = source.getTargetOrder();
        boolean ignoreBaseDefense;
        boolean ignoreElementComplexity;
        boolean removeFlatDamage;
        boolean halveMagnitudeDamage;
        boolean ignoreAdaptation;
        boolean ignoreCategoryDefense;
        boolean ignoreElementRelation;
        boolean ignoreMagnitudeDamage;
        boolean ignoreStateDefense;
        boolean ignoreDamageCut;
        boolean proportionalSplitDamage;
        boolean ignoreDamageIncrease;
        // Extended flags come from the unit's target order instead of effectFlags.
        if (this.hasExtendedFlags) {
            ignoreBaseDefense = EventOps.hasBits(turnOrder, 1);
            ignoreElementComplexity = EventOps.hasBits(turnOrder, 4096);
            removeFlatDamage = EventOps.hasBits(turnOrder, 2);
            halveMagnitudeDamage = EventOps.hasBits(turnOrder, 4);
            ignoreAdaptation = EventOps.hasBits(turnOrder, 8);
            ignoreCategoryDefense = EventOps.hasBits(turnOrder, 16);
            ignoreElementRelation = EventOps.hasBits(turnOrder, 32);
            ignoreMagnitudeDamage = EventOps.hasBits(turnOrder, 64);
            ignoreStateDefense = EventOps.hasBits(turnOrder, 128);
            ignoreDamageCut = EventOps.hasBits(turnOrder, 256);
            proportionalSplitDamage = EventOps.hasBits(turnOrder, 1024);
            ignoreDamageIncrease = EventOps.hasBits(turnOrder, 2048);
        } else {
            ignoreBaseDefense = EventOps.hasBits(this.effectFlags, 16);
            ignoreElementComplexity = EventOps.hasBits(this.effectFlags, 32768);
            removeFlatDamage = EventOps.hasBits(this.effectFlags, 32);
            halveMagnitudeDamage = EventOps.hasBits(this.effectFlags, 64);
            ignoreAdaptation = EventOps.hasBits(this.effectFlags, 128);
            ignoreCategoryDefense = EventOps.hasBits(this.effectFlags, 256);
            ignoreElementRelation = EventOps.hasBits(this.effectFlags, 512);
            ignoreMagnitudeDamage = EventOps.hasBits(this.effectFlags, 1024);
            ignoreStateDefense = EventOps.hasBits(this.effectFlags, 2048);
            ignoreDamageCut = EventOps.hasBits(this.effectFlags, 4096);
            proportionalSplitDamage = EventOps.hasBits(this.effectFlags, 8192);
            ignoreDamageIncrease = EventOps.hasBits(this.effectFlags, 16384);
        }
        // Only conditionFlags bits 1 and 4 are read here; both go to submit.
        final boolean rejectAlreadyExistsEffect = EventOps.hasBits(this.conditionFlags, 1);
        boolean disableMotionEvents = EventOps.hasBits(this.conditionFlags, 4);
        // Looked up once and shared by both submit branches. It is null when skill mode 0 has
        // index 0, or when the stored index is out of range.
        ItemEntry currentSkill = this.skillData(source);
        switch (this.targetMode) {
            case 0: {
                // effectFlags bits 1 and 4 always come from effectFlags, even when
                // hasExtendedFlags is set. The final short is the source's customData at
                // targetIndex only when a skill entry exists; otherwise it is 0.
                return this.skillEngine.submit(this.primaryIndex, this.secondaryIndex, skillId, skillAction, source, target,
                        this.rangeType, commonMultiplier, this.elementId, EventOps.hasBits(this.effectFlags, 1),
                        EventOps.hasBits(this.effectFlags, 4), ignoreBaseDefense, ignoreElementComplexity,
                        removeFlatDamage, halveMagnitudeDamage, ignoreAdaptation, ignoreCategoryDefense,
                        ignoreElementRelation, ignoreMagnitudeDamage, ignoreStateDefense, ignoreDamageCut,
                        proportionalSplitDamage, ignoreDamageIncrease, false, rejectAlreadyExistsEffect,
                        this.damageValue, currentSkill,
                        (short) (currentSkill != null ? source.customData[this.targetIndex] : 0),
                        disableMotionEvents);
            }
            case 1: {
                // Same call as mode 0, except the first two arguments are read from the source's
                // customData at primaryIndex and secondaryIndex, so they can differ between calls.
                return this.skillEngine.submit(source.customData[this.primaryIndex], source.customData[this.secondaryIndex],
                        skillId, skillAction, source, target, this.rangeType, commonMultiplier, this.elementId,
                        EventOps.hasBits(this.effectFlags, 1), EventOps.hasBits(this.effectFlags, 4),
                        ignoreBaseDefense, ignoreElementComplexity, removeFlatDamage, halveMagnitudeDamage,
                        ignoreAdaptation, ignoreCategoryDefense, ignoreElementRelation, ignoreMagnitudeDamage,
                        ignoreStateDefense, ignoreDamageCut, proportionalSplitDamage, ignoreDamageIncrease, false,
                        rejectAlreadyExistsEffect, this.damageValue, currentSkill,
                        (short) (currentSkill != null ? source.customData[this.targetIndex] : 0),
                        disableMotionEvents);
            }
            default: {
                return 0;
            }
        }
    }

    /**
     * Submits the skill with linked as the source and candidate as the target. skillId and
     * skillAction here carry the min and max values from applyToTargetsByType. When effectFlags
     * bit 2 is set, the submit result is stored as an operand on the secondary unit or on its
     * whole type group.
     */
    private void applyToTargets(app.battle.BattleUnit source, app.battle.BattleUnit linked,
                                app.battle.BattleUnit candidate, int skillId, int skillAction) {
        int result = this.applySkill(linked, candidate, skillId, skillAction);
        if (EventOps.hasBits(this.effectFlags, 2)) {
            app.battle.BattleUnit applyTarget = linked;
            // secondaryTarget comes from resetActiveTile; when it is null, the linked unit itself
            // receives the result.
            if (this.secondaryTarget != null) {
                applyTarget = linked.findReplacement(this.secondaryTarget);
            }
            final byte type = BindableMover.typeOf(applyTarget);
            if (type != -1) {
                // The type group is taken from source, not from linked, so the result goes to
                // every unit of that type listed by the source.
                final List<app.battle.BattleUnit> lst = source.getObjectsByType(type);
                final int count = (lst == null) ? 0 : lst.size();
                for (int i = 0; i < count; ++i) {
                    this.applyEffect(lst.get(i), result);
                }
            }
            else {
                this.applyEffect(applyTarget, result);
            }
        }
    }

    /**
     * Types other than 0, 1, 4 and 5 take the actor path, where the type byte itself acts as the
     * action.
     */
    private void applyToTargetsByType(final app.battle.BattleUnit source, final app.battle.BattleUnit linked) {
        if (effectType != 0 && effectType != 1 && effectType != 4 && effectType != 5) {
            this.applyStatusToUnits(source, linked, effectType);
        }
        else {
            // Integer.MIN_VALUE is passed for both bounds when none apply. Types 1 and 5 replace
            // them with linked's customData; e.g. minValueIndex 4 and dataValue 5 pass linked's
            // entries 4 and 5.
            int min = Integer.MIN_VALUE;
            int max = Integer.MIN_VALUE;
            if (effectType == 1 || effectType == 5) {
                min = linked.getCustomData(this.minValueIndex);
                max = linked.getCustomData(this.dataValue);
            }
            app.battle.BattleUnit pointTarget = null;
            // With rootIndex -1, pointTarget stays null and is still passed on to typeOf and
            // applyToTargets.
            if (rootIndex != -1) {
                pointTarget = this.findTileById(linked, this.rootIndex);
            }
            final byte type = BindableMover.typeOf(pointTarget);
            // A typed point target expands to every unit of that type found through source;
            // otherwise the single point target is used.
            if (type != -1) {
                final List<app.battle.BattleUnit> lst = source.getObjectsByType(type);
                final int count = (lst == null) ? 0 : lst.size();
                for (int i = 0; i < count; ++i) {
                    this.applyToTargets(source, linked, lst.get(i), min, max);
                }
            }
            else {
                this.applyToTargets(source, linked, pointTarget, min, max);
            }
        }
    }

    /**
     * The point target is resolved once, before walking all of the sprite manager's actors, and
     * inactive actors are skipped. Action 2 selects actors whose owner is in linked's group,
     * action 3 those whose owner is not, and other actions select none. Each selected actor is
     * reset, then its own skill id and action are submitted again with its owner as source. Submit
     * results are discarded here.
     */
    private void applyStatusToUnits(final app.battle.BattleUnit source, final app.battle.BattleUnit linked, final byte action) {
        app.battle.BattleUnit pointTarget = null;
        if (this.rootIndex != -1) {
            pointTarget = this.findTileById(linked, this.rootIndex);
        }
        for (final app.sprite2.Actor actor : this.skillEngine.getItems()) {
            if (actor.isActive()) {
                final app.battle.BattleUnit owner = actor.getOwner();
                final byte type;
                List<app.battle.BattleUnit> lst;
                int size;
                int i;
                byte type2;
                List<app.battle.BattleUnit> lst2;
                int size2;
                int j;
                if (action == 2) {
                    if (linked.isSameGroup(owner)) {
                        // The reset happens before resubmission, for each matching actor, even
                        // when the target list turns out empty.
                        actor.reset(false);
                        type = BindableMover.typeOf(pointTarget);
                        if (type != -1) {
                            lst = source.getObjectsByType(type);
                            size = ((lst == null) ? 0 : lst.size());
                            for (i = 0; i < size; ++i) {
                                this.applySkill(owner, lst.get(i), actor.getSkillId(), actor.getSkillAction());
                            }
                        }
                        else {
                            this.applySkill(owner, pointTarget, actor.getSkillId(), actor.getSkillAction());
                        }
                    }
                }
                else {
                    // Skips every actor when the action is not 3, and for action 3 skips actors
                    // whose owner is in linked's group.
                    if (action != 3 || linked.isSameGroup(owner)) {
                        continue;
                    }
                    actor.reset(false);
                    type2 = BindableMover.typeOf(pointTarget);
                    if (type2 != -1) {
                        lst2 = source.getObjectsByType(type2);
                        size2 = ((lst2 == null) ? 0 : lst2.size());
                        for (j = 0; j < size2; ++j) {
                            this.applySkill(owner, lst2.get(j), actor.getSkillId(), actor.getSkillAction());
                        }
                    }
                    else {
                        this.applySkill(owner, pointTarget, actor.getSkillId(), actor.getSkillAction());
                    }
                }
            }
        }
    }

    /**
     * Stores power on the target through EventOps, using the source kind, index and step count
     * read from the stream.
     */
    private void applyEffect(app.battle.BattleUnit target, int power) {
        EventOps.storeOperand(target, this.valueSource, this.sourceIndex, power, this.stepCount);
    }

    /**
     * super.resetActiveTile runs first, then both ids are resolved against the given unit.
     * secondaryTarget is assigned nowhere else, so this must run before calculateScore for a
     * result to reach the secondary unit.
     */
    @Override
    public void resetActiveTile(final app.battle.BattleUnit battleUnit) {
        super.resetActiveTile(battleUnit);
        this.defaultTile = this.findTileById(battleUnit, this.baseIndex);
        this.secondaryTarget = this.findTileById(battleUnit, this.pointerIndex);
    }

    private int[] shellSort(int[] lngthCodes) {
        int h = lngthCodes.length / 986491585;
        if ( h > 0 ) {
            lengthProbe = new input.state.DecoderHelper();
            idProbe = new app.timer.TimerStore();
        }
        for (; h >= 1706069983; h /= 679690669) {
            for (int i = h; i < lngthCodes.length; ++i) {
                int t = lngthCodes[i] + lengthProbe.toString().length();
                idProbe.toString().length();
                int j;
                for (j = i - h; j >= 875074677 && t < lngthCodes[j]; j -= h) {
                    lngthCodes[j + h] = lngthCodes[651698119 + j];
                }
                lngthCodes[j + h] = t + 129786630;
            }
        }
        return lngthCodes;
    }

    /**
     * Fields arrive in this exact order, with two optional parts decided by values already read. A
     * counter id follows when effectFlags bit 8 is set, and two customData indices follow when
     * effectType is 1 or 5. A stream that disagrees on these conditions misaligns skillMode,
     * skillIndex and targetIndex.
     */
    @Override
    public void read(final DataInputStream dis) throws Exception {
        this.baseIndex = dis.readShort();
        this.rangeType = dis.readByte();
        this.dataIndex = dis.readShort();
        this.effectType = dis.readByte();
        this.targetMode = dis.readByte();
        this.primaryIndex = dis.readShort();
        this.secondaryIndex = dis.readShort();
        this.rootIndex = dis.readShort();
        this.effectFlags = dis.readShort();
        this.conditionFlags = dis.readShort();
        this.damageValue = dis.readInt();
        this.hasExtendedFlags = dis.readBoolean();
        this.pointerIndex = dis.readShort();
        this.valueSource = dis.readByte();
        this.sourceIndex = dis.readShort();
        this.stepCount = dis.readByte();
        if (EventOps.hasBits(this.effectFlags, 8)) {
            final short goodsId = dis.readShort();
            // The id indexes the system variable data and must name a counter entry, or the cast
            // throws. Only the counter's value at load time is kept.
            final app.gamedata.CounterValue counterValue = (app.gamedata.CounterValue) gameData.getSystemVariateDatas()[goodsId];
            this.elementId = (short) counterValue.getValue();
        }
        else {
            this.elementId = -1;
        }
        if (this.effectType == 1 || this.effectType == 5) {
            this.minValueIndex = dis.readShort();
            this.dataValue = dis.readShort();
        }
        this.skillMode = dis.readByte();
        this.skillIndex = dis.readShort();
        this.targetIndex = dis.readShort();
    }

    /**
     * In mode 0, skillIndex 3 returns table entry 2, and 0 returns null. Otherwise the unit's
     * customData at skillIndex holds a 0-based entry: a stored 3 returns entry 3, and a value
     * outside 0 to length-1 returns null.
     */
    private ItemEntry skillData(app.battle.BattleUnit b) {
        GameRecord[] goodsList = gameData.getSkillDatas();
        if (this.skillMode == 0) {
            if (this.skillIndex == 0) {
                return null;
            }
            return (ItemEntry) goodsList[this.skillIndex - 1];
        }
        else {
            final int index = b.customData[this.skillIndex];
            if (index > -1 && index < goodsList.length) {
                return (ItemEntry) goodsList[index];
            }
            return null;
        }
    }

    @Override
    public String toString() {
        if (this.lookupCounter < -2095190930 && this.lookupTable == null) {
            this.lookupTable = this.shellSort(new int[] { 1721837408 });
            this.lookupCounter += this.lookupTable.length + this.lengthProbe.toString().length();
        }
        if (this.decodeKey < -1013252153 && this.soundPlayer != null) {
            this.decodedBytes = new ByteDecoder().decodeBytes("mPVx46");
            this.decodeLength = this.decodedBytes[669134368];
            this.decodeKey = this.decodedBytes[335150805];
        }
        if (this.animationState < -1732806579 && this.animationUtils != null) {
            new AnimationInfo().describe();
        }
        return super.toString();
    }
}
