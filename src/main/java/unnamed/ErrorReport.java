package unnamed;

/**
 * A report of an error of the program: the error, the Java version it happened under, what the report is
 * about, and whether the system's details go with it.
 */
final class ErrorReport {
    final Throwable error;
    final String javaVersion;
    final String product;
    final String topic;
    final boolean withSystemInfo;

    ErrorReport(Throwable error, String javaVersion, String product, String topic, boolean withSystemInfo) {
        this.error = error;
        this.javaVersion = javaVersion;
        this.product = product;
        this.topic = topic;
        this.withSystemInfo = withSystemInfo;
    }
}
