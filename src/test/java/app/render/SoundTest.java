/*
 * Checks music and sounds as the scripts create them through PlatformBridge. Music is played by
 * MediaPlayer; each player is caught by the Robolectric create listener in creation order. Sounds
 * go through the SoundPool held in CacheManager.audio, and their playbacks are read back by file
 * path. start() registers a music file and writes a sound file before the activity starts, so both
 * can be found. Frames are run between calls where the result depends on frame timing.
 */
package app.render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.media.SoundPool;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

import com.app.GameFixture;
import com.app.MainActivity;

import Globals.CacheManager;
import game.manager.PlatformBridge;

/** Music and sounds as the game's scripts make them (engine.createMusic / createSound / setVolume). */
@RunWith(RobolectricTestRunner.class)
public class SoundTest {
    private ActivityController<MainActivity> app;
    private PlatformBridge engine;
    /**
     * Filled by the create listener; the tests read index 0 as the music player.
     */
    private final List<MediaPlayer> players = new ArrayList<MediaPlayer>();

    @Before
    public void start() throws Exception {
        GameFixture.install();
        RenderData.sound("theme.ogg");
        GameFixture.write("hit.wav", new byte[16]);
        // Set before the activity starts, so no player the game creates is missed.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        app = GameFixture.start();
        engine = GameFixture.engine();
    }

    @After
    public void stop() {
        GameFixture.stop(app);
    }

    @Test
    public void musicPlaysPausesAndStopsSoundsPlayAndMuteSilencesBoth() {
        Player theme = engine.createMusic("theme.ogg");
        // A loop count of -1 turns on looping on the music player, which the next assertion checks
        // on the MediaPlayer.
        theme.setLoopCount(-1);
        theme.start();
        assertTrue(theme.isPlaying());
        assertTrue(players.get(0).isLooping());
        theme.pause();
        assertFalse(theme.isPlaying());
        theme.resume();
        assertTrue(theme.isPlaying());

        Player hit = engine.createSound("hit.wav");
        hit.start();
        // The volume applies to both kinds of audio: the music player's left volume drops to 0,
        // and only a sound started after this plays at 0.
        engine.setVolume(0);
        // A sound starts at most once a frame, so frames must pass before the second start counts.
        GameFixture.frames(20);
        hit.start();

        assertEquals(0f, shadowOf(players.get(0)).getLeftVolume(), 0f);
        List<ShadowSoundPool.Playback> plays = playbacks("hit.wav");
        assertEquals(2, plays.size());
        assertEquals(1f, plays.get(0).leftVolume, 0f);
        assertEquals(0f, plays.get(1).leftVolume, 0f);
        theme.stop();
        assertFalse(theme.isPlaying());
    }

    @Test
    public void aSoundStartsOnceAFrameAndLoopsOnlyForLoopCountMinusOne() {
        Player hit = engine.createSound("hit.wav");
        hit.start();
        // Comes in the same frame as the previous start, so it adds no playback; that is why only
        // three playbacks are counted.
        hit.start();
        GameFixture.frames(20);
        // A loop count of 3 still gives SoundPool a loop of 0, one play only; just -1 reaches
        // SoundPool as -1, loop forever.
        hit.setLoopCount(3);
        hit.start();
        GameFixture.frames(20);
        hit.setLoopCount(-1);
        hit.start();

        List<ShadowSoundPool.Playback> plays = playbacks("hit.wav");
        assertEquals(3, plays.size());
        assertEquals(0, plays.get(1).loop);
        assertEquals(-1, plays.get(2).loop);
    }

    @Test
    public void aSoundOrMusicFileThatIsNowhereGivesNoPlayer() {
        // The file is neither registered nor in the files directory, so the bridge returns null
        // rather than a player.
        assertNull(engine.createSound("missing.wav"));
        assertNull(engine.createMusic("missing.ogg"));
    }

    private List<ShadowSoundPool.Playback> playbacks(String name) {
        // The pool is read from the audio object's field by reflection.
        SoundPool pool = ReflectionHelpers.getField(CacheManager.audio, "pool");
        // Playbacks are keyed by full path, and GameFixture.write placed the file in the files
        // directory.
        String path = new File(RuntimeEnvironment.getApplication().getFilesDir(), name).getPath();
        return shadowOf(pool).getPathPlaybacks(path);
    }
}
