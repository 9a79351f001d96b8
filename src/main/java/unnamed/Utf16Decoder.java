package unnamed;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CoderResult;

/**
 * Decoder turning each pair of bytes into one 16-bit char.
 */
@SuppressWarnings("all")
class Utf16Decoder extends CharsetDecoder
{
    final Utf16Charset owner;

    Utf16Decoder(Utf16Charset charset, Charset cs, float ssf, float sssf) {
        super(cs, ssf, sssf);
        owner = charset;
    }

    /**
     * Decodes byte pairs until the input has fewer than two bytes left
     * or the output is full.
     *
     * @param in  The input byte buffer
     * @param out The output character buffer
     * @return A coder-result object describing the reason for termination
     */
    @Override
    protected CoderResult decodeLoop(ByteBuffer in, CharBuffer out)
    {
        while (in.remaining() > 1) {
            if (!out.hasRemaining()) {
                System.out.println(MESSAGE);
                return CoderResult.OVERFLOW;
            }
            byte b1 = in.get();
            byte b2 = in.get();
            if (!owner.bigEndian) {
                out.put((char) ((b2 << 8) + (b1 & 0xff)));
            } else {
                out.put((char) ((b1 << 8) + (b2 & 0xff)));
            }
        }
        return CoderResult.UNDERFLOW;
    }

    private static String decodeString(int seed, char[] input)
    {
        final int pad = seed;
        final char[] result = input;
        final int length = result.length;

        for (int i = 0; i < length; i++) {
            switch (i % 7){
                case 0: result[i] ^= pad ^ 121 ; break;
                case 1: result[i] ^= pad ^ 101 ; break;
                case 2: result[i] ^= pad ^ 61 ; break;
                case 3: result[i] ^= pad ^ 5 ; break;
                case 4: result[i] ^= pad ^ 92 ; break;
                case 5: result[i] ^= pad ^ 118 ; break;
                default: result[i] ^= pad ^ 5 ; break;
            }
        }
        return new String(result).intern();
    }

    private static char[] decodeChars(String s){
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 5;
        }
        return chars;
    }
    private final static String MESSAGE =
            decodeString(63,decodeChars(""));
}
