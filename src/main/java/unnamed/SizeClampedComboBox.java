/*
 * A combo box whose preferred size is clamped, each dimension separately, to that of one static
 * template box built from decoded strings. Outside doLayout, getSize reports the unclamped
 * preferred size, widened to the actual width when that is larger. doLayout raises layingOut so
 * that layout sees the real size. updateUI also refreshes the shared template so its measurements
 * follow the current look and feel.
 */
package unnamed;

import java.awt.Dimension;

import javax.swing.JComboBox;

import solsavo.UndoComboBox;

public class SizeClampedComboBox<T> extends UndoComboBox<T> {
    private static final JComboBox<String> sizeTemplate;
    private boolean layingOut;

    static {
        // Reads length-prefixed chunks. The first is 20 chars, and each later length is the char
        // just before its chunk, which the following p++ skips. parts[1] becomes the template's
        // constructor argument and parts[0] its only item.
        String[] parts = new String[2];
        int i = 0;
        String data = "";
        int len = data.length();
        int chunk = 20;
        int p = -1;
        while (true) {
            p++;
            String chunkStr = decodeString3(122, toXorChars3(data.substring(p, p + chunk)));
            parts[i++] = chunkStr;
            if ((p += chunk) >= len) {
                break;
            }
            chunk = data.charAt(p);
        }
        sizeTemplate = new UndoComboBox<>(parts[1]);
        sizeTemplate.addItem(parts[0]);
    }

    public SizeClampedComboBox(String content) {
        super(content);
    }

    public SizeClampedComboBox(T[] items, String param) {
        super(items, param);
    }

    @Override
    public void doLayout() {
        layingOut = true;
        super.doLayout();
        layingOut = false;
    }

    @Override
    public Dimension getPreferredSize() {
        Dimension pref = super.getPreferredSize();
        Dimension maxRef = sizeTemplate.getPreferredSize();
        // For example, a preferred size of 300x30 against a template of 200x25 gives 200x25, while
        // 150x20 stays 150x20.
        if (pref.height > maxRef.height) pref.height = maxRef.height;
        if (pref.width > maxRef.width) pref.width = maxRef.width;
        return pref;
    }

    @Override
    public Dimension getSize() {
        Dimension size = super.getSize();
        // During doLayout the real size is returned, so child components are placed within the
        // actual bounds.
        if (layingOut) return size;
        // Uses the unclamped preferred size, so the height reported is the preferred height, not
        // the actual one. For example, actual 120x40 with preferred 100x24 gives 120x24.
        Dimension pref = super.getPreferredSize();
        if (pref.width < size.width) {
            pref.width = size.width;
        }
        return pref;
    }

    @Override
    public void updateUI() {
        super.updateUI();
        // The template is static, so every instance's updateUI refreshes the same shared box.
        sizeTemplate.updateUI();
    }

    private static char[] toXorChars3(String string) {
        int key = 9;
        char[] chars = string.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= key;
        }
        return chars;
    }

    // Decodes an encoded string constant with a rotating XOR key.
    private static String decodeString3(int key, char[] chars) {
        int len = chars.length;
        for (int i = 0; i < len; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 64;
                    break;
                case 1:
                    mask = 12;
                    break;
                case 2:
                    mask = 120;
                    break;
                case 3:
                    mask = 109;
                    break;
                case 4:
                    mask = 11;
                    break;
                case 5:
                    mask = 122;
                    break;
                default:
                    mask = 9;
                    break;
            }
            chars[i] ^= (key ^ mask);
        }
        return new String(chars).intern();
    }
}
