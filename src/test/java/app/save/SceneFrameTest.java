/*
 * Checks what one frame of scene 1 draws, in order. frame() renders the game screen once,
 * directly, onto a Drawn canvas that notes each call. Other tests move the hero, or start shakes,
 * transitions and layer flags on the current scene, and then run frames. They read TileMap's
 * scroll or the lines drawn next. The view is 800x480 on a map of 1600x960, and all screen
 * positions below are map positions minus the scroll.
 */
package app.save;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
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

import actions.TileRenderer;
import app.audio.AudioScreen;
import app.gamedata.TestData;
import app.tilemap.TileMap;
import geometry.Bounds;
import game.manager.PlatformBridge;

/**
 * The scene each frame: what is drawn and in which order, the camera, shake, transitions and the
 * shaders of each layer. Scene 1 shows rows 30..59 (the camera stops at the map's bottom), so the
 * ground row is drawn at y 320, the scene item at (100, 220), the hero's frame at (288, 280).
 */
@RunWith(RobolectricTestRunner.class)
public class SceneFrameTest {
    /**
     * The tileset's frame 1, cut at x 16 (frame times TILE); the item at (100, 700) minus scroll
     * (0, 480) is drawn at (100, 220).
     */
    private static final String ITEM = "draw 100,220 16";
    /**
     * The hero at (296, 776), drawn with the frame offset (-8, -16) and the scroll of 480, lands
     * at (288, 280) from source x 0.
     */
    private static final String HERO = "draw 288,280 0";

    private ActivityController<MainActivity> app;
    private PlatformBridge engine;
    private FadeTransition layer;

    @Before
    public void start() throws Exception {
        app = SceneData.startGame();
        engine = GameFixture.engine();
        layer = (FadeTransition) engine.getSceneAddin().getCurrentScene();
    }

    @After
    public void stop() {
        GameFixture.stop(app);
    }

    /** One frame drawn by the screen the game is in. */
    private Drawn frame() {
        Drawn drawn = new Drawn();
        engine.getSceneModule(0).dispatch(drawn.canvas);
        return drawn;
    }

    /** What a frame draws besides the ground row. */
    private List<String> itemsAndUnits() {
        List<String> draws = frame().only("draw ");
        // The ground row is drawn first; row 50 times 16 is 800, and minus 480 that is y 320.
        assertEquals("draw 0,320 0", draws.get(0));
        // Drops the rest of the ground row, which is tileset frame 0 at y 320; the hero also uses
        // source 0 but is at y 280, so it stays.
        draws.removeIf(line -> line.endsWith(",320 0"));
        return draws;
    }

    @Test
    public void eachFrameDrawsTheGroundThenItemsAndAnimatedUnitsFromBackToFront() {
        assertEquals(Arrays.asList(ITEM, HERO, "draw 336,296 32", "draw 368,296 32"), itemsAndUnits());
    }

    @Test
    public void unitsLowerOnTheMapAreDrawnLater() {
        // The hero at y 824 is drawn at 824 - 480 - 16 = 328, below the objects at 296, so it now
        // comes last.
        SpriteLayer.getPlayer().setPositionClamped((short) 296, (short) 824);
        GameFixture.frames(50);

        assertEquals(Arrays.asList(ITEM, "draw 336,296 32", "draw 368,296 32", "draw 288,328 0"), itemsAndUnits());
    }

    @Test
    public void cameraFollowsTheHeroUntilTheMapEnds() {
        SpriteLayer.getPlayer().setPositionClamped((short) 1000, (short) 600);
        GameFixture.frames(50);
        // The hero at (1000, 600) is centred: 1000 - 400 = 600 and 600 - 240 = 360.
        assertEquals(600, TileMap.getScrollX());
        assertEquals(360, TileMap.getScrollY());

        SpriteLayer.getPlayer().setPositionClamped((short) 1592, (short) 40);
        GameFixture.frames(50);
        // Scroll is clamped to the map: x stops at 1600 - 800 = 800 and y at 0.
        assertEquals(800, TileMap.getScrollX());
        assertEquals(0, TileMap.getScrollY());
    }

    @Test
    public void shakeMovesTheViewToAndFroThenStops() {
        layer.startTween(0, 4, 2, (byte) 1);

        String[] heroes = new String[5];
        for (int i = 0; i < heroes.length; i++) {
            List<String> draws = frame().only("draw ");
            // In each frame the hero is the third draw from the end, ahead of the two objects.
            heroes[i] = draws.get(draws.size() - 3);
        }

        // The view moves 4 left for two frames, then 4 right for two, then the hero is back at
        // rest and the scene is idle.
        assertEquals(Arrays.asList("draw 284,280 0", "draw 284,280 0", "draw 292,280 0", "draw 292,280 0", HERO),
                Arrays.asList(heroes));
        assertTrue(layer.isIdle());
    }

    @Test
    public void diagonalShakeMovesTheViewToAndFroOnBothAxes() {
        layer.startTween(2, 6, 2, (byte) 1);

        String[] heroes = new String[5];
        for (int i = 0; i < heroes.length; i++) {
            List<String> draws = frame().only("draw ");
            heroes[i] = draws.get(draws.size() - 3);
        }

        // Both axes move, then the hero is back at its rest position from the fourth frame on.
        assertEquals(Arrays.asList("draw 282,278 0", "draw 276,276 0", "draw 282,278 0", HERO, HERO),
                Arrays.asList(heroes));
    }

    @Test
    public void fadeTransitionDarkensTheViewThenTheGameGoesOn() {
        ((AudioScreen) engine.getSceneModule(4)).attachHost(layer, (byte) 5, (short) 100, (short) 10);
        engine.changeState(4);
        assertFalse(engine.isInStateGameRun());
        GameFixture.frames(200);

        assertTrue(engine.isInStateGameRun());
        List<String> lines = frame().lines;
        // After the transition the game runs again, and the frame ends with a fill over the whole
        // 800x480 view.
        assertEquals(Arrays.asList("translate 0,0", "color 255,0,0,0", "fill 0,0,800,480"),
                lines.subList(lines.size() - 3, lines.size()));
    }

    @Test
    public void screenEffectCommandRunsForItsDurationThenTheGameGoesOn() throws Exception {
        TileRenderer effect = new TileRenderer();
        // Seven zero bytes, then the from, to and frame count read by the effect.
        effect.read(new DataInputStream(new ByteArrayInputStream(TestData.bytes(out -> {
            out.write(new byte[7]); // at the hero, no offset, mode 0
            out.writeShort(0); // from 0 to 100 percent over 100 frames
            out.writeShort(100);
            out.writeShort(100);
        }))));
        effect.evaluate(SpriteLayer.getPlayer());

        // The effect holds the game out of its run state for a while and lets it go on once it has
        // ended.
        GameFixture.frames(800);
        assertFalse(engine.isInStateGameRun());
        GameFixture.frames(1200);
        assertTrue(engine.isInStateGameRun());
    }

    @Test
    public void letterboxBarsCloseOverTheViewAndFadeInClearsItAgain() {
        AudioScreen transitions = (AudioScreen) engine.getSceneModule(4);
        transitions.attachHost(layer, (byte) 3, (short) 100, (short) 10);
        engine.changeState(4);
        GameFixture.frames(200);
        List<String> lines = frame().lines;
        // Mode 3 closes two bars, each covering half of the 480-high view.
        assertEquals(Arrays.asList("color ff000000", "fill 0,0,800,240", "fill 0,240,800,240"),
                lines.subList(lines.size() - 3, lines.size()));

        transitions.attachHost(layer, (byte) 6, (short) 100, (short) 10);
        engine.changeState(4);
        GameFixture.frames(200);

        assertTrue(engine.isInStateGameRun());
        lines = frame().lines;
        // After mode 6 the game runs again, the frame starts with colour ffffffff, and no bar is
        // filled.
        assertEquals("color ffffffff", lines.get(0));
        assertFalse(lines.toString().contains("fill"));
    }

    @Test
    public void cameraRegionKeepsTheViewInsideIt() {
        layer.setViewport(new Bounds(400, 0, 1000, 960));
        GameFixture.frames(50);
        assertEquals(400, TileMap.getScrollX());

        SpriteLayer.getPlayer().setPositionClamped((short) 1592, (short) 40);
        GameFixture.frames(50);
        // The region's right edge is 400 + 1000 = 1400, so the view stops at 1400 - 800 = 600
        // rather than at the map's 800.
        assertEquals(600, TileMap.getScrollX());
    }

    @Test
    public void eachLayerDrawsWithItsOwnShaderAndColour() {
        // The flags and colour apply only to the hero's layer: it is drawn with the filter colour
        // and shader 0, which are reset afterwards, while the item keeps shader -1.
        layer.applyFlags((short) (0x4 | 0x40), 0x80ff0000);

        List<String> lines = frame().lines;
        int hero = lines.indexOf(HERO);
        assertEquals(Arrays.asList("filter 80ff0000", "shader 0", HERO, "filter ffffffff", "shader -1"),
                lines.subList(hero - 2, hero + 3));
        int item = lines.indexOf(ITEM);
        assertEquals(Arrays.asList("shader -1", ITEM, "shader -1"), lines.subList(item - 1, item + 2));
    }
}
