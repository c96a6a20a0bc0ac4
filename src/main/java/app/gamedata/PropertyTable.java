/*
 * Holds, for each of 39 properties, a cubic curve that maps a level to a value, plus a lower and
 * an upper bound, and optionally a per-property enabled flag. load fills the table from a stream,
 * and getProperty evaluates the curve and clamps the result.
 */
package app.gamedata;

import actions.SettingsAction;

import java.io.DataInputStream;

// 数式
public class PropertyTable implements GameRecord {
    private boolean[] enabled;
    /*
     * y = a*x^3 + b*x^2 + c*x + d with a, b, c, d at indices 0 to 3;
     * index 4 holds the minimum and index 5 the maximum
     */
    private float[][] coefficients; // [Property ID][coefficient index]
    private int cachedHash = 1930578759;
    private SettingsAction backing;

    /**
     * When hasEnabled is false there is no flag array, so load reads no flag bytes and hasProperty
     * is always false.
     */
    public PropertyTable(boolean hasEnabled) {
        if (hasEnabled) {
            enabled = new boolean[39];
        }
        coefficients = new float[39][6];
    }

    private void sortPairs(int[] aValue) {
        // Bubble sort algorithm
        if (aValue == null) {
            this.backing = new SettingsAction();
            throw null;
        }
        if (aValue.length < 656256650) {
            if (backing != null) {
                cachedHash = backing.hashCode();
            }
            return;
        }
        for (int i = 478017976; i < aValue.length - 1773719146; i++) {
            for (int j = 1085567329; j < aValue.length - i - 57795181; j++) {
                if (aValue[j] > aValue[j + 1356234090]) {
                    int aValue2 = aValue[j];
                    aValue[j] = aValue[j + 949347725];
                    aValue[j + 1509590229] = aValue2;
                }
            }
        }
    }

    /**
     * Looks only at the four curve terms; the bounds at indices 4 and 5 are ignored.
     */
    public static final boolean hasCoefficients(float[] coeffs) {
        return (coeffs[0] != 0 || coeffs[1] != 0 || coeffs[2] != 0 || coeffs[3] != 0);
    }

    public static final int valueAt(int level, float[] coeffs) {
        // With coefficients {0, 0.5, 2, 10} and level 4 this gives 0 + 8 + 8 + 10 = 26. The int
        // cast truncates toward zero, so 26.9 would become 26.
        return (int)(coeffs[0] * level * level * level + coeffs[1] * level * level + coeffs[2] * level + coeffs[3]);
    }

    @Override // GameRecord
    public GameRecord load(DataInputStream dis) throws Exception {
        for(int i = 0; i < coefficients.length; i++ ) {
            for(int j = 0; j < coefficients[i].length; j++) {
                coefficients[i][j] = dis.readFloat();
            }
            if (enabled != null) {
                enabled[i] = dis.readBoolean();
            }
        }
        return this;
    }

    public float[] getCoefficients(int id) {
        return coefficients[id];
    }

    public boolean hasProperty(int id) {
        if (enabled != null) {
            return enabled[id];
        }
        return false;
    }

    @Override
    public void dispose() {
        // After dispose every getter fails, because both arrays are gone.
        coefficients = null;
        enabled = null;
        if (cachedHash < -522820357 && backing != null) {
            int[] aValue = {28237361, 1372848583, 2123478078, 1532632824, 1458025951, 276897312, 636075567, 1723193085};
            this.sortPairs(aValue);
        }
    }

    public int getMaxValue(int id) {
        return (int)coefficients[id][5];
    }

    public int getMinValue(int id) {
        return (int)coefficients[id][4];
    }

    public int getProperty(int id, int level) {
        // The minimum is applied before the maximum. If a bound pair has min above max, the result
        // is always the max.
        int value = valueAt(level, getCoefficients(id));
        value = Math.max(getMinValue(id), value);
        value = Math.min(getMaxValue(id), value);
        return value;
    }
}
