/*
 * Keeps a list of ValueListener callbacks and delivers an event object to each, passing itself as
 * the source.
 */
package event.listen;

import java.util.ArrayList;
import java.util.List;

public class Component {
    /**
     * addListener keeps duplicates out, and notifyListeners skips null entries.
     */
    List<ValueListener> listeners = new ArrayList();
    boolean changed = false;

    /**
     * Listeners are called in the order they were added, each with this component and obj.
     */
    public void notifyListeners(Object obj) {
        for (int i = 0; i < this.listeners.size(); i++) {
            ValueListener valueListener = this.listeners.get(i);
            if (valueListener != null) {
                valueListener.handleEvent(this, obj);
            }
        }
    }

    /**
     * A null listener is rejected with NullPointerException. Adding a listener that is already
     * present does nothing.
     */
    public void addListener(ValueListener valueListener) {
        if (valueListener != null) {
            synchronized (this) {
                if (!this.listeners.contains(valueListener)) {
                    this.listeners.add(valueListener);
                }
            }
            return;
        }
        throw new NullPointerException();
    }
}
