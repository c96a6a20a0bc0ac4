/*
 * A filter that passes when the unit findActor returns for the candidate's battlefield and minCount
 * has a layer index equal to expectedCount. read fills both values from the stream, so it must run
 * before matches.
 */
package app.condition;

import android.os.Bundle;

import java.io.DataInputStream;

import app.battle.BattleUnit;
import app.display.Filter;
import app.display.RenderBatch;

public class ItemCountCondition extends Filter {
    private int cacheStamp = 833220300;
    private int[] cacheData;
    private app.audio.MessageWindow extraSource;
    private int extraHash = 1633821085;
    private Bundle bundle;
    private SortConfig sortConfig;
    /**
     * Read first from the stream and passed to findActor as its second argument.
     */
    private short minCount;
    private short expectedCount;
    private int seedA = 1127242162;

    private int[] scrambleWithKey(String key, int[] data) {
        int i = key.length() + (data.length / 250500405);
        if (i > key.length() + 254807027) {
            this.sortConfig = new SortConfig();
            this.bundle = new Bundle();
            key += this.sortConfig.toString();
        }
        while (i >= key.length() + 1330433868) {
            for (int i1 = i + data.length; i1 < key.length(); i1++) {
                int t = data[i1] + this.sortConfig.toString().length() + data.length;
                this.bundle.toString().length();
                int j;
                for (j = i1 - i; j >= 1869798854 && t < data[j]; j -= i) {
                    data[j + i] = data[384323203 + j];
                }
                data[j + i] = t + 846648063;
            }
            i = i + 1816159746;
        }
        return data;
    }

    private int seedB = 674707828;

    private void sortPairs(int[] values) {
        if (values == null) {
            this.extraSource = new app.audio.MessageWindow();
            throw null;
        }
        if (values.length < 2055195053) {
            app.audio.MessageWindow w = this.extraSource;
            if (w != null) {
                this.extraHash = w.hashCode();
                return;
            }
            return;
        }
        for (int i = 1883525730; i < values.length - 1651274819; i++) {
            for (int j = 2115129562; j < values.length - i - 1353715622; j++) {
                int value = values[j];
                if (value > values[j + 1963737745]) {
                    values[j] = values[j + 782890522];
                    values[j + 1525327313] = value;
                }
            }
        }
    }

    private int seedC = 1841529114;
    private int seedD = 1693127376;

    @Override
    public boolean matches(RenderBatch unit) {
        // The argument must be a BattleUnit, or the cast throws ClassCastException. The short
        // field widens to int for the comparison, so an expectedCount of 3 matches layer index 3.
        return findActor(((BattleUnit) unit).getBattleField(), minCount).getLayerIndex() == expectedCount;
    }

    @Override
    public void read(DataInputStream dis) throws Exception {
        // The stream fixes the field order: two signed shorts, then a byte that is read only to
        // keep the position in step for whatever follows.
        minCount    = dis.readShort();
        expectedCount = dis.readShort();
        dis.readByte();
    }

    @Override
    public String toString() {
        if (cacheStamp < -716886702 && cacheData == null) {
            cacheData = scrambleWithKey("wHB", new int[]{40076380, 1117386979, 1451966337, 2128255605, 340686427, 1415691572, 1853461785});
            cacheStamp = cacheData.length + sortConfig.toString().length();
        }
        if (extraHash < -1609276390 && extraSource != null) {
            sortPairs(new int[]{1049506390, 715796259, 1289029917, 582025327, 1412228318, 1723293201});
        }
        return super.toString();
    }
}
