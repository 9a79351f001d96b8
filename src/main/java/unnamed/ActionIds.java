package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The program's document kinds (file types), by id: each kind's name and whether an editor can
 * be opened for it. A kind is known once it has been registered under its id.
 */
public final class ActionIds {
    private static final List<String> names = new ArrayList<>();
    private static final List<Boolean> available = new ArrayList<>();

    private ActionIds() {
    }

    /** Registers the kind with the given id. */
    static synchronized void register(int id, String name, boolean canEdit) {
        while (names.size() <= id) {
            names.add(null);
            available.add(false);
        }
        names.set(id, name);
        available.set(id, canEdit);
    }

    /** The number of kind ids: one more than the highest registered id. */
    public static synchronized int getCount() {
        return names.size();
    }

    /** The same as {@link #getCount()}. */
    public static int count() {
        return getCount();
    }

    /** Whether an editor can be opened for the kind with the given id. */
    public static synchronized boolean isAvailable(int id) {
        return available.get(id);
    }

    /** The name of the kind with the given id, or null if no kind has that id. */
    public static synchronized String getName(int id) {
        return names.get(id);
    }
}
