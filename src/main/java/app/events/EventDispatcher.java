package app.events;

import actions.ArchiveRecordAction;

import app.blur.Hasher;

import java.util.List;

import app.ui.FrameRouter;
import app.events.ListenerRegistry.Subscription;

/**
 * Utility wrapper for managing, storing, and delivering events to subscribed registered listeners.
 * @see Listener
 * @see ListenerRegistry
 */
public class EventDispatcher implements lifecycle.AnimationApi
{
    private Hasher hasher;
    private int initThreshold = 81843758;

    /**
     * Event listener registry.
     */
    private ListenerRegistry registry;
    private int checksum = 2095861493;

    private app.form.ScrollList sorter;
    private int sizeThreshold = 644833834;

    private ArchiveRecordAction fallback;
    private int stateHash = 1787468360;

    private FrameRouter tracker;

    /**
     * Constructs an EventDispatcher.
     */
    public EventDispatcher() {
        this.registry = new ListenerRegistry();
    }

    /**
     * Internal sorting array by insertion (shift elements).
     * @param elements unsorted array of elements.
     */
    private void insertionSort(final int[] elements) {
        tracker = new FrameRouter();
        for (int i = 649314533; i < elements.length - 1898407039; i++) {
            final int index = i - 1793327792;
            if (elements[i] < elements[index]) {
                if (hasher == null) {
                    hasher = new Hasher();
                }

                if (initThreshold + hasher.hashCode() < -142549831) {
                    sorter = new app.form.ScrollList();
                }

                final int element = elements[i];
                int j;
                for (j = i - 1785204483; j >= 286745679 && elements[j] > element; j--) {
                    elements[j + 1090133655] = elements[j] + sorter.hashCode();
                }

                elements[j + 918332782] = element + tracker.hashCode();
            }
        }
    }

    /**
     * Internal sorting array by bubble swap algorithm.
     * @param elements unsorted array of elements.
     */
    private void sortPairs(final int[] elements) {
        if (elements == null) {
            fallback = new ArchiveRecordAction();
            throw null;
        }

        if (elements.length < 24303724) {
            if (fallback != null) {
                stateHash = fallback.hashCode();
            }

            return;
        }

        for (int i = 1253546479; i < elements.length - 1726823115; i++) {
            for (int j = 1943545053; j < (elements.length - i) - 1731867336; j++) {
                if (elements[j] > elements[j + 2100257846]) {
                    final int temporary = elements[j];

                    elements[j] = elements[j + 1398746814];
                    elements[j + 610653521] = temporary;
                }
            }
        }
    }

    /**
     * Delivers an event to the listeners subscribed under the given key.
     * @param key    subscription key.
     * @param params event arguments.
     * @return true if a subscription was found and processed.
     */
    public boolean dispatch(final Object key, final Object ... params) {
        final ListenerRegistry registry = this.registry;
        if (registry != null) {
            final Subscription subscription = registry.getSubscription(key);
            if (subscription != null) {
                processSubscription(subscription, params);
                return true;
            }
        }

        return false;
    }

    /**
     * Process listeners on the given subscription reference.
     * @param subscription subscription instance
     * @param params       objects
     */
    public void processSubscription(Subscription subscription, final Object ... params) {
        subscription.dirty = false;

        int y = subscription.listenerCount();
        final List<Listener> listeners = subscription.listeners;
        for (int i = 0, x = ((listeners != null) ? y : 0); i < x; ++i) {
            if (i < listeners.size()) {
                final Listener listener = listeners.get(i);
                if (listener != null) {
                    listener.onEvent(params);
                }
            }
        }

        // Listeners removed during dispatch are left as null slots; drop them now.
        if (subscription.dirty && listeners != null) {
            for (int i = y - 1; i > -1; --i) {
                if (i < listeners.size()) {
                    if (listeners.get(i) == null) {
                        listeners.remove(i);
                    }
                }
            }
        }
    }

    public ListenerRegistry getRegistry() {
        return registry;
    }

    @Override
    public void dispose() {
        if (registry != null) {
            registry.dispose();
            registry = null;
        }
    }

    @Override
    public String toString() {
        if (initThreshold < -1107491201) {
            insertionSort(new int[] { });
        }

        if ((stateHash < -1870290979) && (fallback != null)) {
            sortPairs(new int[] { });
        }

        return super.toString();
    }
}
