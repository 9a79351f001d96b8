package unnamed;

/**
 * Turns an exception into a short text for the user.
 */
public final class ExceptionFormatter {
    private ExceptionFormatter() {
    }

    /**
     * Returns the exception's message, or the name of its class when it has none.
     */
    public static String format(Throwable e) {
        String message = e.getLocalizedMessage();
        return message == null || message.isBlank() ? e.getClass().getSimpleName() : message;
    }
}
