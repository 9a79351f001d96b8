package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The order in which the desktop's frame selection goes through the documents ({@link AppContext#findFrame}),
 * which {@link FrameSelectingDesktopPane} cycles through; that class cannot load (its string table is blank).
 */
class DocumentFrameOrderTest {

    @TempDir
    Path dir;

    @Test
    void framesFollowTheOrderTheDocumentsWereOpenedIn() throws Exception {
        Path file = Files.writeString(dir.resolve("a.txt"), "a\n");
        SwingUtilities.invokeAndWait(() -> {
            AppWindow window = new AppWindow("");
            try {
                window.setVisible(true);
                ManagedInternalFrame[] frames = new ManagedInternalFrame[3];
                for (int i = 0; i < frames.length; i++) {
                    // Each load of the same file yields its own frame, so the three frames differ
                    // only by the order in which they were loaded.
                    frames[i] = window.loader.load(file.toFile(), window.loadTarget, 1, null, null, -1, 0, -1);
                }
                frames[0].activate(false);
                // With true, findFrame gives the frame after the given document's frame; with
                // false, the one before it; past either end it gives null.
                assertSame(frames[1], window.findFrame(frames[0].getDocument(), true));
                assertSame(frames[2], window.findFrame(frames[1].getDocument(), true));
                assertNull(window.findFrame(frames[2].getDocument(), true), "no frame after the last");
                assertSame(frames[1], window.findFrame(frames[2].getDocument(), false));
                assertNull(window.findFrame(frames[0].getDocument(), false), "no frame before the first");

                // Closing the middle frame takes it off the desktop, leaving two frames, and the
                // frame after frames[0] becomes frames[2].
                frames[1].dispose();
                assertSame(frames[2], window.findFrame(frames[0].getDocument(), true), "a closed frame is skipped");
                assertEquals(2, window.loadTarget.getAllFrames().length);
            } finally {
                window.dispose();
            }
        });
    }

    @Test
    void aLinePastTheEndPutsTheCaretOnTheLastLine() throws Exception {
        Path file = Files.writeString(dir.resolve("b.txt"), "one\ntwo");
        SwingUtilities.invokeAndWait(() -> {
            DocumentFrame document = new DocumentFrame(file.toFile(), 99);
            assertEquals("one\n".length(), document.text.getCaretPosition());
        });
    }
}
