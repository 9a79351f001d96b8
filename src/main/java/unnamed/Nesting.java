package unnamed;

/**
 * A string template expression that {@link Lexer} is inside: whether its string is multi-line, where the string
 * starts, the brace depth of a {@code ${...}} expression, and whether a bare {@code $name} is pending (one token,
 * then the string goes on) or the expression is done.
 */
class Nesting {
    final boolean multiline;
    final int stringStart;
    int depth;
    boolean pending;
    boolean done;

    Nesting(boolean multiline, boolean pending, int stringStart) {
        this.multiline = multiline;
        this.pending = pending;
        this.stringStart = stringStart;
    }

    Nesting copy() {
        Nesting copy = new Nesting(multiline, pending, stringStart);
        copy.depth = depth;
        copy.done = done;
        return copy;
    }
}
