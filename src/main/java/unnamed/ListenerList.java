package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Listeners that may be added and removed while they are being told of an event.
 */
public class ListenerList<T> {
    private final List<T> listeners = new CopyOnWriteArrayList<>();

    public void add(T listener) {
        listeners.add(listener);
    }

    public void remove(T listener) {
        listeners.remove(listener);
    }

    /** The listeners as they are now; later changes do not show in the list. */
    public List<T> getListeners() {
        return List.copyOf(listeners);
    }

    /** The same as {@link #getListeners()}. */
    public List<T> snapshot() {
        return getListeners();
    }
}
