package unnamed;

import java.awt.Component;
import java.awt.Frame;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JComponent;
import javax.swing.ListSelectionModel;

import solsavo.tool.SolsaVoDialog;

/**
 * Dialog window that presents a table of entries to the user and allows
 * adding, editing, removing, copying, pasting and sorting them.
 */
public class EntryListDialog2
{
    /**
     * Pattern used to split entry values into a signature and a property section.
     */
    private static final Pattern separatorPattern;
    
    //----------------------------------------------------------------------------
    //
    // Fields
    //
    //----------------------------------------------------------------------------

    /**
     * The {@code TextSource} that supplies the table contents and receives 
     * them back when they are applied.
     */
    final TextSource callback;

    /**
     * The {@code SolsaVoDialog} that displays when the user opens 
     * this window.
     */
    final SolsaVoDialog dialog;
    
    /**
     * The table of entries displayed for editing by this dialog.
     */
    private final BaseTable table;
    
    /**
     * The model containing the entries shown in this dialog.
     */
    final EntryTableModel model;

    private final Toolbar toolbar;
    
    private EntryDialog addDialog;
    
    /**
     * The dialog used to edit the values of an existing table record.
     */
    private EntryDialog editDialog;
    
    private ItemPickerDialog optionsDialog;

    private static final String[] messages;

    //----------------------------------------------------------------------------
    //
    // Methods 
    //
    //----------------------------------------------------------------------------

    /**
     * Constructs a new {@code EntryListDialog2} owned by {@code frame}.
     * 
     * @param frame the owner of the dialog
     * @param callback the {@code TextSource} handling loading/saving table contents
     */
    public EntryListDialog2(Frame frame, TextSource callback)
    {
        this.callback = callback;
        
        dialog = new SolsaVoDialog(frame);
        FormPanel fp = new FormPanel();
        dialog.setContentPane(fp);
        
        table = new EntryTable(this, 2, null);
        table.setShowGrid(false);
        table.setTransferHandler(null);

        model = (EntryTableModel)table.getModel();
        table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        table.setColumnSelectionAllowed(false);
        table.getSelectionModel().addListSelectionListener(e -> {
            if (e.getValueIsAdjusting()) return;
            updateButtons(table.getSelectedRowCount());
        });
        
        PolicyViewportScrollPane scrollFields = new PolicyViewportScrollPane
            (this, table, 15, 1);
        
        fp.addLabel(messages[19], 34305);
        fp.addComponent(scrollFields, 542, 3);
        
        ActionListener listener = e -> onAction(e);
        toolbar = fp.addToolbar(messages[30], 1, listener, 16913);
        
        ActionListener okCallback = e -> {
            String command = e.getActionCommand();
            if (command.equals(messages[11])) {
                dialog.setVisible(false);
            } else if (command.equals(messages[38])) {
                this.callback.setText(entriesText());
            } else if (command.equals(messages[8])) {
                this.callback.setText(entriesText());
                dialog.setVisible(false);
            }
        };
        fp.addButtons(messages[2], messages[8], 515, okCallback);
        fp.finishLayout();
        
        int conditionWhen = JComponent.WHEN_IN_FOCUSED_WINDOW;
        KeyBindingAction.register(dialog.getRootPane().getInputMap(conditionWhen),
            KeyEvent.VK_C, ComponentUtil.shortcutMask, dialog.getRootPane().getActionMap(), 
            messages[4], listener);
        KeyBindingAction.register(dialog.getRootPane().getInputMap(conditionWhen),
            KeyEvent.VK_V, ComponentUtil.shortcutMask, dialog.getRootPane().getActionMap(), 
            messages[25], listener);
        
        dialog.pack();
        updateButtons(0);
    }
    
    public void showDialog(Component anchor, String title)
    {
        dialog.setTitle(messages[50] + title + messages[32]);
        if (dialog.isVisible())
        {
            dialog.toFront();
            return;
        }
        
        loadEntries(callback.getText());
        
        dialog.setLocationRelativeTo(anchor);
        dialog.setVisible(true);
    }
    
    public void onAction(ActionEvent e) {
        String command = e.getActionCommand();
        if (command.equals(messages[34])) {
            if (addDialog == null) addDialog = new EntryDialog(this, true);
            addDialog.clearFields();
            addDialog.setLocationRelativeTo(dialog);
            addDialog.setVisible(true);
        } else if (command.equals(messages[39])) {
            int row = table.getSelectedRow();
            if (row < 0) return;
            if (editDialog == null) editDialog = new EntryDialog(this, false);
            editDialog.loadRow(row);
            editDialog.setLocationRelativeTo(dialog);
            editDialog.setVisible(true);
        } else if (command.equals(messages[58])) {
            if (optionsDialog == null) optionsDialog = new ItemPickerDialog(this);
            optionsDialog.refresh();
            optionsDialog.setLocationRelativeTo(dialog, SolsaVoDialog.Location.RIGHT);
            optionsDialog.setVisible(true);
        } else if (command.equals(messages[55])) {
            int[] rows = table.getSelectedRows();
            if (rows.length == 0) return;
            String message = (rows.length > 1 ? messages[51] + rows.length + 
                messages[14] : messages[7] + model.getItem(rows[0]) + 
                messages[10]);
            String title = messages[41];
            String yes = messages[48];
            int answer = MessageDialog.showQuestion(dialog, message, title, 
                yes, messages[29]).getChoice();
            if (answer != 0) return;
            
            // Remove rows in reverse order so that when each row
            // index is specified, the rows under it do not move.
            for (int i = rows.length - 1; i >= 0; --i) model.removeItem(rows[i]);
        } else if (command.equals(messages[53])) {
            int[] rows = table.getSelectedRows();
            if (rows.length == 0) return;

            StringBuilder buffer = new StringBuilder();
            for (int i = 0; i < rows.length; ++i) {
                if (i > 0) buffer.append('\n');
                EntryItem ei = (EntryItem)model.getItem(rows[i]);
                if (!ei.enabled) buffer.append('-');
                buffer.append(ei.text);
            }
            ClipboardHelper.copyText(buffer.toString(), dialog);
        } else if (command.equals(messages[13])) {
            Clipboard clipboard = dialog.getToolkit().getSystemClipboard();
            Transferable t = ClipboardHelper.getContentsWithRetry(clipboard, this, true, dialog);
            if (t == null) return;
            Object data = ClipboardHelper.getTransferData(t, DataFlavor.stringFlavor);
            if (data instanceof String) pasteEntries((String)data);
        } else if (command.equals(messages[0])) {
            Object[] items = model.getItems();
            Arrays.sort(items);
            for (int i = 0; i < items.length; ++i) model.setItem((FileEntryView)items[i], i);
        }
    }
    
    private void pasteEntries(String text) {
        if (text == null) return;
        String[] v = text.split("\n");
        for (String string : v) {
            boolean isEnabled = true;
            if (string.startsWith("")) {
                string = string.substring(1);
                isEnabled = false;
            }

            try {
                EntryItem ei = new EntryItem(normalizeEntry(string));
                if (!isEnabled) ei.enabled = false;
                if (model.containsItem(ei)) continue;
                model.addItem(ei);
            } catch (EntryParseException epe) {}
        }
    }

    /**
     * Returns a normalized string representation of the signature
     * in {@code entry}.   Throws an error if the specified String
     * is not a valid entry.
     * 
     * @param entry the String representation of the signature
     * @return the normalized text
     * @throws EntryParseException if {@code entry} is not a valid value 
     */
    private static String normalizeEntry(String entry) throws EntryParseException {
        entry = entry.trim();
        if (entry.isEmpty()) {
            throw new EntryParseException(messages[17]);
        }
        
        String normalized = entry.replaceAll(messages[60], "")
            .replaceAll(messages[43], "").replaceAll(messages[35], "")
            .replaceAll(messages[26], "");
        if (normalized.equals(messages[44])) {
            return messages[45];
        }
        if (normalized.equals(messages[36])) {
            return messages[5];
        }
        if (normalized.equals(messages[42])) {
            return messages[49];
        }
        
        // Split entry
        Matcher matcher = separatorPattern.matcher(normalized);
        if (!matcher.find(0)) {
            // No separator: the whole entry must be a valid identifier.
            String error = SignatureParser.findInvalidIdentifier(normalized, false);
            if (error != null) throw new EntryParseException(error);
            return normalized;
        }
        
        String signature = normalized.substring(0, matcher.start());
        if (!signature.equals("")) {
            String error = SignatureParser.findInvalidIdentifier(signature, false);
            if (error != null) throw new EntryParseException(error);
        }
            
        String property = normalized.substring(matcher.end());
        matcher = separatorPattern.matcher(property);
        if (matcher.find(0)) {
            try {
                String[] values = SignatureParser.parseMethodSignature(property);
                return signature + "" + values[1] + values[0];
            } catch (InvalidSignatureException ex) {
                throw new EntryParseException(ErrorMessages.format(ex));
            }
        }

        if (property.startsWith(signature + "")) {
            String checkSub = property.substring(signature.length());
            String methodSignatureString = messages[18] + checkSub;
            
            try {
                String[] values = SignatureParser.parseMethodSignature(methodSignatureString);
                return signature + "" + values[1] + values[0];
            } catch (InvalidSignatureException ex) {
                throw new EntryParseException(ErrorMessages.format(ex));
            }
        }
        
        if (!property.equals(messages[54]) && !property.equals(messages[27]) && 
                !property.equals(messages[21])) {
            String error = SignatureParser.findInvalidIdentifier(property, false);
            if (error != null) throw new EntryParseException(error);
        }
        if (property.equals(signature)) property = messages[56];
        return signature + "" + property;
    }
    
    /**
     * Returns a split representation of the specified String in the format
     * { signatureString, propertyText }.
     * 
     * @param text the entry text to split apart
     * @return the signature and property values extracted from {@code text} 
     * @throws EntryParseException if {@code text} contains an invalid entry
     */
    static String[] splitEntry(String text) throws EntryParseException {
        String[] values = new String[2];
        String trimmed = text.trim();
        if (trimmed.indexOf('#') < 0) {
            // A single word is the signature itself.
            String error = SignatureParser.findInvalidIdentifier(trimmed, false);
            if (error != null) throw new EntryParseException(error);
            values[0] = trimmed;
            values[1] = messages[52];
            return values;
        }

        // Split entry into a signature and a property.
        String[] split = text.split("");
        if (split.length != 2) throw new EntryParseException(messages[24]);
        if (!split[0].equals("")) {
            String error = SignatureParser.findInvalidIdentifier(split[0], false);
            if (error != null) throw new EntryParseException(error);
        }

        int parenStart = split[1].indexOf('(');

        if (parenStart < 0) {  
            if (!split[1].equals(messages[56])
                    && !split[1].equals(messages[9])
                    && !split[1].equals(messages[20])) { 
                // simple name with no property
                String error = SignatureParser.findInvalidIdentifier(split[1], false);
                if (error != null) throw new EntryParseException(error);
            }
            if (split[1].equals(messages[56]) && !split[0].equals("")) {
                values[0] = split[0] + " " + split[0];
                values[1] = messages[6];
                return values;
            }
            if (split[1].equals(messages[9])) {
                values[0] = messages[15];
                values[1] = messages[46];
            } else if (split[1].equals(messages[56])) {
                values[0] = messages[33];
                values[1] = messages[57];
            } else if (split[1].equals(messages[20])) {
                values[0] = messages[3];
                values[1] = messages[16];
            } else {
                values[0] = split[0] + " " + split[1];
                values[1] = messages[47];
            }
            return values;
        }

        String name = split[1].substring(0, parenStart);
        String parameters = split[1].substring(parenStart);
        if (name.equals(messages[56])) {
            String signatureString = SignatureParser.toSignatureString(parameters, split[0], null);
            String prefix = messages[61];
            if (signatureString.startsWith(prefix)) {
                signatureString = signatureString.substring(prefix.length());
            }
            values[0] = split[0] + " " + signatureString;
            values[1] = messages[12];
            return values;
        }
        if (name.equals(messages[9]) && parameters.equals(messages[22])) {
            values[0] = split[0] + " " + SignatureParser.
                toSignatureString(parameters, name, null);
            values[1] = messages[31];
            return values;
        }
        values[0] = split[0] + " " + SignatureParser.
            toSignatureString(parameters, name, null);
        values[1] = messages[1];
        return values;
    }

    /**
     * Returns a representation of this object's {@code EntryTableModel}
     * contents as a {@code String}, with each entry value on a line by 
     * itself and disabled items preceded by a -.
     */
    private String entriesText() {
        if (model.getRowCount() == 0) return null;

        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < model.getRowCount(); ++i) {
            EntryItem item = (EntryItem)model.getItem(i);
            if (i > 0) builder.append('\n');
            if (!item.enabled) builder.append('-');
            builder.append(item.value);
        }
        return builder.toString();
    }

    private void updateButtons(int selectedRowCount) {
        toolbar.setSelectionEnabled(selectedRowCount > 0);
        toolbar.getButton(messages[28]).setEnabled(true);
        toolbar.getButton(messages[37]).setEnabled(true);
        toolbar.getButton(messages[40]).setEnabled(selectedRowCount == 1);
        toolbar.getButton(messages[25]).setEnabled(true);
        toolbar.getButton(messages[23]).setEnabled(true);
    }

    /**
     * Loads the table entries on this dialog.
     * 
     * @param contents the entry text to show as table rows
     */
    private void loadEntries(String contents) {
        model.clearItems();
        if (contents == null) return;
        
        // Split at newlines and load the values
        String[] values = contents.split("\n");
        for (String string : values) {
            // Strip the disabled marker, if present.
            boolean isEnabled = true;
            if (string.startsWith("")) {
                string = string.substring(1);
                isEnabled = false;
            }

            try {
                EntryItem wei = new EntryItem(string);
                if (!isEnabled) wei.enabled = false;
                if (model.containsItem(wei)) continue;
                model.addItem(wei);
            } catch (EntryParseException epe) {}
        }
    }

    // Decodes the string table from its packed segments.
    static {
        String[] decoded = new String[62];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        char segmentLength = '\u0004';
        int index = -1;
        outer:
        while (true) {
            int key = 25;
            index++;
            String segment = packed.substring(index, index + segmentLength);
            int pass = -1;
            while (true) {
                String value = decodeString(key, toCharArrayPadded(segment));
                if (pass == 0) {
                    decoded[count++] = value;
                    if ((index += segmentLength) < packedLength) {
                        segmentLength = packed.charAt(index);
                    } else {
                        messages = decoded;
                        separatorPattern = Pattern.compile(messages[59]);
                        break outer;
                    }
                } else {
                    decoded[count++] = value;
                    if ((index += segmentLength) < packedLength) {
                        segmentLength = packed.charAt(index);
                        continue outer;
                    }
                    packed = "";
                    packedLength = packed.length();
                    segmentLength = '\b';
                    index = -1;
                }
                key = 69;
                index++;
                segment = packed.substring(index, index + segmentLength);
                pass = 0;
            }
        }
    }

    private static String decodeString(int key, char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
            case 0: {mask = 37;break;}
            case 1: {mask = 103;break;}
            case 2: {mask = 49;break;}
            case 3: {mask = 33;break;}
            case 4: {mask = 123;break;}
            case 5: {mask = 41;break;}
            default: {mask = 110;break;}
            }
            chars[i] = (char)(chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }

    private static char[] toCharArrayPadded(String segment) {
        char[] chars = segment.toCharArray();
        // Single-character segments carry an extra mask.
        if (chars.length < 2) {
            chars[0] ^= 110;
        }
        return chars;
    }
}
