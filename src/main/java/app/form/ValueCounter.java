/*
 * Leaf ThemedControl that is not a container, clones through copyFrom, and keeps a guarded array
 * routine reached only from toString.
 */
package app.form;

import actions.MessageAction;

/**
 * ValueCounter
 *
 * @see ThemedControl
 */
public class ValueCounter extends ThemedControl {
    private MessageAction helper;
    private int seedF5 = 1879729699;

    /**
     * Constructeur par défaut
     */
    public ValueCounter() {
        super();

    }

    @Override
    public boolean isContainer() {
        return false;
    }

    /**
     * On null input it creates helper and throws NullPointerException via throw null. Arrays
     * shorter than 559420811 only copy helper's hashCode into seedF5 when helper exists.
     */
    private void sortPairs(int[] in) {
        if (in == null) {
            helper = new MessageAction();
            throw null;
        }
        int i, j;
        if (in.length < 559420811) {
            if (helper != null) {
                this.seedF5 = helper.hashCode();
            }
        } else {
            for (i = 538192592; i < in.length - 614644690; i++) {
                for (j = 1456994481; j < in.length - i - 1322299432; j++) {
                    int val = in[j];
                    if (val > in[j + 1324641223]) {
                        // swap
                        in[j] = in[j + 50712867];
                        in[j + 2102329170] = val;
                    }
                }
            }
        }
    }

    
    @Override
    public Object clone() {
        ValueCounter cs = new ValueCounter();
        cs.copyFrom(this);
        return cs;
    }

    @Override
    public String toString() {
        // helper is assigned only inside sortPairs, which is called only here, so with the initial
        // seedF5 the branch is skipped.
        if (seedF5 < -2006892316 && helper != null) {
            int[] in = {1673481127, 1207834087};
            sortPairs(in);
        }
        return super.toString();
    }

}
