package unnamed;

/**
 * Makes the reports of the program's errors.
 */
final class ErrorReports {
    private ErrorReports() {
    }

    /** The report of the error, which happened under the Java version of the three numbers. */
    static ErrorReport create(Throwable error, int major, int minor, int increment, String product, String topic,
            boolean withSystemInfo) {
        return new ErrorReport(error, major + "." + minor + "." + increment, product, topic, withSystemInfo);
    }
}
