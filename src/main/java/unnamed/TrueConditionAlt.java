/*
 * Condition that is met for any debug context: test returns true and reads neither its argument
 * nor the session. The label toString returns is decoded once at class load and is identical for
 * every instance.
 */
package unnamed;

import solsavo.viewer.jgrdi.DebugContext;

class TrueConditionAlt implements Condition
{
    final DebugSession session;

    /**
     * Decoded a single time during class initialization and shared by all instances.
     */
    private static final String text = decode(61, prepare(""));

    TrueConditionAlt(DebugSession session)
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
        // A one-character input gets this additional XOR on its only char before decode.
        if (chars.length < 2) {
            chars[0] ^= 0x28;
        }
        return chars;
    }

    /**
     * Reverses the XOR obfuscation of a string constant.
     */
    private static String decode(int key, char[] chars)
    {
        // Masks repeat every seven chars: with key 61 at index 0, mask 94 makes the XOR value 61 ^
        // 94 = 99.
        for (int index = 0; index < chars.length; index++)
        {
            int mask;
            switch (index % 7)
            {
                case 0:
                    mask = 94;
                    break;
                case 1:
                    mask = 37;
                    break;
                case 2:
                    mask = 59;
                    break;
                case 3:
                    mask = 81;
                    break;
                case 4:
                    mask = 105;
                    break;
                case 5:
                    mask = 102;
                    break;
                default:
                    mask = 40;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
