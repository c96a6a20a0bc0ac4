/*
 * Robolectric tests of the app's canvas. Setup starts the app with a 16x8 hero.png and a font
 * whose glyph page is an 8x8 image, then swaps in RenderData's recording sprite batch. Each test
 * calls the canvas and compares the recorded draws: GL position with y up on a 480-high screen,
 * size, source region, flip and batch colour. The batch is begun with white colours before each
 * test and ended after it.
 */
package app.render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import com.app.GameFixture;
import com.app.MainActivity;

/**
 * Sprites, shapes and text on the app's canvas: where the canvas puts them (GL coordinates, y up,
 * on the 800x480 virtual screen), what it cuts off at the clip, and in which colour.
 */
@RunWith(RobolectricTestRunner.class)
public class CanvasTest {
    private ActivityController<MainActivity> app;
    private GlCanvas canvas;
    private RenderData.Batch batch;
    private SoundHandle hero;

    @Before
    public void start() throws Exception {
        GameFixture.install();
        GameFixture.write("hero.png", RenderData.png(16, 8));
        // The fixture's font with a glyph page, so that each glyph drawn reaches the batch.
        GameFixture.write("font.fnt", ("common lineHeight=16\npage id=0 file=\"glyphs.png\"\n"
                + "char id=32 xadvance=4\nchar id=65 xadvance=8\n").getBytes("UTF-8"));
        GameFixture.write("glyphs.png", RenderData.png(8, 8));
        app = Robolectric.buildActivity(MainActivity.class).setup();
        GameFixture.frames(100);
        canvas = RenderData.canvas(app.get());
        // The recording batch goes in before any draw so that every draw in a test is recorded.
        batch = RenderData.record(canvas);
        hero = SoundHandle.acquire("hero.png");
        canvas.beginBatch();
        canvas.applyColor(0xFFFFFFFF);
        canvas.setColor(0xFFFFFFFF);
    }

    @After
    public void stop() {
        canvas.end();
        GameFixture.stop(app);
    }

    @Test
    public void spriteShapeAndTextLandInTheTranslatedClippedWindow() {
        canvas.translate(100, 50);
        canvas.setClip(0, 0, 200, 100);
        // The sprite at 10,20 lands at 110,70 after the translate. With y up, its GL y is 480 - 70
        // - 8 = 402.
        canvas.drawRegion(hero, 10, 20, 0, 0, 16, 8, 0, 0, 1f, 1f, 0f, 0f, 0f, (byte) -1);
        canvas.setColor(0xFF00FF00);
        // After translation the rect spans 290..320 by 140..170. It is cut at the clip's far
        // corner, 300,150, to 10x10, giving GL y 480 - 150 = 330.
        canvas.fillRect(190, 90, 30, 30);
        canvas.drawString("A", 0, 0, 0);
        // Resetting the clip and undoing the translate give back the origin 0 and the full width
        // of 800.
        canvas.resetClip();
        canvas.translate(-100, -50);

        assertEquals(Arrays.asList("110,402 16x8 from 0,0 #ffffffff", "290,330 10x10 #ff00ff00",
                "100,430 0x0 #ffffffff"), batch.draws);
        assertEquals(0, canvas.getTranslateX());
        assertEquals(800, canvas.getClipWidth());
    }

    @Test
    public void restoringTheViewportOfAWindowKeepsItsSize() {
        canvas.translate(100, 50);
        canvas.setClip(0, 0, 200, 100);
        canvas.setClip(10, 10, 20, 20);
        // With the nested clip set, the viewport still reports the window at 100,50, 200x100,
        // which restoreClip later rebuilds. resetClip then returns to that window's clip, not to
        // the whole screen.
        int x = canvas.getViewportX();
        int y = canvas.getViewportY();
        int width = canvas.getViewportWidth();
        int height = canvas.getViewportHeight();
        canvas.resetClip();
        canvas.restoreClip(x, y, width, height);
        canvas.translate(-100, -50);

        assertEquals(Arrays.asList(100, 50, 200, 100), Arrays.asList(canvas.getViewportX(),
                canvas.getViewportY(), canvas.getViewportWidth(), canvas.getViewportHeight()));
        canvas.resetClip();
        assertEquals(200, canvas.getClipWidth());
        assertEquals(100, canvas.getClipHeight());
    }

    @Test
    public void spritesCutAtTheClipDrawOnlyTheVisiblePartOfTheImage() {
        canvas.setClip(100, 0, 100, 480);
        // The sprite spans 94..110 and loses its 6 left pixels. It is drawn at 100, 10 wide, from
        // source x 6, with GL y 480 - 8 = 472.
        canvas.drawRegion(hero, 94, 0, 0, 0, 16, 8, 0, 0, 1f, 1f, 0f, 0f, 0f, (byte) -1);
        canvas.drawRegion(hero, 194, 0, 0, 0, 16, 8, 0, 0, 1f, 1f, 0f, 0f, 0f, (byte) -1);
        // transform 4 mirrors the image: its right part is on the left of the screen
        canvas.drawRegion(hero, 94, 0, 0, 0, 16, 8, 0, 4, 1f, 1f, 0f, 0f, 0f, (byte) -1);
        // a source region past the image is cut to the image
        canvas.drawRegion(hero, 120, 0, 8, 4, 16, 8, 0, 0, 1f, 1f, 0f, 0f, 0f, (byte) -1);
        canvas.resetClip();

        assertEquals(Arrays.asList("100,472 10x8 from 6,0 #ffffffff", "194,472 6x8 from 0,0 #ffffffff",
                "100,472 10x8 from 0,0 flipX #ffffffff", "120,476 8x4 from 8,4 #ffffffff"), batch.draws);
    }

    @Test
    public void nothingIsDrawnOutsideTheClipInATransparentColourOrWithNoSize() {
        canvas.setClip(100, 100, 100, 100);
        // Every draw below is dropped: a rect and a sprite outside the clip, text below it, a zero
        // width, and then a transparent colour for both a rect and text.
        canvas.fillRect(300, 120, 10, 10);
        canvas.drawRegion(hero, 0, 0, 0, 0, 16, 8, 0, 0, 1f, 1f, 0f, 0f, 0f, (byte) -1);
        canvas.drawString("A", 120, 300, 0);
        canvas.fillRect(120, 120, 0, 10);
        canvas.setColor(0x00FFFFFF);
        canvas.fillRect(120, 120, 10, 10);
        canvas.drawString("A", 120, 120, 0);
        canvas.resetClip();

        assertTrue(batch.draws.toString(), batch.draws.isEmpty());
    }

    @Test
    public void textIsPlacedByItsAnchorAndOutlinedAllRound() {
        // Centred, the glyph's left is 100 - 4 = 96 and its top is 100 - 8 = 92, so its GL y is
        // 480 - 92 = 388. The right-bottom case gives 92 and 480 - 84 = 396.
        canvas.drawString("A", 100, 100, 1 | 2); // centred both ways: 8 wide, 16 high
        canvas.drawString("A", 100, 100, 8 | 32); // right, bottom
        canvas.drawText("A", 100, 100, 40, 1); // centred on the given width
        // The text is drawn five times: one pixel to each side of 300,380, then at 300,380 itself
        // last.
        canvas.drawString("A", 300, 100, 0, 0xFF000000, 0xFFFFFFFF);
        FontRenderer.getInstance().setScale(32); // twice the font's size: 16 wide, 32 high
        canvas.drawString("A", 100, 100, 1 | 2);

        assertEquals(Arrays.asList("96,388", "92,396", "80,380", "299,380", "301,380", "300,381", "300,379",
                "300,380", "92,396"), positions());
    }

    @Test
    public void spritesAndShapesTakeTheCanvasAlphaAndLeaveTheSpriteColourAsItWas() {
        canvas.applyColor(0xFF8080FF);
        canvas.setAlpha(128);
        canvas.setColor(0xFFFF0000);
        canvas.drawRegion(hero, 0, 0, 0, 0, 16, 8, 0, 0, 1f, 1f, 0f, 0f, 0f, (byte) -1);
        canvas.fillRect(0, 0, 10, 10);
        canvas.setAlpha(255);
        // The last argument sets the sprite's alpha for this draw: 64 gives #40 even though the
        // canvas alpha is back at 255.
        canvas.drawRegion(hero, 0, 0, 0, 0, 16, 8, 0, 0, 1f, 1f, 0f, 0f, 0f, (byte) 64);

        assertEquals(Arrays.asList("0,472 16x8 from 0,0 #808080ff", "0,470 10x10 #80ff0000",
                "0,472 16x8 from 0,0 #408080ff"), batch.draws);
        assertEquals(0xFF8080FF, canvas.getColor());
        assertEquals(1f, batch.getColorState().a, 0.001f);
    }

    @Test
    public void imagesAreSharedByNameLoadedOnTheRenderThreadAndFreedWithTheirLastUser() throws Exception {
        // The second acquire returns the same handle, so it takes two disposes. After the first
        // the image is still loaded; after the second its player is gone.
        assertSame(hero, SoundHandle.acquire("hero.png"));
        hero.dispose();
        assertEquals(16, hero.getWidth());
        hero.dispose();
        assertNull(hero.getPlayer());

        SoundHandle[] again = new SoundHandle[1];
        // Acquired from another thread after the last dispose, the image comes back as a new
        // handle with no player until the following frames load it.
        Thread loader = new Thread(() -> again[0] = SoundHandle.acquire("hero.png"));
        loader.start();
        loader.join();
        assertNotSame(hero, again[0]);
        assertNull("loads on the next frame", again[0].getPlayer());
        GameFixture.frames(20);
        assertEquals(8, again[0].getHeight());
    }

    private List<String> positions() {
        List<String> out = new ArrayList<String>();
        for (String draw : batch.draws) out.add(draw.substring(0, draw.indexOf(' ')));
        return out;
    }
}
