/*
 * Extends SparseIntArray so that a plain get reports -1 for an absent key instead of the usual 0.
 */
package sparse.collections;

import android.util.SparseIntArray;

public class StatsTracker extends SparseIntArray {
    public void removeKey(int key) {
        super.delete(key);
    }

    @Override
    public int get(int key) {
        return super.get(key, -1);
    }

    @Override
    public int get(int key, int valueIfKeyNotFound) {
        return super.get(key, valueIfKeyNotFound);
    }
}
