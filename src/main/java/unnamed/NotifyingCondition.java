/*
 * Condition that sends a fixed query to the debug session and is met only when the third element
 * of the reply starts with 'y'. In that case the rest of that element is unwrapped and handed to
 * the notifier. The query text and the toString label are built once at class load by prepare and
 * decode.
 */
package unnamed;

import solsavo.viewer.jgrdi.DebugContext;

class NotifyingCondition implements Condition
{
    final Notifier notifier;
    final DebugSession session;

    private static final String[] texts;

    /**
     * Parts are length-prefixed: the char before each part gives its length, and decoding stops
     * once pos reaches the end of the data.
     */
    static
    {
        String[] decoded = new String[2];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        char partLength = '\b';
        int pos = -1;
        while (true)
        {
            pos++;
            String value = decode(102, prepare(data.substring(pos, pos + partLength)));
            decoded[count++] = value;
            if ((pos += partLength) >= dataLength) {
                break;
            }
            partLength = data.charAt(pos);
        }
        texts = decoded;
    }

    NotifyingCondition(DebugSession session, Notifier notifier)
    {
        super();
        this.session = session;
        this.notifier = notifier;
    }

    @Override
    public boolean test(DebugContext ctx)
    {
        // The second argument, 1000, is passed to queryDebugger as given; a null reply makes the
        // test fail.
        String[] response = session.queryDebugger(texts[1], 1000);
        if (response != null)
        {
            String result = response[2];
            // Only a reply such as "yabc" passes: the leading 'y' is dropped, unwrapValue("abc")
            // goes to the notifier, and true is returned; any other first char returns false
            // without notifying.
            if (result.charAt(0) == 'y')
            {
                notifier.accept(DebugSession.unwrapValue(result.substring(1)));
                return true;
            }
        }
        return false;
    }

    @Override
    public String toString()
    {
        return texts[0];
    }

    private static char[] prepare(String s)
    {
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x39;
        }
        return chars;
    }

    /**
     * Reverses the XOR obfuscation of a string constant.
     */
    private static String decode(int key, char[] chars)
    {
        // Each char is XORed with key ^ mask, the mask cycling through seven values by index.
        for (int index = 0; index < chars.length; index++)
        {
            int mask;
            switch (index % 7)
            {
                case 0:
                    mask = 47;
                    break;
                case 1:
                    mask = 80;
                    break;
                case 2:
                    mask = 122;
                    break;
                case 3:
                    mask = 47;
                    break;
                case 4:
                    mask = 127;
                    break;
                case 5:
                    mask = 49;
                    break;
                default:
                    mask = 57;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
