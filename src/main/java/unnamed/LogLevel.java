package unnamed;

/**
 * What a line handed to a {@link StatusListener} is: output of a program, an error, or a result.
 */
public enum LogLevel {
    OUTPUT,
    ERROR,
    RESULT
}
