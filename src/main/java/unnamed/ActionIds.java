package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The program's document kinds (file types, also called languages), by id: each kind's name, its file
 * extensions and whether an editor can be opened for it. A kind is known once it has been registered under
 * its id.
 */
public final class ActionIds {
    private static final List<String> names = new ArrayList<>();
    private static final List<Boolean> available = new ArrayList<>();
    private static final List<String[]> extensions = new ArrayList<>();

    private ActionIds() {
    }

    /** Registers the kind with the given id and the extensions (with their dots) of its files. */
    static synchronized void register(int id, String name, boolean canEdit, String... fileExtensions) {
        while (names.size() <= id) {
            names.add(null);
            available.add(false);
            extensions.add(new String[0]);
        }
        names.set(id, name);
        available.set(id, canEdit);
        extensions.set(id, fileExtensions.clone());
    }

    /** The number of kind ids: one more than the highest registered id. */
    public static synchronized int getCount() {
        return names.size();
    }

    /** The same as {@link #getCount()}. */
    public static int count() {
        return getCount();
    }

    /** The same as {@link #getCount()}: the number of languages. */
    public static int getLanguageCount() {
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

    /** The same as {@link #getName(int)}. */
    public static String getLanguageName(int id) {
        return getName(id);
    }

    /** The same as {@link #getName(int)}. */
    public static String nameOf(int id) {
        return getName(id);
    }

    /** The extensions of the files of the kind with the given id. */
    public static synchronized String[] extensionsOf(int id) {
        return extensions.get(id).clone();
    }

    /** The id of the kind with the given name, or -1. */
    public static synchronized int getId(String name) {
        return names.indexOf(name);
    }

    /** The same as {@link #getId(String)}. */
    public static int getActionId(String name) {
        return getId(name);
    }

    /** The factory of the scopes of the debugger views of the kind with the given id, or null when it has none. */
    public static ScopeFactory scopeFactory(int id) {
        FileTypeBase kind = id >= 0 && id < FileTypeRegistry.registeredTypes.length ? FileTypeRegistry.registeredTypes[id] : null;
        return kind == null ? null : kind.createScanner();
    }

    /** The kind that a session of the given kind shows: the kind itself when it is known, else kind 0. */
    public static synchronized int toMode(int id) {
        return id >= 0 && id < names.size() && names.get(id) != null ? id : 0;
    }
}
