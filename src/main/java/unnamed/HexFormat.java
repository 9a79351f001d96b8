package unnamed;

/**
 * Numbers written as a fixed number of hexadecimal digits, as the document windows keep their bounds.
 */
final class HexFormat {
    private HexFormat() {
    }

    /** The value in {@code digits} hexadecimal digits, with leading zeros (its two's complement if negative). */
    static String format(int value, int digits) {
        String hex = Integer.toHexString(value);
        return hex.length() >= digits ? hex.substring(hex.length() - digits) : "0".repeat(digits - hex.length()) + hex;
    }

    /** Reads the {@code index}th number of {@code digits} digits from the text. */
    static int parse(String text, int index, int digits) {
        long value = Long.parseLong(text.substring(index * digits, (index + 1) * digits), 16);
        return (int) (value >= 1L << (digits * 4 - 1) ? value - (1L << digits * 4) : value);
    }
}
