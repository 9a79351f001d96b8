/*
 * Installs help, expression-event and variable-menu hooks into the viewer once. install registers
 * a listener that records actions on the Swing event thread, a help responder, and a tree menu
 * factory that delegates to VariableMenuFactory. All three use strings from the table that the
 * static initializer builds with toChars and decode.
 */
package unnamed;

import javax.swing.SwingUtilities;

import solsavo.viewer.presentation.GenericLinkedViewBase;

public class HelpInstaller {

    /**
     * Set by the first install call, so later calls return before registering any hook a second
     * time.
     */
    private static boolean installed;

    private static final String[] strings;

    static {
        String[] decoded = new String[3];
        int count = 0;
        String packed = "";
        int length = "".length();
        // The first part's length starts here; after each part, the next char of packed gives the
        // following part's length, until pos reaches the end.
        char partLength = '\u0013';
        int pos = -1;

        while (true) {
            pos++;
            String part = decode(35, toChars(packed.substring(pos, pos + partLength)));
            decoded[count++] = part;

            if ((pos += partLength) >= length) {
                break;
            }
            partLength = packed.charAt(pos);
        }
        strings = decoded;
    }

    public static void install() {
        if (installed) {
            return;
        }
        installed = true;
        ExpressionHost.addListener(info -> {
            // Recording runs later on the event thread; a flagged event records a second action
            // with the same index.
            SwingUtilities.invokeLater(() -> {
                ActionRecorder.record(strings[2], info.getIndex());

                if (info.isFlagged()) {
                    ActionRecorder.record(strings[1], info.getIndex());
                }
            });
        });
        GenericLinkedViewBase.setHelpResponder(component -> AppContext.showHelp(strings[0], component, true));
        ValueTree.setMenuFactory((controller, tree, path, item, selected, scope, owner) -> {
            return VariableMenuFactory.createMenu(controller, tree, path, item, selected, scope, owner);
        });
    }

    private static char[] toChars(String s) {
        char[] chars = s.toCharArray();

        // Only a one-char string has its char xored with an extra constant; longer strings pass
        // through unchanged.
        if (chars.length < 2) {
            chars[0] ^= 0x5B;
        }
        return chars;
    }

    // Reverses the xor masking applied to the packed string table.
    private static String decode(int key, char[] chars) {
        int length = chars.length;

        for (int index = 0; index < length; index++) {
            int mask;

            // The mask cycles by position, so index 9 uses the same mask as index 2.
            switch (index % 7) {
            case 0:
                mask = 54;
                break;
            case 1:
                mask = 49;
                break;
            case 2:
                mask = 67;
                break;
            case 3:
                mask = 51;
                break;
            case 4:
                mask = 119;
                break;
            case 5:
                mask = 16;
                break;
            default:
                mask = 91;
                break;
            }
            chars[index] = (char)(chars[index] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }

}
