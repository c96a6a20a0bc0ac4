/*
 * Checks the whole start chain from the launcher activity. After GameFixture.start, the engine
 * bridge must point at the running activity and have all 16 add-in slots filled. The main script
 * must have reported its first event, and the frame counter must grow while frames run.
 */
package com.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.form.GuiManager;
import game.manager.PlatformBridge;
import scripting.ChannelHost;

/** The start: launcher, plug-in host, game activity, backend, main loop, engine, frames. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private ActivityController<MainActivity> app;

    @Before
    public void start() throws Exception {
        app = GameFixture.start();
    }

    @After
    public void stop() {
        GameFixture.stop(app);
    }

    @Test
    public void launcherStartsTheEngineWhichBuildsItsAddinsAndRunsFrames() {
        PlatformBridge engine = GameFixture.engine();
        assertSame(app.get(), engine.getApplication());
        for (int slot = 0; slot < 16; slot++) {
            assertNotNull("add-in " + slot, engine.getAddin(slot));
        }
        // Slot 2 holds the GUI manager, and slot 10 is the same object getJsEngine returns.
        assertTrue(engine.getAddin(2) instanceof GuiManager);
        assertSame(engine.getAddin(10), engine.getJsEngine());
        assertTrue(engine.getJsEngine() instanceof ChannelHost);
        assertEquals("main", GameFixture.events());

        // getRuntime counts frames drawn, so growth over 200 ms of frames shows the main loop is
        // running.
        long frames = engine.getRuntime();
        GameFixture.frames(200);
        assertTrue(engine.getRuntime() > frames);
    }
}
