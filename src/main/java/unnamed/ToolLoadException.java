package unnamed;

/**
 * Thrown where a plug-in tool cannot be taken into the program, such as a tool built against an older form of
 * the tool classes.
 */
public class ToolLoadException extends Exception {

    public ToolLoadException(String message) {
        super(message);
    }
}
