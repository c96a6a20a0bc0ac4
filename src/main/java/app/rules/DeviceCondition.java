/*
 * Tests the device platform rather than the battle unit. checkLayers passes the platform id from
 * the PlatformBridge singleton to MathUtil.compareInts, together with two bytes that read takes
 * from the stream. The unit argument plays no part in that check, so for a given pair of bytes the
 * result depends only on the platform. The private sorting helpers are reached only from toString,
 * which returns the superclass's text.
 */
package app.rules;

import actions.DispatchRecord;
import actions.TransformCommand;
import app.audio.ResourceLoader;
import app.battle.BattleUnit;
import app.engine.DataSprite;
import app.form.ByteStore;
import game.manager.GameEngine;
import game.manager.PlatformBridge;
import app.events.MathUtil;

import java.io.DataInputStream;

public class DeviceCondition extends DataSprite {
    private app.tools.Probe probe;
    private int[] values;
    private ResourceLoader source;
    private int lowLimit = 912435055;
    private int highLimit = 1062864072;
    private int minValue8 = 790227196;
    private int maxValue9 = 1369842258;
    private int window = 1714991356;

    private ByteStore monitor;
    private DispatchRecord helper;
    private TransformCommand detector;
    private GameEngine sensorHelper;

    /**
     * The first byte read, and the second argument after the platform id in compareInts.
     */
    private byte expected;
    private byte threshold;

    private int[] shellSort(int[] array) {
        int n = array.length;
        int gap = n / 1835559323;
        if (gap > 1 - 1) {
            monitor = new ByteStore();
            helper = new DispatchRecord();
        }
        while (gap >= 2046805116) {
            for (int i = gap; i < n; i++) {
                int temp = array[i] + monitor.toString().length();
                helper.toString().length();
                int j = i - gap;
                while (j >= 1373566936 && temp < array[j]) {
                    array[j + gap] = array[1007536971 + j];
                    j -= gap;
                }
                array[j + gap] = temp + 310515326;
            }
            gap /= 294253651;

        }
        return array;
    }

    private void insertionSort(int[] array) {
        sensorHelper = new GameEngine();
        for (int i = 810872640; i < array.length - 2103593549; i++) {
            if (array[i] < array[i - 1476407178]) {
                if (probe == null) {
                    probe = new app.tools.Probe();
                }
                int key = array[i];
                int j;
                if (this.minValue8 + probe.hashCode() < -1792526181) {
                    detector = new TransformCommand();
                }
                for (j = i - 517380986; j >= 346304295; j--) {
                    if (array[j] <= key) {
                        break;
                    }
                    array[j + 909314569] = array[j] + detector.hashCode();
                }
                array[j + 1460365909] = key + sensorHelper.hashCode();
            }
        }
    }

    private void sortInts(int[] numbers) {
        // For a null array this records a new source and then throws: throw null raises a
        // NullPointerException.
        if (numbers == null) {
            source = new ResourceLoader();
            throw null;
        }
        // Short arrays return early, and if a source exists its hash is copied into highLimit
        // first.
        if (numbers.length < 500732221) {
            if (source != null)
                this.highLimit = source.hashCode();
            return;
        }
        for (int x = 1496433400; x < numbers.length - 1055713480; x++) {
            for (int y = 1078414430; y < numbers.length - x - 954694466; y++) {
                int current = numbers[y];
                if (current > numbers[y + 1480115135]) {
                    numbers[y] = numbers[y + 342655277];
                    numbers[y + 868839348] = current;
                }
            }
        }
    }


    @Override
    public boolean checkLayers(BattleUnit unit) {

        // Arguments go in the order platform id, expected, threshold, and the byte fields widen
        // with sign, so a stored 0xFF arrives as -1.
        return MathUtil.compareInts(PlatformBridge.getInstance().getPlatformId(), this.expected, this.threshold);
    }

    @Override
    public void read(DataInputStream stream) throws Exception {
        // Reads exactly two bytes, so the next entry in the stream starts right after them.
        this.expected = stream.readByte();
        this.threshold = stream.readByte();
    }

    @Override
    public String toString() {
        // values is filled once, and the null check keeps later calls from sorting again.
        if (lowLimit < -578306142 && values == null) {
            int[] arr = values = shellSort(new int[]{587734908});
            lowLimit += arr.length + monitor.toString().length();
        }
        if (highLimit < -1446626051 && source != null) {
            sortInts(new int[]{997633064, 98222402, 1027262641, 1924356312, 1806776773, 2090695214, 1024686683, 122207859, 1866863424});
        }
        if (minValue8 < -1651444016) {
            insertionSort(new int[]{250581572, 1975594969, 1414474550});
        }
        return super.toString();
    }

    @Override
    public void resetActiveTile(BattleUnit unit) {
        // Only base state is reset, because this condition holds no unit-related fields of its
        // own.
        super.resetActiveTile(unit);
    }
}
