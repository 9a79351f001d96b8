/*
 * Clicks each Tools dialog item in a fresh AppContext window on the event thread. The error the
 * click throws comes back wrapped in InvocationTargetException. The cause must be a LinkageError
 * that names the expected dialog class, either by its message or by a static initializer frame.
 * The helpers find and mentions are also used by other tests.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.InvocationTargetException;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

/**
 * The dialogs that the main window's Tools menu opens. Their classes have blank string tables, so each
 * job stops when its class loads: the test checks that the menu item gets there.
 */
class ToolsMenuDialogsTest {

    @ParameterizedTest
    @CsvSource({
        "Regex Tester...,         RegexTesterDialog",
        "Component Inspector,     ComponentInspector",
        "Program Information...,  MessageListDialog",
        "System Properties...,    TextViewerDialog",
        "Launch Arguments...,     TextDisplayDialog",
        "Delete Options...,       CheckOptionDialogs",
        "Go to Line...,           PositionDialog",
        "Rename Window...,        TextPrompt"
    })
    void menuItemReachesItsDialog(String item, String dialogClass) throws Exception {
        // invokeAndWait wraps anything thrown on the event thread, so the load error arrives as
        // this exception's cause.
        InvocationTargetException stop = assertThrows(InvocationTargetException.class,
                () -> SwingUtilities.invokeAndWait(() -> {
                    AppContext app = new AppContext("");
                    try {
                        find(app, item).doClick();
                    } finally {
                        // Disposes the window even though the click throws, so windows do not pile
                        // up across the eight rows.
                        app.dispose();
                    }
                }));
        assertTrue(stop.getCause() instanceof LinkageError, "the dialog's class fails to load");
        assertTrue(mentions(stop.getCause(), "unnamed." + dialogClass), "the item opens " + dialogClass);
    }

    /**
     * Searches menus and items in order and returns the first exact text match. Null entries,
     * which getItem returns for non-item entries such as separators, are skipped. A missing item
     * fails with an AssertionError that names it.
     */
    static JMenuItem find(AppContext app, String text) {
        for (int i = 0; i < app.getJMenuBar().getMenuCount(); i++) {
            JMenu menu = app.getJMenuBar().getMenu(i);
            for (int j = 0; j < menu.getItemCount(); j++) {
                if (menu.getItem(j) != null && text.equals(menu.getItem(j).getText())) {
                    return menu.getItem(j);
                }
            }
        }
        throw new AssertionError("no menu item " + text);
    }

    /** Whether the error is the failed loading of the class: its static initialiser threw, or it had. */
    static boolean mentions(Throwable t, String className) {
        // The first class load failure has the class's static initializer in its stack trace,
        // while later attempts name the class in the message; the message check catches the second
        // form.
        if (String.valueOf(t.getMessage()).contains(className)) {
            return true;
        }
        // Falls back to the error itself when there is no cause, so a bare error is also searched.
        Throwable cause = t.getCause() == null ? t : t.getCause();
        for (StackTraceElement e : cause.getStackTrace()) {
            if (e.getClassName().equals(className) && e.getMethodName().equals("<clinit>")) {
                return true;
            }
        }
        return false;
    }
}
