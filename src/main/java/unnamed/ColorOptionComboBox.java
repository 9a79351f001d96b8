/*
 * A combo box, never editable by the user, that edits an int color value held in colorValue. The
 * constructor adds up to three optional entries chosen by flag bits, then one fixed entry. A
 * renderer shows a placeholder component in the closed box when no item, or labels[4], is
 * selected. The action listener turns a selection into colorValue, opening a color dialog for
 * labels[4]. setValue does the reverse, and the updating flag keeps its own selection changes from
 * re-entering the listener.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JComboBox;

class ColorOptionComboBox extends PreferredSizeComboBox<String> implements FieldEditor {
    public static final int FLAG_ONE = 1;
    public static final int FLAG_TWO = 2;
    public static final int FLAG_FOUR = 4;
    private static final String[] labels;
    private final JComboBox<Object> valueCombo;
    private final Component noneLabel;
    int colorValue;
    private boolean updating;

    static {
        // Reads the packed data as chunks, each preceded by a char giving its length. The first
        // chunk's length is the starting step. After a chunk, p lands on the next length char and
        // the following p++ steps past it. With step 12, for example, chars 0 to 11 are decoded,
        // the char at 12 gives the next length, and reading resumes at 13.
        String[] templates = new String[10];
        int i = 0;
        String data = "";
        int totalLen = data.length();
        int step = 12;
        int p = -1;
        outer:
        while (true) {
            int key = 5;
            p++;
            String chunk = data.substring(p, p + step);
            int mode = -1;
            while (true) {
                String decoded = decodeString5(key, toXorChars3(chunk));
                // Mode -1 handles the first block with key 5 by restarting the outer loop. Once
                // that block is used up, the second block is read in mode 0 with key 100 and a
                // first step of 7. Together the two blocks fill the ten-entry table.
                switch (mode) {
                    case 0:
                        templates[i++] = decoded;
                        if ((p += step) < totalLen) {
                            step = data.charAt(p);
                            break;
                        }
                        break outer;
                    default:
                        templates[i++] = decoded;
                        if ((p += step) < totalLen) {
                            step = data.charAt(p);
                            continue outer;
                        }
                        // Switch to the second encoded block.
                        data = "";
                        totalLen = data.length();
                        step = 7;
                        p = -1;
                        break;
                }
                key = 100;
                p++;
                chunk = data.substring(p, p + step);
                mode = 0;
            }
        }
        labels = templates;
    }

    ColorOptionComboBox(int flags, String defaultColor) {
        super(defaultColor);
        super.setEditable(false);
        // Each flag bit adds its entry independently. For example, flags 5 (FLAG_ONE | FLAG_FOUR)
        // adds labels[8] and labels[7] but not labels[6]. labels[3] is always added last.
        if ((flags & FLAG_ONE) != 0) addItem(labels[8]);
        if ((flags & FLAG_TWO) != 0) addItem(labels[6]);
        if ((flags & FLAG_FOUR) != 0) addItem(labels[7]);
        addItem(labels[3]);
        // valueCombo is used here only as the source of the look-and-feel list renderer that draws
        // every cell except the placeholder.
        valueCombo = new SizeClampedComboBox<>(labels[5]);
        noneLabel = new PlaceholderLabel(this, labels[4]);
        setRenderer((list, value, index, isSelected, cellHasFocus) -> {
            // index < 0 means the closed box's own display area. The placeholder therefore
            // replaces only the shown value there, and list rows always use the delegate renderer.
            if (index < 0 && (value == null || labels[4].equals(value))) {
                return noneLabel;
            }
            return valueCombo.getRenderer().getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        });
        addActionListener((e) -> {
            if (updating) return;
            Object selected = getSelectedItem();
            if (labels[4].equals(selected)) {
                // The dialog opens on colorValue with its alpha byte removed. A picked color is
                // stored with alpha forced to 0xFF, which makes it negative as an int. It
                // therefore never equals the special values 0, 1 and 2 that setValue maps back to
                // labels.
                Color color = ColorPickerDialog.pickColor(this,
                        labels[0], new Color(colorValue & 0x00FFFFFF));
                if (color != null) {
                    colorValue = color.getRGB() | 0xFF000000;
                }
                updating = true;
                // Clearing the selection makes the closed box show the placeholder again. The
                // updating flag stops this call from running the listener a second time.
                setSelectedItem(null);
                updating = false;
            } else if (labels[2].equals(selected)) {
                colorValue = 0;
            } else if (labels[9].equals(selected)) {
                colorValue = FLAG_TWO;
            } else if (labels[1].equals(selected)) {
                colorValue = FLAG_ONE;
            }
            repaint();
        });
    }

    @Override
    public Object getValue() {
        return colorValue;
    }

    @Override
    public void setEditable(boolean enabled) {
        super.setEnabled(enabled);
    }

    @Override
    public void setValue(Object value) {
        // Values other than 0, 1 and 2, such as a picked color, select nothing, so the placeholder
        // is shown.
        colorValue = (Integer) value;
        updating = true;
        if (colorValue == 0) {
            setSelectedItem(labels[2]);
        } else if (colorValue == FLAG_TWO) {
            setSelectedItem(labels[9]);
        } else if (colorValue == FLAG_ONE) {
            setSelectedItem(labels[1]);
        } else {
            setSelectedItem(null);
        }
        updating = false;
        repaint();
    }

    @Override
    public void updateUI() {
        super.updateUI();
        // valueCombo is still null when updateUI runs from the JComboBox constructor, before this
        // constructor assigns the field.
        if (valueCombo != null) {
            valueCombo.updateUI();
        }
    }

    private static char[] toXorChars3(String string) {
        int key = 0x13;
        char[] chars = string.toCharArray();
        // Only strings shorter than two chars get the extra XOR with 0x13 at index 0. Longer
        // strings reach decodeString5 unchanged.
        if (chars.length < 2) {
            chars[0] ^= key;
        }
        return chars;
    }

    // Decodes an encoded string constant with a rotating XOR key.
    private static String decodeString5(int key, char[] chars) {
        int len = chars.length;
        for (int i = 0; i < len; i++) {
            int mask;
            // The mask cycles with period 7, so positions 0 and 7 share a mask. Each char is XORed
            // with key ^ mask.
            switch (i % 7) {
                case 0:
                    mask = 65;
                    break;
                case 1:
                    mask = 118;
                    break;
                case 2:
                    mask = 84;
                    break;
                case 3:
                    mask = 4;
                    break;
                case 4:
                    mask = 31;
                    break;
                case 5:
                    mask = 68;
                    break;
                default:
                    mask = 19;
                    break;
            }
            chars[i] ^= (key ^ mask);
        }
        return new String(chars).intern();
    }
}
