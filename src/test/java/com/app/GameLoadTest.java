/*
 * Starts the app before each test and drives a new game, a continue and a scene switch through
 * PlatformBridge. After each, it waits for the matching "loaded <kind>" event from the main
 * script. It then reads the scene id and the hero's position to check the outcome.
 */
package com.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.battle.PlayerInventory;
import app.save.SpriteLayer;
import game.manager.PlatformBridge;

/** New game, continue and switch scene, as the game's scripts start them. */
@RunWith(RobolectricTestRunner.class)
public class GameLoadTest {
    private ActivityController<MainActivity> app;
    private PlatformBridge engine;

    @Before
    public void start() throws Exception {
        app = GameFixture.start();
        engine = GameFixture.engine();
        // Draining the log drops the "main" entry from startup, so awaitEvent sees only this
        // test's events.
        GameFixture.events();
    }

    @After
    public void stop() {
        GameFixture.stop(app);
    }

    @Test
    public void newGameEntersTheStartSceneWithTheHero() throws Exception {
        engine.newGameLoad(0);

        // endsWith requires "loaded 0" to be the last thing logged, not just present.
        assertTrue(GameFixture.awaitEvent("loaded 0").endsWith("loaded 0"));
        assertEquals(GameFixture.SCENE, engine.getCurSceneId());
        assertNotNull(SpriteLayer.getPlayer());
        assertTrue(engine.isInStateGameRun());
    }

    @Test
    public void continueRestoresTheSavedGame() throws Exception {
        engine.newGameLoad(0);
        GameFixture.awaitEvent("loaded 0");
        PlayerInventory hero = SpriteLayer.getPlayer();
        // The hero is saved at 100,60 and then moved to 300,200, so the expected 100,60 can only
        // come from the archive.
        hero.setPositionClamped((short) 100, (short) 60);
        engine.saveGameArchive();
        hero.setPositionClamped((short) 300, (short) 200);

        engine.continueGameLoad();

        assertTrue(GameFixture.awaitEvent("loaded 1").endsWith("loaded 1"));
        assertEquals(100, SpriteLayer.getPlayer().getPosX());
        assertEquals(60, SpriteLayer.getPlayer().getPosY());
    }

    @Test
    public void switchPutsTheHeroAtTheGivenPlace() throws Exception {
        engine.newGameLoad(0);
        GameFixture.awaitEvent("loaded 0");

        // Switching into the same scene still runs a full load (kind 2) and places the hero at the
        // given 120,64.
        engine.switchGameLoad(GameFixture.SCENE, (short) 120, (short) 64, (byte) 0);

        assertTrue(GameFixture.awaitEvent("loaded 2").endsWith("loaded 2"));
        assertEquals(120, SpriteLayer.getPlayer().getPosX());
        assertEquals(64, SpriteLayer.getPlayer().getPosY());
    }
}
