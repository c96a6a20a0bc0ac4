/*
 * Sets up the same path table and dialog 5 with control box at (10, 10), opens it, and renders GUI
 * frames onto a throwaway recording canvas. The tests check several rules. A removed move freezes
 * and sends no end event. A repeated path continues from where the last run ended. Hiding a
 * control pauses its animations. Closing the form drops them without events. A disposed control
 * passes clicks to the form. A scale ends after its count or loops when the count is 0.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import com.app.GameFixture;
import com.app.MainActivity;

import app.form.Form;
import app.form.GuiFiles;
import app.form.GuiManager;
import app.form.ThemedControl;

/** The rules a control's animations rest on: stopping, repeating, pausing while hidden, ending with the form. */
@RunWith(RobolectricTestRunner.class)
public class WidgetRulesTest {
    private ActivityController<MainActivity> app;
    private Form form;
    private ThemedControl box;

    @Before
    public void openDialog() throws Exception {
        GuiFiles.install();
        GuiFiles tables = GuiFiles.data(); // path 0: right 5, right 5, down 20
        tables.out.writeInt(1);
        tables.out.writeInt(1);
        tables.out.writeInt(3);
        for (int step : new int[] {5, 0, 5, 0, 0, 20}) tables.out.writeShort(step);
        tables.write(GameFixture.TOKENS[8]);
        GuiFiles.dialog().form("dlg", 0, 0, 400, 300).end(false, 1)
                .control(6, "box", 10, 10, 40, 40).end(false, 0).write(5);
        app = GuiFiles.start();
        form = GuiFiles.show(5);
        box = (ThemedControl) form.getControl("box");
    }

    @After
    public void stop() {
        GameFixture.stop(app);
    }

    private static void frames(int count) {
        // Each frame gets a new recorder because the tests assert only on the control's state.
        for (int i = 0; i < count; i++) GuiManager.getInstance().renderFrame(GuiFiles.recorder(new ArrayList<>()), false);
    }

    @Test
    public void aStoppedMoveStaysWhereItWasAndNeverEnds() {
        box.addLinearMove(110, 60, 10, "onEnd");
        frames(3);
        box.removeLinearMove();
        frames(20);
        // Three frames at 10 per frame move box from 10 to 40, and after the move is removed it
        // stays there.
        assertEquals(40, box.getLeft());
        assertEquals("", GameFixture.events());
    }

    @Test
    public void aPathRunsItsRepeatsFromWhereTheLastEndedBeforeItsEndEvent() {
        box.addPathMove(0, 2, "onEnd");
        frames(4);
        // Each run takes three step frames plus the frame that ends it, so after four frames box
        // is at (20, 30) with no event yet.
        assertEquals(20, box.getLeft());
        assertEquals("", GameFixture.events());

        frames(4);
        assertEquals(30, box.getLeft());
        // The second run adds its steps to where the first ended: (20, 30) plus (10, 20) gives
        // (30, 50), and only then does the end event fire.
        assertEquals(50, box.getTop());
        assertEquals("end box", GameFixture.events());
    }

    @Test
    public void aHiddenControlHoldsItsAnimationsUntilShownAgain() {
        box.addLinearMove(110, 60, 10, "onEnd");
        frames(2);
        box.setVisible(false);
        frames(5);
        // Two frames move box to 30, and five hidden frames leave it there.
        assertEquals(30, box.getLeft());

        box.setVisible(true);
        // Eight visible frames finish the remaining eight steps to 110.
        frames(8);
        assertEquals(110, box.getLeft());
        assertEquals("end box", GameFixture.events());
    }

    @Test
    public void closingTheDialogEndsItsControlsAnimationsUntold() {
        box.addLinearMove(110, 60, 10, "onEnd");
        box.addAlpha(0, 255, 1, true, "onEnd");
        form.close();
        // Even 500 frames after the close bring no end event for either animation.
        GameFixture.frames(500);
        assertFalse(box.isCreated());
        assertEquals("", GameFixture.events());
    }

    @Test
    public void aControlDisposedInPlaceLeavesItsPressesToTheFormBeneath() {
        form.addMouseUp("onClick");
        box.dispose();
        // The click at (20, 20) falls where box was and reaches the form's onClick.
        GuiFiles.click(20, 20);
        assertEquals("click dlg", GameFixture.events());
    }

    @Test
    public void aScaleGrowsToItsSizeThenEndsOrLoopsWithNoCount() {
        box.addActionScale(0, 10, 200, 300, 1, "onEnd", true);
        frames(5);
        // The values match growth from 1 toward 2 in x and toward 3 in y over 10 frames, so half
        // way gives 1.5 and 2.
        assertEquals(1.5f, box.actionScaleX, 0.01f);
        assertEquals(2f, box.actionScaleY, 0.01f);
        frames(5);
        assertEquals(2f, box.actionScaleX, 0.01f);
        assertEquals("end box", GameFixture.events());

        box.addActionScale(0, 10, 200, 200, 0, "onEnd", true);
        frames(30);
        // Count 0 loops without end, so 30 frames bring no end event.
        assertEquals("", GameFixture.events());
    }
}
