package unnamed;

/**
 * The value of a hexadecimal digit.
 */
public final class HexDigits {
    private HexDigits() {
    }

    /**
     * Returns the digit's value, or -1 when the character is no hexadecimal digit.
     */
    public static byte digitValue(char c) {
        return (byte) (c < 128 ? Character.digit(c, 16) : -1);
    }
}
