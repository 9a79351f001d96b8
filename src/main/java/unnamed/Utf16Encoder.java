package unnamed;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.CoderResult;

/**
 * Encoder of {@link Utf16Charset}: writes each char as a pair of bytes, the high byte first when the
 * charset is big-endian.
 */
class Utf16Encoder extends CharsetEncoder {
    private final Utf16Charset owner;

    Utf16Encoder(Utf16Charset charset, Charset cs, float averageBytesPerChar, float maxBytesPerChar,
            byte[] replacement) {
        super(cs, averageBytesPerChar, maxBytesPerChar, replacement);
        owner = charset;
    }

    @Override
    protected CoderResult encodeLoop(CharBuffer in, ByteBuffer out) {
        while (in.hasRemaining()) {
            if (out.remaining() < 2) {
                return CoderResult.OVERFLOW;
            }
            char c = in.get();
            byte high = (byte) (c >> 8);
            byte low = (byte) c;
            out.put(owner.bigEndian ? high : low);
            out.put(owner.bigEndian ? low : high);
        }
        return CoderResult.UNDERFLOW;
    }
}
