package unnamed;

/**
 * What reading the bytes of a file gave: the bytes and how many of them were read, or the message
 * that tells why the file could not be read.
 */
public final class ByteFileResult {
    private final byte[] bytes;
    private final int length;
    private final String error;

    /** A failed read, with the message that tells why. */
    ByteFileResult(String error) {
        this.bytes = null;
        this.length = 0;
        this.error = error;
    }

    /** A read that gave the first {@code length} bytes of the array. */
    ByteFileResult(byte[] bytes, int length) {
        this.bytes = bytes;
        this.length = length;
        this.error = null;
    }

    /** The bytes read, or null when the read failed. */
    public byte[] getBytes() {
        return bytes;
    }

    /** How many of the bytes were read. */
    public int getLength() {
        return length;
    }

    /** Why the read failed, or null when it did not. */
    public String getError() {
        return error;
    }
}
