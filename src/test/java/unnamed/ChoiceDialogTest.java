/*
 * Exercises the choice dialog in two ways. The first test expects ChoiceDialog.showChoice to end
 * in a LinkageError. The second builds its own JDialog holding a NamedList with a
 * DoubleClickListener, sends clicks on the event thread through invokeAndWait, and then checks
 * from the test thread that the confirmed flag is set and the dialog is hidden.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** The choice dialog: its class has a blank string table, so the job stops where it loads. */
class ChoiceDialogTest {

    @Test
    void choiceStopsWhereChoiceDialogLoads() {
        List<SelectableItem> items = List.of(new SelectableItem("Create an object", "its constructors"));
        assertThrows(LinkageError.class, () -> ChoiceDialog.showChoice(items, true, null));
    }

    @Test
    void doubleClickOnTheListConfirmsAndCloses() throws Exception {
        // One-element arrays let the lambda, which runs on the event thread, store values that the
        // test thread reads once invokeAndWait has returned.
        boolean[] confirmed = new boolean[1];
        JDialog[] dialog = new JDialog[1];
        SwingUtilities.invokeAndWait(() -> {
            dialog[0] = new JDialog();
            DefaultListModel<SelectableItem> model = new DefaultListModel<>();
            model.addElement(new SelectableItem("one", null));
            NamedList<SelectableItem> list = new NamedList<>(model, "choices");
            list.addMouseListener(new DoubleClickListener(confirmed, dialog[0]));
            dialog[0].add(list);
            dialog[0].pack();
            dialog[0].setVisible(true);
            // The click count goes 1 and then 2, as the events of a real double click arrive;
            // after the second one the listener should have confirmed and hidden the dialog.
            list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_CLICKED, 0, 0, 2, 2, 1, false, MouseEvent.BUTTON1));
            list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_CLICKED, 0, 0, 2, 2, 2, false, MouseEvent.BUTTON1));
        });
        assertTrue(confirmed[0]);
        assertFalse(dialog[0].isVisible());
        // Disposing on the event thread releases the dialog's native resources once the checks are
        // done.
        SwingUtilities.invokeAndWait(dialog[0]::dispose);
    }
}
