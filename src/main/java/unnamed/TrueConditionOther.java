/*
 * Condition whose test returns true for every debug context, ignoring both the context and the
 * stored session. Its toString label is decoded once at class load, so all instances return the
 * same string.
 */
package unnamed;

import solsavo.viewer.jgrdi.DebugContext;

class TrueConditionOther implements Condition
{
    final DebugSession session;

    /**
     * Built during class initialization and shared by every instance.
     */
    private static final String text = decode(30, prepare(""));

    TrueConditionOther(DebugSession session)
    {
        super();
        this.session = session;
    }

    @Override
    public boolean test(DebugContext ctx)
    {
        return true;
    }

    @Override
    public String toString()
    {
        return text;
    }

    private static char[] prepare(String s)
    {
        char[] chars = s.toCharArray();
        // Only an input of one character gets this extra XOR before decoding.
        if (chars.length < 2) {
            chars[0] ^= 5;
        }
        return chars;
    }

    /**
     * Reverses the XOR obfuscation of a string constant.
     */
    private static String decode(int key, char[] chars)
    {
        // The mask follows index % 7: with key 30 at index 0, mask 70 gives the XOR value 30 ^ 70
        // = 88.
        for (int index = 0; index < chars.length; index++)
        {
            int mask;
            switch (index % 7)
            {
                case 0:
                    mask = 70;
                    break;
                case 1:
                    mask = 74;
                    break;
                case 2:
                    mask = 64;
                    break;
                case 3:
                    mask = 99;
                    break;
                case 4:
                    mask = 30;
                    break;
                case 5:
                    mask = 56;
                    break;
                default:
                    mask = 5;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
