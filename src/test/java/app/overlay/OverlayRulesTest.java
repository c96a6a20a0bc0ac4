/*
 * Robolectric tests of the overlay rules, with dialog 5 shown before each test: a second toast
 * waits for the first to rise, a fourth toast drops the oldest, a tip with null text is skipped
 * and clearTipText removes every tip. frame() renders one GUI frame on a fresh recorder and
 * returns each drawn text with its y.
 */
package app.overlay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import com.app.GameFixture;
import com.app.MainActivity;

import app.form.GuiFiles;
import app.form.GuiManager;

/** The rules of the screen's text overlays: toasts queue and stack, tips are pooled and cleared. */
@RunWith(RobolectricTestRunner.class)
public class OverlayRulesTest {
    private ActivityController<MainActivity> app;

    @Before
    public void startWithADialog() throws Exception {
        GuiFiles.install();
        GuiFiles.dialog().form("dlg", 0, 0, 100, 100).end(false, 0).write(5);
        app = GuiFiles.start();
        GuiFiles.show(5);
    }

    @After
    public void stop() {
        GameFixture.stop(app);
    }

    /** One GUI frame: the texts drawn, as "text y". */
    private static List<String> frame() {
        List<String> calls = new ArrayList<>();
        GuiManager.getInstance().renderFrame(GuiFiles.recorder(calls), false);
        List<String> texts = new ArrayList<>();
        for (String call : calls) {
            String[] args = call.split(" ");
            // args[3] is the y. Splitting on spaces works because the test texts contain none.
            if (args[0].equals("drawString")) texts.add(args[1] + " " + args[3]);
        }
        return texts;
    }

    private static void toast(String text) {
        ToastManager.getInstance().show(text, (byte) 0, 16, -1, 0xFF000000, 0xFF202020, 0, 0, null, 0);
    }

    @Test
    public void aNewToastWaitsUntilTheShownOneHasRisenALineThenShowsBelowIt() {
        toast("AA");
        // The first toast is drawn at once, at y 154.
        assertEquals("[AA 154]", frame().toString());
        toast("BB");
        // AA rises 3 a frame while BB waits. Going from 151 down to 136 takes six frames; on the
        // seventh AA is at 133, 21 above 154, and BB is drawn at 154.
        for (int y = 151; y > 133; y -= 3) assertEquals("[AA " + y + "]", frame().toString());
        assertEquals("[AA 133, BB 154]", frame().toString());
    }

    @Test
    public void aFourthToastPushesTheOldestOut() {
        for (String text : new String[] {"AA", "BB", "CC", "DD"}) toast(text);
        List<String> texts = frame();
        while (!texts.toString().contains("DD")) texts = frame();
        texts = frame();
        assertEquals(3, texts.size());
        assertFalse(texts.toString().contains("AA"));
    }

    @Test
    public void tipsWithNoTextAreIgnoredAndClearingTakesAllAtOnce() {
        GuiManager gui = GuiManager.getInstance();
        gui.addTipText(100, 200, null, -1L, (byte) 0, (byte) 0, (short) 0, (short) 0, (short) 4, (short) 20);
        assertTrue(frame().isEmpty());

        gui.addTipText(100, 200, "AA", -1L, (byte) 0, (byte) 0, (short) 0, (short) 0, (short) 4, (short) 20);
        gui.addTipText(100, 100, "BB", -1L, (byte) 0, (byte) 0, (short) 0, (short) 0, (short) 4, (short) 20);
        assertEquals(2, frame().size());
        gui.clearTipText();
        assertTrue(frame().isEmpty());

        // A tip added after the clear is drawn again, at its given y on its first frame.
        gui.addTipText(100, 200, "CC", -1L, (byte) 0, (byte) 0, (short) 0, (short) 0, (short) 4, (short) 20);
        assertEquals("[CC 200]", frame().toString());
    }
}
