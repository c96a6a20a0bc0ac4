/*
 * Starts the app and a new game before each test, waiting for "loaded 0". It then checks that
 * saving into slot 2 makes gameArchiveExist true for slot 2 but not for slot 0, and that deleting
 * slot 2 clears it again.
 */
package com.app;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import game.manager.PlatformBridge;

/** Save, check and delete the game archive of the chosen slot. */
@RunWith(RobolectricTestRunner.class)
public class ArchiveTest {
    private ActivityController<MainActivity> app;
    private PlatformBridge engine;

    @Before
    public void startGame() throws Exception {
        app = GameFixture.start();
        engine = GameFixture.engine();
        engine.newGameLoad(0);
        // The wait matters because GameRulesTest shows a save with no game running writes no
        // archive.
        GameFixture.awaitEvent("loaded 0");
    }

    @After
    public void stop() {
        GameFixture.stop(app);
    }

    @Test
    public void savedArchiveIsFoundInItsSlotUntilDeleted() {
        engine.setGameArchiveRecordID((short) 2);
        assertFalse(engine.gameArchiveExist(2));

        engine.saveGameArchive();
        assertTrue(engine.gameArchiveExist(2));
        assertFalse(engine.gameArchiveExist(0));

        // deleteGameArchive answers true when the slot held an archive it removed.
        assertTrue(engine.deleteGameArchive(2));
        assertFalse(engine.gameArchiveExist(2));
    }
}
