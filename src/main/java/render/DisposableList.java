package render;

import java.util.Iterator;

import utils.Disposable;
import utils.RunIterable;

/**
 * List that disposes each object that is passed to
 * {@link #add(Disposable)}.
 */
public class DisposableList<T extends Disposable> implements Iterable<T>, Disposable {
    private final RunIterable<T> items = new RunIterable<>();
    protected final RunIterable<Boolean> flags = new RunIterable<>();

    public void add(T disposable) {
        addItem(disposable, true);
    }

    /**
     * Disposes all objects flagged for disposal and empties the list
     */
    @Override
    public void dispose() {
        for (int i = 0; i < items.size; i++) {
            if (flags.get(i))
                items.get(i).dispose();
        }
        items.clear();
        flags.clear();
    }

    public void addItem(T key, boolean dispose) {
        if (key == null) return;
        items.add(key);
        flags.add(dispose);
    }

    @Override
    public Iterator<T> iterator() {
        return items.iterator();
    }

    public T get(int idx) {
        return items.get(idx);
    }

    public int size() {
        return items.size;
    }

}
