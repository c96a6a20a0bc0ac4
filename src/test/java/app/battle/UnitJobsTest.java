/*
 * Drives the units of scene 1 built by UnitData through their jobs and checks the numbers the test
 * data implies: unit types from layout and spawn, level-ups from experience, goods and equipment
 * in the bag, composing and decomposing, sorting with script comparators, skills, group steps, the
 * scene timeline and a jump. Each test gets a fresh app from UnitData.start(). Steps are read from
 * bytes by UnitData.step and given their performer with resetActiveTile before calculateScore runs
 * them.
 */
package app.battle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import com.app.GameFixture;
import com.app.MainActivity;

import app.effects.BattleSkill;
import app.effects.SceneLoader;
import app.effects.SortedBatchEffect;
import app.gamedata.ActorStats;
import app.gamedata.GameDataManager;
import app.gamedata.GoodsData;
import app.save.SpriteLayer;
import game.manager.PlatformBridge;

/** The units' jobs on the scene of a new game: spawn, level, bag, cast and buffs, motion. */
@RunWith(RobolectricTestRunner.class)
public class UnitJobsTest {
    private ActivityController<MainActivity> app;
    private PlatformBridge engine;
    private GameDataManager data;
    /**
     * The player sprite; the first test also expects it to be unit HERO on the field.
     */
    private PlayerInventory hero;
    private List<BattleUnit> units;

    @Before
    public void start() throws Exception {
        // The fields are read after the game form is shown, so the hero and the field's unit list
        // belong to the running scene.
        app = UnitData.start();
        engine = GameFixture.engine();
        data = engine.getGameDataAddin();
        hero = SpriteLayer.getPlayer();
        units = hero.getBattleField().getSprites();
    }

    @After
    public void stop() {
        GameFixture.stop(app);
    }

    @Test
    public void layoutAndSpawnStepMakeUnitsOfTheirType() throws Exception {
        BattleUnit enemy = units.get(UnitData.ENEMY);
        assertSame(hero, units.get(UnitData.HERO));
        assertTrue(enemy instanceof CombatUnit);
        assertTrue(units.get(UnitData.OBJECT) instanceof SpriteData);
        // props[1] is max HP, which the enemy template's curve fixes at 80.
        assertEquals(80, enemy.props[1]);

        // The spawn copies the enemy to x = its variable 1 = 300 + 50 = 350 and sets variable 3 to
        // 5. It binds the copy to the hero, so the copy is the hero's only object of type 0 and
        // lands at index COPY after the five layout entries.
        SceneLoader spawn = UnitData.step(new SceneLoader(), UnitData::spawnStep);
        spawn.resetActiveTile(hero);
        spawn.calculateScore(hero);

        BattleUnit copy = units.get(UnitData.COPY);
        assertTrue(copy instanceof CombatUnit);
        assertEquals(80, copy.props[1]);
        assertEquals(350, copy.getPosX());
        assertEquals(5, copy.customData[3]);
        assertEquals(Arrays.asList(copy), hero.getObjectsByType((byte) 0));
    }

    @Test
    public void experienceLevelsTheHeroUpByItsCurvesAndTellsTheUi() {
        engine.setJsNotifyUpdateUIEventHandler("onUpdateUI");

        // Experience (14) goes to 250 with 100 needed at level 1. The level rises to 2, leaving
        // 150; that is under the new need of 200, so the level stays at 2. Max HP becomes 10*2+50
        // = 70 and max MP 5*2+20 = 30, and HP follows to 70. The UI handler sees each changed
        // index, in the order the events list.
        hero.setProperty(14, 250);

        assertEquals(2, hero.props[13]);
        assertEquals(150, hero.props[14]);
        assertEquals(200, hero.props[12]);
        assertEquals(70, hero.props[1]);
        assertEquals(70, hero.props[0]);
        assertEquals(30, hero.props[3]);
        assertEquals("ui 1 13,ui 1 1,ui 1 3,ui 1 12,ui 1 0,ui 1 2,ui 1 14", GameFixture.events());
    }

    @Test
    public void goodsAreAddedUsedAndDropped() {
        GoodsData potion = data.getGoods(UnitData.POTION);
        // HP starts at 20, and a potion adds 30 to property 0.
        hero.setProperty(0, 20);

        hero.addGoods(UnitData.POTION, 3);
        // Expects 2 potions left after one is used, and HP at 20 + 30 = 50. Adding -2 then empties
        // the kind, so it leaves the bag.
        assertEquals(2, hero.useGoods(hero, potion, 1));
        assertEquals(50, hero.props[0]);
        hero.addGoods(UnitData.POTION, -2);

        assertEquals(0, potion.getCount());
        assertFalse(hero.hasGoods(potion));
        assertEquals(0, hero.getGoodsCount());
    }

    @Test
    public void equipmentIsAddedWornTakenOffAndDropped() {
        hero.addEquipment(UnitData.SWORD, 1);
        ActorStats sword = hero.getEquipmentList().get(0);

        // The sword needs level 1 and goes in weapon slot 0, leaving the free list empty. Its
        // bonuses give attack (5) 7 and max HP 60 + 20 = 80, with HP raised to match. Taking it
        // off undoes both and puts it back in the list.
        assertEquals(0, hero.putOnEquipment(sword));
        assertSame(sword, hero.getPutOnEquipment((byte) 0)[0]);
        assertEquals(0, hero.getEquipmentListCount());
        assertEquals(7, hero.props[5]);
        assertEquals(80, hero.props[1]);
        assertEquals(80, hero.props[0]);

        hero.putOffEquipment(sword);
        assertEquals(null, hero.getPutOnEquipment((byte) 0)[0]);
        assertEquals(0, hero.props[5]);
        assertEquals(60, hero.props[1]);
        assertEquals(60, hero.props[0]);
        assertTrue(hero.getEquipmentList().contains(sword));

        assertTrue(hero.dropEquipment(sword));
        assertEquals(0, hero.getEquipmentListCount());
    }

    @Test
    public void goodsComposeAndEquipmentDecomposesForMoney() {
        GoodsData herb = data.getGoods(UnitData.HERB);
        hero.addGoods(UnitData.HERB, 2);
        hero.addGoods(UnitData.POTION, 1);

        // Two herbs and one potion are the elixir's recipe, so composing from the herb yields one
        // elixir and uses up every part.
        assertSame(data.getGoods(UnitData.ELIXIR), hero.autoComposition(herb));
        assertEquals(1, data.getGoods(UnitData.ELIXIR).getCount());
        assertEquals(0, herb.getCount());
        assertEquals(0, data.getGoods(UnitData.POTION).getCount());

        // Money (16) starts at 50. Decomposing the sword costs 20 and gives 3 herbs, so 30 is left
        // and herbs go from 0 to 3.
        hero.setProperty(16, 50);
        assertNotNull(hero.decompostition(data.getEquipment(UnitData.SWORD), 0));
        assertEquals(30, hero.props[16]);
        assertEquals(3, herb.getCount());
    }

    @Test
    public void bagSortsWithTheScriptsComparators() {
        hero.addGoods(UnitData.POTION, 1);
        hero.addGoods(UnitData.ELIXIR, 1);
        // With true, byPrice is expected to put the elixir (50) before the potion (10). With
        // false, byScore leaves the scores ascending.
        hero.sortGoods("byPrice", true);
        assertEquals(Arrays.asList(data.getGoods(UnitData.ELIXIR), data.getGoods(UnitData.POTION)), hero.getGoodsList());

        hero.addEquipment(UnitData.SWORD, 1);
        hero.addEquipment(UnitData.AXE, 1);
        hero.addEquipment(UnitData.RING, 1);
        hero.sortEquipment("byScore", false);
        int[] scores = new int[3];
        for (int i = 0; i < 3; i++) scores[i] = hero.getEquipmentList().get(i).getEquipment().getScore();
        assertEquals("[5, 10, 20]", Arrays.toString(scores));
    }

    @Test
    public void castSkillHurtsTheTargetAndItsElementsBuffItForATime() throws Exception {
        BattleUnit enemy = units.get(UnitData.ENEMY);
        // The enemy casts guardSkill on its target, the hero.
        enemy.setTarget(hero);
        hero.setFlag(4); // updated each frame wherever it is
        BattleSkill skill = UnitData.step(new BattleSkill(), UnitData::guardSkill);
        skill.resetActiveTile(enemy);

        // HP drops by the enemy's attack 20 minus the hero's defence 2, from 60. On the hit, GUARD
        // adds 5 to defence (2 + 5) and variable 5 becomes 7.
        skill.calculateScore(enemy);

        assertEquals(60 - (20 - 2), hero.props[0]);
        assertEquals(2 + 5, hero.props[6]);
        assertEquals(7, hero.customData[5]);
        // The buff lasts 30 frames: it still holds after 29 frames and is gone after the 30th.
        runFrames(29);
        assertEquals(7, hero.props[6]);
        runFrames(1);
        assertEquals(2, hero.props[6]);
    }

    @Test
    public void groupSkillHitsEveryUnitOfTheLargerGroup() throws Exception {
        List<BattleUnit> bound = bindTwoCopiesAndReachTheEnemy();
        BattleSkill skill = UnitData.step(new BattleSkill(), UnitData::groupSkill);
        skill.resetActiveTile(hero);

        // REACHED names the casters and BOUND the targets, so the one reached enemy hits both
        // copies for 20 minus their defence 1.
        skill.calculateScore(hero); // the one enemy casts on both copies

        assertEquals(2, bound.size());
        for (BattleUnit copy : bound) assertEquals(80 - (20 - 1), copy.props[0]);
    }

    @Test
    public void groupStepWritesEveryUnitOfTheLargerGroup() throws Exception {
        List<BattleUnit> bound = bindTwoCopiesAndReachTheEnemy();
        // The reached enemy's variable 6 is 9, and every bound copy's variable 5 must take that
        // value plus 0.
        units.get(UnitData.ENEMY).customData[6] = 9;
        SortedBatchEffect step = UnitData.step(new SortedBatchEffect(), out -> {
            out.writeShort(UnitData.BOUND); // variable 5 of each bound unit ...
            out.writeByte(2);
            out.writeShort(5);
            out.writeByte(1);
            out.writeShort(UnitData.REACHED); // ... set to variable 6 of a reached unit, plus 0
            out.writeByte(2);
            out.writeShort(6);
            out.writeByte(0);
            out.writeInt(0);
        });
        step.resetActiveTile(hero);

        step.calculateScore(hero);

        assertEquals(2, bound.size());
        for (BattleUnit copy : bound) assertEquals(9, copy.customData[5]);
    }

    @Test
    public void sceneTimelinePlaysOnAUnitThatCastsOnItsTarget() {
        BattleUnit enemy = units.get(UnitData.ENEMY);
        enemy.setTarget(hero);
        // With variable 3 at 1 the timeline's condition holds, so one frame is enough for the
        // enemy to cast guardSkill on the hero.
        enemy.customData[3] = 1; // the timeline's condition
        enemy.setFlag(4); // updated each frame wherever it is

        runFrames(1);
        assertEquals(60 - (20 - 2), hero.props[0]);
    }

    @Test
    public void jumpRisesAndFallsBackOntoTheFloor() {
        int top = UnitData.GROUND;
        // The loop stops once state bit 32 is set, or after 30 updates at most, and tracks the
        // smallest y reached.
        hero.startMotion(9);
        int frames = 0;
        do {
            // what the field's gravity step does each frame (accel 1.5, downwards, speed cap 10)
            hero.updateMotion(1.5f, (byte) 1, (byte) 0, (short) 10, false);
            top = Math.min(top, hero.getPosY());
        } while ((hero.getStateIndex() & 32) == 0 && ++frames < 30);

        // The jump peaks 24 px above GROUND and ends exactly on GROUND. One more update leaves the
        // motion idle.
        assertEquals(UnitData.GROUND - 24, top);
        assertEquals(UnitData.GROUND, hero.getPosY()); // on the floor the frame it lands
        hero.updateMotion(1.5f, (byte) 1, (byte) 0, (short) 10, false);
        assertTrue(hero.isMotionIdle());
    }

    /** Two copies of the enemy spawned bound to the hero, which has reached the enemy; the copies. */
    private List<BattleUnit> bindTwoCopiesAndReachTheEnemy() throws Exception {
        SceneLoader spawn = UnitData.step(new SceneLoader(), UnitData::spawnStep);
        spawn.resetActiveTile(hero);
        // Running the spawn twice gives the hero two bound copies, which getObjectsByType(0) then
        // returns.
        spawn.calculateScore(hero);
        spawn.calculateScore(hero);
        hero.setHitTarget(units.get(UnitData.ENEMY));
        return hero.getObjectsByType((byte) 0);
    }

    private void runFrames(int count) {
        // Waits on the engine's own frameCount, so the loop ends once count engine frames have
        // passed since the call.
        long end = engine.frameCount + count;
        while (engine.frameCount < end) GameFixture.frames(1);
    }
}
