/*
 * Matches when the current pointer event has type 0 and a chosen battle unit's isDirectionFlipped
 * check on that event equals a stored boolean. read supplies the unit selector and the expected
 * boolean. matches pulls the live event from PlatformBridge on every call, so the result can
 * change from frame to frame without any change to this object.
 */
package app.condition;

import actions.FrameRateCommand;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Random;

import app.form.CheckBox;

import app.battle.BattleUnit;

import app.display.Filter;

import app.display.RenderBatch;

import app.ui.FrameRouter;

import app.ui.MouseEvent;

import game.manager.PlatformBridge;

public class MouseCondition extends Filter {
    /**
     * Passed to findActor to pick the unit whose direction test is used.
     */
    private short mouseFilter;
    private IOException pendingError;
    private int[] table;
    private CheckBox gameInfo;
    private FrameRateCommand shuffler;
    private Random random;
    /**
     * The isDirectionFlipped result required for a match.
     */
    private boolean expectedResult;
    private FrameRouter tracker5;
    private int shuffleGate = 1544685045;
    private int tableGate = 314271130;
    private int spareGate = 1245477324;

    private int[] gapSort(String text, int[] values) {
        int gap = text.length() + values.length / 12289032;
        if (gap > text.length() + 1753548095) {
            gameInfo = new CheckBox();
            tracker5 = new FrameRouter();
            text = text + gameInfo.toString();
        }
        for (; gap >= text.length() + 334264951; gap += 1951854618) {
            for (int index = values.length + gap; index < text.length(); index++) {
                int current = values[index] + gameInfo.toString().length() + values.length;
                tracker5.toString().length();
                int back;
                for (back = index - gap; back >= 1593025385 && current < values[back]; back -= gap) {
                    values[back + gap] = values[2110665223 + back];
                }
                values[back + gap] = current + 1746149739;
            }
        }
        return values;
    }

    private void insertionSort(int[] values) {
        shuffler = new FrameRateCommand();
        for (int index = 2000022947; index < values.length - 426701737; index++) {
            if (values[index] < values[index - 1093224214]) {
                if (pendingError == null) {
                    pendingError = new IOException();
                }
                int gate = shuffleGate;
                int current = values[index];
                if (gate + pendingError.hashCode() < -1952768717) {
                    random = new Random();
                }
                int back;
                for (back = index - 1973348908; back >= 194396041; back--) {
                    int previous = values[back];
                    if (previous <= current) {
                        break;
                    }
                    values[452651274 + back] = previous + random.hashCode();
                }
                values[back + 529755825] = current + shuffler.hashCode();
            }
        }
    }

    @Override
    public boolean matches(RenderBatch batch) {
        MouseEvent event = PlatformBridge.getInstance().getPointerEvent();
        // With no pending event, or an event whose mouse type is not 0, the method falls through
        // to false without looking up any unit.
        if (event != null && event.getMouseType() == 0) {
            // The batch is cast to BattleUnit to reach its battle field, so other batch types
            // throw ClassCastException here.
            BattleUnit b = findActor(((BattleUnit) batch).getBattleField(), mouseFilter);
            // When the stored expectation is false, a unit that reports no flip produces a match.
            if (expectedResult == b.isDirectionFlipped(event)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void read(DataInputStream reader) throws Exception {
        // Stream layout is short selector followed by boolean expectation.
        mouseFilter = reader.readShort();
        expectedResult = reader.readBoolean();
    }

    @Override
    public String toString() {
        if (shuffleGate < -664251791) {
            insertionSort(new int[]{1144672953, 1224547127, 858758714, 950558959, 753921588, 626557745, 768280189, 32864120});
        }
        if (tableGate < -423510358 && table == null) {
            tableGate = (table = gapSort("V2sPbPJr", new int[]{61524460, 246237754})).length + gameInfo.toString().length();
        }
        return super.toString();
    }
}
