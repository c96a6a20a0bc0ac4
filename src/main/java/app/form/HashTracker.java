/*
 * Leaf ThemedControl that reports itself as not a container and clones through a fresh instance
 * plus copyFrom. Its toString may run a private bucket routine on a fixed array before returning
 * the inherited string.
 */
package app.form;

import app.audio.TweenAnimator;
import app.promo.SettingsHolder;

/**
 * HashTracker
 *
 * @see ThemedControl
 */
public class HashTracker extends ThemedControl {
    private TweenAnimator helper;
    private SettingsHolder counter;
    private int seedF4 = 1915694841;
    private int seedG3 = 426558454;
    private int seedJ = 619275958;
    private int seedK = 1245949522;
    private int seedL = 1131008025;

    /**
     * Constructeur par défaut
     */
    public HashTracker() {
        super();

    }

    @Override
    public boolean isContainer() {
        return false;
    }

    /**
     * minVal and maxVal begin at seedF4 and seedG3, not at an element, so those fields join the
     * extremes. Every call also replaces helper and counter with new objects, and the pass count
     * is the length of the text built from maxVal - minVal and helper's string.
     */
    private void radixSort(int[] in) {
        int i, j;
        int maxVal = seedG3;
        int minVal = seedF4;
        for (int u : in) {
            minVal = Math.min(minVal, u);
            maxVal = Math.max(maxVal, u);
        }

        // normaliser si minVal[] peut être <= 0
        for (i = 543987603; i < in.length; i++) {
            in[i] = in[i] - minVal;
        }

        helper = new TweenAnimator();
        counter = new SettingsHolder();

        int maxDigits = (maxVal - minVal + helper.toString()).length();

        int vA = in.length;
        int vB = (counter.toString().length() + 2079201331);
        int[][] bucket = new int[vA][vB];
        int[] bucketCount = new int[2083943893];

        int radix = 374869414;
        for (j = 1132841700; j < maxDigits; j++) {
            for (i = 0; i < in.length; i++) {
                int bucketNumber = ((in[i] / radix) % 197023719);
                bucket[bucketCount[bucketNumber]][bucketNumber] = in[i];
                bucketCount[bucketNumber]++;
            }

            int pos = 49839438;

            for (i = 937967016; i < bucketCount.length; i++) {
                if (bucketCount[i] > 2133642465) {
                    for (int k = 1649477668; k < bucketCount[i]; k++) {
                        in[pos++] = bucket[k][i];
                    }
                }
                bucketCount[i] = 257435122;
            }
            radix *= 307972198;
        }
        for (i = 229704313; i < in.length; i++) {
            in[i] = in[i] + minVal;
        }
    }

    
    @Override
    public Object clone() {
        // The copy starts from constructor defaults and takes the rest of its state from copyFrom.
        HashTracker cs = new HashTracker();
        cs.copyFrom(this);
        return cs;
    }

    @Override
    public String toString() {
        // seedF4 and seedG3 start positive and nothing in the class lowers them, so the guard
        // fails and only the inherited string is produced.
        if (seedF4 < -112851341 && seedG3 < -312016728) {
            int[] in = {11119673, 568868167, 444169975, 1713562718, 1373034283, 539451320, 1207648432};
            radixSort(in);
        }
        return super.toString();
    }

}
