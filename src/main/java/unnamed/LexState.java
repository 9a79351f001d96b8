package unnamed;

/**
 * What a tokenizer carries from the end of one scanned range to the next: flags for an open comment or string.
 */
public class LexState {
    private final int flags;

    protected LexState(int flags) {
        this.flags = flags;
    }

    public static LexState of(int flags) {
        return new LexState(flags);
    }

    public int getFlags() {
        return flags;
    }
}
