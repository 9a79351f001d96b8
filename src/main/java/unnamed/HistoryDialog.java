package unnamed;

import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.WindowConstants;

import solsavo.UndoComboBox;
import solsavo.tool.SolsaVoDialog;

public class HistoryDialog {

    private final JDialog dialog;

    private final IconToggleButton pinButton;

    private final SubmitHandler listener;

    private final int flags;

    private final String key;

    private String result;

    private final UndoComboBox<String> combo;

    private static Map<String, List<String>> history;

    public HistoryDialog(
        Component owner, String key, String result,
        SubmitHandler listener, String[] items,
        String selected, int flags) {
        this.listener = listener;
        this.result = result;
        this.key = key;
        this.flags = flags;
        this.dialog = SolsaVoDialog.createDialog(owner);
        this.dialog.setTitle(strings[3] + this.key);
        this.dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

        FormPanel panel = new FormPanel();
        this.dialog.getContentPane().add(panel);

        pinButton = new IconToggleButton(strings[2], strings[5], FileActionFactory.getIcon(ActionKind.PIN), FileActionFactory.getIcon(ActionKind.PIN_OFF), strings[15], false);
        pinButton.setMargin(new Insets(0, 0, 0, 0));
        panel.add(pinButton, 33281);

        String promptKey = strings[6];
        panel.addLabel(promptKey, 34305);
        combo = new UndoComboBox<String>(promptKey);
        panel.add(combo, 3);
        populateItems(items);
        combo.setEditable(true);
        combo.setSelectedItem(selected);

        ActionListener actionListener = event -> {
            String actionCommand = event.getActionCommand();

            if (actionCommand.equals(strings[1])) {
                String text = combo.getString();

                if ((text == null) || text.isEmpty()) {
                    MessageDialog.showError(dialog, strings[0]);
                    return;
                }
                addToHistory(text, this.key);

                if (!pinButton.isToggled()) {
                    dialog.dispose();
                }
                listener.onSubmit(this.result, text, this.dialog, flags);
            } else if (actionCommand.equals(strings[7])) {
                this.result = null;
                dialog.dispose();
            }
        };
        panel.addButtons(strings[14], strings[9], 515, actionListener);
        dialog.pack();
        dialog.setLocationRelativeTo(owner);
        dialog.setVisible(true);
    }

    public static void addToHistory(String value, String key) {
        if (history == null) {
            history = new HashMap<>();
        }
        List<String> items = history.computeIfAbsent(key, k -> new ArrayList<>());
        items.remove(value);
        items.add(0, value);

        if (items.size() > 10) {
            items.remove(items.size() - 1);
        }
        items = history.computeIfAbsent(strings[8], k -> new ArrayList<>());
        items.remove(value);
        items.add(0, value);

        if (items.size() > 10) {
            items.remove(items.size() - 1);
        }
    }

    private void populateItems(String[] items) {
        if (items != null) {
            for (String item : items) {
                combo.addItem(item);
            }
            return;
        }
        int count = 0;
        Collection<String> added = new HashSet<>();

        if (history != null) {
            List<String> list = history.get(key);

            if (list != null) {
                for (int i = 0; (i < list.size()) && (count < 10); i++) {
                    String item = list.get(i);

                    if (!added.contains(item)) {
                        combo.addItem(item);
                        added.add(item);
                        count++;
                    }
                }
            }
            list = history.get(strings[4]);

            if (list != null) {
                for (int i = 0; (i < list.size()) && (count < 10); i++) {
                    String item = list.get(i);

                    if (!added.contains(item)) {
                        combo.addItem(item);
                        added.add(item);
                        count++;
                    }
                }
            }
        }

        if ((count < 10) && !added.contains(strings[11])) {
            combo.addItem(strings[10]);
            count++;
        }

        if ((count < 10) && !added.contains(strings[12])) {
            combo.addItem(strings[13]);
        }
    }

    private static char[] toChars(String s) {
        char[] chars = s.toCharArray();

        if (chars.length < 2) {
            chars[0] ^= 0x1F;
        }
        return chars;
    }

    // Reverses the xor masking applied to the packed string table.
    private static String decode(int key, char[] chars) {
        int length = chars.length;

        for (int index = 0; index < length; index++) {
            int mask;

            switch (index % 7) {
            case 0:
                mask = 70;
                break;
            case 1:
                mask = 50;
                break;
            case 2:
                mask = 94;
                break;
            case 3:
                mask = 19;
                break;
            case 4:
                mask = 25;
                break;
            case 5:
                mask = 71;
                break;
            default:
                mask = 31;
                break;
            }
            chars[index] = (char)(chars[index] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }

    private static final String[] strings;

    // The packed table has two segments, each decoded with its own key.
    static {
        String[] decoded = new String[16];
        int count = 0;
        String packed = "";
        int length = "".length();
        char partLength = '\u000e';
        int pos = -1;

        outer: while (true) {
            int key = 68;
            pos++;
            String part = packed.substring(pos, pos + partLength);
            int segment = -1;

            while (true) {
                String value = decode(key, toChars(part));

                switch (segment) {
                case 0:
                    decoded[count++] = value;

                    if ((pos += partLength) < length) {
                        partLength = packed.charAt(pos);
                        break;
                    }
                    break outer;
                default:
                    decoded[count++] = value;

                    if ((pos += partLength) < length) {
                        partLength = packed.charAt(pos);
                        continue outer;
                    }
                    packed = "";
                    length = "".length();
                    partLength = '\t';
                    pos = -1;
                    break;
                }
                key = 66;
                pos++;
                part = packed.substring(pos, pos + partLength);
                segment = 0;
            }
        }
        strings = decoded;
    }

}
