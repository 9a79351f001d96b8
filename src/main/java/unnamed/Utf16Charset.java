package unnamed;

import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CharsetEncoder;

/**
 * Two-byte charset mapping each pair of bytes to one 16-bit char.
 */
@SuppressWarnings("all")
public class Utf16Charset extends Charset
{
    final boolean bigEndian;
    private static final String[] MESSAGES;

    static {
        // Unpack length-prefixed encoded name parts
        String[] strings = new String[3];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        char partLength = '\u0002';
        int pos = -1;
        while (true) {
            pos++;
            strings[count++] = decodeString(9, decodeChars(packed.substring(pos, pos + partLength)));
            if ((pos += partLength) >= packedLength)
                break;
            partLength = packed.charAt(pos);
        }
        MESSAGES = strings;
    }

    public Utf16Charset(boolean bigEndian) {
        super(CharsetRegistry.baseName() + MESSAGES[1] + (bigEndian ? MESSAGES[2] : MESSAGES[0]), null);
        this.bigEndian = bigEndian;
    }

    /**
     * Tells whether the given charset is also an instance of this class.
     *
     * @param charset the given charset
     * @return {@code true} iff this charset contains the given charset
     */
    @Override
    public boolean contains(Charset charset) {
        return getClass().isInstance(charset);
    }

    /**
     * @return A new decoder for this charset. This object cannot be {@code null}.
     */
    @Override
    public CharsetDecoder newDecoder() {
        return new Utf16Decoder(this, this, 1.0f, 1.0f);
    }

    /**
     * @return A new encoder for this charset. This object cannot be {@code null}.
     */
    @Override
    public CharsetEncoder newEncoder() {
        return new Utf16Encoder(this, this, 2.0f, 2.0f, new byte[]{0x3f, 0x3f});
    }

    private static String decodeString(int seed, char[] input)
    {
        final int pad = seed;
        final char[] result = input;
        final int length = result.length;

        for (int i = 0; i < length; i++) {
            switch (i % 7){
                case 0: result[i] ^= pad ^ 56 ; break;
                case 1: result[i] ^= pad ^ 106 ; break;
                case 2: result[i] ^= pad ^ 123 ; break;
                case 3: result[i] ^= pad ^ 41 ; break;
                case 4: result[i] ^= pad ^ 126 ; break;
                case 5: result[i] ^= pad ^ 54 ; break;
                default: result[i] ^= pad ^ 52 ; break;
            }
        }
        return new String(result).intern();
    }

    private static char[] decodeChars(String s){
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x34;
        }
        return chars;
    }
}
