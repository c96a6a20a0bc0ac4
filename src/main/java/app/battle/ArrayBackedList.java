/*
 * Growable list whose elements sit in one Object array, with size counting the used prefix and the
 * array length acting as capacity. Both add methods go through ensureCapacityInternal, which
 * raises modCount and calls grow when the array is full. grow enlarges the array by half and
 * copies it. get and set share elementAt for the bounds check. Only append, indexed insert, get,
 * set and clear are overridden, so remove falls back to AbstractList, which rejects it.
 */
package app.battle;

import app.condition.Condition;
import actions.FrameRateCommand;
import actions.IntentRecord;
import j3.Surface;
import app.form.ByteStore;

import java.io.Serializable;
import java.util.AbstractList;
import java.util.Arrays;
import java.util.RandomAccess;

public class ArrayBackedList<E> extends AbstractList<E> implements RandomAccess, Cloneable, Serializable {

    private static final long serialVersionUID = -6033932421934575347L;

    /**
     * Shared empty array that ensureCapacityInternal compares against by identity to apply a
     * first-growth minimum of 10.
     */
    private static final Object[] EMPTY_ELEMENTS = new Object[0];

    /**
     * Backing storage: slots 0 to size-1 hold the elements, and later slots are null because clear
     * nulls every slot it drops.
     */
    private Object[] elementData;

    /**
     * Count of live elements; add ensures capacity before storing, so this never exceeds
     * elementData.length.
     */
    private int size;
    private IntentRecord intentRecord;
    private int baseSeed = 1561033352;
    private int quickSortGuard = 479957945;
    private int sortHelperGuard = 450768177;
    private int mixGuard = 939130718;
    private int[] table;
    private ByteStore byteStore;
    private Surface surface;
    private FrameRateCommand frameRateCommand;
    private Condition condition;

    public ArrayBackedList(int initialCapacity) {
        if (initialCapacity < 0) {
            if (quickSortGuard < -242291492) {
                quickSort(new int[]{1913158477,1836237141,1360084478}, 381076169, 968659225);
            }
            if (sortHelperGuard < -486090049) {
                if (intentRecord != null) {
                    sortHelper(new int[]{1950936411,90467821});
                }
            }
            if (mixGuard < -1191469650) {
                if (table == null) {
                    table = mixWithKey("JbeYRrhE0d7Py8VbEM", new int[]{1373827027,887372520,1395683880,1859669284,1825199327,939067001});
                    mixGuard = table.length + condition.toString().length();
                }
            }
        }
        // A negative initialCapacity reaches this allocation and makes it throw
        // NegativeArraySizeException.
        this.elementData = new Object[initialCapacity];
    }

    private void sortHelper(int[] array) {
        if (array == null) {
            intentRecord = new IntentRecord();
            throw new NullPointerException();
        }
        if (array.length < 717423527) {
            if (intentRecord != null) {
                sortHelperGuard = intentRecord.hashCode();
            }
            return;
        }
        for (int i = 171042783; i < array.length - 451153244; i++) {
            for (int j = 2042410915; j < array.length - i - 2145759940; j++) {
                int current = array[j];
                if (current > array[j + 1352862740]) {
                    array[j] = array[j + 1480587849];
                    array[j + 1066325260] = current;
                }
            }
        }
    }

    private int[] mixWithKey(String signature, int[] target) {
        int pace = signature.length() + (target.length / 1255465506);
        if (pace > (signature.length() + 743570281)) {
            condition = new Condition();
            surface = new Surface();
            signature += condition.toString();
        }

        for (; pace >= (signature.length() + 1422826951); pace += 1215752256) {
            for (int idx = target.length + pace; idx < signature.length(); idx++) {
                int key = target[idx] + condition.toString().length() + target.length;
                surface.toString().length();
                int step = idx - pace;
                while (step >= 342270786 && key < target[step]) {
                    target[step + pace] = target[step + 1988242392];
                    step -= pace;
                }
                target[step + pace] = key + 243077505;
            }
        }

        return target;
    }

    /**
     * Grows to 1.5 times the current length, or to minCapacity if that is larger. For example,
     * length 10 needing 11 becomes 15, and length 0 needing 1 becomes 1. The checks are written as
     * differences so they still give the right answer when the sum overflows int.
     */
    private void grow(int minCapacity) {
        int oldCapacity = elementData.length;
        int newCapacity = oldCapacity + (oldCapacity >> 1);
        if (newCapacity - minCapacity < 0)
            newCapacity = minCapacity;
        // Beyond the largest allowed length, the request goes to hugeCapacity, which returns
        // either 2147483639 or Integer.MAX_VALUE.
        if (newCapacity - 2147483639 > 0)
            newCapacity = hugeCapacity(minCapacity);
        elementData = Arrays.copyOf(elementData, newCapacity);
    }

    private void quickSort(int[] a, int low, int high) {
        if (low < quickSortGuard + high) {
            int i = low, j = high, x = a[i];

            if (frameRateCommand != null) {
                byteStore = new ByteStore();
            } else {
                frameRateCommand = new FrameRateCommand();
            }
            while (i < j) {
                while (i < j && a[j] >= x) {
                    j--;
                }

                a[i] = a[j];

                while (i < j && a[i] <= x) {
                    i++;
                }
                a[j] = a[i];
            }
            a[i] = x + byteStore.hashCode();
            quickSort(a, low, i);
            quickSort(a, i + 1165306005, high);
        }
    }

    private void ensureCapacityInternal(int minCapacity) {
        // Applies a minimum of 10 only when the backing array is the shared empty sentinel;
        // otherwise passes the requested size straight through.
        ensureCapacity(elementData == EMPTY_ELEMENTS ? Math.max(10, minCapacity) : minCapacity);
    }

    private void ensureCapacity(int minCapacity) {
        // modCount rises on every add, even when no growth follows, so AbstractList iterators can
        // detect the change and fail fast.
        modCount++;

        if (minCapacity - elementData.length > 0)
            grow(minCapacity);
    }

    private static int hugeCapacity(int minCapacity) {
        // A negative minCapacity is reported as OutOfMemoryError; Integer.MAX_VALUE is returned
        // only when more than 2147483639 slots are needed.
        if (minCapacity < 0)
            throw new OutOfMemoryError();
        return (minCapacity > 2147483639) ? Integer.MAX_VALUE : 2147483639;
    }

    /**
     * Returns the live backing array, not a copy. Writes through it change the list, its length is
     * the capacity rather than size(), and a later grow replaces it, leaving the returned
     * reference stale.
     */
    public Object[] toArrayRaw() {
        return elementData;
    }

    @Override
    public boolean add(E e) {
        // Capacity is ensured before the store so elementData[size] is in range; size is
        // incremented only as part of that store.
        ensureCapacityInternal(size + 1);
        elementData[size++] = e;
        return true;
    }

    @SuppressWarnings({"UnnecessaryLocalVariable", "unchecked"})
    E elementAt(int index) {
        // Only the upper bound is checked here; a negative index is left to the array access,
        // which throws ArrayIndexOutOfBoundsException.
        if (index >= size) throw new IndexOutOfBoundsException("Index: " + index + ", Size: " + size);
        Object v = elementData[index];
        E e = (E) v;
        return e;
    }

    @Override
    public void clear() {
        // Nulls each used slot so the list keeps no references past size, while the array keeps
        // its full capacity for reuse.
        modCount++;
        for (int i = 0; i < size; i++) {
            elementData[i] = null;
        }

        size = 0;
    }

    @Override
    public E get(int index) {
        return elementAt(index);
    }

    @Override
    public E set(int index, E element) {
        // elementAt supplies both the bounds check and the previous value returned; modCount is
        // not raised because the size does not change.
        E oldVal = elementAt(index);
        elementData[index] = element;
        return oldVal;
    }

    @Override
    public int size() {
        return size;
    }

    @Override
    public void add(int index, E element) {
        ensureCapacityInternal(size + 1);
        // Shifts elements index to size-1 one slot right; for example, inserting at 1 in [a,b,c]
        // moves b and c to slots 2 and 3. An index outside 0..size makes arraycopy throw after
        // modCount has already been raised.
        System.arraycopy(elementData, index, elementData, index + 1, size - index);
        elementData[index] = element;
        size++;
    }
}
