package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Point;
import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.regex.Pattern;

import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

/**
 * The jobs of the main window's File menu on files and projects, and the files dropped on it. The classes most of
 * them open have blank string tables, so those jobs stop when the class loads: the tests check that each job gets
 * there.
 */
class FilesMenuJobsTest {

    @TempDir
    Path dir;

    @ParameterizedTest
    @CsvSource({
        "Open with Charset...,  CharsetFileChooser MarkedFileChooser",
        "File Browser,          FileBrowser",
        "Find in Files...,      SearchFileChooser CharsetFileChooser MarkedFileChooser",
        "Archive Browser...,    ZipBrowserDialog",
        "Named Entries...,      EntryListDialog",
        "New Project...,        NewProjectDialog"
    })
    void menuItemReachesItsClass(String item, String className) {
        assertStopsAt(className, app -> ToolsMenuDialogsTest.find(app, item).doClick());
    }

    /** The jobs on the selected document and the open project. */
    @ParameterizedTest
    @CsvSource({
        "Save with Charset...,    SaveFileChooser CharsetFileChooser MarkedFileChooser",
        "Choose Project...,       ProjectChooserDialog",
        "Rename Project...,       RenameProjectDialog",
        "Add File to Project...,  AddFileChooser CharsetFileChooser MarkedFileChooser"
    })
    void documentAndProjectItemsReachTheirClasses(String item, String className) throws Exception {
        File text = Files.writeString(dir.resolve("notes.txt"), "text\n").toFile();
        File projectFile = dir.resolve("demo" + Project.getExtension()).toFile();
        assertTrue(Project.create(projectFile, null, false, List.of()));
        assertStopsAt(className, app -> {
            app.setVisible(true);
            try {
                app.loader.load(text, app.loadTarget, 1, null, null, -1, 0, -1).setSelected(true);
            } catch (java.beans.PropertyVetoException e) {
                throw new AssertionError(e);
            }
            Project.find(projectFile).open(app);
            ToolsMenuDialogsTest.find(app, item).doClick();
        });
    }

    @Test
    void deleteAndFindInFilesReachTheirClasses() throws Exception {
        File file = Files.writeString(dir.resolve("gone.txt"), "x").toFile();
        assertStopsAt("FileTrasher", app -> app.deleteFiles(List.of(file)));
        assertStopsAt("GrepThread", app -> app.startSearch(List.of(file), Pattern.compile("x"), "Find"));
        assertTrue(file.exists(), "nothing was deleted");
    }

    /** Files dropped on the main window go to its drop listener, which stops at {@link Platform} (blank table). */
    @Test
    void droppedFilesReachTheDropListener() throws Exception {
        File file = Files.writeString(dir.resolve("dropped.txt"), "dropped\n").toFile();
        assertStopsAt("Platform", app -> new FileDropListener((AppWindow) app).dropFiles(List.of(file), new Point(1, 1)));
    }

    /** What the drop listener hands on: the main window opens each file as a document. */
    @Test
    void openFilesOpensDocuments() throws Exception {
        File file = Files.writeString(dir.resolve("opened.txt"), "opened\n").toFile();
        AppWindow[] window = new AppWindow[1];
        SwingUtilities.invokeAndWait(() -> {
            window[0] = new AppWindow("");
            window[0].openFiles(List.of(file), false, -1);
        });
        SwingUtilities.invokeAndWait(() -> {
            try {
                JInternalFrame[] frames = window[0].loadTarget.getAllFrames();
                assertEquals(1, frames.length);
                assertEquals(file, ((ManagedInternalFrame) frames[0]).getDocument().file);
            } finally {
                window[0].dispose();
            }
        });
    }

    /** A project file keeps the project's settings and entries; renaming moves it, and deleted files leave it. */
    @Test
    void projectKeepsItsEntriesAndSettings() throws Exception {
        File projectFile = dir.resolve("keep" + Project.getExtension()).toFile();
        File source = Files.createDirectories(dir.resolve("src")).toFile();
        File inside = Files.writeString(source.toPath().resolve("A.java"), "class A {}").toFile();
        assertTrue(Project.create(projectFile, null, false, List.of(new ChoiceEntry(7, "seven;with\\separators"))));
        Project project = Project.find(projectFile);
        project.addFile(source, false, true);
        assertTrue(project.commitChanges());
        project.reload();
        assertEquals("seven;with\\separators", project.getSettings().getText(7));
        assertTrue(project.containsFile(inside), "a file in a folder entry belongs to the project");
        assertFalse(project.containsFile(dir.toFile()));

        File renamed = dir.resolve("renamed" + Project.getExtension()).toFile();
        assertTrue(project.saveAs(renamed, null));
        assertFalse(projectFile.exists());
        assertEquals("renamed", project.getName());
        assertSame(project, Project.find(renamed));

        project.removeFiles(List.of(source));
        project.commitChanges();
        project.reload();
        assertFalse(project.containsFile(inside));
        project.close();
        assertNull(Project.find(renamed));
        assertNotNull(Project.load(renamed), "a closed project can be read again");
    }

    private interface Job {
        void run(AppContext app);
    }

    /**
     * Runs the job in a new main window on the event thread; it must stop when one of the classes (a class and
     * the superclasses that fail before it, separated by spaces) fails to load.
     */
    private static void assertStopsAt(String classNames, Job job) {
        InvocationTargetException stop = assertThrows(InvocationTargetException.class,
                () -> SwingUtilities.invokeAndWait(() -> {
                    AppContext app = new AppWindow("");
                    try {
                        job.run(app);
                    } finally {
                        app.dispose();
                    }
                }));
        assertTrue(stop.getCause() instanceof LinkageError, "the class fails to load: " + stop.getCause());
        assertTrue(java.util.Arrays.stream(classNames.split(" +"))
                .anyMatch(name -> ToolsMenuDialogsTest.mentions(stop.getCause(), "unnamed." + name)),
                "the job reaches " + classNames + ": " + stop.getCause());
    }
}
