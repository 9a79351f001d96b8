package unnamed;

import java.awt.Color;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.function.Supplier;

/**
 * The document kinds ({@link ActionIds}) as files name them, and the colours of their file icons.
 */
public final class FileTypeRegistry {
    /** The colours of the file icons, by kind id; the last two stand for unknown files and for files of several kinds. */
    private static final Color[] COLORS = {
        new Color(0x2E7D32), new Color(0x1565C0), new Color(0xC62828), new Color(0x00838F), new Color(0xEF6C00),
        new Color(0xAD1457), new Color(0x6A1B9A), new Color(0x558B2F), new Color(0x4E342E), new Color(0x00695C),
        new Color(0x757575), new Color(0x37474F)
    };

    /** The kinds of file that the program knows, by their numbers; a kind is here once it has been made. */
    static final FileTypeBase[] registeredTypes = new FileTypeBase[12];

    private FileTypeRegistry() {
    }

    /** Makes each kind of file, which registers it, and returns the kinds that the program knows. */
    static List<FileTypeBase> registerAll() {
        List<Supplier<FileTypeBase>> kinds = List.of(CyanFileType::new, OrangeFileType::new, RedFileType::new,
                GreenSourceFileType::new, SettingsTable::new, AltSettingsTable::new, ShortStringTable::new,
                PinkFileType::new);
        kinds.forEach(Supplier::get);
        return Arrays.stream(registeredTypes).filter(Objects::nonNull).toList();
    }

    /** The id of the kind a file names, by the kind's name, or -1 when no kind has it. */
    public static int parseType(String name) {
        return name == null ? -1 : ActionIds.getId(name.trim());
    }

    /** Whether the kind is known and an editor can be opened for it. */
    public static boolean isSupported(int id) {
        return id >= 0 && id < ActionIds.count() && ActionIds.getName(id) != null && ActionIds.isAvailable(id);
    }

    /** The kind's name, or the id itself when the kind is unknown. */
    public static String getDisplayName(int id) {
        String name = id >= 0 && id < ActionIds.count() ? ActionIds.getName(id) : null;
        return name != null ? name : String.valueOf(id);
    }

    /** The colour of the file icons of the kind (10: unknown files, 11: files of several kinds). */
    public static Color colorFor(int code) {
        return COLORS[Math.floorMod(code, COLORS.length)];
    }

    /** The number of the icon of the kind's files: the kind's own for the kinds with a colour of their own. */
    public static int iconIndexFor(int code) {
        return Math.floorMod(code, COLORS.length);
    }
}
