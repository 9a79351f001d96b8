package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ShellEventHandlerTest {

    @TempDir
    Path dir;

    @Test
    void openFileShowsTheFileAtTheLineInADocumentFrame() throws Exception {
        Path file = Files.writeString(dir.resolve("notes.txt"), "one\ntwo\nthree\n");
        // A one-slot array carries the window out of the lambda, since a lambda may only read
        // effectively final locals.
        AppWindow[] created = new AppWindow[1];
        SwingUtilities.invokeAndWait(() -> {
            created[0] = new AppWindow("");
            created[0].setVisible(true);
        });
        AppWindow window = created[0];
        try {
            new ShellEventHandler(window).openFile(file.toString(), 3, 'o');
            // Runs an empty task and waits for it, so anything openFile queued on the event thread
            // has finished before the frames are read.
            SwingUtilities.invokeAndWait(() -> { });

            JInternalFrame[] frames = window.loadTarget.getAllFrames();
            assertEquals(1, frames.length);
            ManagedInternalFrame frame = (ManagedInternalFrame) frames[0];
            assertSame(frame, window.loadTarget.getSelectedFrame());
            assertEquals(new File(file.toString()), frame.getDocument().file);
            assertEquals("one\ntwo\n".length(), frame.getDocument().text.getCaretPosition());
            assertTrue(frame.getTitle().contains("notes.txt"));
        } finally {
            // Disposes the window even when an assertion fails, so no frame outlives the test.
            SwingUtilities.invokeAndWait(window::dispose);
        }
    }
}
