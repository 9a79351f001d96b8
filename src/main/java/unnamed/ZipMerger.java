package unnamed;

import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Writes entries of an archive to a folder.
 */
final class ZipMerger {
    private ZipMerger() {
    }

    /**
     * Writes the entries (all of them when {@code names} is null, else those named) into the folder, with
     * their paths; entries whose paths lead out of the folder are left out.
     *
     * @param overwrite whether files that are there are replaced
     * @param flat whether the entries' folders are left out, each file going straight into the folder
     */
    static void merge(ZipFile zip, File destination, boolean overwrite, Collection<String> names, boolean flat) {
        for (ZipEntry entry : Collections.list(zip.entries())) {
            if (names == null || names.contains(entry.getName())) {
                try {
                    write(zip, entry, destination, flat, overwrite);
                } catch (IOException e) {
                    // an entry that cannot be written stops the merge, and the failure is passed to the caller
                    throw new UncheckedIOException(e);
                }
            }
        }
    }

    /**
     * Writes the entries into the folder.
     *
     * @param paths whether the entries keep their folders
     * @param parent where a failure is told; null to tell none
     * @param overwrite whether files that are there are replaced
     * @return what was done, or null when it failed (the user was told why)
     */
    static String extract(ZipFile zip, File destination, List<ZipEntry> entries, boolean paths, Component parent,
            boolean overwrite) {
        int written = 0;
        for (ZipEntry entry : entries) {
            try {
                if (write(zip, entry, destination, !paths, overwrite)) {
                    written++;
                }
            } catch (IOException e) {
                if (parent != null) {
                    MessageDialog.showError(parent, FileOps.describeFailure(e, new File(destination, entry.getName()),
                            "extract"));
                }
                return null;
            }
        }
        return written + (written == 1 ? " entry" : " entries") + " extracted to " + destination.getAbsolutePath();
    }

    /** Writes one entry; false when it was left out (a folder, a path out of the folder, or a file kept). */
    private static boolean write(ZipFile zip, ZipEntry entry, File destination, boolean flat, boolean overwrite)
            throws IOException {
        Path root = destination.toPath().toAbsolutePath().normalize();
        String name = flat ? new File(entry.getName()).getName() : entry.getName();
        Path target = root.resolve(name).normalize();
        if (!target.startsWith(root) || target.equals(root)) {
            return false;
        }
        if (entry.isDirectory()) {
            if (!flat) {
                Files.createDirectories(target);
            }
            return false;
        }
        if (Files.exists(target) && !overwrite) {
            return false;
        }
        Files.createDirectories(target.getParent());
        try (InputStream in = zip.getInputStream(entry)) {
            Files.copy(in, target, StandardCopyOption.REPLACE_EXISTING);
        }
        return true;
    }
}
