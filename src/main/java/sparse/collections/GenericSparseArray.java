/*
 * A bare generic subclass of SparseArray that adds and overrides nothing.
 */
package sparse.collections;

import android.util.SparseArray;

public class GenericSparseArray<E> extends SparseArray<E> {
}
