/*
 * Opens dialogs written by GuiFiles in a Robolectric-built activity and drives them through
 * touches, checking the results the script sees. Each test writes its dialog file, starts the app,
 * then shows the form or creates it through GuiManager. Script callbacks log to a shared event
 * list that GameFixture.events drains, so each read sees only what happened since the last one.
 * Key state from the joystick is read through KeyCodec after one flush per check.
 */
package app.form;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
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

import input.state.KeyCodec;

/** The GUI's jobs on forms read from dialog files: dialogs, lists, check boxes, spinners, joystick. */
@RunWith(RobolectricTestRunner.class)
public class FormJobsTest {
    /**
     * The activity started by each test, closed by stop after it.
     */
    private ActivityController<MainActivity> app;

    @After
    public void stop() {
        GameFixture.stop(app);
    }

    /** Starts the app with the dialog as 5.u, then opens it as a game's script does. */
    private Form open(GuiFiles dialog) throws Exception {
        // Written before start, so the file is in place when the activity loads the game's data.
        dialog.write(5);
        app = GuiFiles.start();
        return GuiFiles.show(5);
    }

    /** One tick of the key trackers (the game form's frame), then whether the slot's key is held. */
    private static boolean held(int slot) {
        // Without this flush the key trackers would not advance, and a press or release from the
        // last touch would not yet show.
        KeyCodec.flush();
        // The byte 2 argument is kept as the tests need it for this query.
        return KeyCodec.checkCondition((byte) slot, (byte) 2, true);
    }

    @Test
    public void dialogOpensTellsTheScriptOfClicksOnItsButtonAndCloses() throws Exception {
        GuiFiles.install();
        GuiFiles.dialog().form("dlg", 100, 50, 200, 100).end(false, 1)
                .control(6, "ok", 10, 10, 50, 20).end(false, 0).write(5);
        app = GuiFiles.start();
        GuiManager gui = GuiManager.getInstance();
        // Drains whatever startup logged, so the next events() read holds only this dialog's
        // callbacks.
        GameFixture.events();

        Form form = gui.createDialog("5.u");
        form.addFormClosing("onClosing");
        form.showDialog();
        // The frames give the script time to run dlg_onLoad before the log is read.
        GameFixture.frames(50);
        assertEquals("onLoad dlg", GameFixture.events());
        assertSame(form, gui.getActiveForm());
        // Index 0 and the name "ok" resolve to the same button, its form's only child.
        assertSame(form.getControl(0), form.getControl("ok"));
        ((ThemedControl) form.getControl("ok")).addMouseUp("onClick");
        // The form sits at (100, 50) and the button at (10, 10) within it, size 50 × 20. So it
        // covers 110 to 160 across and 60 to 80 down, and (130, 70) lands inside.
        GuiFiles.click(130, 70);
        assertEquals("click ok", GameFixture.events());

        form.close();
        GameFixture.frames(50);
        assertEquals("closing dlg", GameFixture.events());
        // After close and the frames, the form is disposed and gone from the manager's list.
        assertTrue(form.isDisposed());
        assertFalse(gui.getForms().contains(form));
    }

    @Test
    public void checkBoxTogglesOnEachClick() throws Exception {
        GuiFiles.install();
        CheckBox box = (CheckBox) open(GuiFiles.dialog().form("dlg", 0, 0, 400, 300).end(false, 1)
                .control(9, "box", 20, 20, 40, 40).end(false, 0)).getControl("box");

        // The box covers 20 to 60 each way, so (40, 40) is its centre. Each click flips the state.
        GuiFiles.click(40, 40);
        assertTrue(box.isChecked());
        GuiFiles.click(40, 40);
        assertFalse(box.isChecked());
    }

    @Test
    public void listFillsWithCopiesOfItsItemAndTellsTheScriptWhichWasClicked() throws Exception {
        GuiFiles.install();
        GuiFiles dialog = GuiFiles.dialog().form("dlg", 0, 0, 400, 300).end(false, 1)
                .control(5, "list", 10, 10, 100, 60);
        dialog.out.writeBoolean(false); // rows, scrolled up and down, filled with copies of its item
        dialog.out.writeBoolean(true);
        dialog.out.writeBoolean(false);
        dialog.out.writeBoolean(true);
        dialog.end(false, 1).control(6, "item", 0, 0, 100, 20).end(false, 0);
        ScrollList list = (ScrollList) open(dialog).getControl("list");
        list.addSelectedIndexChanged("onSelect");
        // The 60-pixel list fits three 20-pixel copies, placed at tops 0, 20 and 40.
        assertEquals(3, list.getControls().size());
        assertEquals(40, list.getControl(2).getTop());

        // The list starts at y 10, so y 40 is 30 into it, inside the second row (20 to 40). That
        // is why the script logs index 1.
        GuiFiles.click(60, 40);
        GameFixture.frames(20);
        assertEquals("select 1", GameFixture.events());
    }

    @Test
    public void spinnerTurnsItsArcEachFrame() throws Exception {
        GuiFiles.install();
        GuiFiles dialog = GuiFiles.dialog().form("dlg", 0, 0, 400, 300).end(false, 1)
                .control(12, "spin", 10, 10, 40, 40);
        dialog.out.writeInt(0); // start angle, stroke, clockwise, not reversed, 8 steps a turn, radius
        dialog.out.writeInt(255);
        dialog.out.writeBoolean(true);
        dialog.out.writeBoolean(false);
        dialog.out.writeInt(8);
        dialog.out.writeShort(16);
        open(dialog.end(false, 0));

        List<String> calls = new ArrayList<>();
        // Two rendered frames give two spinner draws, one a frame.
        GuiManager.getInstance().renderFrame(GuiFiles.recorder(calls), false);
        GuiManager.getInstance().renderFrame(GuiFiles.recorder(calls), false);
        calls.removeIf(call -> !call.startsWith("drawSpinner"));
        assertEquals(2, calls.size());
        // Field 5 of "drawSpinner 20 20 16 0 sweep true" is the sweep angle.
        int first = Integer.parseInt(calls.get(0).split(" ")[5]);
        // At 8 steps a turn the sweep grows by 360 / 8 = 45 each frame.
        assertEquals("drawSpinner 20 20 16 0 " + (first + 45) + " true", calls.get(1));
    }

    @Test
    public void joystickDraggedSideToSidePressesThoseKeysAndTellsTheScript() throws Exception {
        GuiFiles.install();
        // The stick's form lists animation group 0 and is ended themed.
        GuiFiles dialog = GuiFiles.dialog((short) 0).form("dlg", 0, 0, 400, 300).end(false, 1)
                .control(10, "stick", 100, 100, 100, 100);
        dialog.out.writeByte(0); // four directions; left, right and the diagonals on key slots 2..7
        for (int slot = 2; slot < 8; slot++) dialog.out.writeByte(slot);
        dialog.out.writeShort(100);
        JoystickView stick = (JoystickView) open(dialog.end(true, 0)).getControl("stick");
        stick.addDirectionChanged("onDirection");

        // The stick spans 100 to 200, so (150, 150) is its centre. The press there is followed by
        // drags to x 110 (left, slot 2) and x 190 (right, slot 3).
        GuiFiles.touch(0, 150, 150);
        GuiFiles.touch(2, 110, 150);
        assertTrue(held(2));
        GuiFiles.touch(2, 190, 150);
        assertTrue(held(3));
        assertFalse(held(2));
        GuiFiles.touch(1, 190, 150);
        assertFalse(held(3));
        GameFixture.frames(20);
        // Releasing the touch reports direction -1 and lets go of every key, as the script log
        // shows.
        assertEquals("direction 2,direction 3,direction -1", GameFixture.events());
    }
}
