/*
 * Clicks each listed Graph menu item inside a fresh AppContext on the event thread. The click must
 * fail with a LinkageError that names the given class. invokeAndWait wraps that error in an
 * InvocationTargetException, whose cause is checked. GraphFileTest also uses the item helper.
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
 * The jobs of the main window's Graph menu. The classes they open have blank string tables, so each job
 * stops when its class loads: the test checks that the menu item gets there.
 */
class GraphMenuTest {

    @ParameterizedTest
    @CsvSource({
        "Copy,              flgl.CCPU",
        "Paste,             flgl.CCPU",
        "Print Preview...,  flgl.PrintPreviewPanel",
        "Page Setup...,       unnamed.ParameterDialog",
        "Grid...,             unnamed.GridSettings",
        "Export Settings..., unnamed.ExportSettingsWindow",
        "Save Image...,       unnamed.SaveImageDialog"
    })
    void menuItemReachesItsClass(String item, String stopClass) throws Exception {
        InvocationTargetException stop = assertThrows(InvocationTargetException.class,
                () -> SwingUtilities.invokeAndWait(() -> {
                    AppContext app = new AppContext("");
                    try {
                        item(app, item).doClick();
                    } finally {
                        // Disposed even when the click throws, so no window outlives the test.
                        app.dispose();
                    }
                }));
        // A LinkageError alone could come from any class; the next check ties it to the expected
        // one.
        assertTrue(stop.getCause() instanceof LinkageError, "the class fails to load");
        assertTrue(ToolsMenuDialogsTest.mentions(stop.getCause(), stopClass), "the item reaches " + stopClass);
    }

    /**
     * Looks only in menus titled Graph and matches items by their exact text; the loop condition
     * skips the items of every other menu. If no item matches, an AssertionError fails the test.
     */
    static JMenuItem item(AppContext app, String text) {
        for (int m = 0; m < app.getJMenuBar().getMenuCount(); m++) {
            JMenu menu = app.getJMenuBar().getMenu(m);
            for (int i = 0; "Graph".equals(menu.getText()) && i < menu.getItemCount(); i++)
                if (text.equals(menu.getItem(i).getText()))
                    return menu.getItem(i);
        }
        throw new AssertionError("no Graph menu item " + text);
    }
}
