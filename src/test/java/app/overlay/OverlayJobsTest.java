/*
 * Robolectric tests that start the app, add one piece of overlay text (a toast, a GUI tip or a tip
 * on the game scene) and then render GUI frames one at a time onto a recording canvas. The
 * drawString calls from each frame are read back, so a test can check where the text lands on
 * every frame and on which frame it stops being drawn.
 */
package app.overlay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import com.app.GameFixture;
import com.app.MainActivity;

import app.form.GuiFiles;
import app.form.GuiManager;
import app.render.Canvas2;
import game.manager.PlatformBridge;

/** Text over the screen and the scene: toasts, rising tips and damage numbers. */
@RunWith(RobolectricTestRunner.class)
public class OverlayJobsTest {
    private ActivityController<MainActivity> app;
    private final List<String> calls = new ArrayList<>();
    /**
     * The recorder appends each canvas call to calls, and frame() clears that list first so that
     * it sees only one frame.
     */
    private final Canvas2 canvas = GuiFiles.recorder(calls);

    @After
    public void stop() {
        GameFixture.stop(app);
    }

    /** The app with a dialog open (the GUI draws its overlays over the forms it shows). */
    private void startWithADialog() throws Exception {
        GuiFiles.install();
        GuiFiles.dialog().form("dlg", 0, 0, 100, 100).end(false, 0).write(5);
        app = GuiFiles.start();
        GuiFiles.show(5);
    }

    /** One GUI frame on the recording canvas; the texts it drew. */
    private List<String> frame() {
        calls.clear();
        GuiManager.getInstance().renderFrame(canvas, false);
        List<String> texts = new ArrayList<>();
        // Cutting 11 characters drops "drawString " and keeps the text together with the values
        // drawn after it.
        for (String call : calls) if (call.startsWith("drawString")) texts.add(call.substring(11));
        return texts;
    }

    @Test
    public void toastShowsCenteredAThirdDownForTwoSeconds() throws Exception {
        startWithADialog();
        ToastManager.getInstance().show("AAAA", (byte) 0, 16, 0xFFFFFFFF, 0xFF000000, 0xFF202020, 0, 0, null, 0);

        // 16 high and 32 wide in the fixture's font: centred, a third of the way down
        String drawn = "AAAA 384 154 20 -16777216 -1";
        // The numbers fit an 800x480 screen: x = (800 - 32) / 2 = 384 and y = (480 - 16) / 3 = 154
        // after truncation. The loop counts consecutive frames that draw the toast there and stops
        // at the first frame that does not.
        int frames = 0;
        while (frame().contains(drawn)) frames++;
        assertEquals(2 * PlatformBridge.getInstance().getApplication().getFrameRate(), frames);
        assertTrue(frame().isEmpty());
    }

    @Test
    public void tipRisesByItsStepEachFrameThenGoes() throws Exception {
        startWithADialog();
        GuiManager.getInstance().addTipText(100, 200, "Hi", 0xFFFF0000L, (byte) 0, (byte) 0, (short) 0, (short) 0,
                (short) 4, (short) 20);

        // The tip is drawn on six frames, at y 200, 195, 190, 185, 180 and 175. It starts at its
        // given y and rises 5 each frame.
        for (int y = 200; y >= 175; y -= 5) {
            assertEquals("[Hi 100 " + y + " 17 16777215 -65536]", frame().toString());
        }
        assertTrue(frame().isEmpty());
    }

    @Test
    public void damageNumberRisesOverTheSceneWhereItWasHit() throws Exception {
        GuiFiles.install();
        app = GuiFiles.start();
        PlatformBridge engine = GameFixture.engine();
        // Game 0 is loaded and the engine form is shown, and then 50 frames run so that the scene
        // is on screen before the tip is added.
        engine.newGameLoad(0);
        GameFixture.awaitEvent("loaded 0");
        engine.showGameEngineForm();
        GameFixture.frames(50);

        engine.getSceneAddin().getPathFinder().addTip(300, 200, "-12", 0xFFFF0000L, 0xFF000000L, (byte) 0,
                (byte) 0, (short) 0, (short) -20, (short) 2, (short) 10);
        // The scene's tip starts 20 above the given y of 200 and rises 5 a frame for four frames.
        assertEquals("[-12 300 180 17 -16777216 -65536]", frame().toString());
        assertEquals("[-12 300 175 17 -16777216 -65536]", frame().toString());
        assertEquals("[-12 300 170 17 -16777216 -65536]", frame().toString());
        assertEquals("[-12 300 165 17 -16777216 -65536]", frame().toString());
        assertTrue(frame().isEmpty());
    }
}
