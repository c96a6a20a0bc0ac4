/*
 * Checks that input travels from Android into the game. A touch on the game's view must become the
 * engine's pointer event in game coordinates. Key presses sent to the activity must reach both the
 * engine's key state and the game window's back-key handler. Setup loads game slot 0, waits for
 * the script's load event, then does what a scene script would do before any input arrives. Each
 * test runs frames so the input is processed before the asserts.
 */
package com.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.config.ViewIds;
import app.ui.EventRecord;
import app.ui.ListItemBase;
import app.ui.MouseEvent;
import game.manager.PlatformBridge;
import input.state.KeyCodec;

/** Touch and keys, from the Android view and activity through the backend to the engine and GUI. */
@RunWith(RobolectricTestRunner.class)
public class InputTest {
    private ActivityController<MainActivity> app;
    private PlatformBridge engine;

    @Before
    public void startGame() throws Exception {
        app = GameFixture.start();
        engine = GameFixture.engine();
        engine.newGameLoad(0);
        GameFixture.awaitEvent("loaded 0");
        // What a game's script does once the scene is loaded: show the game window and let it
        // report the pointer to the engine.
        engine.showGameEngineForm();
        engine.setGameMouseEventControl(engine.getGameForm());
        GameFixture.frames(50);
    }

    @After
    public void stop() {
        GameFixture.stop(app);
    }

    @Test
    public void touchOnTheScreenReachesTheGameWindowAndTheEngine() {
        // The game's view is the first child of the content container.
        View screen = ((ViewGroup) app.get().findViewById(ViewIds.contentId)).getChildAt(0);
        int x = screen.getWidth() / 2;
        int y = screen.getHeight() / 3;
        screen.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        GameFixture.frames(50);

        MouseEvent pointer = engine.getPointerEvent();
        // A press arrives as mouse type 0.
        assertEquals(0, pointer.getMouseType());
        // The view position is scaled by game width over device width; the float cast keeps the
        // ratio from integer division, which would make 800 / 480 come out as 1. With those sizes,
        // x = 240 maps to (int) (240 * 1.6667) = 400.
        assertEquals((int) (x * ((float) GameFixture.WIDTH / engine.getDeviceWidth())), pointer.getX());
        assertEquals((int) (y * ((float) GameFixture.HEIGHT / engine.getDeviceHeight())), pointer.getY());
    }

    @Test
    public void keysReachTheEngineAndTheGui() {
        // A one-element array, because the anonymous handler can only change state it reaches
        // through a captured final reference.
        final int[] backs = {0};
        engine.getGameForm().registerBackKey(new EventRecord() {
            @Override
            public void onEvent(Object source, ListItemBase args) {
                backs[0]++;
            }
        });

        app.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP));
        GameFixture.frames(50);
        assertTrue(KeyCodec.checkCondition((byte) 0, (byte) 2, true));

        app.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        GameFixture.frames(50);
        // The back key must reach the registered handler exactly once.
        assertEquals(1, backs[0]);
    }
}
