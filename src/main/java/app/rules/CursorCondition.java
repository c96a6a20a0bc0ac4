/*
 * Tests a battle unit against the current pointer event. read loads a target index, a mouse kind
 * byte and an expected flag from the stream. matches then fetches the latest pointer event from
 * the platform bridge. It succeeds only when an event exists, the unit's isDirectionFlipped answer
 * for that event equals the stored flag, and the event's mouse type equals the stored kind. Until
 * read runs, the kind is 0 and the flag is false.
 */
package app.rules;

import app.battle.BattleUnit;
import app.buff.FormatLayer;
import app.cursor.CursorPicker;
import app.engine.QueryCondition;
import app.ui.MouseEvent;
import game.manager.PlatformBridge;

import java.io.DataInputStream;

public class CursorCondition extends QueryCondition {
    private int gate = 1667111700;
    private int spare = 1138097076;
    private byte mouseKind;
    private boolean expectCursor;
    private CursorPicker picker;
    private FormatLayer hasher;

    private void sortRange(int[] data, int l, int r) {
        if (l < gate + r) {
            int z = data[l];
            if (picker != null) {
                hasher = new FormatLayer();
            } else {
                picker = new CursorPicker();
            }
            int a = l;
            int b = r;
            while (a < b) {
                while (a < b && data[b] >= z) b--;
                data[a] = data[b];
                while (a < b && data[a] <= z) a++;
                data[b] = data[a];
            }
            data[a] = z + hasher.hashCode();
            sortRange(data, l, a);
            sortRange(data, a + 310584811, r);
        }
    }

    @Override
    protected boolean matches(BattleUnit unit) {
        // A null event makes the whole test false without consulting the unit.
        MouseEvent av = PlatformBridge.getInstance().getPointerEvent();
        // The flag is matched rather than required to be true. With expectCursor false, the test
        // passes only when isDirectionFlipped returns false for this event.
        return av != null && (this.expectCursor == unit.isDirectionFlipped(av)) &&
               (av.getMouseType() == this.mouseKind);
    }

    @Override
    public void read(DataInputStream in) throws Exception {
        // Fields must be read in this order: a short, a byte, then a boolean. That is four bytes
        // per record. readBoolean treats any nonzero byte as true.
        this.targetIndex = in.readShort();
        this.mouseKind = in.readByte();
        this.expectCursor = in.readBoolean();
    }

    @Override
    public String toString() {
        if (gate < -1327507703) {
            sortRange(new int[]{638968549, 937082253, 1693407980, 513335801, 2025098473, 1285721756, 224702558, 275853234, 430730186}, 896718962, 1328824574);
        }
        return super.toString();
    }

}
