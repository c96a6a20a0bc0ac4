/*
 * Checks saving and loading on SceneData's world. The game is started as a new game in scene 1 and
 * then saved, switched, restarted or reloaded. The number in an awaited "loaded n" event gives the
 * kind of load: 0 for a new game, 1 for continuing a save, 2 for a switch of scene. switchTo waits
 * for that event. unit and variable read live state from the current scene and from the game data.
 * restart builds a fresh activity on the files already written.
 */
package app.save;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import com.app.GameFixture;
import com.app.MainActivity;

import app.battle.BattleUnit;
import app.gamedata.CounterValue;
import app.gamedata.TaskData;
import app.gamedata.TestData;
import game.manager.PlatformBridge;

/** Saves to a slot, global variables, entering a scene and the unit state a map keeps between visits. */
@RunWith(RobolectricTestRunner.class)
public class SaveStateTest {
    private ActivityController<MainActivity> app;
    private PlatformBridge engine;

    @Before
    public void start() throws Exception {
        app = SceneData.startGame();
        engine = GameFixture.engine();
    }

    @After
    public void stop() {
        GameFixture.stop(app);
    }

    private void switchTo(int scene) throws InterruptedException {
        // Puts the hero on SceneData's hero spot and blocks until the event a switch reports;
        // awaitEvent's result is checked to end with it.
        engine.switchGameLoad(scene, (short) SceneData.HERO_X, (short) SceneData.HERO_Y, (byte) 2);
        assertTrue(GameFixture.awaitEvent("loaded 2").endsWith("loaded 2"));
    }

    private static BattleUnit unit(int index) {
        // The index is the unit's place in the layout: 0 is the hero, 1 is the object with save
        // key KEPT, 2 is the object without one.
        return PlatformBridge.getInstance().getSceneAddin().getCurrentScene().getSprite(index);
    }

    private static CounterValue variable(int index) {
        return (CounterValue) PlatformBridge.getInstance().getGameDataAddin().getSystemVariateDatas()[index];
    }

    /**
     * Stops the running app and starts a new game again, so only what was written to storage
     * carries over.
     */
    private void restart() throws Exception {
        GameFixture.stop(app);
        app = SceneData.startGame();
        engine = GameFixture.engine();
    }

    @Test
    public void gameSavedToASlotLoadsBackItsMapHeroAndTasks() throws Exception {
        switchTo(2);
        SpriteLayer.getPlayer().setPositionClamped((short) 120, (short) 72);
        TaskData task = (TaskData) engine.getGameDataAddin().getTaskDatas()[1];
        task.setValue((short) 9);
        engine.setGameArchiveRecordID((short) 3);
        engine.saveGameArchive();
        // Cleared after saving, so a 9 after loading can only have come from the slot.
        task.setValue((short) 0);
        // Leaves scene 2 before loading, so the load itself must bring back scene 2 and the hero's
        // spot.
        switchTo(1);

        engine.continueGameLoad();

        assertTrue(GameFixture.awaitEvent("loaded 1").endsWith("loaded 1"));
        assertEquals(2, engine.getCurSceneId());
        assertEquals(120, SpriteLayer.getPlayer().getPosX());
        assertEquals(72, SpriteLayer.getPlayer().getPosY());
        assertEquals(9, task.getValue());
    }

    @Test
    public void globalVariablesSavedInOneRunAreLoadedAtTheNextStart() throws Exception {
        variable(0).setValue(11);
        // Variable 1 is a saved, not a global, variable in SceneData, so no value is checked for
        // it after the restart.
        variable(1).setValue(13);
        // Variable 2 is a global list of 3, so this sets its element 2.
        variable(2).setValue(2, 12);
        engine.saveSuperSystemVariates();

        restart();

        assertEquals(11, variable(0).getValue());
        assertEquals(12, variable(2).getValue(2));
    }

    @Test
    public void enteringASceneReportsItsLoadingProgressUpToTheEnd() throws Exception {
        GameFixture.stop(app);
        SceneData.install();
        // Rewrites the main script so that every progress value is kept and takeProgress returns
        // them joined by commas.
        GameFixture.write(GameFixture.TOKENS[10], (GameFixture.MAIN_SCRIPT.replace("function onLoadProgress(value) {}",
                "function onLoadProgress(value) { progress.push(value); }")
                + "var progress = [];\nfunction takeProgress() { return progress.join(','); }\n").getBytes("UTF-8"));
        app = Robolectric.buildActivity(MainActivity.class).setup();
        GameFixture.frames(100);

        GameFixture.engine().newGameLoad(0);

        assertTrue(GameFixture.awaitEvent("loaded 0").endsWith("loaded 0"));
        assertEquals("34,45,56,67,100", GameFixture.engine().getJsEngine().send("takeProgress"));
    }

    @Test
    public void aMapKeepsTheStateOfItsKeptUnitsBetweenVisits() throws Exception {
        // Unit 1 has a save key and unit 2 does not; both are moved before leaving the map.
        unit(1).setPositionClamped((short) 504, (short) SceneData.OBJECT_Y);
        unit(2).setPositionClamped((short) 520, (short) SceneData.OBJECT_Y);

        switchTo(2);
        // In scene 2 unit 1 stands at its own layout spot, so the moved position was not carried
        // across maps.
        assertEquals(SceneData.KEPT_X, unit(1).getPosX());
        switchTo(1);

        assertEquals(504, unit(1).getPosX());
        // The unit without a save key is rebuilt at its layout x when the map is entered again.
        assertEquals(SceneData.LOOSE_X, unit(2).getPosX());
    }

    @Test
    public void gameSavedWithATaskTheGameNoLongerHasStillLoadsItsVariables() throws Exception {
        GameFixture.stop(app);
        // The same variable data is used for both starts, so only the task table differs between
        // the save and the load.
        TestData.Body saved = TestData.variable(1, 0);
        // The first run has tasks 0 and 1; the save written here is later loaded into data that
        // has only task 0.
        app = new TestData().add(0, TestData.task(0, 0)).add(0, TestData.task(1, 0)).add(1, saved).start();
        GameFixture.engine().newGameLoad(0);
        GameFixture.awaitEvent("loaded 0");
        variable(0).setValue(6);
        GameFixture.engine().saveGameArchive();
        GameFixture.stop(app);

        app = new TestData().add(0, TestData.task(0, 0)).add(1, saved).start();
        GameFixture.engine().continueGameLoad();

        assertTrue(GameFixture.awaitEvent("loaded 1").endsWith("loaded 1"));
        assertEquals(6, variable(0).getValue());
    }

    // Rules they rest on

    @Test
    public void switchingTheVariablesRecordResetsThemAndLoadsThatRecord() {
        variable(0).setValue(11);
        engine.saveSuperSystemVariates();

        // Switching to record 1, which holds no save, resets the variable to 0; switching back
        // loads record 0's 11.
        engine.setSuperSystemVariatesRecordID((short) 1);
        assertEquals(0, variable(0).getValue());
        engine.setSuperSystemVariatesRecordID((short) 0);

        assertEquals(11, variable(0).getValue());
    }

    @Test
    public void aSavedGameCarriesTheKeptUnitsOfTheMapsItVisited() throws Exception {
        unit(1).setPositionClamped((short) 504, (short) SceneData.OBJECT_Y);
        switchTo(2);
        engine.saveGameArchive();
        // Clears what the maps keep in memory, so the kept unit can only return from the save.
        engine.getSceneAddin().resetAll();

        engine.continueGameLoad();
        assertTrue(GameFixture.awaitEvent("loaded 1").endsWith("loaded 1"));
        switchTo(1);

        assertEquals(504, unit(1).getPosX());
    }

    @Test
    public void clearingAMapsSaveInfoForgetsItsKeptUnits() throws Exception {
        unit(1).setPositionClamped((short) 504, (short) SceneData.OBJECT_Y);
        switchTo(2);

        // Forgets scene 1's kept units, so the unit is rebuilt at KEPT_X rather than at 504.
        engine.getSceneAddin().clearSaveInfo(1);
        switchTo(1);

        assertEquals(SceneData.KEPT_X, unit(1).getPosX());
    }
}
