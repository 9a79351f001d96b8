package unnamed;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The program's log: notes, warnings and errors go to the log; {@link #print} writes to the console.
 */
public final class Log {
    private static final Logger LOGGER = Logger.getLogger(Log.class.getPackageName());

    private Log() {
    }

    /** Writes a line for the user to the console. */
    public static void print(String message) {
        System.out.println(message);
    }

    /** Logs a note. */
    public static void log(String message) {
        LOGGER.log(Level.INFO, message);
    }

    /** Logs a warning. */
    public static void warn(String message) {
        LOGGER.log(Level.WARNING, message);
    }

    /** Logs an error. */
    public static void error(String message) {
        LOGGER.log(Level.SEVERE, message);
    }
}
