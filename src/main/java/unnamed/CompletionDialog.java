package unnamed;

import java.awt.Component;
import java.util.Collection;
import java.util.EnumSet;

import javax.swing.DefaultListModel;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

import solsavo.tool.SolsaVoDialog;

public class CompletionDialog {
    private static final String[] strings;

    // Unpacks the encoded string table.
    static {
        String[] values = new String[11];
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        char chunkLength = '\u0007';
        int pos = -1;
        outer: while (true) {
            int key = 50;
            pos++;
            String chunk = packed.substring(pos, pos + chunkLength);
            int stage = -1;
            while (true) {
                String value = decode(key, unmask(chunk));
                switch (stage) {
                    case 0:
                        values[count++] = value;
                        if ((pos += chunkLength) < packedLength) {
                            chunkLength = packed.charAt(pos);
                            break;
                        }
                        strings = values;
                        break outer;
                    default:
                        values[count++] = value;
                        if ((pos += chunkLength) < packedLength) {
                            chunkLength = packed.charAt(pos);
                            continue outer;
                        }
                        packed = "";
                        packedLength = "".length();
                        chunkLength = '\t';
                        pos = -1;
                        break;
                }
                key = 20;
                pos++;
                chunk = packed.substring(pos, pos + chunkLength);
                stage = 0;
            }
        }
    }

    public static String showPicker(String source, int length, Component owner) {
        Collection<String> suggestions = SuggestionIndex.suggestions(source, length);
        if (suggestions.isEmpty()) {
            return null;
        }

        FormPanel panel = new FormPanel();
        panel.addText(strings[5] + source + strings[6], 33281);
        panel.addText(strings[3], 33281);
        DefaultListModel<String> model = new DefaultListModel<>();
        JList<String> list = new FileList<>(model, strings[4]);
        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        list.setVisibleRowCount(Math.min(suggestions.size() * 2, 10));

        for (String suggestion : suggestions) {
            model.addElement(suggestion + "" + source);
            model.addElement(suggestion + strings[1]);
        }
        list.setSelectedIndex(0);
        JDialog dialog = SolsaVoDialog.createDialog(owner, EnumSet.of(SolsaVoDialog.Flags.MODAL));
        list.addMouseListener(new DoubleClickListener2(dialog));
        panel.add(new JScrollPane(list), 31);
        dialog.setContentPane(panel);

        boolean[] approved = {false};
        panel.addButton(strings[9], strings[10], 515, action -> {
            if (action.getActionCommand().equals(strings[2])) {
                approved[0] = true;
            }
            dialog.setVisible(false);
        });
        panel.finishLayout();

        dialog.setTitle(strings[8]);
        dialog.pack();
        dialog.setLocationRelativeTo(owner);
        dialog.setVisible(true);

        if (!approved[0]) {
            return null;
        }
        String selected = list.getSelectedValue();
        return strings[0] + selected + strings[7];
    }

    private static char[] unmask(String text) {
        char[] chars = text.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x1f;
        }
        return chars;
    }

    private static String decode(int key, char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int salt;
            switch (i % 7) {
                case 0:
                    salt = 65;
                    break;
                case 1:
                    salt = 34;
                    break;
                case 2:
                    salt = 59;
                    break;
                case 3:
                    salt = 121;
                    break;
                case 4:
                    salt = 31;
                    break;
                case 5:
                    salt = 18;
                    break;
                default:
                    salt = 31;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ salt));
        }
        return new String(chars).intern();
    }
}
