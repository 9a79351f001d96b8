package unnamed;

/**
 * Turns a caught exception into the text that follows a prefix in an error message shown to the user.
 */
public final class ErrorMessages {
    private ErrorMessages() {
    }

    /**
     * Returns the exception's own message, or its class's simple name when it carries none.
     */
    public static String describe(Throwable t) {
        String message = t.getLocalizedMessage();
        if (message == null || message.isEmpty()) {
            return t.getClass().getSimpleName();
        }
        return message;
    }

    /**
     * Same as {@link #describe(Throwable)}.
     */
    public static String format(Throwable t) {
        return describe(t);
    }

    /**
     * Same as {@link #describe(Throwable)}.
     */
    public static String getMessage(Throwable t) {
        return describe(t);
    }

    /**
     * Same as {@link #describe(Throwable)}.
     */
    public static String describeFailure(Throwable t) {
        return describe(t);
    }

    /**
     * Returns the exception's class and message, followed by those of each of its causes on a line of its own.
     */
    public static String getDetailMessage(Throwable t) {
        StringBuilder text = new StringBuilder(String.valueOf(t));
        for (Throwable cause = t.getCause(); cause != null && cause != t; cause = cause.getCause()) {
            text.append("\nCaused by: ").append(cause);
        }
        return text.toString();
    }

    /**
     * Returns an entry of a class outline that stands for the parse error: its text, without a kind or place.
     */
    public static SymbolRef toSymbol(ParseException e) {
        return new SymbolRef(null, describe(e), 0, 0, java.util.EnumSet.noneOf(Modifier.class));
    }
}
