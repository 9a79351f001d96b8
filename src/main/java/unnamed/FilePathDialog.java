/*
 * Shows a modal form for adding or editing one SettingEntry in the owning VariableValuesPanel's
 * table, with a second path field and its own browse button only when the panel has withHeader
 * set. setEntry picks add or edit mode and fills the fields, so it is meant to run before the
 * dialog is shown. Browse buttons open one MarkedFileChooser that is created lazily and stored on
 * the panel, so it is shared across dialogs. The chooser's listener writes the chosen path into
 * the field picked by isDirectoryMode, and the commit command writes the fields back into the
 * table model.
 */
package unnamed;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.EnumSet;

import javax.swing.JFileChooser;
import javax.swing.JTextField;

import solsavo.tool.SolsaVoDialog;

class FilePathDialog extends SolsaVoDialog implements ActionListener {

    /**
     * Owning panel; supplies the title, the withHeader switch, the table model and the shared
     * chooser.
     */
    final VariableValuesPanel topPanel;

    private JTextField nameField;
    private JTextField pathField;
    private SettingEntry selectedEntry;
    /**
     * Row of selectedEntry in the table model, used for the row-updated event.
     */
    private int selectedRowIndex;
    /**
     * Mode of the last browse; the chooser listener uses it to pick the target field, and it is
     * compared with the next browse's mode.
     */
    private boolean isDirectoryMode;
    /**
     * Whether the shared fileLabels filter was selected when the previous file-mode browse ended;
     * carried across a directory browse.
     */
    private boolean filterCycled;

    private static final String[] labels;

    static {
        // Decodes the string table from two encoded blocks, each with its own seed
        int n = -1;
        // Sixteen slots, filled in order by both passes.
        String[] entries = new String[16];
        int idx = 0;
        String prefix = "";
        int len = prefix.length();
        var step = (char) 26;
        int seed = 51;
        boolean secondPass = false;
        while (true) {
            // n starts at -1, so ++n skips the length character in front of each block; the block
            // is the step characters that follow it.
            String block = prefix.substring(++n, n + step);
            entries[idx++] = decodeString(seed, toCharArrayXor(block));
            if ((n += step) < len) {
                // The character just past a block holds the length of the next block.
                step = prefix.charAt(n);
                continue;
            }
            // After the first string is used up, the loop switches once to the second string with
            // a new seed and first length, then stops.
            if (secondPass) break;
            secondPass = true;
            prefix = "";
            len = prefix.length();
            step = (char) 16;
            n = -1;
            seed = 81;
        }
        labels = entries;
    }

    FilePathDialog(VariableValuesPanel parent, Window owner) {
        super(owner, EnumSet.of(SolsaVoDialog.Flags.MODAL));
        topPanel = parent;
        buildUi();
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        String cmd = evt.getActionCommand();
        // Commit: joins the name field and, in header mode, the path field into one text.
        if (cmd.equals(labels[11])) {
            String combined = nameField.getText();
            if (topPanel.withHeader) {
                combined = combined + "" + pathField.getText();
            }
            if (selectedEntry == null) {
                topPanel.tableModel.addEntry(new SettingEntry(combined, true, null));
            } else {
                selectedEntry.text = combined;
                topPanel.tableModel.fireTableRowsUpdated(
                        selectedRowIndex, selectedRowIndex);
            }
            setVisible(false);
        } else if (cmd.equals(labels[10])) {
            setVisible(false);
        } else if (cmd.startsWith(labels[6])) {
            boolean directory = cmd.equals(labels[2]);
            // The chooser lives on the panel, so only the first browse from any dialog builds it
            // and adds the listener.
            boolean firstOpen = topPanel.dialogHistory == null;
            if (firstOpen) {
                topPanel.dialogHistory = new MarkedFileChooser(DialogMode.CHOOSE,
                        this, "", EnumSet.noneOf(FileChooserOption.class), null);
                topPanel.dialogHistory.getDialog().setModal(true);
                topPanel.dialogHistory.setCurrentDirectory(ChooserDefaults.getStartDirectory());
                topPanel.dialogHistory.addActionListener(chooserEvt -> {
                    if (chooserEvt.getActionCommand().equals(labels[14])) {
                        File chosen = topPanel.dialogHistory.getSelectedFile();
                        // With no selection the listener returns early and the chooser stays open.
                        if (chosen == null) {
                            return;
                        }
                        if (!isDirectoryMode) {
                            nameField.setText(chosen.getAbsolutePath());
                        } else {
                            pathField.setText(chosen.getAbsolutePath());
                        }
                        topPanel.dialogHistory.setDialogVisible(false);
                    }
                });
            }
            topPanel.dialogHistory.setDialogTitle(
                    topPanel.withHeader && directory
                            ? labels[8]
                            : topPanel.title);
            // Without a header both browse commands allow only directories.
            topPanel.dialogHistory.setFileSelectionMode(
                    topPanel.withHeader && !directory
                            ? JFileChooser.FILES_AND_DIRECTORIES
                            : JFileChooser.DIRECTORIES_ONLY);
            boolean prevCycled = filterCycled;
            // Only a file-mode browse that follows an earlier one reads the chooser's current
            // filter; a directory browse in between keeps the value saved before it.
            if (topPanel.withHeader && !isDirectoryMode && !firstOpen) {
                filterCycled = topPanel.dialogHistory.getFileFilter()
                        == VariableValuesPanel.fileLabels;
            }
            // Filters are rebuilt only on the first open or when the mode changes. For example, a
            // file browse left on the accept-all filter, then a directory browse, then a file
            // browse again: prevCycled is false, so accept-all is selected again rather than
            // fileLabels.
            if (isDirectoryMode != directory || firstOpen) {
                topPanel.dialogHistory.resetChoosableFileFilters();
                if (topPanel.withHeader && !directory) {
                    topPanel.dialogHistory.addChoosableFileFilter(VariableValuesPanel.fileLabels);
                    topPanel.dialogHistory.setFileFilter(
                            !firstOpen && !prevCycled
                                    ? topPanel.dialogHistory.getAcceptAllFileFilter()
                                    : VariableValuesPanel.fileLabels);
                }
            }
            // Updated only after the filter logic, which compares the previous mode.
            isDirectoryMode = directory;
            topPanel.dialogHistory.setDialogVisible(true);
        }
    }

    public void setEntry(SettingEntry entry, int rowIndex) {
        selectedEntry = entry;
        selectedRowIndex = rowIndex;
        // A null entry means add mode: fields are cleared and commit appends a new row.
        if (selectedEntry == null) {
            String title = topPanel.title;
            setTitle(labels[15] + title);
            nameField.setText("");
            // pathField exists only when buildUi ran in header mode.
            if (pathField != null) {
                pathField.setText("");
            }
        } else {
            String title = topPanel.title;
            setTitle(labels[4] + title);
            nameField.setText(selectedEntry.getPart(0));
            if (pathField != null) {
                pathField.setText(selectedEntry.getPart(1));
            }
        }
        // Resizes to the new title and field contents.
        pack();
    }

    private void buildUi() {
        String title = topPanel.title;
        setTitle(labels[1] + title);
        var form = new FormPanel();
        getContentPane().add(form);
        String nameHint = topPanel.withHeader
                ? labels[0]
                : labels[5];
        form.addLabel(nameHint, 16896);
        nameField = new HintTextField(30, nameHint);
        form.add(nameField, 650);
        form.addButton(labels[3], 641, this);
        if (topPanel.withHeader) {
            String pathHint = labels[13];
            form.addLabel(pathHint, 16896);
            pathField = new HintTextField(30, pathHint);
            form.add(pathField, 522);
            form.addButton(labels[6], 641, this)
                    .setActionCommand(labels[7]);
        }
        form.addButtonRow(labels[12], labels[9], 515, this);
        form.finishLayout();
    }

    /**
     * Only a one-character block is XORed with 79; longer blocks pass through unchanged.
     */
    private static char[] toCharArrayXor(String s) {
        char[] arr = s.toCharArray();
        if (arr.length < 2) {
            arr[0] = (char) (arr[0] ^ 79);
        }
        return arr;
    }

    /**
     * Each character is XORed with the seed combined with one of seven masks, chosen by position
     * modulo 7; the result is interned.
     */
    private static String decodeString(int seed, char[] arr) {
        int len = arr.length;
        int origSeed = seed;
        for (int idx = 0; idx < len; idx++) {
            int mask;
            switch (idx % 7) {
                case 0:
                    mask = 111;
                    break;
                case 1:
                    mask = 86;
                    break;
                case 2:
                    mask = 56;
                    break;
                case 3:
                    mask = 57;
                    break;
                case 4:
                    mask = 32;
                    break;
                case 5:
                    mask = 123;
                    break;
                default:
                    mask = 79;
                    break;
            }
            arr[idx] = (char) (arr[idx] ^ (origSeed ^ mask));
        }
        return new String(arr).intern();
    }
}
