package app.events;

/**
 * Event listener contract. Listeners are notified when {@link EventDispatcher#dispatch} is
 * invoked.
 * @see EventDispatcher
 * @see ListenerRegistry
 * @see ListenerRegistry.Subscription
 */
public interface Listener
{
    void onEvent(Object ... params);
}
