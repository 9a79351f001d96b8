package unnamed;

/**
 * A panel that shows the lines of a console view ({@link ConsolePanel} is one); its editor callbacks
 * ({@link PanelCallbacks}) and settings listener ({@link PanelStateListener}) work on it.
 */
public abstract class PanelHost extends NavigablePanel {
    /** The view of the lines. */
    TextEditorPane view;
}
