package unnamed;

/**
 * What to tell the user of an exception class that the debugger interface throws: a short and a long
 * message.
 */
final class ExceptionInfo {
    final Class<?> exceptionClass;
    final String shortMessage;
    final String longMessage;

    ExceptionInfo(Class<?> exceptionClass, String shortMessage, String longMessage) {
        this.exceptionClass = exceptionClass;
        this.shortMessage = shortMessage;
        this.longMessage = longMessage;
    }
}
