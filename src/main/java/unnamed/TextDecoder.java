/*
 * Decodes bytes into chars one for one: decodeLoop copies until the input is used up (UNDERFLOW)
 * or the output buffer is full (OVERFLOW), leaving the remaining bytes for a later call.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CoderResult;

/**
 * Decoder of {@link TextCharset}: each byte is the char of the same number (0 to 255).
 */
class TextDecoder extends CharsetDecoder {

    TextDecoder(TextCharset charset, Charset cs, float averageCharsPerByte, float maxCharsPerByte) {
        super(cs, averageCharsPerByte, maxCharsPerByte);
    }

    @Override
    protected CoderResult decodeLoop(ByteBuffer in, CharBuffer out) {
        while (in.hasRemaining()) {
            if (!out.hasRemaining()) {
                return CoderResult.OVERFLOW;
            }
            // The mask turns a negative byte into its unsigned value, so byte -1 becomes char 255
            // rather than 65535.
            out.put((char) (in.get() & 0xff));
        }
        return CoderResult.UNDERFLOW;
    }
}
