package unnamed;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Supplier;
import java.util.zip.ZipEntry;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.TransferHandler;

/**
 * Lets the entries selected in a {@link ZipBrowserDialog}'s table be dragged out as files: they are written
 * to the dialog's temporary folder (made on the first drag, deleted with the archive) and handed on from
 * there.
 */
class DirectoryPopupTrigger extends TransferHandler {
    final ZipBrowserDialog dialog;
    private final Supplier<List<ZipEntry>> selection;

    DirectoryPopupTrigger(ZipBrowserDialog dialog, JTable table, Supplier<List<ZipEntry>> selection) {
        this.dialog = dialog;
        this.selection = selection;
        table.setDragEnabled(true);
        table.setTransferHandler(this);
    }

    @Override
    public int getSourceActions(JComponent c) {
        return COPY;
    }

    @Override
    protected Transferable createTransferable(JComponent c) {
        List<ZipEntry> entries = selection.get();
        if (entries.isEmpty() || dialog.zipFile == null) {
            return null;
        }
        try {
            if (dialog.tempFile == null) {
                dialog.tempFile = Files.createTempDirectory("archive").toFile();
            }
        } catch (IOException e) {
            return null;
        }
        if (ZipMerger.extract(dialog.zipFile, dialog.tempFile, entries, true, null, true) == null) {
            return null;
        }
        Set<File> tops = new LinkedHashSet<>();
        for (ZipEntry entry : entries) {
            String name = entry.getName();
            int slash = name.indexOf('/');
            tops.add(new File(dialog.tempFile, slash > 0 ? name.substring(0, slash) : name));
        }
        List<File> files = new ArrayList<>(tops);
        return new Transferable() {
            @Override
            public DataFlavor[] getTransferDataFlavors() {
                return new DataFlavor[] {DataFlavor.javaFileListFlavor};
            }

            @Override
            public boolean isDataFlavorSupported(DataFlavor flavor) {
                return DataFlavor.javaFileListFlavor.equals(flavor);
            }

            @Override
            public Object getTransferData(DataFlavor flavor) {
                return files;
            }
        };
    }
}
