package unnamed;

import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.InvocationTargetException;

import javax.swing.JMenu;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * The document jobs of the main window's File menu. Their classes have blank string tables, so each job stops
 * when its class loads: the tests check that the job gets there.
 */
class DocumentJobsTest {

    private static Throwable stopOf(String item) {
        InvocationTargetException stop = assertThrows(InvocationTargetException.class,
                () -> SwingUtilities.invokeAndWait(() -> {
                    AppContext app = new AppContext("");
                    try {
                        JMenu file = app.getJMenuBar().getMenu(0);
                        for (int i = 0; i < file.getItemCount(); i++) {
                            if (item.equals(file.getItem(i).getText())) {
                                file.getItem(i).doClick();
                            }
                        }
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
    void findItemOpensTheSearchPanel() {
        assertTrue(ToolsMenuDialogsTest.mentions(stopOf("Find..."), "unnamed.SourceChooserPanel"));
    }
}
