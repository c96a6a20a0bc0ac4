/*
 * Drives MainActivity under Robolectric the way the game runs it. The tests cover the splash draw
 * before the engine starts, music that stops and resumes with the activity and is released on
 * destroy, and sound that resumes only after an unlock broadcast while the app runs. They also
 * check that a resize changes the device size and scales clip rectangles into GL scissor pixels.
 * The @Before method installs the fixture, registers "theme.ogg" and records every created media
 * player in players.
 */
package app.input;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import com.app.GameFixture;
import com.app.MainActivity;

import Engine.GL;
import Globals.CacheManager;
import app.render.GlCanvas;
import app.render.Player;
import app.render.RenderData;
import game.manager.PlatformBridge;

/** The backend's main loop as the game runs it: splash, game start, frames, pause/resume, destroy. */
@RunWith(RobolectricTestRunner.class)
public class MainLoopTest {
    private ActivityController<MainActivity> app;
    /**
     * Filled in creation order by the create listener, so index 0 is the first media player made
     * during the test.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();

    @Before
    public void data() throws Exception {
        GameFixture.install();
        RenderData.sound("theme.ogg");
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    }

    @After
    public void stop() {
        // Skipped when a test has already stopped the app itself and cleared app.
        if (app != null) GameFixture.stop(app);
    }

    @Test
    public void splashThenGameWhoseMusicPausesWithTheAppAndIsReleasedOnDestroy() throws Exception {
        // Registered before the activity is built, so the asset already exists while setup runs.
        RenderData.asset(GameFixture.TOKENS[15], RenderData.png(8, 8));
        app = Robolectric.buildActivity(MainActivity.class).setup();
        GameFixture.frames(50);
        RenderData.Batch splash = new RenderData.Batch();
        // Swaps the input handler's sprite batch for a recording one before focus is gained, so
        // the draws made after focus can be read back from splash.draws.
        ReflectionHelpers.setField(ReflectionHelpers.getField(app.get(), "inputHandler"), "spriteBatch", splash);
        app.windowFocusChanged(true);
        GameFixture.frames(20);
        // The first draw is expected to cover the whole 800x480 virtual screen in opaque white.
        assertEquals("0,0 800x480 #ffffffff", splash.draws.get(0));
        PlatformBridge engine = GameFixture.engine();
        assertNull("the splash is still up", engine.getJsEngine());
        // Waits until the engine creates its script engine after the splash, which must leave
        // exactly the "main" event behind.
        assertTrue(GameFixture.await(() -> engine.getJsEngine() != null));
        assertEquals("main", GameFixture.events());

        Player music = engine.createMusic("theme.ogg");
        music.start();
        // Pausing the activity must stop the music, and resuming must start it again.
        app.pause();
        assertFalse(music.isPlaying());
        app.resume();
        assertTrue(music.isPlaying());

        Intent unlock = new Intent(Intent.ACTION_USER_PRESENT);
        // The unlock receiver is registered while the app runs and must be unregistered once the
        // app stops.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(unlock));
        GameFixture.stop(app);
        // Cleared so that stop() does not stop the destroyed activity a second time.
        app = null;
        // On destroy the music's player must reach END, that is, it has been released.
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(unlock));
    }

    @Test
    public void soundComesBackOnlyWhenTheAppRunsAndTheUserHasUnlocked() throws Exception {
        // Each broadcast is followed by ten frames, so every check sees the app's reaction to the
        // broadcast.
        app = GameFixture.start();
        Player music = GameFixture.engine().createMusic("theme.ogg");
        music.start();
        app.pause();
        // An unlock broadcast while paused must not restart the sound.
        broadcast(Intent.ACTION_USER_PRESENT);
        assertFalse("paused app", music.isPlaying());

        // With the screen reported off, resuming the activity alone must not restart the sound.
        broadcast(Intent.ACTION_SCREEN_OFF);
        app.resume();
        GameFixture.frames(50);
        assertFalse("screen off", music.isPlaying());
        KeyguardManager keyguard = (KeyguardManager) app.get().getSystemService(Context.KEYGUARD_SERVICE);
        // With the keyguard marked locked, a screen-on broadcast still leaves the lock screen up,
        // so the sound stays off.
        shadowOf(keyguard).setKeyguardLocked(true);
        broadcast(Intent.ACTION_SCREEN_ON);
        assertFalse("lock screen", music.isPlaying());

        // Only the unlock broadcast, with the app running, brings the sound back.
        broadcast(Intent.ACTION_USER_PRESENT);
        assertTrue(music.isPlaying());
    }

    @Test
    public void aNewScreenSizeReachesTheGameAndScalesTheClipToDevicePixels() throws Exception {
        app = GameFixture.start();
        final int[] scissor = new int[4];
        // Replaces the global GL with one that records the arguments of the latest glScissor call
        // while still performing it.
        CacheManager.gl = new GL() {
            @Override
            public synchronized void glScissor(int x, int y, int width, int height) {
                super.glScissor(x, y, width, height);
                System.arraycopy(new int[] {x, y, width, height}, 0, scissor, 0, 4);
            }
        };
        // The activity's inputHandler field is the renderer whose resize the test calls directly.
        GlRenderer loop = ReflectionHelpers.getField(app.get(), "inputHandler");
        // 1200x720 against the 800x480 virtual screen gives a scale of 1.5.
        loop.resize(1200, 720);
        GlCanvas canvas = RenderData.canvas(app.get());
        canvas.setClip(100, 50, 200, 100);
        canvas.applyState();
        // Copied right after applyState, because resetClip or end could issue another scissor call
        // that overwrites the array.
        int[] window = scissor.clone();
        canvas.resetClip();
        canvas.end();

        assertEquals(1200, GameFixture.engine().getDeviceWidth());
        assertEquals(720, GameFixture.engine().getDeviceHeight());
        // 1.5 device pixels a virtual one, and GL counts rows from the bottom (480 - 150)
        assertArrayEquals(new int[] {150, 495, 300, 150}, window);
    }

    /**
     * Sends a system broadcast and runs ten frames so that the app has handled it before the test
     * asserts.
     */
    private void broadcast(String action) {
        app.get().sendBroadcast(new Intent(action));
        GameFixture.frames(10);
    }
}
