package unnamed;

import java.nio.charset.Charset;

/**
 * What {@link FileOps#readText} read from a file: the text in {@code bytes} (its first {@code length}
 * chars), the charset that decoded it and the length of its byte-order mark, or the message that tells
 * why it could not be read.
 */
public final class DecodedText {
    /** Whether the file exists. */
    boolean exists;
    /** Why the text could not be read, or null. */
    String error;
    /** A doubt about the text read (the file changed while it was read), or null. */
    String warning;
    /** When the file was last changed. */
    long lastModified;
    /** Whether the bytes could not be decoded in the charset. */
    boolean utf16;
    /** How many bytes the byte-order mark took. */
    int bomLength;
    /** The charset that decoded the text. */
    Charset charset;
    /** The decoded chars; only the first {@link #length} are the text. */
    char[] bytes;
    /** How many of the chars are the text. */
    int length;

    /** Why the text could not be read, or null. */
    public String error() {
        return error;
    }

    /** The same as {@link #error()}. */
    public String errorMessage() {
        return error;
    }

    /** Whether the bytes could not be decoded in the charset. */
    public boolean isMalformed() {
        return utf16;
    }

    /** The chars, of which the first {@link #length()} are the text; null when it could not be read. */
    public char[] chars() {
        return bytes;
    }

    /** The same as {@link #chars()}. */
    public char[] getChars() {
        return bytes;
    }

    /** How many chars the text has. */
    public int length() {
        return length;
    }

    /** The same as {@link #length()}. */
    public int charCount() {
        return length;
    }

    /** The same as {@link #length()}. */
    public int getLength() {
        return length;
    }

    /** Turns each CR LF and each lone CR of the text into LF. */
    public void normalize() {
        length = StringOrder.normalizeNewlines(bytes, length);
    }
}
