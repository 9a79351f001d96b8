package unnamed;

import java.awt.Component;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JScrollPane;

import solsavo.tool.SolsaVoDialog;

public class ItemPickerDialog2
{
    private static final String[] strings;
    
    public static int chooseItem(final Component component) {
        final int count = ActionIds.getCount();
        int lastAvailable = -1;
        int availableCount = 0;
        for (int i = 0; i < count; ++i) {
            if (ActionIds.isAvailable(i)) {
                ++availableCount;
                lastAvailable = i;
            }
        }
        if (availableCount == 0) {
            return -1;
        }
        if (availableCount == 1) {
            return lastAvailable;
        }
        final JDialog dialog = SolsaVoDialog.createDialog(component, EnumSet.of(SolsaVoDialog.Flags.MODAL));
        dialog.setTitle(ItemPickerDialog2.strings[3]);
        final FormPanel contentPanel = new FormPanel();
        dialog.getContentPane().add(contentPanel);
        contentPanel.addLabel(ItemPickerDialog2.strings[4], 34305);
        final List<Integer> list = new ArrayList<Integer>();
        final DefaultListModel<String> model = new DefaultListModel<String>();
        for (int j = 0; j < count; ++j) {
            if (ActionIds.isAvailable(j)) {
                model.addElement(ActionIds.getName(j));
                list.add(j);
            }
        }
        final JList<String> fileList = new FileList<String>(model, ItemPickerDialog2.strings[0]);
        fileList.addMouseListener(new DoubleClickListener2(dialog));
        fileList.setVisibleRowCount(model.getSize());
        contentPanel.add(new JScrollPane(fileList), 31);
        contentPanel.addButtons(ItemPickerDialog2.strings[1], ItemPickerDialog2.strings[2], 515, actionEvent -> {
            if (actionEvent.getActionCommand().equals(ItemPickerDialog2.strings[5])) {
                fileList.setSelectedIndex(-1);
            }
            dialog.setVisible(false);
        });
        contentPanel.finishLayout();
        dialog.pack();
        dialog.pack();
        dialog.setLocationRelativeTo(component);
        dialog.setVisible(true);
        final int selectedIndex = fileList.getSelectedIndex();
        if (selectedIndex >= 0) {
            return (int)list.get(selectedIndex);
        }
        return -1;
    }
    
    private static char[] unmask(final String chunk) {
        final char[] chars = chunk.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= '4';
        }
        return chars;
    }
    
    private static String decrypt(final int key, final char[] chars) {
        for (int n = 0; n < chars.length; ++n) {
            final int mask;
            switch (n % 7) {
                case 0: {
                    mask = 102;
                    break;
                }
                case 1: {
                    mask = 5;
                    break;
                }
                case 2: {
                    mask = 127;
                    break;
                }
                case 3: {
                    mask = 11;
                    break;
                }
                case 4: {
                    mask = 16;
                    break;
                }
                case 5: {
                    mask = 40;
                    break;
                }
                default: {
                    mask = 52;
                    break;
                }
            }
            chars[n] = (char)(chars[n] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
    
    // Decodes the string table, read as length-prefixed chunks
    static {
        final String[] decoded = new String[6];
        int count = 0;
        String encoded = "";
        int encodedLength = "".length();
        char chunkLength = '\u000f';
        int position = -1;
        outer:
        while (true) {
            int key = 119;
            ++position;
            String chunk = encoded.substring(position, position + chunkLength);
            int stage = -1;
            while (true) {
                final String value = decrypt(key, unmask(chunk));
                if (stage == 0) {
                    decoded[count++] = value;
                    if ((position += chunkLength) < encodedLength) {
                        chunkLength = encoded.charAt(position);
                    }
                    else {
                        break outer;
                    }
                }
                else {
                    decoded[count++] = value;
                    if ((position += chunkLength) < encodedLength) {
                        chunkLength = encoded.charAt(position);
                        continue outer;
                    }
                    encoded = "";
                    encodedLength = "".length();
                    chunkLength = '\u000f';
                    position = -1;
                }
                key = 110;
                ++position;
                chunk = encoded.substring(position, position + chunkLength);
                stage = 0;
            }
        }
        strings = decoded;
    }
}
