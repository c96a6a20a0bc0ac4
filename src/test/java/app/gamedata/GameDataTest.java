/*
 * Checks that the game data file written by TestData is read back into GameDataManager, and that
 * records can be looked up by table and id. It also checks that equipment stats follow their curve
 * rows, clamped at the bounds, and that variables saved with the game return only when a saved
 * game is continued. Each test builds its tables with TestData and starts the app through it. The
 * test keeps the controller in app so that the @After method can stop it through GameFixture.
 */
package app.gamedata;

import static app.gamedata.TestData.curves;
import static app.gamedata.TestData.equipment;
import static app.gamedata.TestData.goods;
import static app.gamedata.TestData.hero;
import static app.gamedata.TestData.task;
import static app.gamedata.TestData.variable;
import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import com.app.GameFixture;
import com.app.MainActivity;

/** The game data add-in: records by type and id, equipment stats by level, variables saved with the game. */
@RunWith(RobolectricTestRunner.class)
public class GameDataTest {
    /**
     * Set by each test when it starts the app; stop() shuts down whatever controller is held here.
     */
    private ActivityController<MainActivity> app;

    @After
    public void stop() {
        GameFixture.stop(app);
    }

    /**
     * Starts a new game in slot 0 and blocks until the "loaded 0" event, so the game state exists
     * before the test changes variables.
     */
    private static void newGame() throws Exception {
        GameFixture.engine().newGameLoad(0);
        GameFixture.awaitEvent("loaded 0");
    }

    @Test
    public void recordsAreLookedUpByTypeAndId() throws Exception {
        // Because a hero is added to table 9, start() does not add its default hero, so
        // getHeroData(0) is this one with max level 5.
        app = new TestData()
                .add(0, task(3, 2))
                .add(5, equipment(0, 1, 4, new float[39][6]))
                .add(6, goods(0, 7, 30))
                .add(6, goods(1, 8, 10))
                .add(9, hero(2, 5, new float[39][6]))
                .start();

        GameDataManager data = GameFixture.engine().getGameDataAddin();
        assertEquals(2, data.getTask(0).getType());
        assertEquals(4, data.getEquipment(0).getLimitLevel());
        assertEquals(1, data.getEquipment(0).getType());
        // Goods ids 0 and 1 are stored in that order, so id 1 resolves to the second record with
        // price 10 rather than to the first.
        assertEquals(10, data.getGoods(1).getPrice());
        assertEquals(1, data.getGoods(1).getId());
        assertEquals(5, data.getHeroData(0).getMaxLevel());
    }

    @Test
    public void equipmentStatsFollowItsLevelUpToTheCurvesBounds() throws Exception {
        // The row for property 5 gives c=2, d=1, min 3 and max 100, so the value is 2 * level + 1
        // bounded to 3..100.
        app = new TestData().add(5, equipment(0, 0, 1, curves(new float[]{5, 2, 1, 3, 100}))).start();
        ActorStats sword = GameFixture.engine().getGameDataAddin().getEquipment(0).create();
        // A freshly created item is expected to hold 1 for property 5.
        assertEquals(1, sword.getPropertyDatas()[5]);

        // At level 3 the value is 2 * 3 + 1 = 7.
        sword.setLevel((short) 3);
        assertEquals(7, sword.getPropertyDatas()[5]);
        // addLevel is relative: level 3 plus 2 gives 5, and 2 * 5 + 1 = 11.
        sword.addLevel((short) 2);
        assertEquals(11, sword.getPropertyDatas()[5]);
        // At level 80 the value is 2 * 80 + 1 = 161, which is capped at the row's max of 100.
        sword.setLevel((short) 80);
        assertEquals(100, sword.getPropertyDatas()[5]);
        assertEquals(100, sword.getProperty(5, 80));
        // At level 0 the value is 2 * 0 + 1 = 1, which the min of 3 lifts to 3.
        assertEquals(3, sword.getProperty(5, 0));
    }

    @Test
    public void variablesKeptWithTheSavedGameComeBackWithItAndNotAtStart() throws Exception {
        // Mode 1 is a plain value and mode 4 holds two values, and both are saved with the game;
        // the same TestData is reused so both launches read identical tables.
        TestData data = new TestData().add(1, variable(1, 0)).add(1, variable(4, 2));
        app = data.start();
        newGame();
        GameDataManager gameData = GameFixture.engine().getGameDataAddin();
        gameData.getSystemVariate(0).setValue(6);
        gameData.getSystemVariate(1).setValue(1, 7);
        // Both save calls run before the app stops, so the second launch finds the values on disk.
        GameFixture.engine().saveSuperSystemVariates();
        GameFixture.engine().saveGameArchive();
        GameFixture.stop(app);

        // On relaunch the game-scoped variables start at 0 until a saved game is continued.
        app = data.start();
        gameData = GameFixture.engine().getGameDataAddin();
        assertEquals(0, gameData.getSystemVariate(0).getValue());
        assertEquals(0, gameData.getSystemVariate(1).getValue(1));
        // Continuing loads slot 1 and waits for its event before reading the restored 6 and 7.
        GameFixture.engine().continueGameLoad();
        GameFixture.awaitEvent("loaded 1");
        assertEquals(6, gameData.getSystemVariate(0).getValue());
        assertEquals(7, gameData.getSystemVariate(1).getValue(1));
    }
}
