package unnamed;

/**
 * Whether the debugger's tools are there: the JDK's debugger interface (module jdk.jdi).
 */
final class ToolCheck {
    private static final String MODULE = "jdk.jdi";

    private ToolCheck() {
    }

    static boolean isAvailable() {
        return ModuleLayer.boot().findModule(MODULE).isPresent();
    }

    /** Why the tools are missing. */
    static String getMessage() {
        return "the Java runtime lacks the module " + MODULE + "; run the program with a JDK";
    }
}
