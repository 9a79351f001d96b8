package unnamed;

/**
 * A whole number read from a text by {@link StateParser}: its value, or that there was none, and where it ends.
 */
final class StateReader {
    private final long value;
    private final int end;
    private final boolean invalid;

    StateReader(long value, int end, boolean invalid) {
        this.value = value;
        this.end = end;
        this.invalid = invalid;
    }

    /** Whether no number stood where the text was read. */
    boolean isInvalid() {
        return invalid;
    }

    /** The place just after the number in the text. */
    int end() {
        return end;
    }

    int intValue() {
        return (int) value;
    }

    long longValue() {
        return value;
    }
}
