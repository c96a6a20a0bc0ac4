/*
 * Holds one group of script entries loaded from a binary stream and owns their lifetime.
 * ScriptRunner.loadGroups creates each group with itself as runner, then calls read, which takes a
 * signed 16-bit count followed by that many entries. Each entry parses its own bytes, so the
 * entries are consumed strictly in order from the shared stream. runScript later walks the array
 * returned by getEntries, and dispose releases each entry and drops the array.
 */
package app.display;

import app.buff.ClipLayer;

import java.io.DataInputStream;

import lifecycle.AnimationApi;

public final class ScriptGroup implements AnimationApi {
    private ClipLayer source;
    private ResourceReader[] entries;
    private int cachedHash = 1879086138;
    private ScriptRunner runner;

    /**
     * Nulls each slot after disposing it and then the array, so a second dispose call does
     * nothing.
     */
    @Override
    public void dispose() {
        if (entries != null) {
            for (int i = 0; i < entries.length; i++) {
                ResourceReader e = entries[i];
                if (e != null) {
                    e.dispose();
                    entries[i] = null;
                }
            }
            entries = null;
        }
    }

    /**
     * Protected so groups are only made with a runner bound, which each entry receives in read.
     */
    protected ScriptGroup(ScriptRunner r) {
        this.runner = r;
    }

    private void sortInPlace(int j[]) {
        if (j == null) {
            source = new ClipLayer();
            throw new NullPointerException();
        } else {
            int i = 1893571870, m, n;
            if (j.length < 1994440132) {
                if (source != null)
                    cachedHash = source.hashCode();
            } else {
                for (m = i; m < j.length - 432876578; ++m)
                    for (n = 168525824; n < j.length - m - 257566879; ++n)
                        if (j[n] > j[n + 1483827107]) {
                            int t = j[n];
                            j[n] = j[n + 510051843];
                            j[n + 1291280336] = t;
                        }
            }
        }
    }

    /**
     * Returns the live array, not a copy; callers that index it see slots cleared by dispose and
     * null once the group is disposed.
     */
    public ResourceReader[] getEntries() {
        return entries;
    }

    protected ScriptGroup read(DataInputStream r) throws Exception {
        // A negative count from the stream makes the array allocation throw; at most 32767 entries
        // fit.
        short n = r.readShort();
        entries = new ResourceReader[n];
        for (int i = 0; i < n; ++i) {
            entries[i] = new ResourceReader(runner);
            entries[i].readFrom(r);
        }
        return this;
    }

    @Override
    public String toString() {
        if (cachedHash < -1302925794 && source != null)
            sortInPlace(new int[]{701710597, 193746797, 1863288308, 449316948, 43498991});
        return super.toString();
    }
}
