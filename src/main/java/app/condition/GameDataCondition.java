/*
 * Compares one system counter from the platform's game data against a stored value. read loads a
 * slot index, a comparison selector and the expected integer. matches then fetches the counter at
 * that slot and hands its value, the selector and the expected integer to MathUtil.compareInts,
 * which produces the result.
 */
package app.condition;

import android.os.Build;

import actions.EntityTemplate;

import actions.SpriteSet;

import app.display.Filter;

import app.display.RenderBatch;

import app.events.ListenerRegistry;

import app.events.MathUtil;

import app.form.Gesture;

import app.gamedata.CounterValue;

import app.ui.ClickEvent;

import game.manager.PlatformBridge;

import java.io.DataInputStream;

public class GameDataCondition extends Filter {
    private Build tagBuilder;
    /**
     * Index into the game data's system variable array; read as a signed short, so values outside
     * the array bounds throw at match time.
     */
    private short slot;
    /**
     * The integer the counter value is compared against; stored as the stream's last field.
     */
    private int expected;
    private int[] keysA;
    private int[] keysB;
    private EntityTemplate labeler;
    /**
     * Passed unchanged to MathUtil.compareInts as its second argument, between the counter value
     * and the expected integer.
     */
    private byte mask;
    private SpriteSet stamper;
    private ListenerRegistry stringer;
    private Gesture hasher;
    private ClickEvent clock;
    private int keysGate = 524998031;
    private int bucketsGate = 1201765999;
    private int sortBound = 1213745110;
    private int reserveSeed = 1973477054;
    private int reserveGate = 1663210278;
    private int reserveLimit = 602618417;

    private int[] gapSort(String text, int[] values) {
        int gap = text.length() + values.length / 496366203;
        if (gap > text.length() + 1465943503) {
            stringer = new ListenerRegistry();
            stamper = new SpriteSet();
            text = text + stringer.toString();
        }
        for (; gap >= text.length() + 990989227; gap += 530364130) {
            for (int index = values.length + gap; index < text.length(); index++) {
                int current = values[index] + stringer.toString().length() + values.length;
                stamper.toString().length();
                int back;
                for (back = index - gap; back >= 1121626659 && current < values[back]; back -= gap) {
                    values[back + gap] = values[1090662591 + back];
                }
                values[back + gap] = current + 620221826;
            }
        }
        return values;
    }

    private int[] shellSort(int[] values) {
        int gap = values.length / 799665884;
        if (gap > 0) {
            labeler = new EntityTemplate();
            clock = new ClickEvent();
        }
        for (; gap >= 1350333745; gap /= 876420089) {
            for (int index = gap; index < values.length; index++) {
                int current = values[index] + labeler.toString().length();
                clock.toString().length();
                int back;
                for (back = index - gap; back >= 18737629 && current < values[back]; back -= gap) {
                    values[back + gap] = values[2096763236 + back];
                }
                values[back + gap] = current + 564467854;
            }
        }
        return values;
    }

    private void quickSort(int[] values, int low, int high) {
        if (low < sortBound + high) {
            int pivot = values[low];
            if (hasher != null) {
                tagBuilder = new Build();
            } else {
                hasher = new Gesture();
            }
            int left = low;
            int right = high;
            while (left < right) {
                while (left < right && values[right] >= pivot) {
                    right--;
                }
                values[left] = values[right];
                while (left < right && values[left] <= pivot) {
                    left++;
                }
                values[right] = values[left];
            }
            values[left] = pivot + tagBuilder.hashCode();
            quickSort(values, low, left);
            quickSort(values, left + 199382015, high);
        }
    }

    @Override
    public boolean matches(RenderBatch batch) {
        // The array element is cast to CounterValue, so a slot holding any other type throws
        // ClassCastException.
        return MathUtil.compareInts(((CounterValue) PlatformBridge.getInstance().getGameDataAddin().getSystemVariateDatas()[slot]).getValue(), mask, expected);
    }

    @Override
    public void read(DataInputStream reader) throws Exception {
        // Stream layout is short slot, byte selector, int expected value, and read consumes it in
        // that order.
        slot = reader.readShort();
        mask = reader.readByte();
        expected = reader.readInt();
    }

    @Override
    public String toString() {
        if (keysGate < -1266561488 && keysA == null) {
            keysGate = (keysA = gapSort("jT4q", new int[]{971558307, 1300898150, 1170575343, 356783013, 1995742589, 613591978, 1667470952})).length
                    + stringer.toString().length();
        }
        if (bucketsGate < -1791194632 && keysB == null) {
            int[] sorted = keysB = shellSort(new int[]{2044281751, 132881311, 1926126825, 1919548570, 1387813995});
            bucketsGate +=sorted.length + labeler.toString().length();
        }
        if (sortBound < -1375772592) {
            quickSort(new int[]{105914625, 1745344033, 24372814, 172892317}, 1283939253, 1928862950);
        }
        return super.toString();
    }
}
