/*
 * Static factories build dialog tool buttons. Each button pairs two key-stroke specs, both created
 * with the value 10, with two labels and a target component. Most labels and one action command
 * are read from a five-entry string table that the static initializer fills during class
 * initialization, before any factory can run. The viewer button uses literal labels instead.
 * createToggleGroup pairs two BooleanToggle values, false first and true second, in a
 * SeparatorFactory.
 */
package unnamed;

import java.awt.Component;

public final class DialogButtons
{
    /**
     * Filled exactly once by the static initializer; the factories read indices 0 through 4.
     */
    private static final String[] strings;
    
    private DialogButtons() {
    }
    
    public static ActionButton createAlwaysOnTopButton(final Component component) {
        final KeyStrokeSpec keyStrokeSpec = KeyStrokeSpec.create(KeyCommand.ALWAYS_ON_TOP, 10);
        final KeyStrokeSpec keyStrokeSpec2 = KeyStrokeSpec.create(KeyCommand.NOT_ALWAYS_ON_TOP, 10);
        final ActionButton actionButton = new AlwaysOnTopButton(keyStrokeSpec, keyStrokeSpec2, DialogButtons.strings[0], DialogButtons.strings[2], component);
        // Of the buttons built here, only this one sets an action command, taken from table entry
        // 4.
        actionButton.setActionCommand(DialogButtons.strings[4]);
        return actionButton;
    }
    
    public static ActionButton createEscapeEnterButton(final Component component) {
        final KeyStrokeSpec keyStrokeSpec = KeyStrokeSpec.create(KeyCommand.ESCAPE, 10);
        final KeyStrokeSpec keyStrokeSpec2 = KeyStrokeSpec.create(KeyCommand.ENTER, 10);
        final ActionButton actionButton = new EscapeEnterButton(keyStrokeSpec, keyStrokeSpec2, DialogButtons.strings[1], DialogButtons.strings[3], component);
        actionButton.setToolTipText("");
        return actionButton;
    }
    
    /** The button that hides the viewer of a document window while on, and shows it while off. */
    public static ActionButton createViewerButton(final Component component) {
        return new ActionButton(KeyStrokeSpec.create(KeyCommand.HIDE_SUBVIEWER, 10),
                KeyStrokeSpec.create(KeyCommand.SHOW_SUBVIEWER, 10), "Hide the viewer", "Show the viewer", component);
    }

    public static SeparatorFactory createToggleGroup() {
        return new SeparatorFactory(new BooleanToggle(false), new BooleanToggle(true));
    }
    
    /**
     * Strings of two or more chars pass through unchanged. Shorter ones get their first char XORed
     * with 33.
     */
    private static char[] prepareChars(final String str) {
        final char[] charArray = str.toCharArray();
        if (charArray.length < 2) {
            final char[] array = charArray;
            final int n = 0;
            array[n] ^= Integer.parseInt("33");
        }
        return charArray;
    }
    
    // XORs each character with the key and a position-dependent mask
    private static String decodeString(final int key, final char[] chars) {
        for (int n = 0; n < chars.length; ++n) {
            int mask;
            switch (n % 7) {
                case 0: {
                    mask = 10;
                    break;
                }
                case 1: {
                    mask = 14;
                    break;
                }
                case 2: {
                    mask = 68;
                    break;
                }
                case 3: {
                    mask = 61;
                    break;
                }
                case 4: {
                    mask = 126;
                    break;
                }
                case 5: {
                    mask = 99;
                    break;
                }
                default: {
                    mask = 33;
                    break;
                }
            }
            // Same scheme as the other classes but with this class's own masks. For example, with
            // key 90 the char at position 0 is XORed with 90 ^ 10 = 80.
            chars[n] = (char)(chars[n] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
    
    // Decodes the string table of this class
    static {
        // Holds five results. count advances once per chunk read, across both data blocks.
        final String[] decoded = new String[5];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        // The first chunk's length is given here. Each later length is the char stored right after
        // the previous chunk.
        char chunkLength = '\u001d';
        int pos = -1;
        outer:
        while (true) {
            // The first data block is read with key 90 and state -1, which routes every value to
            // the default branch.
            int key = 90;
            ++pos;
            String chunk = data.substring(pos, pos + chunkLength);
            int state = -1;
            while (true) {
                final String value = decodeString(key, prepareChars(chunk));
                switch (state) {
                    case 0: {
                        decoded[count++] = value;
                        // Moves pos past the chunk just read. If data remains, the char at pos
                        // gives the next chunk's length; otherwise the table is complete.
                        if ((pos += chunkLength) < dataLength) {
                            chunkLength = data.charAt(pos);
                            break;
                        }
                        strings = decoded;
                        break outer;
                    }
                    default: {
                        decoded[count++] = value;
                        if ((pos += chunkLength) < dataLength) {
                            chunkLength = data.charAt(pos);
                            continue outer;
                        }
                        // The first block is exhausted: the reader switches to the second block,
                        // with its own first chunk length, and continues with key 73 and state 0.
                        data = "";
                        dataLength = "".length();
                        chunkLength = '\u0018';
                        pos = -1;
                        break;
                    }
                }
                key = 73;
                ++pos;
                chunk = data.substring(pos, pos + chunkLength);
                state = 0;
            }
        }
    }
}
