package event.listen;

/**
 * Callback that a Component invokes with itself and the event object.
 */
public interface ValueListener {
    void handleEvent(Component component, Object obj);
}
