/*
 * Checks the failure paths and host dialogs the start's jobs depend on. Covered are a continue
 * with no archive, a new game in a scene the fixture has no data for, a save with no game, a key
 * with no slot, and the message and exit dialogs. Each test starts the app and drains the startup
 * log first, then reads the script's log or the latest AlertDialog after running frames.
 */
package com.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import game.manager.PlatformBridge;
import input.state.KeyCodec;

/** The rules and error paths the start's jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class GameRulesTest {
    private ActivityController<MainActivity> app;
    private PlatformBridge engine;

    @Before
    public void start() throws Exception {
        app = GameFixture.start();
        engine = GameFixture.engine();
        GameFixture.events();
    }

    @After
    public void stop() {
        GameFixture.stop(app);
    }

    // Game loads

    @Test
    public void continueWithNoArchiveTellsTheScriptItFailed() throws Exception {
        engine.continueGameLoad();

        // The whole log must be just "failed", so no load event came first.
        assertEquals("failed", GameFixture.awaitEvent("failed"));
    }

    @Test
    public void newGameInASceneWithNoDataTellsTheScriptItFailed() throws Exception {
        // Only scene SCENE (1) has map, group and layout files in the fixture, so scene 2 has
        // none.
        engine.newGameLoad(0, GameFixture.SCENE + 1);

        assertTrue(GameFixture.awaitEvent("failed").endsWith("failed"));
        // events() returns what was logged after the wait, so no "loaded" may come in later
        // either.
        assertFalse(GameFixture.events().contains("loaded"));
    }

    // Archives

    @Test
    public void savingWithNoGameRunningWritesNoArchive() {
        // No game was loaded in this test, so the save must leave slot 0 empty.
        engine.saveGameArchive();

        assertFalse(engine.gameArchiveExist(0));
    }

    // Keys

    @Test
    public void keyWithNoSlotHoldsNoKey() throws Exception {
        engine.newGameLoad(0);
        GameFixture.awaitEvent("loaded 0");
        // The engine form is shown and frames run before the key is sent.
        engine.showGameEngineForm();
        GameFixture.frames(50);

        app.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        GameFixture.frames(50);
        // After a volume-up key, which has no slot, neither condition checked holds.
        assertFalse(KeyCodec.checkCondition((byte) 0, (byte) 2, true));
        assertFalse(KeyCodec.checkCondition((byte) 4, (byte) 2, true));
    }

    // Host dialogs

    @Test
    public void messageBoxCancelAnswersOne() {
        // The answer goes to onResult, which the main script logs as "result <value>"; pressing
        // cancel must answer 1.
        engine.showMessageBox("Title", "Message", "onResult");
        GameFixture.frames(20);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        GameFixture.frames(20);
        assertEquals("result 1", GameFixture.events());
    }

    @Test
    public void exitRequestGoesToTheScriptsExitCallback() {
        // With an exit callback set, the exit request calls that function, which receives null,
        // instead of showing a dialog.
        engine.setExitGameCallback("onResult");

        engine.exitGameMessageBox();
        GameFixture.frames(20);
        assertEquals("result null", GameFixture.events());
    }

    @Test
    public void exitRequestWithNoScriptHandlerAsksThePlayer() {
        // With no exit callback set, the player is asked; the positive button finishes the
        // activity.
        engine.exitGameMessageBox();
        GameFixture.frames(20);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        GameFixture.frames(20);
        assertTrue(app.get().isFinishing());
    }
}
