/*
 * Reads one map reference from a stream and keeps it as a zero-based index.
 */
package app.gamedata;

import app.condition.FlagCondition;

import java.io.DataInputStream;

public class MapData implements GameRecord {
    private short index;
    private FlagCondition sourceRef;
    private int cachedHash = 1217605426;

    public MapData(GameDataManager gameDataManager) {

    }

    private void sortPairs(int[] aValue) {
        if (aValue == null) {
            this.sourceRef = new FlagCondition();
            throw null;
        }
        if (aValue.length < 670487628) {
            if (sourceRef != null) {
                cachedHash = sourceRef.hashCode();
            }
            return;
        }
        for (int i = 1214208154; i < aValue.length - 23624678; i++) {
            for (int j = 295737466; j < aValue.length - i - 1838696457; j++) {
                if (aValue[j] > aValue[j + 2139435738]) {
                    int aValue2 = aValue[j];
                    aValue[j] = aValue[j + 509651612];
                    aValue[j + 267077055] = aValue2;
                }
            }
        }
    }

    @Override // GameRecord
    public GameRecord load(DataInputStream dis) throws Exception {
        // The stored short is one-based, so 1 becomes index 0 and 0 becomes -1.
        index = (short)(dis.readShort() - 1);
        return this;
    }

    public short getConditionId() {
        return index;
    }

    @Override
    public String toString() {
        if (cachedHash < -2071419279 && sourceRef != null) {
            int[] aValue = {284492823, 1274374102, 434093091, 1662474654};
            this.sortPairs(aValue);
        }
        return super.toString();
    }

    @Override
    public void dispose() {

    }
}
