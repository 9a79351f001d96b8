/*
 * Checks that chooseItem fails with a LinkageError, and that DoubleClickListener2 hides its dialog
 * on a double click without changing the list's selection. The second test builds the dialog, the
 * FileList and the click on the event thread, then reads the result from the test thread.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.awt.event.MouseEvent;

import javax.swing.DefaultListModel;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** The editor kind picker: its class has a blank string table, so the job stops where it loads. */
class ItemPickerDialog2Test {

    @Test
    void pickStopsWhereItemPickerDialog2Loads() {
        assertThrows(LinkageError.class, () -> ItemPickerDialog2.chooseItem(null));
    }

    @Test
    void doubleClickClosesKeepingTheChoice() throws Exception {
        JDialog[] dialog = new JDialog[1];
        FileList<?>[] list = new FileList<?>[1];
        SwingUtilities.invokeAndWait(() -> {
            dialog[0] = new JDialog();
            DefaultListModel<String> model = new DefaultListModel<>();
            model.addElement("first");
            model.addElement("second");
            list[0] = new FileList<>(model, "kinds");
            list[0].addMouseListener(new DoubleClickListener2(dialog[0]));
            dialog[0].add(list[0]);
            dialog[0].pack();
            dialog[0].setVisible(true);
            list[0].setSelectedIndex(1);
            // A click count of 2 with BUTTON1 makes this a left double click; dispatchEvent
            // delivers it to the listeners at once.
            list[0].dispatchEvent(new MouseEvent(list[0], MouseEvent.MOUSE_CLICKED, 0, 0, 2, 2, 2, false, MouseEvent.BUTTON1));
        });
        assertFalse(dialog[0].isVisible());
        assertEquals(1, list[0].getSelectedIndex());
        // Hiding the dialog does not dispose it, so it is disposed here.
        SwingUtilities.invokeAndWait(dialog[0]::dispose);
    }
}
