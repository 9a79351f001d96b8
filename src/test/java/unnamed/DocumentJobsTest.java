/*
 * Runs File menu items and document opening on the event thread and checks which class the
 * resulting LinkageError names. stopOf creates a fresh AppContext, finds a menu item by its label
 * and clicks it. It then disposes the context and unwraps the InvocationTargetException that
 * invokeAndWait throws. Another test reads a UTF-16 file with a byte order mark and checks its
 * text and caret line.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The document jobs of the main window's File menu. Their classes have blank string tables, so each job stops
 * when its class loads: the tests check that the job gets there.
 */
class DocumentJobsTest {

    private static Throwable stopOf(String item) {
        // The click runs inside invokeAndWait, so an error from the job arrives wrapped, and its
        // cause must be a LinkageError.
        InvocationTargetException stop = assertThrows(InvocationTargetException.class,
                () -> SwingUtilities.invokeAndWait(() -> {
                    AppContext app = new AppContext("");
                    try {
                        ToolsMenuDialogsTest.find(app, item).doClick();
                    } finally {
                        app.dispose();
                    }
                }));
        assertTrue(stop.getCause() instanceof LinkageError, "the job's class fails to load");
        return stop.getCause();
    }

    @Test
    void textPanelItemMakesATextPanel() {
        assertTrue(ToolsMenuDialogsTest.mentions(stopOf("Open in Text Panel..."), "unnamed.TextPanel"));
    }

    @Test
    void aDocumentIsReadInTheCharsetItsByteOrderMarkNames(@TempDir Path dir) throws Exception {
        File file = dir.resolve("utf16.txt").toFile();
        // Java's UTF_16 encoder writes a big-endian byte order mark before the text; the reader
        // must detect it to decode é and ö.
        Files.write(file.toPath(), "h\u00e9llo\nw\u00f6rld".getBytes(StandardCharsets.UTF_16));
        DocumentFrame[] document = new DocumentFrame[1];
        SwingUtilities.invokeAndWait(() -> document[0] = new DocumentFrame(file, 2));
        assertTrue(document[0].text.getText().endsWith("h\u00e9llo\nw\u00f6rld"), document[0].text.getText());
        assertEquals(document[0].text.getText().indexOf('w'), document[0].text.getCaretPosition());
    }

    @Test
    void aDocumentOpensInADocumentWindowOnTextTab(@TempDir Path dir) throws Exception {
        File doc = dir.resolve("values.xml").toFile();
        Files.writeString(doc.toPath(), "<viewer type=\"3\"/>");
        InvocationTargetException stop = assertThrows(InvocationTargetException.class, () -> SwingUtilities
                .invokeAndWait(() -> EditorFrame.openWindow(null, doc, false, null, null, null, null, -1)));
        assertTrue(ToolsMenuDialogsTest.mentions(stop.getCause(), "unnamed.TextTab"));
    }

    @Test
    void findItemOpensTheSearchPanel() {
        assertTrue(ToolsMenuDialogsTest.mentions(stopOf("Find..."), "unnamed.SourceChooserPanel"));
    }
}
