package unnamed;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Collections;

import javax.swing.DefaultListModel;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.event.ListSelectionEvent;

import solsavo.tool.SolsaVoDialog;

public class EntryListDialog extends SolsaVoDialog implements ActionListener {
    final EntryManager owner;

    private FileList<NamedFile> entryList;
    private DefaultListModel<NamedFile> listModel;
    private Toolbar buttonBar;
    private NewEntryDialog newEntryDialog;

    private static final String[] strings;

    // Builds the obfuscated string table.
    static {
        String[] decoded = new String[17];
        int count = 0;
        String source = "";
        int length = "".length();
        char partLength = '\u0003';
        int pos = -1;
        outer: while (true) {
            int key = 65;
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
                        partLength = '\f';
                        pos = -1;
                        break;
                }
                key = 2;
                pos++;
                part = source.substring(pos, pos + partLength);
                stage = 0;
            }
        }
    }

    public EntryListDialog(EntryManager owner, JDialog parent) {
        super(parent);
        this.owner = owner;
        buildUi();
    }

    public EntryListDialog(EntryManager owner, JFrame parent) {
        super(parent);
        this.owner = owner;
        buildUi();
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        String actionCommand = actionEvent.getActionCommand();
        if (actionCommand.equals(strings[8])) {
            dispose();
        } else if (actionCommand.equals(strings[2])) {
            showNewEntryDialog(null);
        } else if (actionCommand.equals(strings[12])) {
            int rowNumber = entryList.getSelectedIndex();
            NamedFile entry = listModel.getElementAt(rowNumber);
            String entryName = entry.name();
            String message = strings[13] + entryName + strings[0];
            int result = MessageDialog.showQuestion(this, message, strings[5], strings[9], strings[8]).getChoice();
            if (result != 0) {
                return;
            }
            File entryFile = entry.file();
            if (entryFile.exists()) {
                boolean deleted = entryFile.delete();
                if (!deleted) {
                    String fileName = entryFile.getAbsolutePath();
                    message = strings[14] + fileName + strings[1];
                    MessageDialog.showError(this, message);
                    return;
                }
            }
            listModel.remove(rowNumber);
            owner.entriesByName.remove(entry.name());
            owner.entries.remove(entry);
            owner.callbacks.entriesChanged(owner.currentEntries());
        } else if (actionCommand.equals(strings[7])) {
            int rowNumber = entryList.getSelectedIndex();
            NamedFile entry = listModel.getElementAt(rowNumber);
            if (entry != null) {
                owner.callbacks.openFile(entry.file());
            }
        } else if (actionCommand.equals(strings[15])) {
            Collections.sort(owner.entries);
            refreshList();
            owner.callbacks.entriesChanged(owner.currentEntries());
        }
    }

    @Override
    public void dispose() {
        super.dispose();
        owner.listDialog = null;
    }

    public void buildUi() {
        setDefaultCloseOperation(2);
        setTitle(strings[16]);

        FormPanel panel = new FormPanel();
        getContentPane().add(panel);

        entryList = new EntryNamedList(this, strings[3]);
        listModel = new DefaultListModel<>();
        entryList.setModel(listModel);
        refreshList();
        entryList.setSelectionMode(0);
        entryList.addListSelectionListener((ListSelectionEvent listSelectionEvent) -> {
            if (listSelectionEvent.getValueIsAdjusting()) {
                return;
            }
            updateButtons(entryList.getSelectedIndex() != -1);
        });
        panel.addComponent(new ScrollPane(entryList, 15, 1), 542, 3);

        buttonBar = panel.addToolbar(strings[6], 1, this, 16913);
        panel.addButtons(strings[4], strings[8], 515, this);
        panel.finishLayout();
        pack();

        updateButtons(false);
    }

    public void showNewEntryDialog(Component invoker) {
        if (newEntryDialog == null) {
            newEntryDialog = new NewEntryDialog(this);
        }
        newEntryDialog.setLocationRelativeTo(invoker != null && !isVisible() ? invoker : this);
        newEntryDialog.resetFields();
        newEntryDialog.setVisible(true);
    }

    private void updateButtons(boolean selected) {
        buttonBar.setSelectionButtonsEnabled(selected);
        buttonBar.getButton(strings[11]).setEnabled(owner.tempDir != null);
        buttonBar.getButton(strings[10]).setEnabled(true);
    }

    final void refreshList() {
        listModel.removeAllElements();
        for (
                NamedFile namedFile: owner.entries
        ) {
            listModel.addElement(namedFile);
        }
    }

    private static char[] toChars(String part) {
        char[] chars = part.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x65;
        }
        return chars;
    }

    private static String decode(int key, char[] chars) {
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 44;
                    break;
                case 1:
                    mask = 42;
                    break;
                case 2:
                    mask = 109;
                    break;
                case 3:
                    mask = 51;
                    break;
                case 4:
                    mask = 82;
                    break;
                case 5:
                    mask = 89;
                    break;
                default:
                    mask = 101;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
