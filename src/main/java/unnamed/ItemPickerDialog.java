/*
 * Shows a table of candidate items that the user can add to the owning EntryListDialog2's model.
 * The table stays empty until refresh runs, which clears it and refills it with three fixed items
 * followed by items parsed from each line of the owner callback's default title, sorted and
 * de-duplicated, and then repacks the dialog. One action command adds a new EntryItem for each
 * selected row to the owner's model, skipping any the model already contains. The other command
 * only hides the dialog, so the same instance and table can be refreshed and shown again.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import solsavo.tool.SolsaVoDialog;

class ItemPickerDialog extends SolsaVoDialog implements ActionListener {
    private final BaseTable itemTable;
    /**
     * The table's own model, cast once, so that every row read or written here stays in step with
     * what the table shows.
     */
    private final EntryTableModel itemModel;
    final EntryListDialog2 owner;

    private static final String[] strings;

    // Builds the obfuscated string table.
    static {
        String[] decoded = new String[8];
        int count = 0;
        String source = "";
        int length = "".length();
        char partLength = '\f';
        int pos = -1;
        outer: while (true) {
            int key = 93;
            pos++;
            String part = source.substring(pos, pos + partLength);
            int stage = -1;
            while (true) {
                String value = decode(key, toChars(part));
                switch (stage) {
                    case 0:
                        decoded[count++] = value;
                        if ((pos += partLength) < length) {
                            partLength = source.charAt(pos);
                            break;
                        }
                        strings = decoded;
                        break outer;
                    default:
                        decoded[count++] = value;
                        if ((pos += partLength) < length) {
                            partLength = source.charAt(pos);
                            continue outer;
                        }
                        source = "";
                        length = "".length();
                        partLength = '\b';
                        pos = -1;
                        break;
                }
                key = 82;
                pos++;
                part = source.substring(pos, pos + partLength);
                stage = 0;
            }
        }
    }

    ItemPickerDialog(EntryListDialog2 owner) {
        super(owner.dialog);
        this.owner = owner;

        FormPanel panel = new FormPanel();
        getContentPane().add(panel);

        itemTable = new PickerItemTable(this, 2, null, owner);
        itemTable.setShowGrid(false);
        // The cast assumes PickerItemTable installs an EntryTableModel; any other model type would
        // throw ClassCastException in this constructor.
        itemModel = (EntryTableModel)itemTable.getModel();

        panel.add(new ViewportBackgroundScrollPane(this, itemTable, owner), 543);

        // The dialog is not packed here; sizing is left to refresh, which packs after the rows are
        // filled.
        panel.addButtons(strings[7], strings[0], 515, this);
        panel.finishLayout();
        setTitle(strings[4]);
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        String actionCommand = actionEvent.getActionCommand();
        if (actionCommand.equals(strings[5])) {
            int[] selectedRows = itemTable.getSelectedRows();
            for (int i: selectedRows) {
                EntryItem item = (EntryItem)itemModel.getItem(i);
                // A new EntryItem is built from the picked one before it reaches the owner's
                // model. The containsItem check makes adding the same selection twice a no-op.
                EntryItem newItem = new EntryItem(item);
                if (!owner.model.containsItem(newItem)) {
                    owner.model.addItem(newItem);
                }
            }
        } else if (actionCommand.equals(strings[3])) {
            // Hiding rather than disposing keeps the table and its model for the next refresh.
            setVisible(false);
        }
    }

    public void refresh() {
        // Clearing first stops repeated refresh calls from piling up rows.
        itemModel.clear();
        try {
            itemModel.addItem(new EntryItem(strings[2]));
            itemModel.addItem(new EntryItem(strings[6]));
            itemModel.addItem(new EntryItem(strings[1]));
        } catch (EntryParseException ex) {}
        List<EntryItem> items = new ArrayList<>();
        // Each newline-separated line is parsed on its own. For example, a three-line title whose
        // second line fails to parse yields two candidates.
        String[] lines = owner.callback.getDefaultTitle().split("\n");
        for (String line: lines) {
            try {
                EntryItem newItem = new EntryItem(line);
                items.add(newItem);
            } catch (EntryParseException ex) {}
        }
        // Only the parsed items are sorted, by EntryItem's natural order, so the three fixed items
        // stay at the top.
        Collections.sort(items);
        for (EntryItem item: items) {
            // This drops lines that equal a fixed item or an earlier line.
            if (!itemModel.containsItem(item)) {
                itemModel.addItem(item);
            }
        }
        pack();
    }

    /**
     * A single-character part gets an extra XOR with a constant before decode.
     */
    private static char[] toChars(String part) {
        char[] chars = part.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x4b;
        }
        return chars;
    }

    /**
     * Each char is XORed with key ^ mask, where the mask cycles through seven values by index % 7.
     * For example, index 8 gives 8 % 7 = 1, so mask 109, and with key 93 the char is XORed with
     * 48. The result is interned.
     */
    private static String decode(int key, char[] chars) {
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 86;
                    break;
                case 1:
                    mask = 109;
                    break;
                case 2:
                    mask = 20;
                    break;
                case 3:
                    mask = 68;
                    break;
                case 4:
                    mask = 57;
                    break;
                case 5:
                    mask = 87;
                    break;
                default:
                    mask = 75;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
