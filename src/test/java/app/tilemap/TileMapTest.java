/*
 * Queries the TileMap of scene 1, taken as the current scene's stage, for its width, blocking,
 * per-layer tile values and tile index search. Positions are built from SceneData's tile rows and
 * columns. Other tests switch scenes with switchGameLoad and compare the image that the first
 * drawn tile comes from. Another lets a unit block and checks that only the query for units that
 * avoid others sees the marked tile.
 */
package app.tilemap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import com.app.GameFixture;
import com.app.MainActivity;

import app.battle.BattleUnit;
import app.save.Drawn;
import app.save.SceneData;
import app.save.SpriteLayer;
import game.manager.PlatformBridge;

/**
 * The scene's tile map: loading it with the tilesets it uses (scene 2 with a skin), and what it
 * answers about its terrain.
 */
@RunWith(RobolectricTestRunner.class)
public class TileMapTest {
    /**
     * This is the tile size in pixels, so each pixel position below is a tile index times T plus
     * an offset inside that tile.
     */
    private static final int T = SceneData.TILE;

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

    private TileMap map() {
        return engine.getSceneAddin().getCurrentScene().getStage();
    }

    private void switchTo(int scene) throws InterruptedException {
        engine.switchGameLoad(scene, (short) SceneData.HERO_X, (short) SceneData.HERO_Y, (byte) 2);
        assertTrue(GameFixture.awaitEvent("loaded 2").endsWith("loaded 2"));
    }

    @Test
    public void loadedMapAnswersWhatLiesAtAPixelOrATile() {
        TileMap map = map();
        // Each point is a few pixels inside its tile, so it never falls on a tile edge.
        int groundY = SceneData.GROUND * T + 3;
        int solidX = SceneData.SOLID_COL * T + 5;
        int solidY = SceneData.SOLID_ROW * T + 5;

        assertEquals(SceneData.COLS * T, map.getWidth());
        assertTrue(map.isBlocked(40, groundY, false));
        // One tile above the ground pixel is open, so blocking follows the tile row.
        assertFalse(map.isBlocked(40, groundY - T, false));
        assertTrue(map.isBlocked(solidX, solidY, false));
        // Layer 2 answers 127 for the solid tile and 1 for the ground tile at column 3.
        assertEquals(127, map.getTile((byte) 2, solidX, solidY));
        assertEquals(1, map.getValueAt((byte) 2, 3, SceneData.GROUND));
        // Indices are row-major (row times COLS plus column), and only the one solid tile holds
        // 127.
        assertEquals(Collections.singletonList(SceneData.SOLID_ROW * SceneData.COLS + SceneData.SOLID_COL),
                map.findTileIndices((byte) 127));
    }

    @Test
    public void aPixelPastTheMapsRightEdgeIsBlocked() {
        assertFalse(map().isBlocked(5, T + 3, false));
        // The point lies five pixels past COLS times T and is blocked even near the top, whereas a
        // point inside the map is open, so the block comes from the edge.
        assertTrue(map().isBlocked(SceneData.COLS * T + 5, 3, false));
    }

    /** The image the first ground tile of a frame is drawn from. */
    private Object groundImage() {
        Drawn drawn = new Drawn();
        engine.getSceneModule(0).dispatch(drawn.canvas);
        // The first image recorded belongs to the first ground tile drawn.
        return drawn.images.get(0);
    }

    @Test
    public void aMapWithASkinDrawsItsTilesetWithTheSkinImage() throws Exception {
        Object plain = groundImage();

        switchTo(2);
        // Scene 2 has a skin, so its tileset is drawn from another image. Going back to scene 1
        // restores the same image object.
        assertNotSame(plain, groundImage());

        switchTo(1);
        assertSame(plain, groundImage());
    }

    @Test
    public void aUnitThatBlocksMarksItsTileForUnitsThatAvoidOthers() {
        BattleUnit object = engine.getSceneAddin().getCurrentScene().getSprite(1);
        // Flag 1 makes the unit block, and 50 frames let the map record its tile.
        object.setFlag(1);
        GameFixture.frames(50);

        int x = SceneData.KEPT_X;
        int y = SceneData.OBJECT_Y;
        // Layer 4 holds 1 at the unit's tile and 2 at the hero's tile.
        assertEquals(1, map().getTile((byte) 4, x, y));
        // Only the query that avoids other units, the one passed true, counts the unit's tile as
        // blocked.
        assertTrue(map().isBlocked(x, y, true));
        assertFalse(map().isBlocked(x, y, false));
        assertEquals(2, map().getTile((byte) 4, SpriteLayer.getPlayer().getPosX(), SpriteLayer.getPlayer().getPosY()));
    }
}
