/*
 * Drives the hero and an enemy from UnitData's layout through spawning, placing, levelling, the
 * bag, equipment, buffs, timed skills and motion, then checks the state each leaves on the units
 * or in the game data. Each test starts a fresh app in start. It takes the engine, its game data,
 * the player and the enemy sprite from the battle field. stop shuts the app down afterwards. Time
 * moves only through runFrames, which advances the engine until its frameCount has gone up by the
 * requested amount.
 */
package app.battle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import com.app.GameFixture;
import com.app.MainActivity;

import app.effects.IndexedSortEffect;
import app.effects.SceneLoader;
import app.gamedata.ActorStats;
import app.gamedata.GameDataManager;
import app.gamedata.GoodsData;
import app.save.SpriteLayer;
import game.manager.PlatformBridge;

/** The rules, branches and error paths the unit jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class UnitRulesTest {
    /**
     * Kept so that stop can tear down the same app that start built.
     */
    private ActivityController<MainActivity> app;
    private PlatformBridge engine;
    private GameDataManager data;
    private PlayerInventory hero;
    private BattleUnit enemy;

    @Before
    public void start() throws Exception {
        // The engine, data and sprite lookups below run only after UnitData.start has built the
        // app.
        app = UnitData.start();
        engine = GameFixture.engine();
        data = engine.getGameDataAddin();
        hero = SpriteLayer.getPlayer();
        // The enemy is the battle field sprite at index UnitData.ENEMY.
        enemy = hero.getBattleField().getSprites().get(UnitData.ENEMY);
    }

    @After
    public void stop() {
        GameFixture.stop(app);
    }

    // Spawn

    @Test
    public void spawnReusesACopyThatLeftTheField() throws Exception {
        List<BattleUnit> units = hero.getBattleField().getSprites();
        // resetActiveTile followed by calculateScore runs the spawn step once, which places a copy
        // at index UnitData.COPY.
        SceneLoader spawn = UnitData.step(new SceneLoader(), UnitData::spawnStep);
        spawn.resetActiveTile(hero);
        spawn.calculateScore(hero);
        BattleUnit copy = units.get(UnitData.COPY);

        // resetFrame takes the copy off the field. The second spawn must then reuse that object
        // instead of appending one: the list keeps COPY + 1 entries, the same instance stays at
        // COPY, and it is no longer stale.
        copy.resetFrame();
        spawn.calculateScore(hero);

        assertEquals(UnitData.COPY + 1, units.size());
        assertSame(copy, units.get(UnitData.COPY));
        assertFalse(copy.isStale());
    }

    @Test
    public void placingOnAVisibleTileOfAKindTheMapLacksLeavesThePlaceAsItWas() throws Exception {
        IndexedSortEffect place = UnitData.step(new IndexedSortEffect(), out -> {
            out.writeShort(-1); // the performer's variables 1 and 2
            out.writeShort(1);
            out.writeShort(2);
            out.writeByte(2); // a tile kind no cell has
            out.writeByte(0); // among the tiles on screen
        });
        place.resetActiveTile(hero);
        place.calculateScore(hero);

        // No cell has tile kind 2, so the performer's variables keep their layout values: 150 in
        // variable 1 and UnitData.GROUND in variable 2.
        assertEquals(150, hero.customData[1]);
        assertEquals(UnitData.GROUND, hero.customData[2]);
    }

    // Levels

    @Test
    public void levelStopsAtTheHerosMaxLevel() {
        // Setting property 14 to 99999 raises the level in props[13] only as far as 5, and
        // props[1] reads 100.
        hero.setProperty(14, 99999);
        assertEquals(5, hero.props[13]);
        assertEquals(100, hero.props[1]);

        // Setting the level property directly to 9 is also held at 5.
        hero.setProperty(13, 9);
        assertEquals(5, hero.props[13]);
    }

    @Test
    public void levelsGainedWithinTheComboWindowAddUpUntilItCloses() {
        // Flag 4 keeps the hero updating every frame. Setting property 14 to 300 then yields 2
        // accumulated levels.
        hero.setFlag(4);
        hero.setProperty(14, 300);

        // Those 2 levels still hold after exactly COMBO_TICKS frames. One more frame closes the
        // window and resets the total to 0.
        runFrames(UnitData.COMBO_TICKS);
        assertEquals(2, hero.getAccumulatedLevel());
        runFrames(1);
        assertEquals(0, hero.getAccumulatedLevel());
    }

    @Test
    public void levelsOfAUnitWithNoGroupAddUpWithinTheComboWindow() {
        // A value of -1 in stats[27] leaves the hero with no group, and the same 300 still adds up
        // to 2 levels.
        hero.stats[27] = -1;
        hero.setFlag(4);
        hero.setProperty(14, 300);

        runFrames(UnitData.COMBO_TICKS);
        assertEquals(2, hero.getAccumulatedLevel());
    }

    // Bag

    @Test
    public void fullBagTakesNoNewKindOfGoodsAndUsingMoreThanOwnedDoesNothing() {
        GoodsData potion = data.getGoods(UnitData.POTION);
        // After potion and elixir the bag holds UnitData.GOODS_SLOTS kinds. The herb is refused,
        // so hasGoods is false and the count does not grow.
        hero.addGoods(UnitData.POTION, 1);
        hero.addGoods(UnitData.ELIXIR, 1);
        hero.addGoods(UnitData.HERB, 1);
        assertFalse(hero.hasGoods(data.getGoods(UnitData.HERB)));
        assertEquals(UnitData.GOODS_SLOTS, hero.getGoodsCount());

        // Property 0 is set to 20. Asking useGoods for 2 potions when only 1 is owned returns 1
        // and leaves props[0] at 20.
        hero.setProperty(0, 20);
        assertEquals(1, hero.useGoods(hero, potion, 2));
        assertEquals(20, hero.props[0]);
    }

    @Test
    public void fullBagStillTakesMoreOfAKindItHolds() {
        hero.addGoods(UnitData.POTION, 1);
        hero.addGoods(UnitData.ELIXIR, 1);
        // A kind already in the bag still takes more when the bag is full: 1 + 2 gives a potion
        // count of 3, and the number of kinds is unchanged.
        hero.addGoods(UnitData.POTION, 2);

        assertEquals(3, data.getGoods(UnitData.POTION).getCount());
        assertEquals(UnitData.GOODS_SLOTS, hero.getGoodsCount());
    }

    @Test
    public void weaponAboveTheHerosLevelStaysInTheBagAndAWornOneIsSwappedBack() {
        hero.addEquipment(UnitData.SWORD, 1);
        hero.addEquipment(UnitData.AXE, 1);
        List<ActorStats> bag = hero.getEquipmentList();
        // The bag keeps insertion order, so the sword is at index 0 and the axe at index 1.
        ActorStats sword = bag.get(0);
        ActorStats axe = bag.get(1);
        // While the axe is above the hero's level, putOnEquipment returns -1 and the axe stays in
        // the bag.
        assertEquals(-1, hero.putOnEquipment(axe));
        assertTrue(bag.contains(axe));

        // With the sword worn and the level raised to 3, equipping the axe returns 0. The axe
        // fills slot 0 of part 0, the sword goes back into the bag, and props[5] reads 12.
        hero.putOnEquipment(sword);
        hero.setProperty(13, 3);
        assertEquals(0, hero.putOnEquipment(axe));

        assertSame(axe, hero.getPutOnEquipment((byte) 0)[0]);
        assertTrue(bag.contains(sword));
        assertEquals(12, hero.props[5]);
    }

    @Test
    public void composeWithoutAllItsPartsAndDecomposeWithoutTheMoneyDoNothing() {
        GoodsData herb = data.getGoods(UnitData.HERB);
        hero.addGoods(UnitData.HERB, 2);
        // Two herbs are not all the parts, so autoComposition returns null and the herb count
        // stays at 2.
        assertNull(hero.autoComposition(herb));
        assertEquals(2, herb.getCount());

        // With only 10 in props[16], decomposing the sword returns null; neither the money nor the
        // herbs change.
        hero.setProperty(16, 10);
        assertNull(hero.decompostition(data.getEquipment(UnitData.SWORD), 0));
        assertEquals(10, hero.props[16]);
        assertEquals(2, herb.getCount());
    }

    @Test
    public void continueRestoresTheSavedBag() throws Exception {
        hero.addGoods(UnitData.POTION, 1);
        hero.addEquipment(UnitData.SWORD, 1);
        engine.saveGameArchive();
        // The herb is added after the save, so it is not part of the archive.
        hero.addGoods(UnitData.HERB, 1);

        engine.continueGameLoad();
        // continueGameLoad finishes asynchronously; the "loaded 1" event marks the point where the
        // bag can be read.
        GameFixture.awaitEvent("loaded 1");

        assertEquals(1, data.getGoods(UnitData.POTION).getCount());
        assertEquals(0, data.getGoods(UnitData.HERB).getCount());
        assertEquals(1, hero.getGoodsCount());
        assertEquals(1, hero.getEquipmentListCount());
        // The restored bag holds one kind, so a second kind fits again after the load.
        hero.addGoods(UnitData.ELIXIR, 1);
        assertTrue(hero.hasGoods(data.getGoods(UnitData.ELIXIR)));
    }

    // Buffs

    @Test
    public void buffsStackUnlessGivenToReplace() {
        // Two non-replacing GUARD buffs stack on the base of 2: 2 + 5 + 5 = 12. A replacing one
        // then leaves just 2 + 5.
        hero.applyFormatLayer((short) UnitData.GUARD, enemy, 1, false, (short) 30);
        hero.applyFormatLayer((short) UnitData.GUARD, enemy, 1, false, (short) 30);
        assertEquals(2 + 5 + 5, hero.props[6]);

        hero.applyFormatLayer((short) UnitData.GUARD, enemy, 1, true, (short) 30);
        assertEquals(2 + 5, hero.props[6]);
    }

    @Test
    public void savingKeepsTheHerosBuffsRunning() {
        hero.setFlag(4);
        hero.applyFormatLayer((short) UnitData.GUARD, enemy, 1, false, (short) 30);

        // Saving neither removes nor stops the buff: props[6] is still 7 right after the save and
        // returns to 2 once its 30 frames run out.
        engine.saveGameArchive();

        assertEquals(7, hero.props[6]);
        runFrames(30);
        assertEquals(2, hero.props[6]);
    }

    @Test
    public void continuedHeroKeepsNoBuffFromBeforeTheLoad() throws Exception {
        hero.applyFormatLayer((short) UnitData.GUARD, enemy, 1, false, (short) 30);
        engine.saveGameArchive();

        engine.continueGameLoad();
        GameFixture.awaitEvent("loaded 1");
        hero.setFlag(4);
        // 31 frames run past the buff's 30. If any timer had carried over, it would have ended by
        // now, and props[6] must read the plain 2.
        runFrames(31);

        assertEquals(2, hero.props[6]);
    }

    // Timed skills

    @Test
    public void pooledSkillUsedAgainTakesOnlyItsNewFlags() {
        // The first cast has flags 2048 and lands on the caster, the hero, taking 60 down to 50.
        enemy.setFlag(4); // updated each frame wherever it is
        enemy.excludedIds((short) UnitData.BLAST, hero, 1, (short) 1, (byte) 4, 100, (short) 2048); // onto the caster
        assertEquals(60 - 10, hero.props[0]);
        runFrames(1); // the skill runs out and goes back to the pool

        // The reused pooled skill gets flags 0. It hits the enemy (80 down to 70) and leaves the
        // hero at 50, so 2048 did not carry over.
        enemy.excludedIds((short) UnitData.BLAST, hero, 1, (short) 1, (byte) 4, 100, (short) 0);

        assertEquals(80 - 10, enemy.props[0]);
        assertEquals(60 - 10, hero.props[0]);
    }

    // Motion

    @Test
    public void topDownJumpLandsAtHeightZeroAndStaysThere() {
        // startMotion(4) followed by 20 gravity steps must bring height stats[20] back to 0 and
        // leave the motion idle.
        hero.startMotion(4);
        for (int frame = 0; frame < 20; frame++) {
            // a top-down scene's gravity step (150 %, height up), as the field runs it each frame
            hero.updateMotion(1.5f, (byte) 0, (byte) 0, (short) 10, true);
        }

        assertEquals(0, hero.stats[20]);
        assertTrue(hero.isMotionIdle());
    }

    @Test
    public void walkingOnStopsAtTheMapEdge() {
        hero.setFlag(4);
        // Direction 2 makes the hero walk toward x 0. After 30 frames it is held at 0 with move
        // state 0 and bit 64 of the state index set.
        hero.setDirection((byte) 2);
        hero.begin(false);

        runFrames(30);

        assertEquals(0, hero.getPosX());
        assertEquals(0, hero.getMoveState());
        assertEquals(64, hero.getStateIndex() & 64);
    }

    /**
     * The loop waits on engine.frameCount, so count is a number of frames the engine ran, not a
     * number of calls to GameFixture.frames.
     */
    private void runFrames(int count) {
        long end = engine.frameCount + count;
        while (engine.frameCount < end) GameFixture.frames(1);
    }
}
