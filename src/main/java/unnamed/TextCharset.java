package unnamed;

import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CharsetEncoder;

/**
 * Single-byte text charset.
 */
public class TextCharset extends Charset
{
    private final static String NAME_SUFFIX = decodeString(125,decodeChars(""));

    public TextCharset() {
        super(CharsetRegistry.baseName() + NAME_SUFFIX, null);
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
        return new TextDecoder(this, this, 1.0f, 1.0f);
    }

    /**
     * @return A new encoder for this charset. This object cannot be {@code null}.
     */
    @Override
    public CharsetEncoder newEncoder() {
        return new TextEncoder(this, this, 1.0f, 1.0f);
    }

    private static String decodeString(int seed, char[] input)
    {
        final int pad = seed;
        final char[] result = input;
        final int length = result.length;

        for (int i = 0; i < length; i++) {
            switch (i % 7){
                case 0: result[i] ^= pad ^ 63 ; break;
                case 1: result[i] ^= pad ^ 106 ; break;
                case 2: result[i] ^= pad ^ 45 ; break;
                case 3: result[i] ^= pad ^ 18 ; break;
                case 4: result[i] ^= pad ^ 119 ; break;
                case 5: result[i] ^= pad ^ 103 ; break;
                default: result[i] ^= pad ^ 79 ; break;
            }
        }
        return new String(result).intern();
    }

    private static char[] decodeChars(String s){
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x4f;
        }
        return chars;
    }
}
