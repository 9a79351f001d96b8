package unnamed;

import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Finds the document kinds ({@link ActionIds}) that a file belongs to by its name, and the charset its
 * byte-order mark names; the kinds found are kept until {@link #refresh()}.
 */
public final class ChooserSupport {
    private static final Map<String, List<Integer>> cache = new ConcurrentHashMap<>();

    private ChooserSupport() {
    }

    /** Forgets the kinds found so far (after the kinds or the files changed). */
    public static void refresh() {
        cache.clear();
    }

    /** The ids of the kinds whose extensions the file name ends with (case ignored); a new list. */
    public static List<Integer> typeCodes(String parentPath, String name) {
        List<Integer> codes = cache.computeIfAbsent(name, ChooserSupport::findCodes);
        return new ArrayList<>(codes);
    }

    /** The same as {@link #typeCodes(String, String)}. */
    public static List<Integer> matchingTypes(String parentPath, String name) {
        return typeCodes(parentPath, name);
    }

    /** The kinds of the file, by its name. */
    public static List<Integer> typeCodes(File file) {
        return typeCodes(file.getParent(), file.getName());
    }

    /** The kinds that the file may be opened as. */
    public static List<Integer> findSavedTypes(File file) {
        return typeCodes(file);
    }

    /** The charset that the file's byte-order mark names, or null when it has none or cannot be read. */
    public static Charset guessCharset(File file) {
        byte[] start = new byte[4];
        int read;
        try (java.io.InputStream in = new java.io.FileInputStream(file)) {
            read = in.readNBytes(start, 0, start.length);
        } catch (java.io.IOException e) {
            return null;
        }
        for (CharsetEntry entry : CharsetRegistry.getEntries()) {
            byte[] bom = entry.getCharset() == null ? null : CharsetRegistry.getBom(entry.getCharset());
            if (bom != null && read >= bom.length && java.util.Arrays.equals(start, 0, bom.length, bom, 0, bom.length)) {
                return entry.getCharset();
            }
        }
        return null;
    }

    private static List<Integer> findCodes(String name) {
        List<Integer> codes = new ArrayList<>();
        for (int id = 0; id < ActionIds.count(); id++) {
            if (ActionIds.getName(id) == null) {
                continue;
            }
            for (String extension : ActionIds.extensionsOf(id)) {
                if (StringUtils.matchesExtension(name, extension)) {
                    codes.add(id);
                    break;
                }
            }
        }
        return codes;
    }
}
