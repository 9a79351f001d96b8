package unnamed;

class MessageAction implements Action2
{
    final DebugSession session;

    private static final String[] texts;

    static
    {
        String[] decoded = new String[2];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        char partLength = '\u000e';
        int pos = -1;
        while (true)
        {
            pos++;
            String value = decode(69, prepare(data.substring(pos, pos + partLength)));
            decoded[count++] = value;
            if ((pos += partLength) >= dataLength) {
                break;
            }
            partLength = data.charAt(pos);
        }
        texts = decoded;
    }

    MessageAction(DebugSession session)
    {
        this.session = session;
    }

    @Override
    public boolean execute()
    {
        DebugSession session = this.session;
        String hasContext = this.session.pending ? "" : "";
        session.showMessage(texts[1] + hasContext);
        return true;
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
            chars[0] ^= 0x7f;
        }
        return chars;
    }

    /**
     * Reverses the XOR obfuscation of a string constant.
     */
    private static String decode(int key, char[] chars)
    {
        for (int index = 0; index < chars.length; index++)
        {
            int mask;
            switch (index % 7)
            {
                case 0:
                    mask = 54;
                    break;
                case 1:
                    mask = 8;
                    break;
                case 2:
                    mask = 101;
                    break;
                case 3:
                    mask = 122;
                    break;
                case 4:
                    mask = 54;
                    break;
                case 5:
                    mask = 109;
                    break;
                default:
                    mask = 127;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
