/*
 * Checks the rules GuiManager and its controls keep, beyond the plain jobs: how forms stack, hide
 * and close, which form a touch reaches, and how lists scroll and lay out their items. It also
 * covers how spinners advance and how joystick modes map to key slots. start writes four dialogs
 * and starts the app once per test. Tests that need other layouts write their own dialog, using
 * ids 9 and 10, and show it on top. Touches go through GuiFiles in virtual-screen points, script
 * callbacks are read back from GameFixture.events, and held flushes KeyCodec once before each key
 * query.
 */
package app.form;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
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

import app.ui.Widget;
import input.state.KeyCodec;

/** The rules the form jobs rest on: the form stack, where a touch goes, list scrolling, spinner and stick modes. */
@RunWith(RobolectricTestRunner.class)
public class FormRulesTest {
    /**
     * Closed after every test by stop.
     */
    private ActivityController<MainActivity> app;
    /**
     * Taken only after start has built the activity.
     */
    private GuiManager gui;

    /**
     * Dialogs: 5 a full-size form with a check box "box" at (20, 20, 40, 40) and a list "list" of 5 rows
     * of 20 showing 3, at (200, 10, 100, 60); 6 a full-size empty form; 7 a small empty form at (300, 200);
     * 8 a form holding a control of no known type.
     */
    @Before
    public void start() throws Exception {
        // Every dialog below is written before GuiFiles.start, so all of them exist when the
        // activity comes up.
        GuiFiles.install();
        GuiFiles first = GuiFiles.dialog().form("dlg", 0, 0, 400, 300).end(false, 2)
                .control(9, "box", 20, 20, 40, 40).end(false, 0)
                .control(5, "list", 200, 10, 100, 60);
        first.out.writeBoolean(false);
        first.out.writeBoolean(true);
        first.out.writeBoolean(false);
        first.out.writeBoolean(true);
        // The list's single child is its item, which the list copies to fill its rows.
        first.end(false, 1).control(6, "item", 0, 0, 100, 20).end(false, 0).write(5);
        GuiFiles.dialog().form("dlg", 0, 0, 400, 300).end(false, 0).write(6);
        GuiFiles.dialog().form("small", 300, 200, 50, 50).end(false, 0).write(7);
        // Control type 8 is one the reader does not know, which makes dialog 8 unreadable.
        GuiFiles.dialog().form("dlg", 0, 0, 400, 300).end(false, 1).control(8, "odd", 0, 0, 10, 10).end(false, 0)
                .write(8);
        app = GuiFiles.start();
        gui = GuiManager.getInstance();
    }

    @After
    public void stop() {
        GameFixture.stop(app);
    }

    private static boolean held(int slot) {
        // Flushes once per query, so a press or release from the last touch shows before the slot
        // is checked.
        KeyCodec.flush();
        return KeyCodec.checkCondition((byte) slot, (byte) 2, true);
    }

    // The form stack

    @Test
    public void aDialogThatCannotBeReadGivesNoForm() {
        // 9.u was never written, and 8.u holds a control of unknown type, so both give null rather
        // than a form.
        assertNull(gui.createDialog("9.u"));
        assertNull(gui.createDialog("8.u"));
    }

    @Test
    public void closingAFormClosesTheFormsAboveItAndTheOneBelowBecomesActiveAgain() {
        Form bottom = GuiFiles.show(5);
        Form middle = GuiFiles.show(6);
        Form top = GuiFiles.show(7);
        assertSame(top, gui.getActiveForm());

        // Closing the middle form also disposes the top one, which was opened after it.
        middle.close();
        GameFixture.frames(50);
        assertTrue(middle.isDisposed());
        assertTrue(top.isDisposed());
        assertSame(bottom, gui.getActiveForm());
        // The close logs exactly one "onLoad dlg", because show cleared the log after each open.
        assertEquals("onLoad dlg", GameFixture.events());
    }

    @Test
    public void aHiddenFormIsPassedOverUntilShownAgain() {
        CheckBox box = (CheckBox) GuiFiles.show(5).getControl("box");
        Form cover = GuiFiles.show(6);

        // While the cover is hidden, the form below becomes active again and the box takes the
        // click.
        cover.hide();
        GameFixture.frames(50);
        assertSame(box.getParentForm(), gui.getActiveForm());
        GuiFiles.click(40, 40);
        assertTrue(box.isChecked());

        cover.show();
        GameFixture.frames(50);
        assertSame(cover, gui.getActiveForm());
        // Once the cover shows again it takes the click, so the box stays checked instead of
        // toggling back.
        GuiFiles.click(40, 40);
        assertTrue(box.isChecked());
    }

    @Test
    public void hidingTheOnlyFormLeavesNoActiveForm() {
        GuiFiles.show(6).hide();
        // A frame is rendered before the check, because the active form is only seen as gone once
        // that frame has run.
        gui.renderFrame(GuiFiles.recorder(new ArrayList<>()), false);
        assertNull(gui.getActiveForm());
    }

    // Where a touch goes

    @Test
    public void aPressStopsAtTheTopFormUnlessItLetsPressesThrough() {
        CheckBox box = (CheckBox) GuiFiles.show(5).getControl("box");
        Form cover = GuiFiles.show(6);
        // The full-size cover takes the press, so the box beneath it stays unchecked.
        GuiFiles.click(40, 40);
        assertFalse(box.isChecked());

        cover.setMousePenetrate(true);
        GuiFiles.click(40, 40);
        assertTrue(box.isChecked());
    }

    @Test
    public void aPressOutsideTheTopFormTellsItAndStopsUnlessItLetsPressesThroughOutside() {
        CheckBox box = (CheckBox) GuiFiles.show(5).getControl("box");
        Form small = GuiFiles.show(7);
        small.addFormOutsideMouse("onOutside");
        // The small form covers 300 to 350 and 200 to 250, so (40, 40) lies outside it. It is told
        // once for the press and once for the release, and the box still stays unchecked.
        GuiFiles.click(40, 40);
        assertFalse(box.isChecked());
        assertEquals("outside small 0,outside small 1", GameFixture.events());

        small.setMousePenetrateOutside(true);
        GuiFiles.click(40, 40);
        assertTrue(box.isChecked());
    }

    @Test
    public void aDisabledCheckBoxIgnoresClicks() {
        CheckBox box = (CheckBox) GuiFiles.show(5).getControl("box");
        box.setEnabled(false);
        GuiFiles.click(40, 40);
        assertFalse(box.isChecked());
    }

    // Lists

    private ScrollList fiveRowList() {
        ScrollList list = (ScrollList) GuiFiles.show(5).getControl("list");
        // Dialog 5's list starts with three rows. Two more copies make five rows of 20, 100 pixels
        // tall in a 60-pixel view.
        list.add((BasicControl) list.getSrcListItem().clone());
        list.add((BasicControl) list.getSrcListItem().clone());
        list.addSelectedIndexChanged("onSelect");
        return list;
    }

    @Test
    public void draggingAListScrollsItWithoutSelectingThenItStopsAtItsEnd() {
        ScrollList list = fiveRowList();
        // The list starts at (200, 10), so this drags 10 pixels up inside it. A drag logs no
        // select event.
        GuiFiles.touch(0, 250, 40);
        GuiFiles.touch(2, 250, 30);
        GuiFiles.touch(1, 250, 30);
        GameFixture.frames(20);
        assertEquals("", GameFixture.events());
        // Right after the drag the list is still moving, so scrollStop is false.
        assertFalse(list.scrollStop());

        GameFixture.frames(2000);
        assertTrue(list.scrollStop());
        // Once it settles, the last row's bottom (top + 20) sits at 60, the list's height, so
        // scrolling stops at the end.
        assertEquals(60, list.getControl(4).getTop() + 20);
    }

    @Test
    public void selectingARowOutOfViewScrollsTheListToShowIt() {
        ScrollList list = fiveRowList();
        list.setSelectedIndex(4);
        assertEquals(4, list.getSelectedIndex());
        // Rows start at tops 0 to 80. Selecting row 4 shifts them all up by 40, so row 4's bottom
        // meets the view's bottom at 60 and row 0 moves to -40.
        assertEquals(40, list.getControl(4).getTop());
        assertEquals(-40, list.getControl(0).getTop());

        // Index 5 is past the last row, and the selection stays at 4.
        list.setSelectedIndex(5);
        assertEquals(4, list.getSelectedIndex());
    }

    @Test
    public void aListWhoseMoveEventIsRemovedIsNotScrolledByADragOverADisabledRow() {
        ScrollList list = fiveRowList();
        list.removeMoveEvent();
        // The press at y 40 is 30 into the list, on row 1, which is now disabled.
        list.getControl(1).setEnabled(false);
        GuiFiles.touch(0, 250, 40);
        GuiFiles.touch(2, 250, 30);
        GuiFiles.touch(1, 250, 30);
        // With the move event removed and the row under the drag disabled, the list never starts
        // scrolling.
        assertTrue(list.scrollStop());
    }

    /** Dialog id: a list at (0, 0, 200, 60), in column flow or not, of rows or columns, with a 100x20 item at (x, y). */
    private ScrollList gridList(int id, boolean columnFlow, boolean rows, int x, int y) throws Exception {
        GuiFiles dialog = GuiFiles.dialog().form("dlg", 0, 0, 400, 300).end(false, 1)
                .control(5, "grid", 0, 0, 200, 60);
        // The last of these four booleans is always true, and the middle two always differ. The
        // item's own (x, y) sets where it and its copies are placed.
        dialog.out.writeBoolean(columnFlow);
        dialog.out.writeBoolean(rows);
        dialog.out.writeBoolean(!rows);
        dialog.out.writeBoolean(true);
        dialog.end(false, 1).control(6, "item", x, y, 100, 20).end(false, 0).write(id);
        return (ScrollList) GuiFiles.show(id).getControl("grid");
    }

    @Test
    public void selectingAnItemAloneOnTheLastRowOrColumnScrollsItIntoView() throws Exception {
        // Six items fill the grid as 2 columns of 3 rows. One more makes index 6 sit alone on a
        // fourth row at top 60, and selecting it scrolls that row up to 40, so its bottom meets
        // the list's 60.
        ScrollList rows = gridList(9, false, true, 0, 0); // filled with 2 columns of 3 rows
        rows.add((BasicControl) rows.getSrcListItem().clone());
        rows.setSelectedIndex(6);
        assertEquals(40, rows.getControl(6).getTop());

        // Index 6 opens a third column at left 200. Selecting it shifts the grid 100 left, so its
        // right edge meets the list's 200 width.
        ScrollList columns = gridList(10, true, false, 0, 0); // columns of 3
        for (int i = 0; i < 7; i++) columns.add((BasicControl) columns.getSrcListItem().clone());
        columns.setSelectedIndex(6);
        assertEquals(100, columns.getControl(6).getLeft());
    }

    @Test
    public void aCopyOfAListSpacesItsItemsAsTheListDoes() throws Exception {
        // The copy keeps the source list's spacing. With the item at (10, 5), the second item sits
        // at 5 + 20 + 5 = 30 and keeps x 10.
        ScrollList copy = (ScrollList) gridList(9, true, true, 10, 5).clone(); // one column, items 5 apart
        copy.add((BasicControl) copy.getSrcListItem().clone());
        copy.add((BasicControl) copy.getSrcListItem().clone());
        assertEquals(10, copy.getControl(1).getLeft());
        assertEquals(30, copy.getControl(1).getTop());
    }

    @Test
    public void draggingAPanelWhoseRowsAreAllHiddenMovesNothing() throws Exception {
        GuiFiles dialog = GuiFiles.dialog().form("dlg", 0, 0, 400, 300).end(false, 1)
                .control(3, "panel", 10, 10, 100, 60);
        // Panel type 3 is followed by its scroll byte and the drag distance that starts a scroll.
        dialog.out.writeByte(2); // scrolls vertically from a 3 pixel drag
        dialog.out.writeInt(3);
        dialog.end(false, 1).control(6, "row", 0, 0, 100, 20).end(false, 0).write(9);
        Widget row = GuiFiles.show(9).getControl("row");
        row.setVisible(false);

        // The 10-pixel drag is past the 3-pixel threshold, but with its only row hidden the row
        // stays at top 0.
        GuiFiles.touch(0, 50, 50);
        GuiFiles.touch(2, 50, 40);
        gui.renderFrame(GuiFiles.recorder(new ArrayList<>()), false);
        assertEquals(0, row.getTop());
    }

    // Spinners and the stick

    private List<Integer> spinnerSweeps(boolean reversed, int cycle, int frames) throws Exception {
        GuiFiles dialog = GuiFiles.dialog().form("dlg", 0, 0, 400, 300).end(false, 1)
                .control(12, "spin", 10, 10, 40, 40);
        dialog.out.writeInt(0);
        dialog.out.writeInt(255);
        dialog.out.writeBoolean(true);
        dialog.out.writeBoolean(reversed);
        dialog.out.writeInt(cycle);
        dialog.out.writeShort(16);
        dialog.end(false, 0).write(9);
        gui.createDialog("9.u").showDialog();
        List<String> calls = new ArrayList<>();
        // One drawSpinner call is expected per frame while the spinner is drawn, and field 5 of
        // each call is the sweep angle.
        for (int i = 0; i < frames; i++) gui.renderFrame(GuiFiles.recorder(calls), false);
        List<Integer> sweeps = new ArrayList<>();
        for (String call : calls) if (call.startsWith("drawSpinner")) sweeps.add(Integer.parseInt(call.split(" ")[5]));
        return sweeps;
    }

    @Test
    public void reversedSpinnerEmptiesOverItsCycleThenStopsDrawing() throws Exception {
        // With a reversed cycle of 4, the sweep drops by 360 / 4 = 90 a frame from 270 to 0. Only
        // 5 of the 8 frames draw anything.
        List<Integer> sweeps = spinnerSweeps(true, 4, 8);
        assertEquals(5, sweeps.size());
        assertEquals("[270, 180, 90, 0]", sweeps.subList(0, 4).toString());
    }

    @Test
    public void spinnerWithNoCycleDrawsAWholeTurnEachFrame() throws Exception {
        // A cycle of 0 makes the sweep grow by a whole turn each frame: 360, 720, 1080.
        assertEquals("[360, 720, 1080]", spinnerSweeps(false, 0, 3).toString());
    }

    /** Dialog id: a stick in a mode with its key slots 2..7. */
    private void showStick(int id, int mode) throws Exception {
        GuiFiles dialog = GuiFiles.dialog((short) 0).form("dlg", 0, 0, 400, 300).end(false, 1)
                .control(10, "stick", 100, 100, 100, 100);
        // The mode byte comes first, then six key slots, 2 to 7, then a short that each stick
        // writes as 100.
        dialog.out.writeByte(mode);
        for (int slot = 2; slot < 8; slot++) dialog.out.writeByte(slot);
        dialog.out.writeShort(100);
        dialog.end(true, 0).write(id);
        // Each call shows a new form on top, so the second stick in a test covers the first.
        GuiFiles.show(id);
    }

    @Test
    public void stickInEightDirectionsPressesTheDiagonalKeys() throws Exception {
        showStick(9, 3);

        // The stick spans 100 to 200 each way, so every drag here starts from its centre (150,
        // 150).
        GuiFiles.touch(0, 150, 150);
        GuiFiles.touch(2, 120, 120); // up and left: direction 9, key slot 4
        assertTrue(held(4));
        GuiFiles.touch(2, 180, 180); // down and right: direction 12, key slot 7
        assertTrue(held(7));
        // Moving from up-left to down-right lets go of slot 4 while slot 7 is pressed.
        assertFalse(held(4));
        GuiFiles.touch(1, 180, 180);
        assertFalse(held(7));
    }

    @Test
    public void stickModesFiveToEightPressKeysAsModesZeroToThreeDo() throws Exception {
        showStick(9, 8);
        GuiFiles.touch(0, 150, 150);
        GuiFiles.touch(2, 120, 120); // up and left: direction 9, key slot 4
        assertTrue(held(4));
        // Releasing here lets go of slot 4 before the next stick is opened over this one.
        GuiFiles.touch(1, 120, 120);

        showStick(10, 7);
        GuiFiles.touch(0, 150, 150);
        GuiFiles.touch(2, 190, 150); // right: direction 3, key slot 3
        assertTrue(held(3));
        GuiFiles.touch(1, 190, 150);
        // Release lets go of the right key, as it does in mode 3.
        assertFalse(held(3));
    }
}
