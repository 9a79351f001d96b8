package unnamed;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.CoderResult;

/**
 * Encoder of {@link TextCharset}: each char from 0 to 255 is the byte of the same number; others cannot be
 * written in it.
 */
class TextEncoder extends CharsetEncoder {

    TextEncoder(TextCharset charset, Charset cs, float averageBytesPerChar, float maxBytesPerChar) {
        super(cs, averageBytesPerChar, maxBytesPerChar);
    }

    @Override
    protected CoderResult encodeLoop(CharBuffer in, ByteBuffer out) {
        while (in.hasRemaining()) {
            char c = in.get(in.position());
            if (c > 0xff) {
                return CoderResult.unmappableForLength(1);
            }
            if (!out.hasRemaining()) {
                return CoderResult.OVERFLOW;
            }
            in.get();
            out.put((byte) c);
        }
        return CoderResult.UNDERFLOW;
    }
}
