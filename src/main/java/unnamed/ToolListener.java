package unnamed;

/**
 * Carries out the commands of a search panel ({@link SourceChooserPanel}).
 */
public interface ToolListener {
    /** Whether the text looked for is always plain text, so that the panel offers no other. */
    boolean isLanguageFixed();

    /** Carries out the command of the panel's button. */
    void handleCommand(SourceChooserPanel panel, String command);
}
