/*
 * Turns an Enter key press into an action on the panel's action listener, with one command string
 * for Shift-Enter and another for plain Enter. The static initializer builds both command strings
 * once at class load through prepare and decode, so keyPressed only reads the finished array.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Fires the panel's action listener when Enter is pressed, with a
 * different command when Shift is held down.
 */
class EnterKeyListener extends KeyAdapter
{
    final SourceChooserPanel panel;

    private static final String[] texts;

    /**
     * Parts are length-prefixed: the char before each part holds its length, so pos steps past
     * that char, decodes the part, then jumps by that length to the next length char.
     */
    static
    {
        String[] decoded = new String[2];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        char partLength = '\r';
        int pos = -1;
        while (true)
        {
            pos++;
            String value = decode(49, prepare(data.substring(pos, pos + partLength)));
            decoded[count++] = value;
            if ((pos += partLength) >= dataLength) {
                break;
            }
            partLength = data.charAt(pos);
        }
        texts = decoded;
    }

    EnterKeyListener(SourceChooserPanel panel)
    {
        super();
        this.panel = panel;
    }

    @Override public void keyPressed(KeyEvent e)
    {
        if (e.getKeyCode() == KeyEvent.VK_ENTER)
        {
            String cmd = ((e.getModifiersEx() & KeyEvent.SHIFT_DOWN_MASK) != 0)
                         ? texts[0] : texts[1];
            panel.actionListener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, cmd));
            // Consuming the event stops the component from also handling this Enter press after
            // the action has fired.
            e.consume();
        }
    }

    private static char[] prepare(String s)
    {
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x26;
        }
        return chars;
    }

    /**
     * Reverses the XOR obfuscation of a string constant.
     */
    private static String decode(int key, char[] chars)
    {
        // Each char is XORed with key ^ mask, the mask repeating every seven positions: with key
        // 49 at index 8, 8 % 7 = 1 picks 94, so that char is XORed with 49 ^ 94 = 111.
        for (int index = 0; index < chars.length; index++)
        {
            int mask;
            switch (index % 7)
            {
                case 0:
                    mask = 117;
                    break;
                case 1:
                    mask = 94;
                    break;
                case 2:
                    mask = 83;
                    break;
                case 3:
                    mask = 37;
                    break;
                case 4:
                    mask = 40;
                    break;
                case 5:
                    mask = 55;
                    break;
                default:
                    mask = 38;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
