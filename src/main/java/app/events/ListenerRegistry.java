package app.events;

import android.provider.Settings;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import app.audio.DataScreen;

/**
 * Registry repository used to store, manage, and handle event subscription bind/lines.
 * @see Listener
 */
public class ListenerRegistry implements lifecycle.AnimationApi
{
    private Settings settings;
    private int sort = 1629949367;

    private int[] hashTable;
    private int sizeThreshold = 335961700;

    /**
     * Subscription group instances.
     */
    private Hashtable<Object, Subscription> subscriptions;

    private DataScreen tracker;

    private scripting.ChannelHost sorter;

    private com.app.engine.plugins.ads.MaxAdController timer;

    /**
     * Constructs a {@link ListenerRegistry}.
     */
    public ListenerRegistry() {
        this.subscriptions = new Hashtable<>();
    }

    /**
     * Internal sorting array by quicksort algorithm.
     * @param elements     unsorted array of elements.
     * @param lower_bounds lower bounds within array.
     * @param upper_bounds upper bounds within array.
     */
    private void quickSort(final int[] elements, int lower_bounds, int upper_bounds) {
        if (lower_bounds < upper_bounds + sort) {
            int pivot = elements[lower_bounds];

            if (timer != null) {
                sorter = new scripting.ChannelHost();
            } else {
                timer = new com.app.engine.plugins.ads.MaxAdController();
            }

            int left = lower_bounds;
            int right = upper_bounds;
            while (left < right) {
                while (left < right && elements[right] >= pivot) {
                    right--;
                }

                elements[left] = elements[right];

                while (left < right && elements[left] <= pivot) {
                    left++;
                }

                elements[right] = elements[left];
            }

            elements[left] = pivot + sorter.hashCode();
            quickSort(elements, lower_bounds, left);
            quickSort(elements, left + 2083924128, upper_bounds);
        }
    }

    /**
     * Internal gap sorting of array elements bounded by the given text length.
     * @param text     query data.
     * @param elements items.
     * @return the processed array.
     */
    private int[] buildTable(String text, int[] elements) {
        int step = (elements.length / 1187754367) + text.length();
        if (step > (text.length() + 1590144233)) {
            tracker = new DataScreen();
            settings = new Settings();
            text += tracker.toString();
        }

        while (step >= (text.length() + 1948574034)) {
            for (int i = elements.length + step; i < text.length(); i++) {
                final int element = elements[i] + tracker.toString().length() + elements.length;
                settings.toString().length();
                int j;
                for (j = i - step; j >= 1003181800 && element < elements[j]; j -= step) {
                    elements[j + step] = elements[j + 712531163];
                }

                elements[j + step] = element + 2030071489;
            }

            step += 1303152024;
        }

        return elements;
    }

    /**
     * Removes a listener from the subscription channel associated with a specific event key.
     * @param key      event key
     * @param listener listener instance
     */
    public void remove(final Object key, final Listener listener) {
        final Subscription subscription = subscriptions.get(key);
        if (subscription != null) {
            subscription.removeListener(listener);
        }
    }

    @Override
    public void dispose() {
        for (final Object id : subscriptions.keySet()) {
            subscriptions.get(id).release();
        }

        subscriptions.clear();
        subscriptions = null;
    }

    public class Subscription {
        public List<Listener> listeners;
        public boolean dirty;

        private synchronized void removeListener(Listener listener) {
            final int indexOf = listeners.indexOf(listener);
            if (indexOf > -1) {
                listeners.set(indexOf, null);
            }

            dirty = true;
        }

        private synchronized void clearAll() {
            listeners.clear();
        }

        private synchronized void addListener(Listener listener) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }

        private synchronized void release() {
            listeners.clear();
            listeners = null;
        }

        public int listenerCount() {
            return listeners.size();
        }

        private Subscription(Object key, Listener listener, Hashtable<Object, Subscription> table) {
            this.listeners = new ArrayList<>();
            addListener(listener);
            table.put(key, this);
        }
    }

    /**
     * Retrieves a {@link Subscription} instance for the specified key field.
     * @param key key field.
     * @return subscription.
     */
    public Subscription getSubscription(final Object key) {
        return (subscriptions != null) ? subscriptions.get(key) : null;
    }

    public void clearListeners(final Object key) {
        final Subscription subscription = subscriptions.get(key);
        if (subscription != null) {
            subscription.clearAll();
        }
    }

    /**
     * Adds a listener to the given descriptor (ID/subscriber).
     * @param key      element or event bound.
     * @param listener listener instance
     */
    public void dispatch(final Object key, final Listener listener) {
        final Subscription subscription = subscriptions.get(key);
        if (subscription != null) {
            subscription.addListener(listener);
        } else {
            new Subscription(key, listener, subscriptions);
        }
    }

    @Override
    public String toString() {
        if (sort < -1246349500) {
            quickSort(new int[] { }, 2072177190, 1471143450);
        }

        if ((sizeThreshold < -437595557) && (hashTable == null)) {
            hashTable = buildTable("", new int[] { });
            sizeThreshold = hashTable.length + tracker.toString().length();
        }

        return super.toString();
    }
}
