/*
 * Builds a GUI fixture holding a path table, a particle stream file and dialog 5, which has a 40
 * by 40 control named box at (10, 10). Setup opens the dialog, and the tests drive it by calling
 * renderFrame on a canvas that records each call as a string. Each test starts one animation on
 * box, such as a fade, a linear or path move, a frame overlay or a particle stream. It counts
 * frames until the animation finishes and reads the script events for its end callback. A test
 * with a stream that has no file checks that nothing is attached.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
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
import app.form.ThemedControl;
import app.render.Canvas2;
import jobs.ResourceIndex;

/** Animations of a control on an open dialog, each ending in the script's end event. */
@RunWith(RobolectricTestRunner.class)
public class AnimationJobsTest {
    private ActivityController<MainActivity> app;
    private ThemedControl box;
    private final List<String> calls = new ArrayList<>();
    /**
     * The recorder adds one string per canvas call to calls, which the fade tests search for
     * setAlpha values.
     */
    private final Canvas2 canvas = GuiFiles.recorder(calls);

    @Before
    public void openDialog() throws Exception {
        GuiFiles.install();
        GuiFiles tables = GuiFiles.data(); // path 0: right 5, right 5, down 20
        tables.out.writeInt(1);
        tables.out.writeInt(1);
        // Two ints and a step count of 3 come before the steps. The steps are written as x, y
        // short pairs: (5, 0), (5, 0), (0, 20).
        tables.out.writeInt(3);
        for (int step : new int[] {5, 0, 5, 0, 0, 20}) tables.out.writeShort(step);
        tables.write(GameFixture.TOKENS[8]);
        // a particle stream of one 100 ms emitter drawing the fixture's white image
        GameFixture.write("spark", "spark\n- Duration - \nlowMin: 100\n- Image Path -\nwhite.png\n".getBytes("UTF-8"));
        // Box starts at left 10 and top 10, and the move assertions count from that position.
        GuiFiles.dialog((short) 0).form("dlg", 0, 0, 400, 300).end(false, 1)
                .control(6, "box", 10, 10, 40, 40).end(true, 0).write(5);
        app = GuiFiles.start();
        box = (ThemedControl) GuiFiles.show(5).getControl("box");
    }

    @After
    public void stop() {
        GameFixture.stop(app);
    }

    /** Frames of the GUI as the engine draws them, on the recording canvas. */
    private void frames(int count) {
        for (int i = 0; i < count; i++) GuiManager.getInstance().renderFrame(canvas, false);
    }

    @Test
    public void fadeInDrawsTheControlMoreOpaqueEachFrameThenTellsTheScript() {
        // The fade goes from 0 to 255 by 1 per frame, so the first two frames draw alpha 0 and
        // then 1.
        box.addAlpha(0, 255, 1, true, "onEnd");
        frames(2);
        assertTrue(calls.contains("setAlpha 0"));
        assertTrue(calls.contains("setAlpha 1"));

        frames(255);
        // After 257 frames in total the fade has reached 255 and called onEnd.
        assertEquals("end box", GameFixture.events());
        calls.clear();
        frames(1);
        // A finished fade no longer sets any alpha.
        assertTrue(calls.stream().noneMatch(call -> call.startsWith("setAlpha")));
    }

    @Test
    public void fadeOutDrawsTheControlLessOpaqueEachFrameThenTellsTheScript() {
        box.addAlpha(230, 200, 1, true, "onEnd");
        frames(2);
        // Fading from 230 down to 200 by 1 takes 30 steps, so 32 frames reach 200 and end the
        // fade.
        assertTrue(calls.contains("setAlpha 229"));

        frames(30);
        assertTrue(calls.contains("setAlpha 200"));
        assertEquals("end box", GameFixture.events());
    }

    @Test
    public void linearMoveReachesItsTargetThenTellsTheScript() {
        box.addLinearMove(110, 60, 10, "onEnd");
        frames(5);
        // Moving from (10, 10) to (110, 60) over 10 frames shifts box 10 right and 5 down per
        // frame, so after five frames it is at (60, 35).
        assertEquals(60, box.getLeft());
        assertEquals(35, box.getTop());

        frames(5);
        assertEquals(110, box.getLeft());
        assertEquals(60, box.getTop());
        assertEquals("end box", GameFixture.events());
    }

    @Test
    public void pathMoveStepsAlongItsTableThenTellsTheScript() {
        box.addPathMove(0, 1, "onEnd");
        frames(3);
        // Three steps from (10, 10) add 5, then 5 across, then 20 down, which gives (20, 30). The
        // end event comes one frame later.
        assertEquals(20, box.getLeft());
        assertEquals(30, box.getTop());

        frames(1);
        assertEquals("end box", GameFixture.events());
    }

    @Test
    public void overlayAnimationPlaysItsCountThenTellsTheScript() {
        // Frame set 0 of group 0 plays with a count of 2. One frame is not enough to end it, but
        // twenty more are.
        box.playAction(GuiManager.getInstance().getGroup(0).getFrameSets()[0], 0, 0, 100, 100, 2, false, true, "onEnd");
        frames(1);
        assertEquals("", GameFixture.events());

        frames(20);
        assertEquals("end box", GameFixture.events());
    }

    @Test
    public void particleOverlayRunsItsTimeThenTellsTheScript() {
        GuiManager.getInstance().attachStream("spark", box, 0, 0, true, "onStreamEnd");
        // The stream advances on game frames rather than renderFrame. Its 100 ms emitter has not
        // ended after 20 frames but has by 220.
        GameFixture.frames(20);
        assertEquals("", GameFixture.events());

        GameFixture.frames(200);
        assertEquals("stream end box", GameFixture.events());
    }

    @Test
    public void streamWithNoFileIsNotAttachedAndTheGameRunsOn() {
        GuiManager.getInstance().attachStream("no-such-stream", box, 0, 0, true, "onStreamEnd");
        GameFixture.frames(20);

        // Add-in 12 finds no stream by that name, and no end event follows.
        assertNull(((ResourceIndex) GameFixture.engine().getAddin(12)).loadByName("no-such-stream"));
        assertEquals("", GameFixture.events());
    }
}
