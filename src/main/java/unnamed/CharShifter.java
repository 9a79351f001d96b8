package unnamed;

/**
 * The forms of the line glyph that {@link CodeFormatter} draws beside a block: where the block opens, where it
 * closes and where it goes on.
 */
final class CharShifter {
    private static final char LINE = '\u2502';

    private CharShifter() {
    }

    static char openForm(char c) {
        return c == LINE ? '\u250c' : c;
    }

    static char closeForm(char c) {
        return c == LINE ? '\u2514' : c;
    }

    static char continuationForm(char c) {
        return c == LINE ? '\u251c' : c;
    }
}
