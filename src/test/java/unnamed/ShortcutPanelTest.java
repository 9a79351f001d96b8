/*
 * Checks the text size feature in two ways. The first goes through the Tools menu of an AppWindow
 * and the buttons of the dialog it opens. The second steps AppContext.apply with ChangeEvent2
 * values, reading the look and feel's font sizes each time. Both tests change global UIManager
 * fonts and open windows. The teardown therefore resets the size and disposes every window after
 * each test.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class ShortcutPanelTest {
    /**
     * Held in a field because it is created inside the event-thread lambda and must outlive it.
     */
    private AppWindow window;

    @AfterEach
    void tearDown() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            // Resets the text size first, since UIManager fonts are shared by every test in the
            // run.
            AppContext.apply(ChangeEvent2.ZERO);
            for (Window w : Window.getWindows()) {
                w.dispose();
            }
        });
    }

    @Test
    void textSizeItemOpensButtonsThatResizeTheText() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            // Read before the window exists, so it is the look and feel's size before any step.
            float normal = UIManager.getFont("Button.font").getSize2D();
            window = new AppWindow("");
            JMenu tools = null;
            // Finds the menu by its visible text. With no break, the last match wins, and a
            // missing Tools menu leaves tools null, which fails at the item search.
            for (int i = 0; i < window.getJMenuBar().getMenuCount(); i++) {
                if ("Tools".equals(window.getJMenuBar().getMenu(i).getText())) {
                    tools = window.getJMenuBar().getMenu(i);
                }
            }
            JMenuItem item = null;
            for (int i = 0; i < tools.getItemCount(); i++) {
                if ("Text Size...".equals(tools.getItem(i).getText())) {
                    item = tools.getItem(i);
                }
            }
            assertNotNull(item, "Tools has a Text Size item");
            // doClick runs the item's action at once on this thread. The dialog is then found
            // among all windows as the last one showing.
            item.doClick();
            JDialog dialog = null;
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog d && d.isShowing()) {
                    dialog = d;
                }
            }
            assertNotNull(dialog, "the item opens the text size window");
            AbstractButton larger = button(dialog, "Larger");
            larger.doClick();
            // Reads the font of the Larger button itself, so the check shows that components
            // already on screen are restyled, not only the defaults.
            assertTrue(larger.getFont().getSize2D() > normal, "Larger makes the open windows' text larger");
            button(dialog, "Normal Size").doClick();
            // Normal Size undoes the Larger step, bringing the button back to the starting size
            // within 0.01.
            assertEquals(normal, larger.getFont().getSize2D(), 0.01f);
            button(dialog, "Smaller").doClick();
            assertTrue(larger.getFont().getSize2D() < normal, "Smaller makes it smaller");
        });
    }

    @Test
    void stepsAddUpAndZeroGoesBackToTheLookAndFeelsSize() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            float normal = UIManager.getFont("Label.font").getSize2D();
            AppContext.apply(ChangeEvent2.UP);
            float oneUp = UIManager.getFont("Label.font").getSize2D();
            AppContext.apply(ChangeEvent2.UP);
            assertTrue(UIManager.getFont("Label.font").getSize2D() > oneUp, "a second step grows on the first");
            AppContext.apply(ChangeEvent2.DOWN);
            assertEquals(oneUp, UIManager.getFont("Label.font").getSize2D(), 0.01f);
            // Thirty steps down check the lower bound: the size stays above zero however far it is
            // pushed.
            for (int i = 0; i < 30; i++) {
                AppContext.apply(ChangeEvent2.DOWN);
            }
            assertTrue(UIManager.getFont("Label.font").getSize2D() > 0, "many steps down never reach size 0");
            AppContext.apply(ChangeEvent2.ZERO);
            // ZERO restores the starting size regardless of how many steps came before.
            assertEquals(normal, UIManager.getFont("Label.font").getSize2D(), 0.01f);
        });
    }

    /**
     * Searches depth first through nested containers and returns the first button with that exact
     * text, or null when none has it.
     */
    private static AbstractButton button(Container c, String text) {
        for (Component child : c.getComponents()) {
            if (child instanceof AbstractButton b && text.equals(b.getText())) {
                return b;
            }
            if (child instanceof Container inner) {
                AbstractButton found = button(inner, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
