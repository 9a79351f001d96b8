package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * The delete options dialog. Its class has a blank string table, so the job stops when the class loads:
 * the test checks that the main window's menu item gets there, and that the answer the dialog gives
 * keeps the four kinds of files apart.
 */
class CheckOptionDialogsTest {

    @Test
    void menuItemReachesTheDialog() {
        InvocationTargetException stop = assertThrows(InvocationTargetException.class,
                () -> SwingUtilities.invokeAndWait(() -> {
                    AppContext app = new AppContext("");
                    try {
                        find(app, "Delete Options...").doClick();
                    } finally {
                        app.dispose();
                    }
                }));
        assertTrue(stop.getCause() instanceof ExceptionInInitializerError, "the dialog's class fails to load");
        assertTrue(Arrays.stream(stop.getCause().getCause().getStackTrace()).anyMatch(
                e -> e.getClassName().equals("unnamed.CheckOptionDialogs") && e.getMethodName().equals("<clinit>")));
    }

    @Test
    void answerKeepsTheKindsApart() {
        FileSelection answer = new FileSelection(true, false, true, false);
        assertArrayEquals(new boolean[] {true, false, true, false}, new boolean[] {answer.closesOpenFiles(),
                answer.includesProjectFiles(), answer.includesProjects(), answer.includesClasses()});
    }

    private static JMenuItem find(AppContext app, String text) {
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
}
