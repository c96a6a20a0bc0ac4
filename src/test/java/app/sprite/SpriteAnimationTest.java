/*
 * Tests sprite animation groups on scene 1, which SceneData.startGame boots for each test. Frames
 * are drawn onto a Drawn recorder, and the hero's line is picked out by its fixed position prefix.
 * The tests cover loading a group the scene lacks and releasing it on a scene switch, per-tick
 * frame timing through AnimationPlayer, reading a group file with one element left out, swapping
 * the image bank for a recoloured one, and refusing a group whose file is absent.
 */
package app.sprite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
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

import app.render.ResourceStore;
import app.save.Drawn;
import app.save.SceneData;
import app.save.SceneManager;
import app.save.SpriteLayer;
import game.manager.PlatformBridge;

/** Sprite animations of scene 1: SceneData's groups 0..2 over image bank 0, the hero drawn at (288, 280). */
@RunWith(RobolectricTestRunner.class)
public class SpriteAnimationTest {
    /**
     * The hero's draw lines share this prefix, and the text appended after it tells one drawn
     * frame from another.
     */
    private static final String HERO_AT = "draw 288,280 ";

    private ActivityController<MainActivity> app;
    private PlatformBridge engine;
    private SceneManager scene;

    @Before
    public void start() throws Exception {
        app = SceneData.startGame();
        engine = GameFixture.engine();
        scene = engine.getSceneAddin();
    }

    @After
    public void stop() {
        GameFixture.stop(app);
    }

    /** A frame as the game draws it; the hero's draw is the one at (288, 280). */
    private Drawn frame() {
        Drawn drawn = new Drawn();
        // Dispatching scene module 0 onto the recorder's canvas records every draw of one frame,
        // not only the hero's.
        engine.getSceneModule(0).dispatch(drawn.canvas);
        return drawn;
    }

    private String heroFrame() {
        return frame().only(HERO_AT).get(0);
    }

    private Object heroImage() {
        Drawn drawn = frame();
        List<String> draws = drawn.only("draw ");
        // The code treats the recorded draw lines and the images list as parallel, so the hero
        // line's position among the draw lines picks out its image.
        return drawn.images.get(draws.indexOf(drawn.only(HERO_AT).get(0)));
    }

    @Test
    public void unitLoadsAndPlaysAnAnimationItsSceneLacksAndTheNextSceneReleasesIt() throws Exception {
        // Group 2 is absent at first, so its presence afterwards proves that setting the non-scene
        // animation id loaded it.
        assertNull(scene.getGroup(2));

        SpriteLayer.getPlayer().setNonsceneActorAnimationId(2);
        assertNotNull(scene.getGroup(2));
        GameFixture.frames(100);
        // After 100 frames the hero may be showing either frame of the animation, so both lines
        // are accepted, and the actual line is the failure message.
        assertTrue(heroFrame(), Arrays.asList(HERO_AT + 32, HERO_AT + 48).contains(heroFrame()));

        engine.switchGameLoad(1, (short) SceneData.HERO_X, (short) SceneData.HERO_Y, (byte) 2);
        GameFixture.awaitEvent("loaded 2");

        // The switch to scene 2 releases the group loaded for the old scene, and the hero's draw
        // falls back to the 0 line.
        assertNull(scene.getGroup(2));
        assertEquals(HERO_AT + 0, heroFrame());
    }

    @Test
    public void eachFrameHoldsForItsTicksAndPlayRestartsAfterTheEnd() {
        scene.loadAnimation((short) 2);
        FrameSet twoTicks = scene.getGroup(2).getAction(0);
        AnimatedSprite[] frames = twoTicks.getFrames();
        AnimationPlayer player = new AnimationPlayer(scene.getSpriteLoader());

        List<Integer> steps = new ArrayList<>();
        List<AnimatedSprite> shown = new ArrayList<>();
        for (int tick = 0; tick < 6; tick++) {
            steps.add(player.advance(twoTicks, null));
            shown.add(player.currentFrame(twoTicks));
        }

        // The advance results are pinned exactly. Together with the frames shown, they show that
        // each of the two frames holds for two ticks and that the set wraps to frame 0 on the
        // fifth tick, which matches a frame length of 4.
        assertEquals(Arrays.asList(1, 3, 1, 2, 1, 3), steps);
        assertEquals(Arrays.asList(frames[0], frames[0], frames[1], frames[1], frames[0], frames[0]), shown);
        assertEquals(4, twoTicks.getFrameLength());

        scene.loadAnimation((short) 1);
        FrameSet oneTick = scene.getGroup(1).getAction(0);
        AnimatedSprite[] threeFrames = oneTick.getFrames();
        player = new AnimationPlayer(scene.getSpriteLoader());
        shown.clear();
        for (int tick = 0; tick < 4; tick++) {
            player.advance(oneTick, null);
            shown.add(player.currentFrame(oneTick));
        }
        // Group 1 holds each frame for one tick, so four ticks show frames 0, 1 and 2 and then
        // wrap back to frame 0.
        assertEquals(Arrays.asList(threeFrames[0], threeFrames[1], threeFrames[2], threeFrames[0]), shown);
    }

    @Test
    public void groupLoadedWithAnElementLeftOutStillReadsTheElementsAfterIt() throws Exception {
        byte[] three = ResourceStore.readBytes("anim1");
        byte[] two = ResourceStore.readBytes("anim2");
        ByteArrayOutputStream both = new ByteArrayOutputStream();
        both.write(new byte[]{0, 1, 1, 0, 2}); // version 0, two elements: anim1's then anim2's
        // Copying from offset 5 leaves out each file's own header, so both element bodies follow
        // the combined header written above.
        both.write(three, 5, three.length - 5);
        both.write(two, 5, two.length - 5);
        GameFixture.write("anim2", both.toByteArray());

        // The flags leave out element 0 and keep element 1, so element 1 must still be read from
        // the right offset after the skipped body.
        scene.getSpriteLoader().loadKeys(ResourceStore.prefixes[3], Arrays.asList((short) 2),
                Arrays.asList(new boolean[]{false, true}), false, new StringBuilder());

        assertNull(scene.getGroup(2).getAction(0));
        // Element 1 is anim2's body, which has two frames.
        assertEquals(2, scene.getGroup(2).getAction(1).getFrames().length);
    }

    @Test
    public void recolouredImageBankDrawsItsFramesFromTheOtherImage() {
        Object plain = heroImage();

        // The bank is disposed before its group is replaced and reloaded, so the next draw has to
        // use the newly loaded image.
        scene.disposeMLGs(0);
        scene.replaceMLGGroup((short) 0, (short) 1);
        scene.loadMLGs(0);

        assertNotSame(plain, heroImage());
        // The reloaded bitmap carries skin id 1, the group that was swapped in.
        assertEquals(1, scene.getSpriteLoader().getBitmaps()[0].getSkinId());
    }

    @Test
    public void animationWhoseFileIsMissingIsNotLoaded() {
        // Group 3 has no file, so loadAnimation returns false and leaves no group behind.
        assertFalse(scene.loadAnimation((short) 3));
        assertNull(scene.getGroup(3));
    }
}
