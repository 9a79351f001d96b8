/*
 * Drives Open Graph and Save Graph through their real file choosers. A menu click is posted to the
 * event thread, the open windows are polled for the chooser, and a file is chosen on the event
 * thread. Errors there go to the default uncaught-exception handler, which hands the first one to
 * a future that the open test waits on. The save test instead waits for the file and compares its
 * text.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

/**
 * The Graph menu's Open Graph and Save Graph, with the file chosen in their file choosers. Node and the
 * scrolled view have blank string tables: a graph with nodes stops at Node, one without at the view.
 */
class GraphFileTest {
    /**
     * Only the first uncaught exception completes it; complete ignores any later one.
     */
    private final CompletableFuture<Throwable> stop = new CompletableFuture<>();
    private Thread.UncaughtExceptionHandler before;
    private AppContext app;

    @BeforeEach
    void setUp() throws Exception {
        // Kept so that tearDown can put the previous handler back for the tests that follow.
        before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> stop.complete(e));
        SwingUtilities.invokeAndWait(() -> app = new AppContext(""));
    }

    @AfterEach
    void tearDown() throws Exception {
        Thread.setDefaultUncaughtExceptionHandler(before);
        SwingUtilities.invokeAndWait(app::dispose);
    }

    @ParameterizedTest
    @CsvSource({
        "'graph [ node [ id 1 ] ]', flgl.graph.Node",
        "'graph [ directed 1 ]',    flgl.ScrolledLayoutCanvas"
    })
    void openingAGmlFileReachesItsView(String gml, String stopClass, @TempDir Path dir) throws Exception {
        choose("Open Graph...", Files.writeString(dir.resolve("g.gml"), gml).toFile());
        // Waits at most ten seconds; after that, get throws a TimeoutException and the test fails.
        Throwable e = stop.get(10, TimeUnit.SECONDS);
        assertTrue(e instanceof LinkageError, e.toString());
        assertTrue(ToolsMenuDialogsTest.mentions(e, stopClass), "the open stops at " + stopClass);
    }

    @Test
    void savingWritesTheGraphAsGml(@TempDir Path dir) throws Exception {
        File file = dir.resolve("saved.gml").toFile();
        choose("Save Graph...", file);
        // Polls up to 100 times, 50 ms apart, so about five seconds in all.
        for (int i = 0; i < 100 && !file.exists(); i++)
            Thread.sleep(50);
        // An empty task returns only after the tasks already queued on the event thread have run.
        SwingUtilities.invokeAndWait(() -> { });
        assertEquals("graph [\n  directed 0\n]\n", Files.readString(file.toPath()));
    }

    /** Clicks the Graph menu's item and chooses the file in the file chooser that it shows. */
    private void choose(String item, File file) throws Exception {
        // Posted with invokeLater, so this thread stays free to look for the chooser while the
        // click is handled.
        SwingUtilities.invokeLater(() -> GraphMenuTest.item(app, item).doClick());
        JFileChooser chooser = null;
        for (int i = 0; i < 100 && chooser == null; i++) {
            Thread.sleep(50);
            // Only a showing dialog that holds a chooser counts; if several match, the last one in
            // the window list wins.
            for (Window w : Window.getWindows())
                if (w instanceof JDialog d && d.isShowing() && find(d) != null)
                    chooser = find(d);
        }
        assertNotNull(chooser, item + " shows a file chooser");
        JFileChooser shown = chooser;
        SwingUtilities.invokeLater(() -> {
            shown.setSelectedFile(file);
            shown.approveSelection();
        });
    }

    private static JFileChooser find(Container c) {
        for (Component child : c.getComponents()) {
            if (child instanceof JFileChooser chooser)
                return chooser;
            // Searches depth first and returns the first chooser it meets; after a hit, the nested
            // search runs a second time.
            if (child instanceof Container inner && find(inner) != null)
                return find(inner);
        }
        return null;
    }
}
