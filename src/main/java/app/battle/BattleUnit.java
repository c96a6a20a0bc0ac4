/*
 * A unit on the battle field, the base of every actor, enemy, hero and object of a scene. It holds
 * the base info (stats: 0 category, 1 index on the field, 7/8 position, 9 action state, 10 actor
 * id, 13 template, 14 facing, 15 speed, 16 move direction, 20 height offset, 22 sort key, 24 save
 * key, 27 effect stage, 31 terrain size), the properties (props: 0/1 HP and max HP, 2/3 MP and max
 * MP, 13 level, 14 experience, 16 money), the script variables (customData, unifiedCustomData),
 * two words of state flags, its event script, the animation it plays, its timed buffs, targets,
 * links and tips, and the jump/fall motion of motion.VerticalMover over the field's tile map.
 */
package app.battle;

import java.util.ArrayList;
import java.util.List;

import app.display.Command;
import app.display.RenderBatch;
import app.display.SceneBase;
import app.display.ScriptGroup;
import app.gamedata.GameDataManager;
import app.gamedata.ItemEntry;
import app.gamedata.NumberRenderer;
import app.game.ops.EventOps;
import app.render.Canvas2;
import app.save.SceneManager;
import app.save.SpriteLayer;
import app.sprite.AnimatedSprite;
import app.sprite.AnimationGroup;
import app.sprite.AnimationPlayer;
import app.sprite.FrameListener;
import app.sprite.FrameSet;
import app.sprite.SpriteLoader;
import app.tilemap.TileMap;
import app.ui.LayerState;
import app.ui.MouseEvent;
import app.ui.Renderer;
import game.manager.PlatformBridge;
import geometry.Bounds;
import motion.BindableMover;
import stream.Codec;

public abstract class BattleUnit extends BindableMover implements RenderBatch, Renderer {

    /** Called on each unit a cast or an attack reaches. */
    public interface HitListener {
        void onHit(BattleUnit source, StatSource stat, BattleUnit target);
    }

    /** Told how many levels the unit gained since it was last told. */
    public interface ActionCallback {
        void onAdvance(int levelChange);
    }

    /** Base info indices that the saved block of a unit keeps (see getDefaults). */
    public static byte[] defaultData = {0, 7, 8, 9, 14, 15, 16, 20, 27};

    private static final int STAT_COUNT = 32;

    public short[] stats;
    public int[] props;
    public int[] customData;
    public int[] unifiedCustomData;
    /* runtime values read and written by index (getStatByType / updateAnimationFrame) */
    private short[] attributes = new short[20];

    protected GameDataManager gameData;
    protected int status;
    protected int priority;
    protected int counter;
    protected int primarySlot = -1;
    protected int secondarySlot = -1;
    protected short lastTargetId = -1;
    /* the tile the unit stands on and the tile it walks to */
    protected short cellX;
    protected short cellY;
    protected short targetCellX = -1;
    protected short targetCellY = -1;

    private SceneManager scene;
    private SpriteLayer battleField;
    private int flags;
    private int extendedFlags;

    // event script (RenderBatch)
    private ScriptGroup script;
    private Command[] handlers;
    private int scriptEntry;
    private boolean scriptEnabled;

    // animation
    private short animationId = -1;
    private AnimationPlayer player;
    private FrameSet action;
    private boolean frameDone;
    private boolean loopDone;
    private float scaleX = 1.0f;
    private float scaleY = 1.0f;
    private int alpha = 100;
    private int shader = -1;
    private int shaderTicks;

    // motion
    private boolean moveLock;
    private short stepDistance;
    private byte moveState;
    private int contacts;

    // battle
    private List<SceneBase> controllers;
    private List<PooledSprite> buffs;
    private List<SkillInstance> skills;
    private boolean buffsPaused;
    private List<Short> excludedIds;
    private List<ActionCallback> advanceListeners;
    private int watchedLevel;
    private short targetOrder;
    private byte levelByte;
    private int childCapacity;
    private List<Tip> tips;
    private List<NumberRenderer> popups;
    private String name;
    private int nameColor;
    private byte nameAnchor;
    private short nameOffsetX;
    private short nameOffsetY;
    private boolean nameOutline;
    private boolean overlaid;
    private List<Particles> particles;
    private Particles animationParticles;

    /** A particle stream shown at the unit: at a fixed place or following it, behind or over it. */
    private static final class Particles {
        Codec codec;
        int x;
        int y;
        boolean follow;
        boolean front;
    }

    /** A text shown over the unit for a number of frames, rising a step each frame. */
    private static final class Tip {
        String text;
        int color;
        int height;
        byte anchor;
        byte duration;
        short offsetX;
        short offsetY;
        short width;
        short slot;
        int ticks;
    }

    protected BattleUnit(SceneManager scene) {
        this.scene = scene;
        this.gameData = PlatformBridge.getInstance().getGameDataAddin();
    }

    // ---- field and scene ----

    public SceneManager getScene() {
        return scene;
    }

    public SpriteLayer getBattleField() {
        return battleField;
    }

    public void setBattleField(SpriteLayer battleField) {
        this.battleField = battleField;
    }

    public TileMap getBattleFieldData() {
        return battleField == null ? null : battleField.getStage();
    }

    /** The loader the unit's animations come from: the scene's. */
    @Override
    public SpriteLoader getPainter() {
        return scene.getSpriteLoader();
    }

    /** Whether a toast that follows the unit has nothing left to show: the unit has left the field. */
    @Override
    public boolean isReady() {
        return isStale();
    }

    /** Draws the unit's current action with another player at (x, y), e.g. behind a toast. */
    @Override
    public FrameSet createSprite(Canvas2 canvas, LayerState state, int x, int y, float scaleX, float scaleY) {
        AnimationGroup group = getAnimationOrDefault();
        int index = stats[9];
        if (group == null || index < 0 || index >= group.getSize())
            return null;
        state.advanceGroup(group, index, null, false);
        state.renderSequence(canvas, group, index, x, y, isMirrored(), scaleX, scaleY, 0.0f, (byte) -1);
        return group.getAction(index);
    }

    /** The unit that stands in for the given one: the one the script runner replaced it with. */
    public BattleUnit findReplacement(BattleUnit unit) {
        int id = PlatformBridge.getInstance().getScriptAddin().getReplaceActorID(unit.stats[10]);
        if (id == unit.stats[10] || battleField == null)
            return unit;
        BattleUnit replacement = battleField.findByTag(id);
        return replacement == null ? unit : replacement;
    }

    public BattleUnit findUnitById(short id) {
        if (id == -1 || battleField == null)
            return null;
        if (stats[10] == id)
            return this;
        return battleField.findByTag(id);
    }

    public boolean isSameGroup(BattleUnit other) {
        return other != null && other.getClass() == getClass() && other.stats[0] == stats[0];
    }

    public boolean isSameType(BattleUnit other) {
        return other != null && isSameGroup(other) && other.stats[10] == stats[10];
    }

    /** A unit that has left the field; SpriteLayer.obtainSprite reuses it for a new one. */
    public boolean isStale() {
        return !checkFlag(8);
    }

    public byte getKind() {
        return typeOf(this);
    }

    public int getCode() {
        return stats[10];
    }

    public int getLayerIndex() {
        return stats[1];
    }

    /**
     * The motion state as bits: 1 in the air, 2 rising, 4 falling, and the sides the map stopped
     * the unit at: 16 top, 32 bottom, 64 left, 128 right.
     */
    public int getStateIndex() {
        byte state = getMotionState();
        int bits = contacts;
        if (state >= 1 && state <= 4)
            bits |= 1;
        if (state == 1 || state == 2)
            bits |= 2;
        if (state == 3 || state == 4)
            bits |= 4;
        return bits;
    }

    // ---- flags ----

    public boolean checkFlag(int mask) {
        return (flags & mask) != 0;
    }

    public void setFlag(int mask) {
        flags |= mask;
    }

    public void clearFlag(int mask) {
        flags &= ~mask;
    }

    public boolean hasNotifyFlagBit(int mask) {
        return (extendedFlags & mask) != 0;
    }

    public void setExtendedFlag(int mask) {
        extendedFlags |= mask;
    }

    public void clearExtendedFlag(int mask) {
        extendedFlags &= ~mask;
    }

    /** Flag by bit index: 0-31 in the first word, 32-63 in the second. */
    public boolean hasFlagIndex(int index) {
        return index < 32 ? checkFlag(1 << index) : hasNotifyFlagBit(1 << (index - 32));
    }

    /** Shown and updated on the field (flag 16). */
    public void setActiveFlag(boolean active) {
        if (active)
            setFlag(16);
        else
            clearFlag(16);
    }

    /** The per-turn marks: moved this turn (4096) and acted this turn (8192). */
    public void clearTurnFlags() {
        clearFlag(4096 | 8192);
    }

    public void updateTurnState() {
        if (checkFlag(4096))
            setFlag(8192);
        clearFlag(4096);
    }

    public void resetIdleState() {
        clearFlag(4 | 4096 | 8192);
    }

    // ---- loading and saving ----

    /** Takes the base info and script variables of a layout entry or a save; it starts without buffs. */
    public void loadStatsFromStream(short[] baseStats, int[] customValues, int[] unifiedValues) throws Exception {
        short[] values = new short[Math.max(STAT_COUNT, baseStats.length)];
        System.arraycopy(baseStats, 0, values, 0, baseStats.length);
        this.stats = values;
        this.customData = customValues;
        this.unifiedCustomData = unifiedValues;
        this.flags = 8 | 16;
        if (stats[24] != -1)
            setFlag(32);
        this.extendedFlags = 0;
        this.status = 0;
        if (buffs != null) {
            for (PooledSprite buff : buffs)
                buff.makeReady();
            buffs.clear();
        }
        resetMotion();
        refreshState();
    }

    /**
     * What the field saves of the unit: [0] the base info indices, [1] non-null when the
     * properties are kept, [2] and [3] non-null when the script variables are kept.
     */
    public byte[][] getDefaults() {
        return new byte[][]{defaultData, null, null, null};
    }

    /** Makes this unit a copy of another of its kind; clone and SpriteLayer.obtainSprite use it. */
    public void runSorts(BattleUnit other) {
        this.scene = other.scene;
        this.battleField = other.battleField;
        this.animationId = other.animationId;
        this.scaleX = other.scaleX;
        this.scaleY = other.scaleY;
        this.alpha = other.alpha;
        this.flags = other.flags;
        this.extendedFlags = other.extendedFlags;
        System.arraycopy(other.attributes, 0, this.attributes, 0, attributes.length);
        clearBindingObjects();
        this.action = null;
    }

    /** A new unit of the same class on the same scene, made a copy of this one by runSorts. */
    @Override
    public Object clone() {
        try {
            BattleUnit copy = getClass().getConstructor(SceneManager.class).newInstance(scene);
            copy.stats = stats == null ? null : stats.clone();
            copy.props = props == null ? null : props.clone();
            copy.customData = customData == null ? null : customData.clone();
            copy.unifiedCustomData = unifiedCustomData == null ? null : unifiedCustomData.clone();
            copy.runSorts(this);
            copy.refreshState();
            return copy;
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    /** Back to the default action once the current one has played out, unless the unit is locked. */
    public void resetToDefault() {
        if (!isLocked() && loopDone && moveState == 0 && stats[9] != 0)
            setStatusEffect((short) 0);
    }

    /** Drops the movement and action in progress and returns to the default action. */
    public void resetState() {
        moveState = 0;
        stepDistance = 0;
        resetMotion();
        setStatusEffect((short) 0);
    }

    /** How many units at most may be bound to this one (0: no limit). */
    public void setChildCapacity(int capacity) {
        this.childCapacity = capacity;
    }

    /** The tile the loaded position lies on; the unit has no walk target yet. */
    public void initPathData() {
        setPositionDirect(stats[7], stats[8]);
        targetCellX = -1;
        targetCellY = -1;
    }

    @Override
    public void dispose() {
        super.dispose();
        if (player != null) {
            player.dispose();
            player = null;
        }
        if (controllers != null)
            controllers.clear();
        if (buffs != null) {
            for (PooledSprite buff : buffs)
                buff.makeReady();
            buffs.clear();
        }
        if (tips != null)
            tips.clear();
        if (popups != null) {
            for (NumberRenderer popup : popups)
                popup.dispose();
            popups.clear();
        }
        if (skills != null) {
            for (SkillInstance skill : skills)
                skill.clearCooldown();
            skills.clear();
        }
        if (particles != null) {
            for (Particles p : particles)
                p.codec.close();
            particles.clear();
        }
        action = null;
        script = null;
        handlers = null;
    }

    // ---- event script (RenderBatch) ----

    @Override
    public ScriptGroup getTarget() {
        return script;
    }

    @Override
    public void setTarget(ScriptGroup target) {
        this.script = target;
    }

    @Override
    public Command[] getHandlers() {
        return handlers;
    }

    @Override
    public void setHandlers(Command[] handlers) {
        this.handlers = handlers;
    }

    @Override
    public int getPriority() {
        return scriptEntry;
    }

    @Override
    public void setPriority(int priority) {
        this.scriptEntry = priority;
    }

    @Override
    public boolean isEnabled() {
        return scriptEnabled;
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.scriptEnabled = enabled;
    }

    /** Switches on the event script of the given id (one of the field's script groups). */
    public void triggerEvent(short eventId) {
        if (eventId < 0 || battleField == null)
            return;
        ScriptGroup[] groups = battleField.getEffects();
        if (groups == null || eventId >= groups.length || groups[eventId] == null)
            return;
        setTarget(groups[eventId]);
        setPriority(0);
        setEnabled(true);
        PlatformBridge.getInstance().getScriptAddin().runScript(this);
    }

    // ---- properties and base info ----

    public int getProperty(int index) {
        return props[index];
    }

    public void setProperty(int index, int value) {
        setPropertyInternal(index, value, true, stats[27]);
    }

    /**
     * Sets a property; HP and MP (0 and 2) stay between 0 and their maximum (1 and 3). When
     * notify is set a change is shown (tag, with the stage of effects) and reported.
     */
    public void setPropertyInternal(int index, int value, boolean notify, int stage) {
        if ((index == 0 || index == 2) && props.length > index + 1) {
            if (value > props[index + 1])
                value = props[index + 1];
            if (value < 0)
                value = 0;
        }
        int delta = value - props[index];
        props[index] = value;
        if (delta != 0 && notify) {
            tag(index, delta, stage);
            notifyChange((byte) 1, index);
        }
    }

    /** Adds delta to a property; the change shows when notify is set. */
    public void changeProperty(int index, int delta, boolean notify, short stage) {
        setPropertyInternal(index, props[index] + delta, notify, stage);
    }

    /** Sets the custom data slots from index1 to index2 to value. */
    public void setRange(short index1, short index2, int value) {
        int from = Math.min(index1, index2);
        int to = Math.max(index1, index2);
        for (int i = from; i <= to && i < customData.length; i++)
            customData[i] = value;
    }

    /** Shows a property change; CombatUnit and PlayerInventory show damage and heal popups. */
    public void tag(int index, int delta, int stage) {
    }

    /** Reports a changed value (type 1: a property) to whoever shows it. */
    public void notifyChange(byte type, int index) {
    }

    public int getEffectiveProperty(int index) {
        if (props == null)
            return 0;
        int value = props[index];
        return value < 0 ? 0 : value;
    }

    /** The value of a base info / property / variable slot by operand type (0, 1, 2, 5, 8), or 0. */
    public int getStatOrDefault(int type, int index) {
        switch (type) {
            case 0:
                return stats != null && index >= 0 && index < stats.length ? stats[index] : 0;
            case 1:
                return props != null && index >= 0 && index < props.length ? props[index] : 0;
            case 2:
                return customData != null && index >= 0 && index < customData.length ? customData[index] : 0;
            case 5:
                return getStatByType(index);
            case 8:
                return unifiedCustomData != null && index >= 0 && index < unifiedCustomData.length ? unifiedCustomData[index] : 0;
        }
        return 0;
    }

    public double getDoubleValue(byte type, int index) {
        return type == 5 && index == 18 ? getVSpeed() : getStatOrDefault(type, index);
    }

    /** A runtime value by index: 9 the action state, 18 the vertical speed, others set by scripts. */
    public int getStatByType(int index) {
        if (index == 9)
            return stats[9];
        if (index == 18)
            return (int) getVSpeed();
        return attributes[index];
    }

    public void updateAnimationFrame(int index, int value) {
        if (index == 9)
            setStatusEffect((short) value);
        else if (index == 18)
            setVSpeed(value);
        else
            attributes[index] = (short) value;
    }

    public void setBaseInfo(int index, short value) {
        stats[index] = value;
        if (index == 9)
            setStatusEffect(value);
    }

    public int getCustomData(short index) {
        return customData == null || index < 0 || index >= customData.length ? 0 : customData[index];
    }

    /** Sets the first custom data slot, the unit's current value. */
    public void assignValue(int value) {
        if (customData != null && customData.length > 0)
            customData[0] = value;
    }

    public void addValue(int value) {
        assignValue(getCustomData((short) 0) + value);
    }

    /** Swaps the contents of two custom data slots. */
    public void replaceMLG(short first, short second) {
        int value = customData[first];
        customData[first] = customData[second];
        customData[second] = value;
    }

    /** A value raised by the unit's level in percent (at level 10 by a tenth). */
    public int adjustValue(int value) {
        return props == null ? value : value + value * props[13] / 100;
    }

    public short getLevel() {
        return (short) (controllers == null ? 0 : controllers.size());
    }

    public void setLevelByte(byte level) {
        this.levelByte = level;
    }

    /** The value a skill adds up to: the value plus the unit's preset level bonus. */
    public int getOrderSum(int value) {
        return value + value * levelByte / 100;
    }

    // ---- level watch ----

    public void addAdvanceListener(ActionCallback listener) {
        if (advanceListeners == null)
            advanceListeners = new ArrayList<>();
        advanceListeners.add(listener);
        watchedLevel = props == null ? 0 : props[13];
    }

    /** Per-frame timers: the level watch, the shader timer, the timed skills and the timed buffs. */
    public void updateTimer() {
        if (advanceListeners != null && props != null && props[13] != watchedLevel) {
            int change = props[13] - watchedLevel;
            watchedLevel = props[13];
            for (ActionCallback listener : advanceListeners)
                listener.onAdvance(change);
        }
        if (shaderTicks > 0 && --shaderTicks == 0)
            shader = -1;
        if (skills != null) {
            for (int i = skills.size() - 1; i >= 0; i--) {
                SkillInstance skill = skills.get(i);
                if (--skill.cooldown <= 0)
                    skills.remove(i);
            }
        }
        if (!buffsPaused && buffs != null) {
            for (int i = buffs.size() - 1; i >= 0; i--) {
                PooledSprite buff = buffs.get(i);
                if (--buff.depth <= 0)
                    removeBuffAt(i);
            }
        }
    }

    // ---- buffs ----

    /**
     * Puts a timed buff (a record of the buff table at a tier) from owner on the unit and adds
     * its values; replace first takes off the buffs of that id the unit already has.
     */
    public void applyFormatLayer(short buffId, BattleUnit owner, int tier, boolean replace, short duration) {
        if (replace)
            removeBuff(buffId, -1, -1);
        PooledSprite buff = PooledSprite.obtain(buffId, (short) tier);
        buff.init(duration, owner);
        if (buffs == null)
            buffs = new ArrayList<>();
        buffs.add(buff);
        if (!buffsPaused)
            applyBuff(buff, 1);
    }

    /**
     * Starts a timed skill on the unit: skill id at a rank, cast by owner in a mode at a level
     * (flags -32768 take the skill's own flags); it strikes now and stays on for duration frames.
     */
    public void excludedIds(short skillId, BattleUnit owner, int duration, short rank, byte mode, int level, short flags) {
        SkillInstance skill = SkillInstance.obtain(skillId, rank);
        skill.activate(duration, owner, mode, level, flags);
        skill.applyEffects(this);
        if (skills == null)
            skills = new ArrayList<>();
        skills.add(skill);
    }

    /** Ends up to count (-1: all) timed skills whose skill id lies in [firstId, lastId]. */
    public void removeFrameEffectsByRange(int firstId, int lastId, int count) {
        if (skills == null)
            return;
        for (int i = skills.size() - 1; i >= 0 && count != 0; i--) {
            SkillInstance skill = skills.get(i);
            boolean inRange = false;
            for (int id = firstId; id <= lastId && !inRange; id++)
                inRange = skill.getSkillInfo() == SkillInstance.getSkillData(id);
            if (inRange) {
                skill.clearCooldown();
                skills.remove(i);
                count--;
            }
        }
    }

    private void applyBuff(PooledSprite buff, int sign) {
        if (props == null)
            return;
        for (int i = 0; i < props.length && i < buff.valuesA.length; i++)
            props[i] += sign * buff.valuesA[i];
    }

    private void removeBuffAt(int index) {
        PooledSprite buff = buffs.remove(index);
        if (!buffsPaused)
            applyBuff(buff, -1);
        buff.makeReady();
    }

    /** Removes up to count buffs of a buff id whose tier is at most level (-1: any). */
    public void removeBuff(int buffId, int level, int count) {
        if (buffs == null)
            return;
        for (int i = buffs.size() - 1; i >= 0 && count != 0; i--) {
            PooledSprite buff = buffs.get(i);
            if (buff.getUnit() == PooledSprite.unitAt(buffId) && (level == -1 || buff.tier <= level)) {
                removeBuffAt(i);
                count--;
            }
        }
    }

    /** Takes the buff values out of the properties, so that they can be saved bare. */
    public void pauseBuffs() {
        if (!buffsPaused && buffs != null)
            for (PooledSprite buff : buffs)
                applyBuff(buff, -1);
        buffsPaused = true;
    }

    public void resumeBuffs() {
        if (buffsPaused && buffs != null)
            for (PooledSprite buff : buffs)
                applyBuff(buff, 1);
        buffsPaused = false;
    }

    // ---- targets, links, exclusions ----

    /** Makes a unit the only selected target of this one. */
    public void setTarget(BattleUnit target) {
        clearBindingObjects();
        addTarget(target, 1, targetOrder);
    }

    /** Adds a selected target while fewer than max are bound; power becomes the target order. */
    public boolean addTarget(BattleUnit target, int max, short power) {
        targetOrder = power;
        return addBindingObjectWithCapacity(target, max);
    }

    public short getTargetOrder() {
        return targetOrder;
    }

    public void setTargetIndex(short order) {
        this.targetOrder = order;
    }

    /** Remembers a unit that reached this one (the units of getObjectsByType(2)). */
    public void setAttacker(BattleUnit attacker) {
        addTypeTwoObject(attacker);
    }

    /** Remembers a unit this one reached (the units of getObjectsByType(1)). */
    public void setHitTarget(BattleUnit target) {
        this.lastTargetId = target.stats[1];
        addTypeOneObject(target);
    }

    /** Binds a unit this one reached to it, so that it moves and is cast on with it. */
    public void applyLink(BattleUnit target) {
        addBindingObject(target);
    }

    public void clearLinkedUnits() {
        clearTypeOneObjects();
        clearTypeTwoObjects();
    }

    public void addExcludedId(short id) {
        if (excludedIds == null)
            excludedIds = new ArrayList<>();
        if (!excludedIds.contains(id))
            excludedIds.add(id);
    }

    public void removeExcludedId(short id) {
        if (excludedIds != null)
            excludedIds.remove(Short.valueOf(id));
    }

    public void clearExcludedIds() {
        if (excludedIds != null)
            excludedIds.clear();
    }

    // ---- accepting other units ----

    /** Whether another unit (of a BindableMover.typeOf kind) may be bound to this one. */
    public boolean accepts(BattleUnit other, byte kind) {
        return other != null && other != this;
    }

    /** Binds another unit to this one (it moves and is cast on with it) if this one accepts it. */
    @Override
    public boolean addBindingObject(BattleUnit item) {
        if (!accepts(item, typeOf(item)))
            return false;
        if (childCapacity > 0 ? !addBindingObjectWithCapacity(item, childCapacity) : !super.addBindingObject(item))
            return false;
        onItemAdded(item);
        return true;
    }

    /** Told of each unit newly bound to this one. */
    public void onItemAdded(BattleUnit item) {
    }

    // ---- position ----

    @Override
    public int getPosX() {
        return stats[7];
    }

    @Override
    public int getPosY() {
        return stats[8];
    }

    @Override
    public int getTargetY() {
        return stats[20];
    }

    public int getCenterX() {
        Bounds box = getMoveBox();
        return box == null || box.isEmpty() ? Integer.MIN_VALUE : box.x + (box.width >> 1);
    }

    public int getCenterY() {
        Bounds box = getMoveBox();
        return box == null || box.isEmpty() ? Integer.MIN_VALUE : box.y + (box.height >> 1);
    }

    /** Screen position the unit is drawn at. */
    public int getDrawX() {
        return computeOffsetX();
    }

    public int getDrawY() {
        return computeOffsetY() + stats[20];
    }

    @Override
    public boolean isMirrored() {
        return stats[14] == 3;
    }

    /** Places the unit, kept inside the map. */
    public void setPositionClamped(short x, short y) {
        TileMap map = getBattleFieldData();
        if (map != null) {
            x = (short) Math.max(0, Math.min(x, map.getWidth() - 1));
            y = (short) Math.max(0, Math.min(y, map.getHeight() - 1));
        }
        setPositionDirect(x, y);
    }

    public void setPositionDirect(short x, short y) {
        stats[7] = x;
        stats[8] = y;
        TileMap map = getBattleFieldData();
        if (map != null) {
            cellX = (short) (x / map.getTileWidth());
            cellY = (short) (y / map.getTileHeight());
        }
    }

    /** Snaps the position to the tile the unit stands on (centred) when aligned is set. */
    public void setPositionRaw(boolean aligned) {
        TileMap map = getBattleFieldData();
        if (!aligned || map == null)
            return;
        int tw = map.getTileWidth();
        int th = map.getTileHeight();
        stats[7] = (short) (stats[7] / tw * tw + tw / 2);
        stats[8] = (short) (stats[8] / th * th + th / 2);
    }

    public boolean isPointInside(int x, int y, int width, int height) {
        return stats[7] >= x && stats[8] >= y && stats[7] < x + width && stats[8] < y + height;
    }

    public boolean isInsideScreen() {
        int x = TileMap.getScrollX() - TileMap.getOffsetX();
        int y = TileMap.getScrollY() - TileMap.getOffsetY();
        return isPointInside(x, y, TileMap.getViewWidth(), TileMap.getViewHeight());
    }

    /** Whether a touch lies behind the unit, on the side it does not face. */
    public boolean isDirectionFlipped(MouseEvent event) {
        int x = computeOffsetX();
        return stats[14] == 3 ? event.getX() < x : stats[14] == 2 && event.getX() > x;
    }

    /** Whether the unit's hit box meets the tile rectangle an area skill of the given type covers. */
    public boolean checkTargetHit(short x, short y, short width, short height, byte skillType) {
        if (!checkFlag(8) || (skillType != -1 && typeOf(this) != skillType))
            return false;
        Bounds box = getHitBox();
        if (box == null)
            return stats[7] >= x && stats[8] >= y && stats[7] < x + width && stats[8] < y + height;
        return box.intersects(new Bounds(x, y, width, height));
    }

    // ---- boxes of the current frame ----

    /** The frame the unit shows; refresh first picks the sequence of its current state again. */
    public AnimatedSprite getAnimationFrame(boolean refresh) {
        if (refresh || action == null)
            refreshState();
        return action == null || player == null ? null : player.currentFrame(action);
    }

    /** The frame's move box placed at the unit (mirrored when it faces right). */
    public Bounds getBoundsOf(AnimatedSprite frame) {
        return frame == null ? null : frame.obtainAdjustedD(stats[7], (short) (stats[8] + stats[20]), stats[14]);
    }

    public Bounds getMoveBox() {
        return getBoundsOf(getAnimationFrame(true));
    }

    public Bounds getHitBox() {
        AnimatedSprite frame = getAnimationFrame(true);
        return frame == null ? null : frame.obtainAdjustedA(stats[7], stats[8] + stats[20], stats[14]);
    }

    public Bounds getTargetBox() {
        AnimatedSprite frame = getAnimationFrame(true);
        return frame == null ? null : frame.obtainAdjustedB(stats[7], (short) (stats[8] + stats[20]), stats[14]);
    }

    public Bounds getBuffBox() {
        AnimatedSprite frame = getAnimationFrame(true);
        return frame == null ? null : frame.obtainAdjustedC(stats[7], (short) (stats[8] + stats[20]), stats[14]);
    }

    public Bounds getTopBox() {
        AnimatedSprite frame = getAnimationFrame(true);
        return frame == null ? null : frame.obtainAdjustedE(stats[7], (short) (stats[8] + stats[20]), stats[14]);
    }

    /** The hit box standing on the ground (without the height offset). */
    public Bounds getHitBoxBottom() {
        AnimatedSprite frame = getAnimationFrame(true);
        return frame == null ? null : frame.obtainAdjustedA(stats[7], stats[8], stats[14]);
    }

    /** The hit box centred on the unit's position. */
    public Bounds getHitBoxCenter() {
        Bounds box = getHitBox();
        if (box != null)
            box.setPosition(stats[7] - (box.width >> 1), stats[8] + stats[20] - (box.height >> 1));
        return box;
    }

    /** The hit box as the unit faces left. */
    public Bounds getHitBoxLeft() {
        AnimatedSprite frame = getAnimationFrame(true);
        return frame == null ? null : frame.obtainAdjustedA(stats[7], stats[8] + stats[20], (short) 2);
    }

    public app.sprite.PackedRecord getMoveCacheBox() {
        AnimatedSprite frame = getAnimationFrame(true);
        return frame == null ? null : frame.obtainAdjustedTransform(stats[7], stats[8] + stats[20], stats[14]);
    }

    public boolean isOverlapping() {
        TileMap map = getBattleFieldData();
        Bounds box = getMoveBox();
        if (map == null || box == null)
            return false;
        int left = TileMap.getScrollX() - TileMap.getOffsetX();
        int top = TileMap.getScrollY() - TileMap.getOffsetY();
        return box.intersects(new Bounds(left, top, TileMap.getViewWidth(), TileMap.getViewHeight()));
    }

    // ---- animation ----

    public void setAnimationId(short id) {
        if (animationId != id) {
            animationId = id;
            action = null;
            refreshState();
        }
    }

    /** Plays an animation that is not one of the scene's actors: the scene loads it first. */
    public void setNonsceneActorAnimationId(int id) {
        scene.loadAnimation((short) id);
        setAnimationId((short) id);
    }

    /** Skin of the skeleton timeline the unit's animation plays. */
    public void setSpineSkinId(int skin) {
        if (player == null)
            refreshState();
        if (player != null)
            player.setTimelineIndex(skin);
    }

    public AnimationGroup getAnimationRef() {
        short id = animationId != -1 ? animationId : (stats == null ? -1 : stats[10]);
        if (id < 0)
            return null;
        SpriteLoader loader = getPainter();
        AnimationGroup[] groups = loader == null ? null : loader.getLayers();
        return groups == null || id >= groups.length ? null : groups[id];
    }

    /** The unit's animation, or the one of its actor id when no other was set. */
    public AnimationGroup getAnimationOrDefault() {
        AnimationGroup group = getAnimationRef();
        if (group == null && animationId != -1) {
            animationId = -1;
            group = getAnimationRef();
        }
        return group;
    }

    /** Picks the frame sequence of the current state from the unit's animation. */
    public void refreshState() {
        AnimationGroup group = getAnimationOrDefault();
        if (group == null || group.getSize() == 0) {
            action = null;
            return;
        }
        if (player == null)
            player = new AnimationPlayer(getPainter());
        int state = stats == null ? 0 : stats[9];
        FrameSet next = group.getAction(state < group.getSize() ? Math.max(state, 0) : 0);
        if (next != action) {
            action = next;
            player.reset();
            frameDone = loopDone = false;
        }
    }

    /** Starts an action state (its frame sequence). */
    public void setStatusEffect(short state) {
        stats[9] = state;
        refreshState();
    }

    /** The unit's kind in the field's draw order and passability: its move mode. */
    public short getStatusByte() {
        return moveMode;
    }

    /** Turns the unit to a direction (0 up, 1 down, 2 left, 3 right); restart replays the action. */
    public void applyBlockMode(byte direction, boolean restart) {
        stats[14] = direction;
        if (restart && player != null) {
            player.reset();
            frameDone = loopDone = false;
        }
    }

    public void setDirection(byte direction) {
        stats[16] = direction;
    }

    public int getFacing() {
        return stats[14];
    }

    public int getMoveDirection() {
        return stats[16];
    }

    public boolean isFrameEnd() {
        return frameDone;
    }

    public boolean isLoopEnd() {
        return loopDone;
    }

    public boolean isCurrentFrameDone() {
        return player != null && player.isAtLastFrame();
    }

    public boolean isMotionIdle() {
        return getMotionState() == 0 || getMotionState() == 6;
    }

    /** Whether the current action has played to its end (reset: start it again). */
    public boolean checkState(boolean reset) {
        boolean done = loopDone;
        if (reset && done && player != null) {
            player.reset();
            loopDone = false;
        }
        return done;
    }

    /** Takes the unit off the field (a pending removal): no longer alive nor shown. */
    public void resetFrame() {
        if (player != null)
            player.reset();
        frameDone = loopDone = false;
        clearFlag(8 | 16);
    }

    /**
     * Steps the walk and the animation one tick and runs the per-frame timers. Once the commands of
     * an event script's entry have run, the same pass goes on from the entry after it.
     */
    public void refreshDisplay() {
        if (!scriptEnabled && scriptEntry != 0 && PlatformBridge.getInstance().isInStateGameRun()) {
            scriptEnabled = true;
            PlatformBridge.getInstance().getScriptAddin().runScript(this);
        }
        if (moveState != 0 && !moveLock && !advance(false))
            moveState = 0;
        if (action != null && player != null) {
            int result = player.advance(action, frameListener);
            frameDone = result == 1 || result == 2;
            if (result == 2)
                loopDone = true;
        }
        updateTimer();
    }

    private final FrameListener frameListener = new FrameListener() {
        @Override
        public void onFrame(AnimatedSprite frame, boolean isInit) {
            if (frame.hasExtras())
                onAnimationEvent(frame.getFlagA(), frame.getExtraId());
        }

        @Override
        public int getExtraDelay(AnimatedSprite frame) {
            return 0;
        }
    };

    /** An event mark of an animation frame: frame actions run through motion.ActionHandler. */
    public void onAnimationEvent(byte kind, int value) {
        AnimatedSprite frame = getAnimationFrame(false);
        if (frame != null && battleField != null)
            dispatchAction(battleField, frame);
    }

    public void setScaleFactors(short scaleXPercent, short scaleYPercent, short alphaPercent) {
        this.scaleX = scaleXPercent / 100.0f;
        this.scaleY = scaleYPercent / 100.0f;
        this.alpha = alphaPercent;
    }

    public void setShader(int shader) {
        this.shader = shader;
        this.shaderTicks = 0;
    }

    /** Applies a shader for ticks frames (0: until it is changed); restart applies it again. */
    public void setTimerState(int shaderId, byte ticks, boolean restart) {
        if (restart || shader != shaderId) {
            this.shader = shaderId;
            this.shaderTicks = ticks;
        }
    }

    /** Places the unit, turns it, starts an action state (when not negative) and shows or hides it. */
    public void configure(short x, short y, byte direction, byte state, boolean visible) {
        setPositionDirect(x, y);
        applyBlockMode(direction, true);
        if (state >= 0)
            setStatusEffect(state);
        setActiveFlag(visible);
    }

    public void draw(Canvas2 canvas, int startX, int startY) {
        if (!checkFlag(16))
            return;
        drawParticles(canvas, startX, startY, false);
        if (action == null || player == null)
            return;
        if (shader != -1)
            canvas.setShader(shader);
        player.renderFrameFull(canvas, action, stats[7] - startX, stats[8] + stats[20] - startY, isMirrored(), scaleX, scaleY,
                alpha / 100.0f, 0.0f, 0.0f);
        if (shader != -1)
            canvas.setShader(-1);
    }

    /**
     * Shows a particle stream at the unit, offset from it: enabled shows it at once, follow keeps
     * it at the unit as it moves, front draws it over the unit instead of behind. It goes when
     * it has played out.
     */
    public void showResource(Codec stream, int offsetX, int offsetY, boolean enabled, boolean follow, boolean front) {
        if (stream == null)
            return;
        Particles p = new Particles();
        p.codec = stream;
        p.follow = follow;
        p.front = front;
        p.x = follow ? offsetX : stats[7] + offsetX;
        p.y = follow ? offsetY : stats[8] + stats[20] + offsetY;
        stream.setEnabled(enabled);
        stream.start();
        if (particles == null)
            particles = new ArrayList<>();
        particles.add(p);
        if (front)
            showOverlay(true);
    }

    /** Plays a particle stream as the unit's own animation, following it; it replaces the last one. */
    public void setAnimation(Codec sequence) {
        if (animationParticles != null) {
            animationParticles.codec.close();
            particles.remove(animationParticles);
            animationParticles = null;
        }
        showResource(sequence, 0, 0, true, true, false);
        if (sequence != null)
            animationParticles = particles.get(particles.size() - 1);
    }

    private void drawParticles(Canvas2 canvas, int startX, int startY, boolean front) {
        if (particles == null)
            return;
        for (int i = particles.size() - 1; i >= 0; i--) {
            Particles p = particles.get(i);
            if (p.front != front)
                continue;
            if (!p.codec.isActive() || p.codec.tryNext()) {
                p.codec.close();
                particles.remove(i);
                if (p == animationParticles)
                    animationParticles = null;
                continue;
            }
            int x = p.follow ? stats[7] + p.x : p.x;
            int y = p.follow ? stats[8] + stats[20] + p.y : p.y;
            p.codec.setRange(x - startX, y - startY);
            p.codec.attachCanvas(canvas);
        }
    }

    /** Draws what is shown over the unit: its name, tips, value popups and front particles. */
    public void drawOverlay(Canvas2 canvas, int startX, int startY) {
        drawParticles(canvas, startX, startY, true);
        int x = stats[7] - startX;
        int y = stats[8] + stats[20] - startY;
        if (name != null) {
            if (nameOutline) {
                canvas.drawString(name, x + nameOffsetX, y + nameOffsetY, nameAnchor, 0xFF000000, nameColor);
            } else {
                canvas.setColor(nameColor);
                canvas.drawString(name, x + nameOffsetX, y + nameOffsetY, nameAnchor);
            }
        }
        if (tips != null) {
            for (Tip tip : tips) {
                canvas.setColor(tip.color);
                if (tip.width > 0)
                    canvas.drawStringWrapped(tip.text, x + tip.offsetX, y - tip.offsetY - tip.ticks, tip.width, tip.height, tip.anchor);
                else
                    canvas.drawString(tip.text, x + tip.offsetX, y - tip.offsetY - tip.ticks, tip.anchor);
            }
        }
        if (popups != null) {
            for (int i = popups.size() - 1; i >= 0; i--) {
                NumberRenderer popup = popups.get(i);
                popup.draw(canvas, x, y, this == SpriteLayer.getPlayer());
                if (popup.isFinished()) {
                    popups.remove(i).dispose();
                }
            }
        }
        if (name == null && (tips == null || tips.isEmpty()) && (popups == null || popups.isEmpty())
                && (particles == null || particles.isEmpty()))
            showOverlay(false);
    }

    /** Puts the unit on (or takes it off) the field's list of units with something drawn over them. */
    private void showOverlay(boolean show) {
        if (show != overlaid && battleField != null) {
            if (show)
                battleField.addOverlay(this);
            else
                battleField.removeOverlay(this);
            overlaid = show;
        }
    }

    // ---- tips ----

    /** A name shown over the unit (anchor of the text, style 1 outlined), offset from its position. */
    public void setName(String name, int color, byte anchor, byte style, short offsetX, short offsetY) {
        this.name = name;
        this.nameColor = color;
        this.nameAnchor = anchor;
        this.nameOffsetX = offsetX;
        this.nameOffsetY = offsetY;
        this.nameOutline = style == 1;
        if (name != null)
            showOverlay(true);
    }

    /**
     * A tip over the unit: color, text height and anchor, duration in frames (0: 30), its place
     * (offsetX, offsetY up from the unit) and width (0: one line); a slot of -1 keeps earlier tips,
     * another replaces the tip in that slot.
     */
    public void addTipsText(String text, int color, int height, byte anchor, byte duration, short offsetX, short offsetY, short width, short slot) {
        if (tips == null)
            tips = new ArrayList<>();
        Tip tip = new Tip();
        tip.text = EventOps.replacePlayerName(text);
        tip.color = color;
        tip.height = height;
        tip.anchor = anchor;
        tip.duration = duration;
        tip.offsetX = offsetX;
        tip.offsetY = offsetY;
        tip.width = width;
        tip.slot = slot;
        if (slot >= 0)
            for (int i = tips.size() - 1; i >= 0; i--)
                if (tips.get(i).slot == slot)
                    tips.remove(i);
        tips.add(tip);
        showOverlay(true);
    }

    /** Moves the tips up a step; a tip goes after its time. */
    public void notifyTipListeners() {
        if (tips == null)
            return;
        for (int i = tips.size() - 1; i >= 0; i--) {
            Tip tip = tips.get(i);
            if (++tip.ticks > (tip.duration == 0 ? 30 : tip.duration))
                tips.remove(i);
        }
    }

    /**
     * A popup of a value drawn with the glyphs of an animation (frame) that floats from (x, y):
     * offset places it, motion picks the table and entry of its movement (kind 0 a loss, 1 a gain).
     */
    public void showEffect(int value, short frame, short x, short y, byte kind, short[] offset, short[] motion) {
        NumberRenderer popup = new NumberRenderer();
        popup.setup(value, frame, offset == null ? Short.MIN_VALUE : offset[0], offset == null ? Short.MIN_VALUE : offset[1]);
        popup.setOffsetXY((short) (x - stats[7]), (short) (y - stats[8]));
        popup.setDirection(kind);
        if (motion != null)
            popup.setAnimation(motion[0], motion[1]);
        if (popups == null)
            popups = new ArrayList<>();
        popups.add(popup);
        showOverlay(true);
    }

    /** A loss popup (frame: its glyph animation) rising from (x, y). */
    public void onValueDecreased(int value, short frame, short x, short y, short[] offset, short[] motion) {
        showEffect(value, frame, x, y, (byte) 0, offset, motion);
    }

    /** A gain popup (frame: its glyph animation) rising from the unit. */
    public void onValueIncreased(int value, short frame, short[] offset, short[] motion) {
        showEffect(value, frame, stats[7], (short) (stats[8] + stats[20]), (byte) 1, offset, motion);
    }

    // ---- controllers (event step sequences) and the per-frame turn ----

    public void addControllerListener(SceneBase sequence) {
        if (controllers == null)
            controllers = new ArrayList<>();
        controllers.add(sequence);
    }

    public void removeControllerListener(SceneBase sequence) {
        if (controllers != null)
            controllers.remove(sequence);
    }

    /** Lets each bound step sequence drive the unit for this frame. */
    public void refreshInputState() {
        if (controllers == null)
            return;
        for (SceneBase sequence : new ArrayList<>(controllers))
            sequence.prepare(this);
    }

    /** The frame of a unit under control: its animation steps and its timers run. */
    public void decrementQueue() {
        refreshDisplay();
    }

    /** Clears the moved-this-frame mark. */
    public void resetMovement() {
        clearFlag(4096);
    }

    /** Stops walking and falling. */
    public void clearMovement() {
        moveState = 0;
        stepDistance = 0;
        resetMotion();
    }

    // ---- movement: moveState 0 stands, 1 walks stepDistance, 2 walks on ----

    public void setMoveLock(boolean locked) {
        this.moveLock = locked;
    }

    public boolean isLocked() {
        return moveLock;
    }

    public void setSpeedField(short speed) {
        stats[15] = speed;
    }

    /** The speed the unit's template gives it. */
    public short getSpeedBase() {
        return props != null && props.length > 15 ? (short) props[15] : stats[15];
    }

    public void setStepDistance(short distance) {
        this.stepDistance = distance;
    }

    public void setMoveMode(byte mode) {
        this.moveMode = mode;
    }

    /** Walks the step distance (its sign picks down or up) when on; off stops the walk. */
    public void setAutoMove(boolean on) {
        if (on && stepDistance != 0) {
            stats[16] = (short) (stepDistance > 0 ? 1 : 0);
            moveState = 1;
        } else if (!on) {
            moveState = 0;
        }
    }

    public byte getMoveState() {
        return moveState;
    }

    /** Speed for the next step, from the base info speed slot. */
    public void applyStatValue(int speed) {
        stats[15] = (short) speed;
    }

    /** Starts walking in the move direction: one tile (step) or on until stopped. */
    public void begin(boolean step) {
        if (step && stepDistance == 0) {
            TileMap map = getBattleFieldData();
            int tile = map == null ? 0 : stats[16] < 2 ? map.getTileHeight() : map.getTileWidth();
            stepDistance = (short) (stats[16] == 0 || stats[16] == 2 ? -tile : tile);
        }
        moveState = (byte) (step && stepDistance != 0 ? 1 : 2);
    }

    /** Starts walking for the given distance. */
    public void beginWithValue(boolean step, short distance) {
        stepDistance = distance;
        begin(step);
    }

    /** Moves the skeleton timeline of the unit's animation to a tick. */
    public void setIndex(short tick) {
        if (player != null)
            player.seek(tick, false);
    }

    /** Mode 0 holds the skeleton timeline, any other lets it play; restart is passed on. */
    public void setMode(byte mode, boolean restart) {
        if (player != null) {
            player.setPaused(mode == 0);
            if (restart)
                player.seek(0, true);
        }
    }

    /**
     * One step in the move direction at the unit's speed; false when the map blocks it. With
     * stepDistance set the walk stops once that distance is covered.
     */
    public boolean advance(boolean checkOnly) {
        int speed = stats[15];
        int dx = 0;
        int dy = 0;
        switch (stats[16]) {
            case 0:
                dy = -speed;
                break;
            case 1:
                dy = speed;
                break;
            case 2:
                dx = -speed;
                break;
            case 3:
                dx = speed;
                break;
        }
        if (moveState == 1) {
            int left = Math.abs(stepDistance);
            if (speed > left) {
                dx = Integer.signum(dx) * left;
                dy = Integer.signum(dy) * left;
            }
        }
        int x = stats[7] + dx;
        int y = stats[8] + dy;
        int side = 16 << stats[16];
        if (isBlocked(x, y)) {
            contacts |= side;
            return false;
        }
        if (!checkOnly) {
            contacts &= ~(stats[16] < 2 ? 16 | 32 : 64 | 128);
            setPositionDirect((short) x, (short) y);
            setFlag(4096);
            if (moveState == 1) {
                stepDistance -= Integer.signum(stepDistance) * Math.abs(dx + dy);
                if (stepDistance == 0)
                    moveState = 0;
            }
        }
        return true;
    }

    /**
     * A step towards (x, y): false while the unit still walks, true when it stands on the
     * target or the way is blocked. horizontalFirst picks the axis that is walked first.
     */
    public boolean isSpeedFixed(boolean horizontalFirst, boolean step, short x, short y) {
        byte direction;
        if (horizontalFirst ? stats[7] != x : stats[8] == y && stats[7] != x) {
            direction = (byte) (stats[7] < x ? 3 : 2);
        } else if (stats[8] != y) {
            direction = (byte) (stats[8] < y ? 1 : 0);
        } else {
            return true;
        }
        TileMap map = getBattleFieldData();
        if (map != null) {
            targetCellX = (short) (x / map.getTileWidth());
            targetCellY = (short) (y / map.getTileHeight());
        }
        stats[16] = direction;
        if (step)
            applyBlockMode(direction, false);
        if (!advance(false))
            return true;
        if ((direction == 3 && stats[7] > x) || (direction == 2 && stats[7] < x))
            stats[7] = x;
        if ((direction == 1 && stats[8] > y) || (direction == 0 && stats[8] < y))
            stats[8] = y;
        return stats[7] == x && stats[8] == y;
    }

    private boolean isBlocked(int x, int y) {
        TileMap map = getBattleFieldData();
        if (map == null)
            return false;
        if (x < 0 || y < 0 || x >= map.getWidth() || y >= map.getHeight())
            return true;
        return !checkFlag(2) && map.isBlocked(x, y, checkFlag(1));
    }

    /**
     * The motion step of VerticalMover has moved the unit to (baseHeight, baseWidth) or to the
     * height currentY (vertical); true when it is stopped there: on the ground again (the height
     * reaches or passes 0) or by the map (the unit ends against what blocks it).
     */
    @Override
    public boolean canMove(final double accel, byte dxndir, boolean stickGround, final double speed, boolean vertical) {
        if (vertical) {
            int previous = stats[20];
            boolean landed = previous != 0 && (currentY == 0 || (currentY > 0) != (previous > 0));
            stats[20] = (short) (currentY = landed ? 0 : currentY);
            if (landed)
                contacts |= 32;
            return landed;
        }
        int side = baseWidth > stats[8] ? 32 : 16;
        if (isBlocked(baseHeight, baseWidth)) {
            int step = side == 32 ? 1 : -1;
            int y = stats[8];
            while (y != baseWidth && !isBlocked(baseHeight, y + step))
                y += step;
            setPositionDirect((short) baseHeight, (short) y);
            contacts |= side;
            return true;
        }
        contacts &= ~(16 | 32);
        setPositionDirect((short) baseHeight, (short) baseWidth);
        return false;
    }

    @Override
    public void onEndAction() {
        clearFlag(4096);
        frameDone = true;
    }

    // ---- attacks and casts ----

    /**
     * An attack of a source on this unit with a value (mode 0 physical, 1 magic, 2 heal, 3 on MP,
     * 4 fixed): true when it lands. A standard attack misses by the target's evasion (property 10)
     * over the source's hit (9); defence (6 physical, 8 magic) reduces it and the source's critical
     * rate (11) makes it half again as strong, unless the flags switch these off. cost takes the
     * skill's MP (its property 2) from the source; effectOnSelf turns the attack onto the source,
     * and then the listener is told of it.
     */
    public boolean tryAttack(BattleUnit source, StatSource stat, ItemEntry skill, int value, int level, byte mode,
                             boolean isSkillAtk, boolean isArea, boolean isStdAtk, boolean notEvasion, boolean notReduce,
                             boolean notInert, boolean notCritical, boolean hideEffect, boolean hideName, boolean cost,
                             boolean notify, boolean showStage, boolean diffBkg, boolean effectOnSelf, Bounds area,
                             HitListener listener) {
        BattleUnit target = effectOnSelf ? source : this;
        if (!target.checkFlag(8) || target.props == null)
            return false;
        if (mode != 2 && isStdAtk && !notEvasion && source.props != null
                && Math.random() * 100 < target.getEffectiveProperty(10) - source.getEffectiveProperty(9))
            return false;
        int amount = value;
        if (!notReduce && (mode == 0 || mode == 1))
            amount -= target.getEffectiveProperty(mode == 0 ? 6 : 8);
        if (!notCritical && mode != 2 && source.props != null && Math.random() * 100 < source.getEffectiveProperty(11))
            amount = amount * 3 / 2;
        if (amount < 1 && mode != 4)
            amount = 1;
        if (cost && source.props != null && stat != null && stat.hasProperty(2))
            source.setPropertyInternal(2, source.props[2] - stat.getPropertyValue(2), notify, source.stats[27]);
        int stage = showStage ? source.stats[27] : -1;
        switch (mode) {
            case 2:
                target.setPropertyInternal(0, target.props[0] + amount, !hideEffect, stage);
                break;
            case 3:
                target.setPropertyInternal(2, target.props[2] - amount, !hideEffect, stage);
                break;
            default:
                target.setPropertyInternal(0, target.props[0] - amount, !hideEffect, stage);
                break;
        }
        target.setAttacker(source);
        source.setHitTarget(target);
        if (effectOnSelf && listener != null)
            listener.onHit(source, stat, target);
        return true;
    }

    /**
     * One hit of another unit on this one, carried by a skill or a projectile frame: false when
     * this unit excludes the attacker's id (addExcludedId) or the attack does not land.
     */
    protected boolean tryApplyEffect(BattleUnit other, StatSource source, int value, int level, byte mode, Decoder frame,
                                     boolean isSkillAtk, boolean isArea, boolean isStdAtk, boolean notEvasion,
                                     boolean notReduce, boolean notInert, boolean notCritical, boolean hideEffect,
                                     int stage) {
        if (excludedIds != null && excludedIds.contains(other.stats[10]))
            return false;
        short ownStage = other.stats[27];
        other.stats[27] = (short) stage;
        try {
            return tryAttack(other, source, null, value, level, mode, isSkillAtk, isArea, isStdAtk, notEvasion, notReduce,
                    notInert, notCritical, hideEffect, false, false, true, stage != -1, false, false, null, null);
        } finally {
            other.stats[27] = ownStage;
        }
    }

    /**
     * One cast of this unit on a target: a percent value (percent) is taken of the target's max HP
     * (hp) or max MP, reverse heals instead of hurting. When it lands first and second are told.
     */
    private boolean castOn(BattleUnit target, Decoder skill, int value, int level, byte mode, boolean percent,
                           boolean hp, boolean reverse, boolean isArea, boolean notEvasion, boolean notReduce,
                           boolean notCritical, boolean hideEffect, int stage, HitListener first, HitListener second) {
        int amount = value;
        if (percent && target.props != null)
            amount = target.props[hp ? 1 : 3] * value / 100;
        byte kind = reverse ? (byte) 2 : mode;
        if (!target.tryApplyEffect(this, null, amount, level, kind, skill, true, isArea, !percent, notEvasion,
                notReduce, false, notCritical, hideEffect, stage))
            return false;
        if (first != null)
            first.onHit(this, null, target);
        if (second != null)
            second.onHit(this, null, target);
        return true;
    }

    private boolean canCastOn(BattleUnit target, boolean reverse) {
        return target != null && target.checkFlag(8) && target.checkFlag(16) && (reverse ? isSameGroup(target) : target != this);
    }

    /** Casts on the targets the unit has selected (addTarget), or on itself when it has none. */
    public void triggerEvent(byte mode, byte type, int value, int level, short icon, HitListener first,
                             HitListener second, HitListener last, boolean useCount, boolean ignoreReflect,
                             boolean isStat, boolean isCount, boolean isValue, boolean isPerc, boolean isHp,
                             boolean isMulti, boolean reverse, boolean ignoreHide, boolean noBroadcast,
                             boolean ignoreTaunt, int extra) {
        List<BattleUnit> targets = getObjectsByType((byte) 0);
        List<BattleUnit> hits = new ArrayList<>();
        if (targets == null || targets.isEmpty()) {
            if (castOn(this, null, value, level, type, isPerc, isHp, reverse, isMulti, ignoreHide, ignoreReflect,
                    !isValue, noBroadcast, stats[27], first, second))
                hits.add(this);
        } else {
            for (BattleUnit target : new ArrayList<>(targets)) {
                if (canCastOn(target, reverse) && castOn(target, null, value, level, type, isPerc, isHp, reverse,
                        isMulti, ignoreHide, ignoreReflect, !isValue, noBroadcast, stats[27], first, second))
                    hits.add(target);
                if (!isMulti)
                    break;
            }
        }
        finishCast(hits, last, useCount);
    }

    /** Casts a skill on one given target. */
    public void triggerTimedEvent(Decoder skill, BattleUnit target, byte type, int value, int level, short icon,
                                  short x, short y, short stage, boolean useCount, boolean ignoreReflect,
                                  boolean isStat, boolean isCount, boolean isValue, boolean isPerc, boolean isHp,
                                  boolean isMulti, boolean reverse, boolean ignoreHide, boolean noBroadcast,
                                  boolean ignoreTaunt, HitListener first, HitListener second, HitListener last) {
        List<BattleUnit> hits = new ArrayList<>();
        if (target != null && castOn(target, skill, value, level, type, isPerc, isHp, reverse, false, ignoreHide,
                ignoreReflect, !isValue, noBroadcast, stage == -1 ? stats[27] : stage, first, second))
            hits.add(target);
        finishCast(hits, last, useCount);
    }

    /**
     * Casts a skill on every unit of the field whose hit box meets the skill's area, placed at
     * (x, y) and turned to the direction; hits collects the units reached when given.
     */
    public void triggerEventAll(Decoder skill, byte mode, byte type, int value, int level, short icon, short x,
                                short y, short direction, boolean useCount, boolean ignoreReflect, boolean isStat,
                                boolean isCount, boolean isValue, boolean isPerc, boolean isHp, boolean isMulti,
                                boolean reverse, boolean noBroadcast, boolean ignoreHide, boolean notify,
                                boolean hideEffect, boolean ignoreTaunt, HitListener first, HitListener second,
                                HitListener last, List<BattleUnit> hits, int extra) {
        Bounds skillArea = skill.obtainAdjustedA(x, y, direction);
        Bounds area = null;
        if (skillArea != null) {
            area = new Bounds();
            area.copyFrom(skillArea);
        }
        List<BattleUnit> reached = new ArrayList<>();
        if (battleField != null && area != null) {
            for (BattleUnit target : new ArrayList<>(battleField.getSprites())) {
                if (!canCastOn(target, reverse) || (hits != null && hits.contains(target)))
                    continue;
                Bounds box = target.getHitBox();
                if (box != null && box.intersects(area) && castOn(target, skill, value, level, type, isPerc, isHp,
                        reverse, true, ignoreHide, ignoreReflect, !isValue, hideEffect, stats[27], first, second)) {
                    reached.add(target);
                    if (hits != null)
                        hits.add(target);
                }
            }
        }
        finishCast(reached, last, useCount);
    }

    /**
     * A frame of a projectile of this unit at (x, y) hits the units of the field its first box
     * meets, each once (hits keeps the ones already reached), at most maxHits (0: no limit).
     */
    public void cast(AnimatedSprite frame, byte kind, byte mode, int value, int level, short anchor, short x, short y,
                     short stage, boolean negative, boolean autoRelease, boolean evasion, boolean offsetScale,
                     boolean fxScale, boolean hueShift, boolean midScreen, boolean drag, boolean critical,
                     boolean hideEffect, boolean dependent, boolean rot2, boolean flip, boolean rot4,
                     HitListener first, HitListener second, HitListener last, List<BattleUnit> hits, int maxHits) {
        if (frame == null || battleField == null)
            return;
        Bounds area = new Bounds();
        area.copyFrom(frame.obtainAdjustedA(x, y, flip ? 3 : stats[14]));
        List<BattleUnit> reached = new ArrayList<>();
        for (BattleUnit target : new ArrayList<>(battleField.getSprites())) {
            if (maxHits > 0 && reached.size() >= maxHits)
                break;
            if (!canCastOn(target, negative) || (hits != null && hits.contains(target)))
                continue;
            Bounds box = target.getHitBox();
            if (box != null && box.intersects(area) && castOn(target, frame, value, level, mode, false, false,
                    negative, true, !evasion, offsetScale, !critical, hideEffect, stage == -1 ? stats[27] : stage,
                    first, second)) {
                reached.add(target);
                if (hits != null)
                    hits.add(target);
            }
        }
        finishCast(reached, last, false);
    }

    /** A frame of a projectile of this unit at (x, y) hits one target when its first box meets it. */
    public void castTargeted(AnimatedSprite frame, BattleUnit target, byte mode, int value, int level, short anchor,
                             short x, short y, short stage, boolean negative, boolean autoRelease, boolean evasion,
                             boolean offsetScale, boolean fxScale, boolean hueShift, boolean midScreen, boolean drag,
                             boolean critical, boolean hideEffect, boolean dependent, boolean rot4, HitListener first,
                             HitListener second, HitListener last) {
        if (frame == null || !canCastOn(target, negative))
            return;
        Bounds area = new Bounds();
        area.copyFrom(frame.obtainAdjustedA(x, y, stats[14]));
        Bounds box = target.getHitBox();
        List<BattleUnit> reached = new ArrayList<>();
        if (box != null && box.intersects(area) && castOn(target, frame, value, level, mode, false, false, negative,
                false, !evasion, offsetScale, !critical, hideEffect, stage == -1 ? stats[27] : stage, first, second))
            reached.add(target);
        finishCast(reached, last, false);
    }

    /** After a cast: last is told of each unit reached; useCount counts them in the counter. */
    private void finishCast(List<BattleUnit> reached, HitListener last, boolean useCount) {
        if (useCount)
            counter += reached.size();
        if (last != null)
            for (BattleUnit target : reached)
                last.onHit(this, null, target);
    }

    /** Makes a skill the unit's current one: its action plays, and cost takes its MP (its property 2). */
    public void applySkill(ItemEntry skill, short action, boolean cost) {
        if (skill == null)
            return;
        setStatusEffect(action);
        if (cost && props != null && skill.hasProperty(2))
            setPropertyInternal(2, props[2] - skill.getProperty(2, skill.getLevel()), true, stats[27]);
    }

    /**
     * A relayed effect: the source's value goes on from this unit to the unit of the given id (or
     * stays on this one), as a fixed amount that is half again as strong when critical is set or
     * a roll under luck (in percent) succeeds.
     */
    public void triggerEffect(short targetId, BattleUnit source, int value, boolean critical, short luck) {
        BattleUnit target = findUnitById(targetId);
        if (target == null)
            target = this;
        if (critical || Math.random() * 100 < luck)
            value = value * 3 / 2;
        target.tryAttack(source, null, null, value, 0, (byte) 4, true, false, false, true, true, false, true,
                false, false, false, true, true, false, false, null, null);
    }
}
