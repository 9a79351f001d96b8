/*
 * Checks how FormPanel turns integer layout flags into GridBagConstraints, which are read back
 * from its GridBagLayout. Components added one after another fill a row from left to right until a
 * flag ends it. setColumn and place put a component at a chosen column or cell. addButtons adds a
 * ButtonBar2 on a row of its own; its buttons report their labels as action commands, and the
 * named default becomes the dialog's default button.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * The form layout that the program's small dialogs (message, message list, text display and viewer,
 * text prompt, position, check options) are built on.
 */
class FormPanelTest {

    @Test
    void labelAndFieldShareARowAndTheButtonsTakeTheNext() {
        FormPanel form = new FormPanel();
        // a row as MarginsDialog and FilePathDialog build it: a label, then a field that ends the row
        JLabel label = form.addLabel("Step:", 0x4200);
        JTextField field = new JTextField(8);
        // 0x20b holds the 0x200 and 0x8 flags and bit 1 (0x2) that the assertions below name.
        form.add(field, 0x20b);
        // The bar comes after the field has ended its row, so it starts the next row at column 0.
        ButtonBar2 buttons = form.addButtons("OK|Cancel", "OK", 515, e -> { });

        GridBagConstraints l = constraints(form, label);
        GridBagConstraints f = constraints(form, field);
        GridBagConstraints b = constraints(form, buttons);
        assertEquals(0, l.gridx);
        assertEquals(0, l.gridy);
        assertEquals(GridBagConstraints.EAST, l.anchor, "0x4000 puts the label at the right of its cell");
        // A zero weight keeps the label at its preferred width, so any extra width goes to the
        // field.
        assertEquals(0, l.weightx);
        assertEquals(1, f.gridx);
        assertEquals(0, f.gridy);
        assertEquals(GridBagConstraints.REMAINDER, f.gridwidth, "bit 1 ends the row");
        assertEquals(GridBagConstraints.HORIZONTAL, f.fill);
        assertTrue(f.weightx > 0, "0x8 lets the field grow");
        assertTrue(f.insets.top > 0 && f.insets.left == 0, "0x200 keeps a gap above only");
        assertEquals(0, b.gridx);
        assertEquals(1, b.gridy);
        assertEquals(GridBagConstraints.REMAINDER, b.gridwidth);
    }

    @Test
    void placedComponentsAndRowSpansKeepTheRowsInOrder() {
        // MessageDialog with an input field: the icon spans two rows, the field goes under the message
        FormPanel form = new FormPanel();
        form.setColumn(2);
        JLabel icon = new JLabel("icon");
        form.add(icon, 4608);
        form.setColumn(1);
        JLabel message = new JLabel("message");
        form.add(message, 1567);
        JTextField input = new JTextField();
        // place sets the cell directly instead of following the running position; here it is
        // column 1, row 1, under the message.
        form.place(input, 11, 1, 1);
        JLabel check = new JLabel("check");
        form.add(check, 537);

        assertEquals(2, constraints(form, icon).gridheight);
        assertEquals(GridBagConstraints.NORTH, constraints(form, icon).anchor);
        assertEquals(1, constraints(form, message).gridx);
        assertEquals(1, constraints(form, message).gridheight);
        assertEquals(1, constraints(form, input).gridx);
        assertEquals(1, constraints(form, input).gridy);
        assertEquals(2, constraints(form, check).gridy, "the next row follows the placed one");
        // A new row starts back at column 0, even though the last setColumn was 1.
        assertEquals(0, constraints(form, check).gridx);
    }

    @Test
    void buttonBarReportsLabelsAndMakesTheDefaultButton() throws Exception {
        // Runs on the event thread because it clicks buttons and packs a dialog.
        SwingUtilities.invokeAndWait(() -> {
            FormPanel form = new FormPanel();
            List<String> commands = new ArrayList<>();
            ButtonBar2 bar = form.addButtons("Copy|Close", "Close", 515, e -> commands.add(e.getActionCommand()));
            assertEquals(2, bar.getComponentCount(), "one button per label, nothing else");
            JButton close = bar.getButton("Close");
            assertSame(bar.getComponent(1), close);
            // An unknown label gives null, not an exception.
            assertNull(bar.getButton("OK"));
            ((JButton) bar.getComponent(0)).doClick();
            close.doClick();
            assertEquals(List.of("Copy", "Close"), commands);

            JDialog dialog = new JDialog();
            dialog.getContentPane().add(form);
            // The default button is checked only after the form sits in a packed dialog, since a
            // default button belongs to a root pane.
            dialog.pack();
            assertSame(close, dialog.getRootPane().getDefaultButton());
            dialog.dispose();
        });
    }

    private static GridBagConstraints constraints(FormPanel form, Component c) {
        // GridBagLayout returns a copy of the stored constraints, so reading them never moves the
        // component.
        return ((GridBagLayout) form.getLayout()).getConstraints(c);
    }
}
