package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Supplier;
import java.util.zip.ZipEntry;

import javax.swing.JTable;

/**
 * Lets the entries selected in a {@link ZipBrowserDialog}'s table be dragged out as files: they are written
 * to the dialog's temporary folder (made on the first drag, deleted with the archive) and handed on from
 * there.
 */
class DirectoryPopupTrigger extends DragSupport {
    DirectoryPopupTrigger(ZipBrowserDialog dialog, JTable table, Supplier<List<ZipEntry>> selection) {
        super(table, () -> extract(dialog, selection.get()));
        table.setDragEnabled(true);
    }

    /** Writes the entries to the dialog's temporary folder; their top files and folders there, or none. */
    private static List<File> extract(ZipBrowserDialog dialog, List<ZipEntry> entries) {
        if (entries.isEmpty() || dialog.zipFile == null) {
            return List.of();
        }
        try {
            if (dialog.tempFile == null) {
                dialog.tempFile = Files.createTempDirectory("archive").toFile();
            }
        } catch (IOException e) {
            return List.of();
        }
        if (ZipMerger.extract(dialog.zipFile, dialog.tempFile, entries, true, null, true) == null) {
            return List.of();
        }
        Set<File> tops = new LinkedHashSet<>();
        for (ZipEntry entry : entries) {
            String name = entry.getName();
            int slash = name.indexOf('/');
            tops.add(new File(dialog.tempFile, slash > 0 ? name.substring(0, slash) : name));
        }
        return new ArrayList<>(tops);
    }
}
