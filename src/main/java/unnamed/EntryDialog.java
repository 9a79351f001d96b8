package unnamed;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import solsavo.tool.SolsaVoDialog;

/**
 * Asks for an entry of an entry list dialog: a new one to add, or a new text for the entry of a row.
 */
class EntryDialog extends SolsaVoDialog {
    final EntryListDialog2 list;
    final boolean add;
    private final JTextField field = new JTextField(30);
    private int row = -1;

    EntryDialog(EntryListDialog2 list, boolean add) {
        super(list.dialog, add ? "Add Entry" : "Edit Entry");
        this.list = list;
        this.add = add;
        setModal(true);
        JPanel panel = new JPanel(new BorderLayout(6, 6));
        panel.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        panel.add(new JLabel("Entry (class#member):"), BorderLayout.NORTH);
        panel.add(field);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JButton ok = new JButton("OK");
        ok.addActionListener(e -> accept());
        JButton cancel = new JButton("Cancel");
        cancel.addActionListener(e -> setVisible(false));
        buttons.add(ok);
        buttons.add(cancel);
        panel.add(buttons, BorderLayout.SOUTH);
        setContentPane(panel);
        getRootPane().setDefaultButton(ok);
        pack();
    }

    void clearFields() {
        field.setText("");
        row = -1;
    }

    /** Shows the entry of the row, to be replaced. */
    void loadRow(int row) {
        this.row = row;
        field.setText(list.model.getItem(row).text);
    }

    /** Adds the entry, or puts it in place of the row's; an entry that is not valid is refused. */
    void accept() {
        EntryItem item;
        try {
            item = new EntryItem(field.getText());
        } catch (EntryParseException e) {
            JOptionPane.showMessageDialog(this, e.getMessage(), getTitle(), JOptionPane.ERROR_MESSAGE);
            return;
        }
        if (add || row < 0) {
            if (!list.model.containsItem(item)) {
                list.model.addItem(item);
            }
        } else {
            item.enabled = list.model.getItem(row).enabled;
            list.model.setItem(item, row);
        }
        setVisible(false);
    }
}
