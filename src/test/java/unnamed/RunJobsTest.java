/*
 * Starts one main window for the whole class and drives its Run menu. Each program is written into
 * the temporary folder, opened as a document, selected and run; its console is then taken from the
 * lower desktop. waitFor polls the console text on the event thread until an expected piece
 * appears or thirty seconds pass. Other cases click menu items and check which class the resulting
 * error names. Because the window is shared, each run disposes its document so that the next run
 * finds only its own.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.KeyEvent;
import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

/**
 * Programs run from the main window's Run menu: compiled, started, their output and errors in a console of the
 * lower desktop, the user's typing handed to them, and stopped.
 */
class RunJobsTest {
    /**
     * Shared by every test: it is created once in startMainWindow and disposed once after all of
     * them, so no test may leave state that another relies on.
     */
    private static AppContext app;

    @TempDir
    Path folder;

    @BeforeAll
    static void startMainWindow() throws Exception {
        // AppContext.start runs on the event thread, where Swing components must be built.
        SwingUtilities.invokeAndWait(() -> app = AppContext.start(""));
    }

    @AfterAll
    static void closeMainWindow() throws Exception {
        SwingUtilities.invokeAndWait(() -> app.dispose());
    }

    @Test
    void runsTheSelectedDocumentWithTheInputTypedInItsConsole() throws Exception {
        File source = write("Greet.java", "public class Greet { public static void main(String[] a) {"
                + " System.out.println(\"name?\"); String n = new java.util.Scanner(System.in).nextLine();"
                + " System.out.println(\"hello \" + n); System.err.println(\"to the error stream\"); } }");
        ConsoleModel console = run(source);
        waitFor(console, "name?");
        SwingUtilities.invokeAndWait(() -> {
            // Keys go to the console's first cell as KEY_TYPED events. The backspace after "x"
            // removes it, so when the newline ends the line the program reads "Adam".
            JComponent text = console.cells[0].component;
            for (char c : "Adx\bam\n".toCharArray()) {
                text.dispatchEvent(new KeyEvent(text, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, c));
            }
        });
        // The program has ended once the exit line shows, and the text is read only then.
        waitFor(console, "Ended with exit value 0.");
        String text = text(console);
        assertTrue(text.contains("hello Adam"), text);
        assertTrue(text.contains("to the error stream"), text);
    }

    @Test
    void runsAClassFileOfAPackage() throws Exception {
        File source = write("Hello.java", "package greet; public class Hello { public static void main(String[] a) {"
                + " System.out.println(\"hello from \" + Hello.class.getName()); } }");
        // The Run item gets the compiled class file under greet/, which matches its package,
        // rather than the source. The output shows the program ran as greet.Hello.
        javax.tools.ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", folder.toString(), source.getPath());
        ConsoleModel console = run(folder.resolve("greet/Hello.class").toFile());
        waitFor(console, "Ended with exit value");
        assertTrue(text(console).contains("hello from greet.Hello"), text(console));
    }

    @Test
    void showsTheCompilerErrorsOfABrokenProgram() throws Exception {
        File source = write("Broken.java", "public class Broken {\n public static void main(String[] a) {\n"
                + "  int x = \"text\";\n }\n}\n");
        ConsoleModel console = run(source);
        waitFor(console, "did not compile");
        assertTrue(text(console).contains("Broken.java:3: error:"), text(console));
    }

    @Test
    void stopsTheProgramThatRuns() throws Exception {
        // The program sleeps for a minute, so "Stopped with exit value" can only appear because
        // Stop Program ended it.
        File source = write("Forever.java", "public class Forever { public static void main(String[] a)"
                + " throws Exception { System.out.println(\"started\"); Thread.sleep(60000); } }");
        ConsoleModel console = run(source);
        waitFor(console, "started");
        SwingUtilities.invokeAndWait(() -> ToolsMenuDialogsTest.find(app, "Stop Program").doClick());
        waitFor(console, "Stopped with exit value");
    }

    @ParameterizedTest
    @CsvSource({
        "Tool Console,       unnamed.TextPanel",
        "Session Console,    unnamed.TextPanel",
        "Connection Console, unnamed.TextPanel",
        "Compile Files...,   unnamed.MarkedFileChooser unnamed.CharsetFileChooser"
    })
    void menuItemReachesItsClass(String item, String stopClass) {
        // the chooser stops at its base class MarkedFileChooser, or at CharsetFileChooser once that has failed
        InvocationTargetException stop = assertThrows(InvocationTargetException.class,
                () -> SwingUtilities.invokeAndWait(() -> ToolsMenuDialogsTest.find(app, item).doClick()));
        // The CSV value is split on spaces into alternatives, and the test passes if the cause
        // names any one of them.
        assertTrue(java.util.Arrays.stream(stopClass.split(" ")).anyMatch(c -> ToolsMenuDialogsTest.mentions(stop.getCause(), c)),
                "the item reaches " + stopClass);
    }

    @Test
    void runConfigurationOfTheOpenProjectReachesItsDialog() {
        InvocationTargetException stop = assertThrows(InvocationTargetException.class,
                () -> SwingUtilities.invokeAndWait(() -> {
                    // A project over the temporary folder is set only for the click and cleared in
                    // finally, so the shared window goes back to having no project.
                    app.project = new Project(folder.toFile());
                    try {
                        ToolsMenuDialogsTest.find(app, "Run Configuration...").doClick();
                    } finally {
                        app.project = null;
                    }
                }));
        assertTrue(ToolsMenuDialogsTest.mentions(stop.getCause(), "unnamed.RunConfigDialog"), "the item opens RunConfigDialog");
    }

    private File write(String name, String text) throws Exception {
        return Files.writeString(folder.resolve(name), text).toFile();
    }

    /** Opens the file as a document, selects it, runs it from the Run menu, and returns its console. */
    private static ConsoleModel run(File source) throws Exception {
        SwingUtilities.invokeAndWait(() -> app.openFile(source.getPath(), 1, 'o'));
        ConsoleModel[] console = new ConsoleModel[1];
        SwingUtilities.invokeAndWait(() -> {
            // The first internal frame of the load desktop is taken as the new document. It is
            // disposed straight after the Run click so that later runs again find only their own
            // document.
            JInternalFrame document = app.loadTarget.getAllFrames()[0];
            app.loadTarget.setSelectedFrame(document);
            ToolsMenuDialogsTest.find(app, "Run Java Program...").doClick();
            document.dispose();
            // The console is read within the same event-thread task, so the Run click must already
            // have added and selected the console frame on the lower desktop.
            JDesktopPane output = (JDesktopPane) app.bottomSplitPane.getBottomComponent();
            console[0] = (ConsoleModel) output.getSelectedFrame().getContentPane().getComponent(0);
        });
        return console[0];
    }

    /**
     * Copies every console line into one string, each ending in '\n', on the event thread through
     * invokeAndWait.
     */
    private static String text(ConsoleModel console) throws Exception {
        StringBuilder text = new StringBuilder();
        SwingUtilities.invokeAndWait(() -> {
            for (int i = 0; i < console.getLineCount(); i++) {
                text.append(console.getLine(i)).append('\n');
            }
        });
        return text.toString();
    }

    private static void waitFor(ConsoleModel console, String part) throws Exception {
        // Polls every 50 ms for up to 30 seconds. On timeout, the failure message includes the
        // whole console text.
        long end = System.currentTimeMillis() + 30000;
        while (!text(console).contains(part)) {
            assertTrue(System.currentTimeMillis() < end, "the console shows " + part + ":\n" + text(console));
            Thread.sleep(50);
        }
    }
}
