package unnamed;

/**
 * A tokenizer's colouring pass, which a file type shares between its documents: it writes a style code for each
 * character of a range and returns the state at the range's end, from which the next range goes on.
 */
public interface ErrorSink2 {
    /**
     * Scans {@code text} from {@code start} to {@code end} and writes the style of each character into the low bits
     * of {@code styles} (0x40 marks a token's first character, 0x80 its last; characters flagged 0x100 or 0x200
     * keep their style). Tells {@code listener} the first offset whose style changed.
     */
    LexState scan(InputSource2 source, char[] text, char[] styles, int start, int end, LexState initialState,
            LexState finalState, ErrorListener listener);
}
