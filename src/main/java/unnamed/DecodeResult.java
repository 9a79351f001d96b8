package unnamed;

import java.nio.CharBuffer;
import java.nio.charset.Charset;

/**
 * Bytes decoded by {@link CharsetRegistry#decode}: the text, the length of the byte-order mark that came
 * before it, and the charset that decoded it.
 */
public final class DecodeResult {
    private final CharBuffer text;
    private final int bomLength;
    private final Charset charset;

    DecodeResult(CharBuffer text, int bomLength, Charset charset) {
        this.text = text;
        this.bomLength = bomLength;
        this.charset = charset;
    }

    /** The decoded text, from position 0 to its limit; backed by an array. */
    public CharBuffer getText() {
        return text;
    }

    /** How many bytes the byte-order mark took, 0 when there was none. */
    public int getBomLength() {
        return bomLength;
    }

    /** The charset that decoded the bytes: the one the byte-order mark named, else the one asked for. */
    public Charset getCharset() {
        return charset;
    }
}
