package unnamed;

/**
 * The layouts that {@link CodeFormatter} knows, as {@link FileContext#getMode()} names them: a script, whose
 * lines may go on after a backslash, and a block-structured source, where each statement takes a line of its own
 * under a base indent.
 */
final class FormatModes {
    static final int SCRIPT = 0;
    static final int BLOCKS = 1;

    private FormatModes() {
    }

    static boolean allowsLineContinuation(int mode) {
        return mode == SCRIPT;
    }

    static boolean forcesLineBreaks(int mode) {
        return mode == BLOCKS;
    }

    static int getBaseIndent(int mode) {
        return mode == BLOCKS ? 1 : 0;
    }
}
