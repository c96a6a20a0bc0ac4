package app.pages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import com.app.GameFixture;
import com.app.MainActivity;

import app.form.GuiFiles;
import app.form.GuiManager;

/** The tutorial guide: a step highlights a control of a dialog until it is clicked, and stays done. */
@RunWith(RobolectricTestRunner.class)
public class GuideTest {
    private ActivityController<MainActivity> app;

    @After
    public void stop() {
        GameFixture.stop(app);
    }

    /** Files: dialog 5 ("dlg", its button "ok") and a guide of one section: click "ok" on "dlg". */
    private static void install() throws Exception {
        install(true, "canGuide");
    }

    private static void install(boolean enabled, String validator) throws Exception {
        install(enabled, validator, 1);
    }

    private static void install(boolean enabled, String validator, int flags) throws Exception {
        GuiFiles.install();
        GuiFiles.dialog().form("dlg", 0, 0, 400, 300).end(false, 1)
                .control(6, "ok", 100, 100, 50, 20).end(false, 0).write(5);
        GuiFiles guide = GuiFiles.data();
        guide.out.writeInt(1);
        guide.out.writeInt(0); // section 0: enabled, tells guideDone, one step
        guide.out.writeBoolean(enabled);
        guide.out.writeUTF("guideDone");
        guide.out.writeInt(1);
        guide.out.writeUTF("dlg"); // the step: control "ok" of "dlg" found by name, no animation,
        guide.out.writeShort(flags); // shown when canGuide agrees, a half-dark overlay, released inside
        guide.out.writeUTF("ok");
        guide.out.writeShort(-1);
        guide.out.writeShort(-1);
        guide.out.writeUTF(validator);
        guide.out.writeInt(0x80000000);
        guide.out.writeByte(0);
        guide.write(GameFixture.TOKENS[11]);
    }

    /** Whether the GUI's frame draws the guide's overlay over the screen. */
    private static boolean guideShown() {
        List<String> calls = new ArrayList<>();
        GuiManager.getInstance().renderFrame(GuiFiles.recorder(calls), false);
        return calls.contains("drawRect 0 0 800 480");
    }

    @Test
    public void stepHighlightsItsControlUntilClickedThenTheSectionStaysDone() throws Exception {
        install();
        app = GuiFiles.start();
        GuiFiles.show(5);
        assertTrue(guideShown());

        GuiFiles.click(120, 110);
        GameFixture.frames(20);
        assertEquals("guide 0", GameFixture.events());
        assertFalse(guideShown());

        GameFixture.stop(app);
        install();
        app = GuiFiles.start();
        GuiFiles.show(5);
        assertFalse(guideShown());
    }

    @Test
    public void aStepThatPausesTheGameResumesItWhenClicked() throws Exception {
        install(true, "canGuide", 1 | 4); // bit 4: the game pauses while the step is shown
        app = GuiFiles.start();
        GuiFiles.show(5);
        assertTrue(ReflectionHelpers.getField(GameFixture.engine(), "paused"));

        GuiFiles.click(120, 110);
        GameFixture.frames(20);
        assertFalse(ReflectionHelpers.getField(GameFixture.engine(), "paused"));
    }

    // Rules

    @Test
    public void aStepTheScriptRefusesOrOfADisabledSectionIsNotShown() throws Exception {
        install(true, "refuse");
        app = GuiFiles.start();
        GuiFiles.show(5);
        assertFalse(guideShown());

        GameFixture.stop(app);
        install(false, "canGuide");
        app = GuiFiles.start();
        GuiFiles.show(5);
        assertFalse(guideShown());
    }

    @Test
    public void aPressOnTheControlReleasedOutsideItLeavesTheStepOpen() throws Exception {
        install();
        app = GuiFiles.start();
        GuiFiles.show(5);
        GuiFiles.touch(0, 120, 110);
        GuiFiles.touch(1, 10, 10);
        GameFixture.frames(20);
        assertEquals("", GameFixture.events());
        assertTrue(guideShown());
    }
}
