package nativ;

import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Collection;

/**
 * Stand-in for the native library's trash: the library moved files to the Windows recycle bin through the
 * shell and cannot be had. This one, in plain Java, moves them to the desktop trash folder that the
 * freedesktop.org trash specification describes ({@code $XDG_DATA_HOME/Trash}, by default
 * {@code ~/.local/share/Trash}): each file goes to its {@code files} folder, with a {@code .trashinfo}
 * record of its old path and the time in its {@code info} folder.
 */
public final class NativeTrash {
    private NativeTrash() {
    }

    /** Whether the trash folder is there, or can be made. */
    public static boolean isTrashSupported() {
        File trash = trashFolder();
        return (new File(trash, "files").isDirectory() || new File(trash, "files").mkdirs())
                && (new File(trash, "info").isDirectory() || new File(trash, "info").mkdirs());
    }

    /**
     * Moves the files and folders to the trash; those that cannot be moved stay where they are.
     *
     * @param parent the window the request came from
     */
    public static void showPaths(Collection<String> paths, Window parent) {
        if (!isTrashSupported()) {
            return;
        }
        File trash = trashFolder();
        for (String path : paths) {
            File file = new File(path).getAbsoluteFile();
            String name = file.getName();
            File target = new File(trash, "files/" + name);
            File info = new File(trash, "info/" + name + ".trashinfo");
            for (int n = 2; target.exists() || info.exists(); n++) {
                target = new File(trash, "files/" + name + "." + n);
                info = new File(trash, "info/" + target.getName() + ".trashinfo");
            }
            try {
                Files.writeString(info.toPath(), "[Trash Info]\nPath=" + file.getPath() + "\nDeletionDate="
                        + LocalDateTime.now().withNano(0).format(DateTimeFormatter.ISO_LOCAL_DATE_TIME) + "\n",
                        StandardCharsets.UTF_8);
                Files.move(file.toPath(), target.toPath());
            } catch (IOException | UnsupportedOperationException e) {
                info.delete();
            }
        }
    }

    private static File trashFolder() {
        String dataHome = System.getenv("XDG_DATA_HOME");
        File base = dataHome != null && !dataHome.isEmpty() ? new File(dataHome)
                : new File(System.getProperty("user.home"), ".local/share");
        return new File(base, "Trash");
    }
}
