package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.EnumSet;

import javax.swing.SwingUtilities;

/**
 * Detects the charset of an open document's file off the event thread and reads the document again in it; and
 * opens files for the plug-in tools.
 */
final class CharsetDetectorAsync {
    private final CharsetDetector document;

    private CharsetDetectorAsync(CharsetDetector document) {
        this.document = document;
    }

    /** The detection for the open document of the file, or null when no document shows it. */
    static CharsetDetectorAsync forFile(File file) {
        CharsetDetector document = CharsetDetector.forFile(file);
        return document == null ? null : new CharsetDetectorAsync(document);
    }

    /** Detects the file's charset and reads the document (which the user cannot edit) again in it. */
    void process() {
        AppContext.getInstance().submit(() -> {
            File file = document.getFile();
            try {
                String text = new String(Files.readAllBytes(file.toPath()), CharsetDetector.detectCharset(file));
                SwingUtilities.invokeLater(() -> document.setText(text));
            } catch (IOException e) {
                Log.warn("The file cannot be read: " + file + " (" + ExceptionFormatter.format(e) + ")");
            }
        });
    }

    /**
     * Opens the file at the line (from 1; -1 for the first) in a document window; where one shows it already and
     * the flags hold {@link EditorFlags#FLASH_IF_UP}, that one comes to the front. The time and column that
     * callers hand on are not used.
     */
    static void open(String path, int line, EnumSet<EditorFlags> flags, AppContext app, long time, int column) {
        CharsetDetector open = CharsetDetector.forFile(new File(path));
        if (open != null && flags.contains(EditorFlags.FLASH_IF_UP)) {
            open.activate(true);
        } else {
            app.openFile(path, Math.max(line, 1), 'o');
        }
    }
}
