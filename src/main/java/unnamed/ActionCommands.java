package unnamed;

import java.util.Locale;

/**
 * The commands of the debugger's actions as text.
 */
final class ActionCommands {
    private ActionCommands() {
    }

    /** The command in its plain form: lower case, its words separated by single spaces. */
    static String normalize(String command) {
        return command.trim().replaceAll("\\s+", " ").toLowerCase(Locale.ROOT);
    }
}
