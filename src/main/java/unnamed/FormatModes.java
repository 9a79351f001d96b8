package unnamed;

/**
 * The layouts that {@link CodeFormatter} knows, as {@link FileContext#getMode()} names them. There is the
 * script's: its lines may go on after a backslash, no statement is forced onto a line of its own and there is no
 * base indent.
 */
final class FormatModes {
    static final int SCRIPT = 0;

    private FormatModes() {
    }

    static boolean allowsLineContinuation(int mode) {
        return mode == SCRIPT;
    }

    static boolean forcesLineBreaks(int mode) {
        return mode != SCRIPT;
    }

    static int getBaseIndent(int mode) {
        return 0;
    }
}
