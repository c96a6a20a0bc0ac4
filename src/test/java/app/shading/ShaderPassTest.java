/*
 * Checks how the game canvas records shader program switches. Setup boots the app, loads game 0,
 * waits for its load event, shows the engine form and runs 50 frames. It then starts recording the
 * canvas and reads the canvas's private shaders array by reflection, so that recorded entries can
 * be compared by identity. One test turns on a scene effect flag and expects the grayscale program
 * in the batch. The other calls setShader directly and expects a repeated index to be dropped and
 * an out-of-range index to record null.
 */
package app.shading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import com.app.GameFixture;
import com.app.MainActivity;

import app.render.GlCanvas;
import app.render.RenderData;
import app.save.SpriteLayer;
import glutils.ShaderProgram;

/** The canvas's shader programs (grayscale 0, brightness 1, from the shader files) in the scene's layer passes. */
@RunWith(RobolectricTestRunner.class)
public class ShaderPassTest {
    private ActivityController<MainActivity> app;
    private GlCanvas canvas;
    private RenderData.Batch batch;
    private ShaderProgram[] programs;

    @Before
    public void start() throws Exception {
        app = GameFixture.start();
        GameFixture.engine().newGameLoad(0);
        GameFixture.awaitEvent("loaded 0");
        GameFixture.engine().showGameEngineForm();
        GameFixture.frames(50);
        canvas = RenderData.canvas(app.get());
        batch = RenderData.record(canvas);
        // The array is read by reflection because the tests compare recorded entries with
        // assertSame and List equality against these exact instances.
        programs = ReflectionHelpers.getField(canvas, "shaders");
    }

    @After
    public void stop() {
        GameFixture.stop(app);
    }

    @Test
    public void aSceneEffectFlagDrawsThatLayerThroughTheGrayscaleProgramEachFrame() {
        GameFixture.frames(20);
        // With no effect flag set, twenty frames record no switch at all, so every entry seen
        // later comes from the flag.
        assertTrue(batch.shaders.isEmpty());

        SpriteLayer.getPlayer().getBattleField().applyFlags((short) 0x10, 0); // bit 4: the background
        GameFixture.frames(20);
        assertTrue(programs[0].isCompiled());
        assertTrue(batch.shaders.size() >= 2);
        assertSame(programs[0], batch.shaders.get(0));
        // The entry after the grayscale program is null, which means the canvas returns to no
        // program once that layer has been drawn.
        assertNull(batch.shaders.get(1));
    }

    @Test
    public void theCanvasSwitchesProgramsByIndexOnlyOnChangeAndAnyOtherIndexMeansNone() {
        canvas.beginBatch();
        canvas.setShader(1);
        canvas.setShader(1);
        canvas.setShader(0);
        canvas.setShader(2);
        canvas.end();

        // Five calls give three entries. The second setShader(1) records nothing because the index
        // is unchanged, and index 2, past the array, records null.
        assertEquals(Arrays.asList(programs[1], programs[0], null), batch.shaders);
    }
}
