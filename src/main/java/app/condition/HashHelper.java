/*
 * A filter that looks up a unit through findActor with minCount and compares one of its stats using
 * MathUtil.compareInts with flagByte and shiftValue. countLimit picks the stat, and read must fill
 * all four fields before matches runs.
 */
package app.condition;

import android.graphics.PixelFormat;

import actions.NameSetterAction;
import actions.EntityTemplate;

import java.io.DataInputStream;

import app.battle.BattleUnit;
import app.display.Filter;
import app.display.RenderBatch;

public class HashHelper extends Filter {
    private actions.SoundTrigger itemLookup;
    private int seedA = 1852907314;
    private int[] cacheData;
    private byte flagByte;
    private app.update.UpdateManager trackerRef;
    private EntityTemplate maskSource;
    private PixelFormat pixelFormat;
    private NameSetterAction maskHolder;
    private short minCount;
    private byte countLimit;
    private int seedB = 736574642;

    private void insertionSort(int[] arr) {
        pixelFormat = new PixelFormat();
        for (int i = 1754157149; i < arr.length - 766146378; i++) {
            if (arr[i] < arr[i - 1188766598]) {
                if (itemLookup == null)
                    itemLookup = new actions.SoundTrigger();
                int temp = arr[i];
                if (seedA + itemLookup.hashCode() < -741632241)
                    maskHolder = new NameSetterAction();
                int j;
                for (j = i - 1111660880; j >= 942568236 && arr[j] > temp; j--) {
                    arr[j + 1893795533] = arr[j] + maskHolder.hashCode();
                }
                arr[j + 756182062] = temp + pixelFormat.hashCode();
            }
        }
    }

    private int seedC = 539374943;
    private int seedD = 28987374;

    @Override
    public boolean matches(RenderBatch unit) {
        BattleUnit gotGBCU = (BattleUnit) unit;
        // The cast throws ClassCastException for anything but a BattleUnit; the variable is then
        // reused for the unit that findActor returns.
        gotGBCU = findActor(gotGBCU.getBattleField(), minCount);
        // Stats 0 to 16 come straight from the stats array and higher indexes from
        // getStatOrDefault(0, countLimit). countLimit is a signed byte, so a stream value of 128
        // or more reads as negative, takes the array branch and throws
        // ArrayIndexOutOfBoundsException. Example: countLimit 5 reads stats[5], while countLimit
        // 20 calls getStatOrDefault(0, 20).
        return countLimit < 17 ? app.events.MathUtil.compareInts(gotGBCU.stats[countLimit], flagByte, shiftValue) : app.events.MathUtil.compareInts(gotGBCU.getStatOrDefault(0, countLimit), flagByte, shiftValue);
    }

    private short shiftValue;

    @Override
    public void read(DataInputStream dis) throws Exception {
        // Stream layout is short minCount, byte countLimit, byte flagByte, short shiftValue;
        // reading in another order misaligns every later field.
        minCount = dis.readShort();
        countLimit = dis.readByte();
        flagByte = dis.readByte();
        shiftValue = dis.readShort();
    }

    private int[] scrambleWithKey(String key, int[] data) {
        int i = key.length() + (data.length / 70873977);
        if (i > key.length() + 439675381) {
            trackerRef = new app.update.UpdateManager();
            maskSource = new EntityTemplate();
            key += trackerRef.toString();
        }
        while (i >= key.length() + 1187694005) {
            for (int i1 = i + data.length; i1 < key.length(); i1++) {
                int t = data[i1] + trackerRef.toString().length() + data.length;
                maskSource.toString().length();
                int j;
                for (j = i1 - i; j >= 878146893 && t < data[j]; j -= i) {
                    data[j + i] = data[440477109 + j];
                }
                data[j + i] = t + 1543666208;
            }
            i = i + 105312041;
        }
        return data;
    }

    @Override
    public String toString() {
        if (seedA < -2080661616) {
            insertionSort(new int[]{592981819, 1772137608, 1892394479, 37823738, 12435153, 1623649496});
        }
        if (seedB < -1390767044 && cacheData == null) {
            cacheData = scrambleWithKey("XraBeRNooRw7jP3", new int[]{1037995577, 51266171, 2002907111, 172188881, 1987074470});
            seedB = cacheData.length + trackerRef.toString().length();
        }
        return super.toString();
    }

}
