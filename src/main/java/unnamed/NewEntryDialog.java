/*
 * A modal dialog that collects a name, one of three radio choices and a checkbox, then creates a
 * new entry for the EntryManager reached through its EntryListDialog. On confirm it rejects an
 * empty name or one already in entriesByName, creates a temp file in the manager's tempDir, and
 * registers the NamedFile at the front of entries and in entriesByName. It then refreshes the list
 * and asks the callbacks to create the entry. If the callback returns false, the file is deleted
 * and the registration is undone. The instance is reused, and EntryListDialog calls resetFields
 * before each showing.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.util.EnumSet;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import solsavo.tool.SolsaVoDialog;

class NewEntryDialog extends SolsaVoDialog implements ActionListener {
    private final JTextField nameField;
    private final JRadioButton radioOne;
    private final JRadioButton radioTwo;
    private final JRadioButton radioThree;
    private final JCheckBox checkBox;
    /**
     * owner.owner is the EntryManager whose entries, entriesByName, tempDir and callbacks this
     * dialog reads and changes.
     */
    final EntryListDialog owner;

    private static final String[] strings;

    // Builds the obfuscated string table.
    static {
        String[] decoded = new String[17];
        int count = 0;
        String source = "";
        int length = "".length();
        char partLength = '>';
        int pos = -1;
        outer: while (true) {
            int key = 13;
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
                        partLength = '\u0018';
                        pos = -1;
                        break;
                }
                key = 52;
                pos++;
                part = source.substring(pos, pos + partLength);
                stage = 0;
            }
        }
    }

    NewEntryDialog(EntryListDialog parent) {
        super(parent, EnumSet.of(SolsaVoDialog.Flags.MODAL));
        this.owner = parent;

        setTitle(strings[16]);

        FormPanel panel = new FormPanel();
        getContentPane().add(panel);

        String labelString = strings[6];
        panel.addLabel("" + labelString, 34305);

        nameField = new HintTextField(30, labelString);
        panel.add(nameField, 3);

        radioOne = new JRadioButton(strings[0]);
        panel.add(radioOne, 33793);

        radioTwo = new JRadioButton(strings[3]);
        panel.add(radioTwo, 33793);

        radioThree = new JRadioButton(strings[5]);
        panel.add(radioThree, 32769);

        checkBox = new JCheckBox(strings[2]);
        panel.add(checkBox, 32769);

        // The group makes the three radios mutually exclusive, and resetFields selects radioTwo,
        // so one choice is selected from the start.
        ButtonGroup group = new ButtonGroup();
        group.add(radioOne);
        group.add(radioTwo);
        group.add(radioThree);

        panel.addButtons(strings[9], strings[7], 515, this);
        resetFields();

        panel.finishLayout();
        pack();
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        String actionCommand = e.getActionCommand();
        if (actionCommand.equals(strings[13])) {
            String name = nameField.getText();
            // No trimming is done, so a name made only of spaces passes this check.
            if (name.isEmpty()) {
                MessageDialog.showError(this, strings[15]);
                return;
            }
            // The duplicate test is an exact key match in the map, so names that differ only in
            // case count as distinct.
            if (owner.owner.entriesByName.containsKey(name)) {
                String message = strings[1] + name + strings[4];
                MessageDialog.showError(this, message);
                return;
            }
            File file;
            try {
                // This creates a real empty file on disk. If tempDir is null, File.createTempFile
                // falls back to the default temporary directory.
                file = File.createTempFile(strings[8], strings[12], owner.owner.tempDir);
            } catch (IOException ex) {
                String message = strings[14] + ExceptionFormatter.format(ex);
                MessageDialog.showError(this, message);
                return;
            }
            NamedFile newFile = new NamedFile(name, file);
            // Inserting at index 0 puts the new entry first, and the list is refreshed before the
            // callback runs.
            owner.owner.entries.add(0, newFile);
            owner.owner.entriesByName.put(name, newFile);
            owner.refreshList();
            // Mapping of the radios: radioOne gives add=true and run=true, radioTwo (the default)
            // gives add=true and run=false, and radioThree gives add=false and run=false.
            boolean add = !radioThree.isSelected();
            boolean run = radioOne.isSelected();
            boolean success = owner.owner.callbacks.createEntry(name, file, add, run, checkBox.isSelected());
            // The rollback undoes each step above (file, map, list, view) and then notifies the
            // callbacks with the restored entries.
            if (!success) {
                FileOps.deleteFile(file, strings[10]);
                owner.owner.entriesByName.remove(name);
                owner.owner.entries.remove(newFile);
                owner.refreshList();
                owner.owner.callbacks.entriesChanged(owner.owner.currentEntries());
                return;
            }
            // The dialog is hidden only on success, so after an error the typed values stay for
            // the user to correct.
            setVisible(false);
        } else if (actionCommand.equals(strings[11])) {
            // Cancel hides the dialog without touching any entries.
            setVisible(false);
        }
    }

    /**
     * The defaults restored here correspond to add=true, run=false and a ticked checkbox.
     */
    final void resetFields() {
        nameField.setText("");
        radioTwo.setSelected(true);
        checkBox.setSelected(true);
    }

    /**
     * A single-character part is XORed with an extra constant before decode.
     */
    private static char[] toChars(String part) {
        char[] chars = part.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x61;
        }
        return chars;
    }

    /**
     * Each char is XORed with key ^ mask, where the mask is chosen by index % 7, so it repeats
     * every seven chars. For example, index 7 reuses the index 0 mask, 39. The result is interned.
     */
    private static String decode(int key, char[] chars) {
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 39;
                    break;
                case 1:
                    mask = 84;
                    break;
                case 2:
                    mask = 11;
                    break;
                case 3:
                    mask = 80;
                    break;
                case 4:
                    mask = 109;
                    break;
                case 5:
                    mask = 11;
                    break;
                default:
                    mask = 97;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
