package unnamed;

/**
 * A 48-bit hash of a token's text, which tokenizers pack below the token's type.
 */
public final class Fingerprint {
    private static final long MASK = (1L << 48) - 1;

    private Fingerprint() {
    }

    public static long hash(char[] text, int start, int length) {
        long hash = 0xcbf29ce484222325L;
        for (int i = start; i < start + length; i++) {
            hash = (hash ^ text[i]) * 0x100000001b3L;
        }
        return hash & MASK;
    }
}
