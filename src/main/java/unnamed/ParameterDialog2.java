package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JTextField;

import solsavo.UndoComboBox;
import solsavo.tool.SolsaVoDialog;

public class ParameterDialog2 {
    final JDialog dialog;
    private final JTextField valueField;
    private final JTextField countField;
    private final EditorHost dataSource;
    private final Object target;
    private final IconToggleButton pinButton;
    private final String title;
    private List<UndoComboBox<String>> comboBoxes;
    private final EditorCallback errorListener = message -> handleResult(message);
    private static final String[] strings;

    // Decodes the string table.
    static {
        String[] result = new String[15];
        int count = 0;
        String encoded = "";
        int encodedLength = ""
                .length();
        char chunkLength = '\u000b';
        int offset = -1;

        outer:
        while (true) {
            int decodeKey = 53;
            offset++;
            String chunk = encoded.substring(offset, offset + chunkLength);
            int state = -1;
            while (true) {
                String decoded = decodeString(decodeKey, xorChars(chunk));
                switch (state) {
                    case 0:
                        result[count++] = decoded;
                        if ((offset += chunkLength) < encodedLength) {
                            chunkLength = encoded.charAt(offset);
                            break;
                        }
                        strings = result;
                        break outer;
                    default:
                        result[count++] = decoded;
                        if ((offset += chunkLength) < encodedLength) {
                            chunkLength = encoded.charAt(offset);
                            continue outer;
                        }
                        encoded = "";
                        encodedLength = ""
                                .length();
                        chunkLength = '\u0017';
                        offset = -1;
                        break;
                }
                decodeKey = 69;
                offset++;
                chunk = encoded.substring(offset, offset + chunkLength);
                state = 0;
            }
        }
    }


    public ParameterDialog2(Component parent, EditorHost dataSource, Object target, String title, List<? extends Described> list, DebuggerPanel panel) {
        this.dataSource = dataSource;
        this.target = target;
        this.title = title;
        this.dialog = SolsaVoDialog.createDialog(parent);
        DialogCallback callback = new DialogCallback(this);
        panel.addStateListener(callback);
        this.dialog.addWindowListener(new WindowCloseListener(this, panel, callback));
        this.dialog.setDefaultCloseOperation(2);
        JDialog dialog = this.dialog;
        String title1 = this.title;
        String[] strings = ParameterDialog2.strings;
        dialog.setTitle(strings[0] + title1);
        Container contentPane = this.dialog.getContentPane();
        FormPanel form = new FormPanel();
        pinButton = new IconToggleButton(strings[14], strings[8], FileActionFactory.getIcon(ActionKind.PIN), FileActionFactory.getIcon(ActionKind.PIN_OFF), strings[6], false);
        pinButton.setMargin(new Insets(0, 0, 0, 0));
        form.add(pinButton, 33281);
        String valueLabel = strings[1];
        form.addLabel(valueLabel + strings[9], 1027);
        valueField = new HintTextField(valueLabel);
        valueField.setText(this.dataSource.resolvePath(this.title, null));
        form.add(valueField, 3);

        String countLabel = strings[11];
        listFields:
        {
            try {
                form.addLabel(countLabel, 0);
                countField = new HintTextField(countLabel);
                form.add(countField, 11);
                if (list == null || list.isEmpty()) break listFields;
            } catch (NumberFormatException ignore) {
                throw rethrow(ignore);
            }
            form.addLabel(strings[3], 515);
            comboBoxes = new ArrayList();

            for (int i = 0; i < list.size(); ++i) {
                String label = list.get(i).describe();
                form.addLabel(label, 3075);
                UndoComboBox<String> box = new UndoComboBox(label);
                comboBoxes.add(box);
                box.setEditable(true);
                form.add(box, 2051);
                List entries = this.dataSource.listEntries(this.title, i);
                String selected = box.getString();
                box.removeAllItems();

                for (String entry : (List<String>) entries) {
                    box.addItem(entry);
                }

                box.setSelectedItem(selected);
            }
        }

        contentPane.add(form);
        form.addButtonRow(strings[12], strings[4], 515, event -> {
            String actionCommand = event.getActionCommand();
            try {
                if (actionCommand.equals(strings[5])) {
                    submit();
                    return;
                }
            } catch (NumberFormatException ignore) {
                throw rethrow(ignore);
            }
            try {
                if (actionCommand.equals(strings[10])) {
                    dialog.dispose();
                }
            } catch (NumberFormatException ignore) {
                throw rethrow(ignore);
            }
        });
        this.dialog.pack();
        this.dialog.setLocationRelativeTo(parent);
        this.dialog.setVisible(true);
    }

    private void submit() {
        String text = countField.getText();

        try {
            if (text.isEmpty()) {
                MessageDialog.showError(dialog, strings[2]);
                return;
            }
        } catch (NumberFormatException ignore) {
            throw rethrow(ignore);
        }

        int parseInt;
        try {
            parseInt = Integer.parseInt(text);
        } catch (NumberFormatException ignore) {
            MessageDialog.showError(dialog, strings[7]);
            return;
        }

        try {
            if (parseInt < 0) {
                MessageDialog.showError(dialog, strings[13]);
                return;
            }
        } catch (NumberFormatException ignore) {
            throw rethrow(ignore);
        }

        String value = null;
        if (valueField != null) {
            value = valueField.getText();
        }

        String[] values = null;
        if (comboBoxes != null) {
            int allEmpty = 1;
            values = new String[comboBoxes.size()];
            for (int index = 0; index < comboBoxes.size(); ++index) {
                String current = comboBoxes.get(index).getString();
                if (current == null) {
                    current = "";
                }
                if (!current.isEmpty()) {
                    allEmpty = 0;
                }
                values[index] = current;
            }
            if (allEmpty != 0) {
                values = null;
            }
        }

        dataSource.invokeAction(target, parseInt, value, values, errorListener, dialog);
    }

    private void handleResult(String error) {
        try {
            if (error != null) {
                MessageDialog.showError(dialog, error);
            } else if (pinButton.isPinned()) {
                try {
                    if (valueField == null) return;
                } catch (NumberFormatException ignore) {
                    throw rethrow(ignore);
                }

                valueField.setText(dataSource.resolvePath(title, valueField.getText()));
            } else {
                dialog.dispose();
            }
        } catch (NumberFormatException ignore) {
            throw rethrow(ignore);
        }
    }

    private static NumberFormatException rethrow(NumberFormatException ex) {
        return ex;
    }

    private static char[] xorChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2) chars[0] = (char) (chars[0] ^ 'i');
        return chars;
    }

    private static String decodeString(int seed, char[] chars) {
        int length = chars.length;
        char[] buffer = chars;
        int pos = 0;

        while (length > pos) {
            char current = buffer[pos];
            int mask;
            switch (pos % 7) {
                case 0:  mask = 91;  break;
                case 1:  mask = 43;  break;
                case 2:  mask = 63;  break;
                case 3:  mask = 121; break;
                case 4:  mask = 93;  break;
                case 5:  mask = 62;  break;
                default: mask = 105; break;
            }
            buffer[pos] = (char) (current ^ (seed ^ mask));
            pos++;
        }

        return new String(buffer).intern();
    }


}
