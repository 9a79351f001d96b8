/*
 * Builds a message strip with a read-only result field and a toggle button that chooses between
 * the viewer's short and verbose message texts. Its labels and tooltips come from a string table
 * that the static initializer fills once, when the class loads. The constructor builds and lays
 * out the whole panel, so callers only add the panel to their own layout.
 */
package unnamed;

import javax.swing.JTextField;

final class MessagePanel {
    /**
     * Filled by the static block through toChars and decode, then indexed by the constructor for
     * hint, toggle and tooltip texts.
     */
    private static final String[] strings;
    final FormPanel panel;
    final JTextField resultField;
    final IconToggleButton verboseCheckBox;
    final OuterViewer viewer;

    // Decodes the string table used by this class.
    static {
        String[] decoded = new String[4];
        int count = 0;
        String data = "";
        int length = "".length();
        char chunkLength = '\n';
        int pos = -1;
        outer: while (true) {
            // The first chunk of each pass is decoded with this key, and later chunks with the key
            // set further down, so the order of chunks fixes which key applies.
            int key = 70;
            pos++;
            String chunk = data.substring(pos, pos + chunkLength);
            int pass = -1;
            while (true) {
                String value = decode(key, toChars(chunk));
                switch (pass) {
                    case 0:
                        decoded[count++] = value;
                        if ((pos += chunkLength) < length) {
                            chunkLength = data.charAt(pos);
                            break;
                        }
                        strings = decoded;
                        break outer;
                    default:
                        decoded[count++] = value;
                        if ((pos += chunkLength) < length) {
                            chunkLength = data.charAt(pos);
                            continue outer;
                        }
                        data = "";
                        length = "".length();
                        chunkLength = '\u0010';
                        pos = -1;
                        break;
                }
                key = 75;
                pos++;
                chunk = data.substring(pos, pos + chunkLength);
                pass = 0;
            }
        }
    }

    MessagePanel(OuterViewer viewer) {
        this.viewer = viewer;
        
        // The field is not editable because the toggle's listener sets its text.
        resultField = new HintTextField(strings[0]);
        resultField.setEditable(false);
        
        verboseCheckBox = new IconToggleButton(
                strings[1], strings[3], 
                FileActionFactory.icon(ActionKind.SHORT_MESSAGES), 
                FileActionFactory.icon(ActionKind.VERBOSE_MESSAGES),
                strings[2], false);
        
        // Shows the verbose message when the toggle is on, and also when no short message exists,
        // so the field never falls back to a null short text while a verbose one is there.
        verboseCheckBox.addActionListener(e -> {
            resultField.setText(verboseCheckBox.isToggledOn() || viewer.shortMessage == null 
                              ? viewer.verboseMessage 
                              : viewer.shortMessage);
        });
        
        panel = new FormPanel(0.5);
        panel.add(verboseCheckBox, 512);
        panel.add(resultField, 1290);
        panel.finishLayout();
    }

    /**
     * A one-character chunk gets an extra XOR with 0x4f before decode runs, so single characters
     * are transformed twice.
     */
    private static char[] toChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x4f;
        }
        return chars;
    }

    /**
     * Each character is XORed with the key combined with a mask that cycles over seven positions,
     * so index 8 uses the same mask as index 1; the result is interned.
     */
    private static String decode(int key, char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 97;
                    break;
                case 1:
                    mask = 57;
                    break;
                case 2:
                    mask = 47;
                    break;
                case 3:
                    mask = 103;
                    break;
                case 4:
                    mask = 10;
                    break;
                case 5:
                    mask = 77;
                    break;
                default:
                    mask = 79;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
