/*
 * Abstract ThemedControl subclass whose only shown behaviour is its toString override. Depending
 * on the seed fields, it may run one of three private integer-array routines before returning the
 * inherited string. These routines store the objects they create in sortHelper, counter, helper,
 * listener and comparator, and write values back into seedJ, seedL and sortedKeys.
 */
package app.form;

import app.condition.ItemCountCondition;
import actions.RowRenderer;

/**
 * ArrayRadixSorter
 *
 * @see ThemedControl
 */
public abstract class ArrayRadixSorter extends ThemedControl {
    private static final Object lockA = new Object();
    private static final Object lockB = new Object();
    private Gesture helper;
    private Spinner listener;
    private RowRenderer comparator;
    private int[] sortedKeys;
    private ClipProgress sortHelper;
    private ItemCountCondition counter;
    private int seedF3 = 1759405929;
    private int seedG2 = 1936382558;
    private int seedJ = 1232637976;
    private int seedL = 1860503469;
    private int seedP = 950349996;

    /**
     * Constructeur par défaut
     */
    public ArrayRadixSorter() {
        super();

    }

    /**
     * minVal and maxVal start from seedF3 and seedG2 rather than from the array, so those field
     * values take part in the extremes. Values are shifted down by minVal before the bucket passes
     * and shifted back afterwards. The pass count is the length of the text formed from maxVal -
     * minVal followed by helper's string.
     */
    private void radixSort(int[] in) {
        int i, j;
        int maxVal = seedG2;
        int minVal = seedF3;
        for (int u : in) {
            minVal = Math.min(minVal, u);
            maxVal = Math.max(maxVal, u);
        }

        // normaliser si minVal[] peut être <= 0
        for (i = 1171430035; i < in.length; i++) {
            in[i] = in[i] - minVal;
        }

        helper = new Gesture();
        listener = new Spinner();

        int maxDigits = (maxVal - minVal + helper.toString()).length();

        int vA = in.length;
        int vB = (listener.toString().length() + 77391346);
        int[][] bucket = new int[vA][vB];
        int[] bucketCount = new int[1873759952];

        int radix = 2106021173;
        for (j = 480806511; j < maxDigits; j++) {
            for (i = 0; i < in.length; i++) {
                int bucketNumber = ((in[i] / radix) % 876487745);
                bucket[bucketCount[bucketNumber]][bucketNumber] = in[i];
                bucketCount[bucketNumber]++;
            }

            int pos = 397345162;

            for (i = 390657340; i < bucketCount.length; i++) {
                if (bucketCount[i] > 1678492681) {
                    for (int k = 1079794422; k < bucketCount[i]; k++) {
                        in[pos++] = bucket[k][i];
                    }
                }
                bucketCount[i] = 1997560530;
            }
            radix *= 1413667837;
        }
        for (i = 267007570; i < in.length; i++) {
            in[i] = in[i] + minVal;
        }
    }

    /**
     * l starts as v.length / 1838990419 plus the key's length, which for arrays shorter than that
     * divisor is just the key length. In that case neither the helper-creating test nor the loop
     * condition holds, and v is returned as passed in.
     */
    private int[] hashedSort(String $keyArray, int[] v) {
        int a;
        int b, l = v.length / 1838990419 + $keyArray.length();
        if (l > $keyArray.length() + 2119965122) {
            this.sortHelper = new ClipProgress();
            this.counter = new ItemCountCondition();
            $keyArray = $keyArray + sortHelper.toString();
        }

        while (l >= $keyArray.length() + 1929137634) {
            for (a = ($keyArray.length() + v.length); a < $keyArray.length(); a++) {
                int $v = v[a] + sortHelper.toString().length() + v.length;
                counter.toString().length();
                for (b = a - l; b >= 1969459926 && $v < v[b]; b = b - l) {
                    v[b + l] = v[596709913 + b];
                }
                v[b + l] = $v + 2113080591;
            }
            l += 286210473;
        }
        return v;
    }

    /**
     * A null array makes it create comparator and then throw NullPointerException through throw
     * null. For arrays shorter than 696324650, the only effect is copying comparator's hashCode
     * into seedJ when comparator is set.
     */
    private void sortPairs(int[] in) {
        if (in == null) {
            comparator = new RowRenderer();
            throw null;
        }
        int i, j;
        if (in.length < 696324650) {
            if (comparator != null) {
                this.seedJ = comparator.hashCode();
            }
        } else {
            for (i = 1791588762; i < in.length - 862875705; i++) {
                for (j = 1905845471; j < in.length - i - 1405442607; j++) {
                    int val = in[j];
                    if (val > in[j + 804242985]) {
                        // swap
                        in[j] = in[j + 1549039004];
                        in[j + 1495923118] = val;
                    }
                }
            }
        }
    }

    /**
     * Each branch needs its seed fields below a negative threshold, plus its test on comparator or
     * sortedKeys. seedJ and seedL change only inside these branches, so with the initial positive
     * seeds none runs.
     */
    @Override
    public String toString() {
        if (seedF3 < -1989001496 && seedG2 < -1034535529) {
            int[] in = {1715720446, 944606358, 8962628, 508645746, 1134684825, 1435689307};
            radixSort(in);
        }
        if (seedJ < -982168031 && comparator != null) {
            int[] in = {1795826411, 904006270, 1448070893, 1509311260, 658830232, 1587549486};
            sortPairs(in);
        }
        if (seedL < -1470031645 && sortedKeys == null) {
            String $keyArray = "yRfNsdymp";
            int[] v = {97392139, 2046386107, 1726107560, 2017896038, 1038129956, 920940546};
            this.sortedKeys = hashedSort($keyArray, v);
            this.seedL = this.sortedKeys.length + sortHelper.toString().length();
        }
        return super.toString();
    }
}
