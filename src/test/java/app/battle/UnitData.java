/*
 * Test data for the unit jobs, written over GameFixture's files in the readers' formats: game data
 * (a hero with level curves and an effect stage, an enemy template, goods, equipment, a buff, a
 * skill), a scene config with small bags, a layout of scene 1 with the hero, an enemy, an object
 * and two group markers, a map whose row FLOOR is solid, and a main script with an update-UI
 * handler and bag comparators.
 * start() runs the app, a new game and the game's form, which runs the scene each frame; step()
 * reads a timeline step from the bytes a body writes.
 */
package app.battle;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import com.app.GameFixture;
import com.app.MainActivity;
import com.app.engine.plugins.ads.MaxAdController;

import app.display.RulesData;
import app.effects.BattleSkill;
import app.engine.VersionedSprite;
import app.rules.TileCondition;

final class UnitData {
    /* layout entries */
    static final int HERO = 0;
    static final int ENEMY = 1;
    static final int OBJECT = 2;
    /* group markers (entry = actor id): the performer's bound units, the units it reached */
    static final int BOUND = 3;
    static final int REACHED = 4;
    /* where the first unit a spawn adds goes */
    static final int COPY = 5;
    /* goods */
    static final int POTION = 0;
    static final int ELIXIR = 1;
    static final int HERB = 2;
    /* equipment: SWORD and AXE are weapons (type 0, one slot), RING type 1 (two slots) */
    static final int SWORD = 0;
    static final int AXE = 1;
    static final int RING = 2;
    /* the buff: defence +5 */
    static final int GUARD = 0;
    /* the skill: fixed damage, 10 at level 100 */
    static final int BLAST = 0;
    /* the solid map row and the y the units stand at, just above it */
    static final int FLOOR = 25;
    static final int GROUND = FLOOR * 16 - 1;
    /* how long level-ups add up to a combo */
    static final int COMBO_TICKS = 10;
    /* bag sizes: goods kinds, pieces of equipment */
    static final int GOODS_SLOTS = 2;
    static final int EQUIPMENT_SLOTS = 3;

    static final String SCRIPT = "function onUpdateUI(unit, source, index) { events.push('ui ' + source + ' ' + index); }\n"
            + "function byPrice(a, b) { return a.getPrice() < b.getPrice(); }\n"
            + "function byScore(a, b) { return a.getEquipment().getScore() < b.getEquipment().getScore(); }\n";

    interface Body {
        void write(DataOutputStream out) throws IOException;
    }

    private UnitData() {
    }

    static ActivityController<MainActivity> start() throws Exception {
        GameFixture.install();
        MaxAdController.configUrl = "http://127.0.0.1:9/config"; // the ads module's start-up post stays local
        GameFixture.write(GameFixture.TOKENS[6], bytes(UnitData::gameData));
        GameFixture.write(GameFixture.TOKENS[7], bytes(UnitData::scenes));
        GameFixture.write("0", bytes(UnitData::timeline));
        GameFixture.write(GameFixture.LABELS[8] + GameFixture.SCENE, bytes(UnitData::layout));
        GameFixture.write(GameFixture.LABELS[3] + GameFixture.SCENE, bytes(UnitData::map));
        GameFixture.write(GameFixture.TOKENS[10], (GameFixture.MAIN_SCRIPT + SCRIPT).getBytes("UTF-8"));
        ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).setup();
        GameFixture.frames(100);
        GameFixture.engine().newGameLoad(0);
        GameFixture.awaitEvent("loaded 0");
        GameFixture.engine().showGameEngineForm();
        GameFixture.frames(50);
        return app;
    }

    static <T extends VersionedSprite> T step(T step, Body body) throws Exception {
        step.read(new DataInputStream(new ByteArrayInputStream(bytes(body))));
        return step;
    }

    private static byte[] bytes(Body body) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        body.write(out);
        out.flush();
        return bytes.toByteArray();
    }

    private static void gameData(DataOutputStream out) throws IOException {
        out.write(new byte[5]); // stage size, mode, rank
        out.writeInt(0); // version
        out.writeShort(-1); // header sprite: none
        out.writeShort(-1);
        out.writeByte(2); // equipment slots by type: 1 weapon, 2 rings
        out.writeInt(1);
        out.writeInt(2);
        out.writeShort(COMBO_TICKS);
        for (int table = 0; table < 16; table++) {
            switch (table) {
                case 4: // the skill: no sprite nor flags of its own, property 29 (fixed damage) 10
                    out.writeShort(1);
                    out.writeShort(-1);
                    out.writeShort(-1);
                    out.writeInt(0); // name, order
                    out.writeInt(0);
                    out.writeShort(0); // own flags, record flags
                    out.writeShort(0);
                    out.writeByte(0); // level
                    out.writeInt(0); // longest duration
                    for (int i = 0; i < 3; i++) out.writeInt(0); // capacity, brief, detail
                    for (int i = 0; i < 39; i++) {
                        curve(out, 0, i == 29 ? 10 : 0, 0, 9999);
                        out.writeBoolean(false);
                    }
                    out.writeShort(0); // children
                    break;
                case 5:
                    out.writeShort(3);
                    equipment(out, SWORD, 0, 1, 10, new int[][]{{1, 20}, {5, 7}}, herbs(3, 20));
                    equipment(out, AXE, 0, 3, 20, new int[][]{{5, 12}}, null);
                    equipment(out, RING, 1, 1, 5, new int[][]{{6, 3}}, null);
                    break;
                case 6:
                    out.writeShort(3);
                    goods(out, POTION, 10, 0, 30, null, null);
                    goods(out, ELIXIR, 50, 2, 10, new int[]{HERB, 2, POTION, 1}, null);
                    goods(out, HERB, 1, 0, 0, null, new int[]{1 << 16 | ELIXIR});
                    break;
                case 7: // the buff: no sprite, not capped in duration
                    out.writeShort(1);
                    out.writeShort(-1);
                    out.writeShort(-1);
                    out.writeInt(0); // priority, order
                    out.writeInt(0);
                    out.writeShort(0); // flags
                    out.writeByte(0); // kind
                    out.writeInt(0); // longest duration
                    out.writeInt(0); // category
                    for (int i = 0; i < 39; i++) {
                        curve(out, 0, i == 6 ? 5 : 0, 0, i == 6 ? 100 : 0);
                        out.writeBoolean(false);
                    }
                    for (int i = 0; i < 3; i++) out.writeShort(0);
                    break;
                case 9: // the hero: levels 1..5; max HP 10/level + 50, max MP 5/level + 20, defence 2,
                    // experience for the next level 100/level
                    out.writeShort(1);
                    out.writeByte(0);
                    out.writeShort(1);
                    out.writeShort(5);
                    out.writeShort(0); // no job sprite
                    for (int i = 0; i < 39; i++) {
                        if (i == 1) curve(out, 10, 50, 0, 9999);
                        else if (i == 3) curve(out, 5, 20, 0, 9999);
                        else if (i == 6) curve(out, 0, 2, 0, 9999);
                        else if (i == 12) curve(out, 100, 0, 0, 99999);
                        else if (i == 13) curve(out, 0, 0, 1, 5);
                        else curve(out, 0, 0, 0, 99999);
                    }
                    break;
                case 10: // the enemy: max HP 80, attack 20, defence 1
                    out.writeShort(1);
                    out.writeByte(0); // kind
                    out.writeByte(0); // ranks
                    out.writeByte(0); // version
                    out.writeInt(0); // flags
                    out.writeInt(0); // description
                    out.writeShort(0); // no sprite
                    out.writeByte(0); // children
                    out.writeByte(0); // indices
                    for (int i = 0; i < 39; i++) {
                        int value = i == 1 ? 80 : i == 5 ? 20 : i == 6 ? 1 : 0;
                        curve(out, 0, value, 0, i == 13 ? 10 : 99999);
                    }
                    break;
                case 15: // the hero's effect stage: no popup glyphs nor motions
                    out.writeShort(1);
                    for (int event = 0; event < 8; event++) {
                        out.writeShort(0);
                        out.writeShort(0);
                        out.writeShort(0);
                        out.writeShort(-1);
                        out.writeShort(-1);
                    }
                    break;
                default:
                    out.writeShort(0);
            }
        }
    }

    /**
     * A skill step: the performer hits its targets with its attack at the level of its variable 0
     * and, on a hit, puts GUARD (tier 1, 30 frames) on the target and sets its variable 5 to 7.
     */
    static void guardSkill(DataOutputStream out) throws IOException {
        out.writeShort(-1); // the performer casts
        out.writeByte(0); // the value: its attack
        out.writeShort(0); // the level: variable 0
        out.writeByte(0); // no skill record
        out.writeShort(0);
        out.writeShort(0);
        out.writeShort(0); // target flags, flags
        out.writeShort(0);
        out.writeByte(0); // target mode
        out.writeInt(0);
        out.writeByte(0);
        for (int i = 0; i < 4; i++) out.writeShort(0); // no area: the performer's targets
        out.writeInt(2); // elements on a hit: the buff, ...
        out.writeByte(1);
        out.writeShort(GUARD);
        out.writeBoolean(false);
        out.writeInt(-1);
        out.writeShort(-30);
        out.writeByte(0); // ... and variable 5 set to 7
        out.writeByte(2);
        out.writeShort(5);
        out.writeByte(1);
        out.writeByte(3);
        out.writeInt(7);
        out.writeInt(0); // no further elements
        out.writeInt(0);
    }

    /**
     * A skill step from group to group: each unit the performer reached casts on a unit bound to
     * it, with its attack at the level of its variable 0.
     */
    static void groupSkill(DataOutputStream out) throws IOException {
        out.writeShort(REACHED); // the casters
        out.writeByte(0); // the value: their attack
        out.writeShort(0); // the level: variable 0
        out.writeByte(0); // no skill record
        out.writeShort(0);
        out.writeShort(0);
        out.writeShort(0); // target flags; flags: a second target, ...
        out.writeShort(2);
        out.writeShort(BOUND); // ... the units cast on
        out.writeInt(0);
        out.writeByte(0);
        for (int i = 0; i < 4; i++) out.writeShort(0); // no area
        out.write(new byte[11]); // priority, rank, cost, extra stat, tier
        out.write(new byte[4]); // no ids to pick from
        for (int i = 0; i < 3; i++) out.writeInt(0); // no elements
    }

    /**
     * A spawn step: a copy of the enemy (actor id 1) where its variables 1 and 2 say, its variable 3
     * set to 5, shown and bound to the performer.
     */
    static void spawnStep(DataOutputStream out) throws IOException {
        out.writeShort(ENEMY);
        out.writeShort(3);
        out.writeByte(1);
        out.writeInt(5);
        out.writeInt(5);
        out.write(new byte[]{1, 0, 1, 0}); // shown, not bound to the copied unit, bound to the performer
        out.writeShort(1);
        out.writeShort(2);
    }

    /** Timeline 0, played on each unit every tick: casts guardSkill while the unit's variable 3 is 1. */
    private static void timeline(DataOutputStream out) throws IOException {
        RulesData.list(RulesData.track(0, 0, 0, RulesData.list(RulesData.node(TileCondition.class, node -> {
            node.writeShort(-1);
            node.writeShort(3);
            node.writeByte(2);
            node.writeInt(1);
        })), RulesData.list(RulesData.step(BattleSkill.class, UnitData::guardSkill)))).write(out);
    }

    /** GameFixture's scene config with the bag sizes and timeline 0. */
    private static void scenes(DataOutputStream out) throws IOException {
        out.writeInt(1); // heroes
        out.writeInt(GOODS_SLOTS);
        out.writeInt(EQUIPMENT_SLOTS);
        out.writeShort(GameFixture.SCENE);
        out.writeByte(0);
        out.writeByte(0);
        out.writeShort(16);
        out.writeShort(16);
        out.writeShort(1); // timelines: 0
        out.writeShort(0);
        out.writeShort(0);
        out.writeShort(0);
    }

    /** A curve value = slope * level + constant, between min and max. */
    private static void curve(DataOutputStream out, float slope, float constant, float min, float max) throws IOException {
        out.writeFloat(0f);
        out.writeFloat(0f);
        out.writeFloat(slope);
        out.writeFloat(constant);
        out.writeFloat(min);
        out.writeFloat(max);
    }

    /** Parts: (type 1 goods, id, count) pairs of ids and counts, and the money they cost. */
    private static int[] herbs(int count, int money) {
        return new int[]{HERB, count, money};
    }

    private static void item(DataOutputStream out, int id, int price, int[] composition, int[] decomposition, int[] composes)
            throws IOException {
        out.writeShort(-1); // no sprite
        out.writeShort(-1);
        out.writeShort(id);
        out.writeInt(0); // name
        out.writeInt(10 - id); // order
        out.writeInt(0); // brief, detail
        out.writeInt(0);
        out.writeInt(price);
        out.writeShort(composition == null ? 0 : 1);
        if (composition != null) parts(out, composition, 0);
        out.writeShort(decomposition == null ? 0 : 1);
        if (decomposition != null) parts(out, new int[]{decomposition[0], decomposition[1]}, decomposition[2]);
        out.writeShort(composes == null ? 0 : composes.length);
        if (composes != null) for (int code : composes) out.writeInt(code);
    }

    private static void parts(DataOutputStream out, int[] goods, int money) throws IOException {
        out.writeShort(goods.length / 2);
        for (int i = 0; i < goods.length; i += 2) {
            out.writeByte(1);
            out.writeShort(goods[i]);
            out.writeInt(goods[i + 1]);
        }
        out.writeInt(money);
        for (int i = 0; i < 3; i++) out.writeInt(0);
    }

    /** Goods that add value to property index when used. */
    private static void goods(DataOutputStream out, int id, int price, int index, int value, int[] composition,
                              int[] composes) throws IOException {
        item(out, id, price, composition, null, composes);
        for (int i = 0; i < 39; i++) out.writeInt(i == index ? value : 0);
        out.writeShort(0); // flags, animations, target, time
        out.writeShort(-1);
        out.writeShort(-1);
        out.writeByte(0);
        out.writeShort(0);
    }

    /** Equipment of a type, worn from a level, adding {index, value} bonuses. */
    private static void equipment(DataOutputStream out, int id, int type, int level, int score, int[][] bonuses,
                                  int[] decomposition) throws IOException {
        item(out, id, 100, null, decomposition, null);
        out.writeByte(type);
        out.writeShort(level);
        out.writeInt(score);
        for (int i = 0; i < 39; i++) {
            int value = 0;
            for (int[] bonus : bonuses) if (bonus[0] == i) value = bonus[1];
            curve(out, 0, value, 0, 9999);
        }
        out.writeShort(0); // template level, no custom data
        out.writeShort(0);
    }

    /**
     * Scene 1: the hero, an enemy, an object and the markers BOUND and REACHED standing on the
     * floor, each with 8 variables: 0 a level (100 %), 1 and 2 where copies of it appear (50 px to
     * its right).
     */
    private static void layout(DataOutputStream out) throws IOException {
        out.writeBoolean(false); // extra variables
        out.writeBoolean(true); // no flags
        out.writeShort(0);
        out.writeShort(5);
        unit(out, 2, 0, 100);
        unit(out, 1, 1, 300);
        unit(out, 0, 2, 500);
        unit(out, 3, BOUND, 600);
        unit(out, 4, REACHED, 700);
        out.writeShort(0); // shared sprite ids
    }

    private static void unit(DataOutputStream out, int category, int id, int x) throws IOException {
        out.writeShort(30);
        for (int i = 0; i < 30; i++) {
            int value = i == 0 ? category : i == 7 ? x : i == 8 ? GROUND : i == 10 ? id : i == 15 ? 4
                    : i == 24 ? (category == 2 ? 0 : -1) : i == 27 ? (category == 2 ? 0 : -1) : 0;
            out.writeShort(value);
        }
        out.writeShort(8);
        for (int i = 0; i < 8; i++) out.writeInt(i == 0 ? 100 : i == 1 ? x + 50 : i == 2 ? GROUND : 0);
        out.writeShort(4);
        for (int i = 0; i < 4; i++) out.writeInt(0);
        out.writeBoolean(true);
    }

    /** The map of scene 1 (the virtual screen in 16x16 tiles): row FLOOR is solid. */
    private static void map(DataOutputStream out) throws IOException {
        int cols = GameFixture.WIDTH / 16;
        int rows = GameFixture.HEIGHT / 16;
        out.writeInt(0);
        out.writeShort(16);
        out.writeShort(16);
        out.writeShort(cols);
        out.writeShort(rows);
        out.writeShort(1);
        out.writeShort(1);
        for (int i = 0; i < 4; i++) out.writeShort(0);
        out.writeInt(0);
        out.writeInt(3);
        out.writeShort(-1);
        out.writeShort(0);
        out.writeShort(0);
        for (int i = 0; i < cols * rows; i++) out.writeShort(0);
        out.writeShort(0);
        out.writeShort(0);
        for (int i = 0; i < cols * rows; i++) out.writeShort(i / cols == FLOOR ? 1 : 0);
    }
}
