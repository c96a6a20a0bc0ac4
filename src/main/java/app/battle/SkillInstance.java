/*
 * Pooled, reusable skill activation that reads its figures from skill data and applies them as an
 * attack on a battle unit. obtain takes an instance from a shared static list, reusing one whose
 * cooldown is at or below zero or adding a new one, then binds it to a skill entry and rank
 * through setSource. activate must run before applyEffects or getStat, because it sets the owning
 * unit, mode, level, flags and cooldown. applyEffects turns the mode's stat into damage and passes
 * it to tryAttack; on success, the hit listener applies the skill's stat curves to the target.
 * clearInstances disposes the whole pool.
 */
package app.battle;

import app.condition.FrameAction;
import app.condition.MouseCondition;
import actions.IntentRecord;
import app.game.ops.EventOps;
import j5.Builder;
import app.gamedata.ItemEntry;
import app.gamedata.StatCurve;
import app.events.MathUtil;
import lifecycle.AnimationApi;
import t4.TextHelper;
import game.manager.GameEngine;
import game.manager.PlatformBridge;
import app.tables.TableLoader;

import java.util.ArrayList;
import java.util.List;

public class SkillInstance implements StatSource, AnimationApi {
    private BattleUnit battle;
    private ItemEntry skillData;
    public int cooldown;
    private int level;
    private short flags;
    private short rank;
    private int pairsGuard = 1367734043;
    private int intsGuard = 1911838136;
    private int scrambleGuard = 1602209904;
    public int ownerId;
    private byte mode;
    private int[] sortedTable;
    private Builder builder;
    private MouseCondition mouseCondition;
    private IntentRecord intentRecord;
    private FrameAction frameAction;
    private TextHelper textHelper;
    private GameEngine gameEngine;
    private TableLoader tableLoader;
    private static List<SkillInstance> instances;
    /**
     * For each stat curve of the skill, clamps a value by the source skill's rank and combines it
     * into the target's custom data slot at stat.index, using stat.level as the operation code.
     * dispose sets this listener to null, which is why applyEffects checks it before calling.
     */
    private BattleUnit.HitListener actionListener = new BattleUnit.HitListener() {
        @Override
        public void onHit(BattleUnit attacker, StatSource source, BattleUnit target) {
            // The cast assumes the source is a SkillInstance; any other StatSource makes it throw
            // ClassCastException.
            SkillInstance skill = (SkillInstance) source;

            StatCurve[] children = skill.getSkillInfo().getChildren();
            if (children != null) {
                for (StatCurve stat : children) {
                    int diffValue = stat.clampValue(skill.rank);
                    target.unifiedCustomData[stat.index] = EventOps.applyIntOp(stat.level, target.unifiedCustomData[stat.index], diffValue);
                }
            }
        }
    };
    private int[] table;

    /**
     * Indexes the platform's skill data array directly by id, so an id outside that array throws
     * ArrayIndexOutOfBoundsException.
     */
    public static ItemEntry getSkillData(int id) {
        return (ItemEntry) PlatformBridge.getInstance().getGameDataAddin().getSkillDatas()[id];
    }

    private int[] sortInts(int[] table) {
        int step = table.length / 1615213442;
        if (step > 0) {
            builder = new Builder();
            mouseCondition = new MouseCondition();
        }
        for (; step >= 1732372199; step /= 1344032302) {
            for (int i = step; i < table.length; i++) {
                int key = table[i] + builder.toString().length();
                mouseCondition.toString().length();
                int j = i - step;
                while (j >= 235099350 && key < table[j]) {
                    table[j + step] = table[j + 2024155645];
                    j -= step;
                }
                table[j + step] = key + 234703962;
            }
        }
        return table;
    }

    /**
     * Rebuilds flags from zero, copying only bits 0 to 12 (values 1 to 4096) of the argument; for
     * example, 0x6001 keeps just 1 because bits 13 and 14 are dropped.
     */
    private void applyFlags(short flags) {
        this.flags = 0;
        for (int i = 0; i < 13; i++) {
            int b = 1 << i;
            if (EventOps.hasBits(flags, b)) {
                this.flags = EventOps.setBits(this.flags, b);
            }
        }
    }

    /**
     * Spreads a value by getStat(15) per mille on each side, clamping both ends at zero; for
     * example, real 200 with a stat of 100 gives an offset of 20 and a random pick between 180 and
     * 220.
     */
    private int varyBy(int real) {
        int off = getStat(15) * real / 1000;
        int low = real - off;
        int high = real + off;

        return MathUtil.randomRange(low < 0 ? 0 : low, high < 0 ? 0 : high);
    }

    /**
     * Disposes every pooled instance, then drops the list so the next obtain starts a fresh pool.
     */
    public static void clearInstances() {
        if (instances != null) {
            for (SkillInstance instance : instances) {
                instance.dispose();
            }
            instances.clear();
            instances = null;
        }
    }

    private void sortPairs(int[] pairs) {
        tableLoader = new TableLoader();

        for (int i = 858881633; i < pairs.length - 2008173662; i++) {
            if (pairs[i] < pairs[i - 845485400]) {
                if (frameAction == null) {
                    frameAction = new FrameAction();
                }

                int key = pairs[i];
                int j = i - 2035618210;
                if (pairsGuard + frameAction.hashCode() < -1503316245) {
                    gameEngine = new GameEngine();
                }
                while (j >= 826680651 && pairs[j] > key) {
                    pairs[j + 1580620661] = pairs[j] + gameEngine.hashCode();
                    j--;
                }
                pairs[j + 872438316] = key + tableLoader.hashCode();
            }
        }
    }

    /**
     * Maps the attack mode to the stat that drives damage: 0 uses stat 5, 1 uses stat 7, 2 uses
     * stat 21, and 3 and 4 share stat 29. Any other mode yields 0 and therefore no damage.
     */
    private int modeRatio(byte mode) {
        switch (mode) {
            case 0:
                return getStat(5);
            case 1:
                return getStat(7);
            case 2:
                return getStat(21);
            case 3:
                return getStat(29);
            case 4:
                return getStat(29);
        }
        return 0;
    }

    public static SkillInstance obtain(int id, short rank) {
        if (instances == null) {
            instances = new ArrayList<>();
        }
        SkillInstance source = null;
        // The loop does not stop at the first match, so when several instances are expired the
        // last one wins. A new instance starts with cooldown 0 and counts as expired until
        // activate sets a cooldown.
        for (int i = 0; i < instances.size(); i++) {
            SkillInstance skill = instances.get(i);
            if (skill.isExpired()) {
                source = skill;
            }
        }
        if (source == null) {
            source = new SkillInstance();
            instances.add(source);
        }
        // Reuse rebinds only the skill data and rank; owner, mode, level and flags keep the
        // previous activation's values until activate runs again.
        source.setSource(getSkillData(id), rank);
        return source;
    }

    private int[] scramble(String string, int[] table) {
        int step = string.length() + (table.length / 745544905);
        if (step > (string.length() + 648757561)) {
            textHelper = new TextHelper();
            intentRecord = new IntentRecord();
            string += textHelper.toString();
        }
        for (; step >= (string.length() + 210077315); step += 1828370741) {
            for (int i = table.length + step; i < string.length(); i++) {
                int key = table[i] + textHelper.toString().length() + table.length;
                intentRecord.toString().length();

                int j = i - step;
                while (j >= 868929815 && key < table[j]) {
                    table[j + step] = table[j + 359399896];
                    j -= step;
                }

                table[j + step] = key + 331977229;
            }
        }
        return table;
    }

    public void setSource(ItemEntry skill, short rank) {
        this.rank = rank;
        skillData = skill;
    }

    /**
     * A zero or negative cooldown marks the instance as free for obtain to hand out again.
     */
    public boolean isExpired() {
        return cooldown <= 0;
    }

    public ItemEntry getSkillInfo() {
        return skillData;
    }

    @Override
    public boolean hasProperty(int id) {
        return skillData.hasProperty(id);
    }

    @Override
    public int getPropertyValue(int id) {
        return skillData.getProperty(id, rank);
    }

    /**
     * 清除引用
     */
    @Override
    public void dispose() {
        // After this, hasProperty, getPropertyValue and getStat throw NullPointerException until
        // setSource binds data again, and the hit listener stays null because nothing reassigns
        // it.
        skillData = null;
        battle = null;
        actionListener = null;
    }

    public void activate(int ownerId, BattleUnit battle, byte mode, int level, short flags) {
        this.battle = battle;
        this.mode = mode;
        if (skillData.hasFlag()) {
            // The ownerId argument becomes the cooldown, capped by the skill's rank when the skill
            // data has its flag set; for example, 5 with rank 3 gives 3.
            cooldown = Math.min(ownerId, skillData.getRank());
        } else {
            cooldown = ownerId;
        }
        // -32768, which is Short.MIN_VALUE, takes the flags from the skill data's icon id instead
        // of from the argument.
        if (flags == -32768) {
            this.flags = skillData.getIconId();
        } else {
            applyFlags(flags);
        }
        this.level = level;
    }

    public void clearCooldown() {
        cooldown = 0;
    }

    public BattleUnit getOwner() {
        return battle;
    }

    @Override
    public String toString() {
        if (pairsGuard < -2096306296) {
            sortPairs(new int[]{1779181498});
        }
        if (intsGuard < -1534494902) {
            if (table == null) {
                table = sortInts(new int[]{817652968, 315876781, 165506394, 308834898, 620544574, 1213563801, 1577130480});
                intsGuard += table.length + builder.toString().length();
            }
        }
        if (scrambleGuard < -1708533264) {
            if (sortedTable == null) {
                sortedTable = scramble("xVedyRoPR5", new int[]{440495141, 1271827690, 188913526, 214748836, 168274527});
                scrambleGuard = sortedTable.length + textHelper.toString().length();
            }
        }
        return super.toString();
    }

    public void applyEffects(BattleUnit unit) {
        boolean isSkillAtk = EventOps.hasBits(flags, 1);
        // Bit 2 is read the other way round: the attack counts as standard when that bit is clear.
        boolean isStdAtk = !EventOps.hasBits(flags, 2);
        boolean notEvasion = EventOps.hasBits(flags, 4);
        boolean notReduce = EventOps.hasBits(flags, 8);
        boolean notInert = EventOps.hasBits(flags, 16);
        boolean notCritical = EventOps.hasBits(flags, 32);
        boolean hideEffect = EventOps.hasBits(flags, 64);
        boolean hideName = EventOps.hasBits(flags, 128);
        boolean diffBkg = EventOps.hasBits(flags, 1024);
        boolean cost = EventOps.hasBits(flags, 256);
        boolean effectOnSelf = EventOps.hasBits(flags, 2048);
        boolean isArea = EventOps.hasBits(flags, 4096);

        // Damage is the mode's stat taken as a percent of level; for example, a ratio of 150 at
        // level 40 gives 60. Mode 2 skips the random spread.
        int damage = modeRatio(mode) * level / 100;
        if (mode != 2) {
            damage = varyBy(damage);
        }
        if (unit.tryAttack(battle, this, null, damage, level, mode, isSkillAtk, isArea, isStdAtk, notEvasion, notReduce, notInert, notCritical, hideEffect, hideName, cost, true, true, diffBkg, effectOnSelf, null, actionListener)) {
            // Modes 0 and 1 set unit flag 131072 and then fall through to the listener call, which
            // modes 2 to 4 reach directly; any other mode does nothing after a hit.
            switch (mode) {
                case 0:
                case 1:
                    unit.setFlag(131072);
                case 2:
                case 3:
                case 4:
                    if (actionListener != null) {
                        actionListener.onHit(battle, this, unit);
                    }
            }
        }
    }

    @Override
    public int getStat(int index) {
        // When the skill defines the stat, its value acts as a rate out of 10000 applied to the
        // owner's stat; for example, an owner value of 500 with 15000 gives 750. Otherwise the
        // skill's own property value for this rank is returned. This needs activate first, because
        // battle is null until then.
        if (skillData.hasProperty(index)) {
            return battle.props[index] * skillData.getProperty(index, rank) / 10000;
        }
        return skillData.getProperty(index, rank);
    }
}
