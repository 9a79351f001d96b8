package unnamed;

/**
 * The commands of the windows' small tool-bar buttons, each with an icon of its own (see {@link KeyStrokeSpec}).
 */
public enum KeyCommand {
    /** The window stays on top of the others. */
    ALWAYS_ON_TOP,
    /** The window does not stay on top. */
    NOT_ALWAYS_ON_TOP,
    /** Leave, as the Escape key does. */
    ESCAPE,
    /** Accept, as the Enter key does. */
    ENTER,
    /** Show the document's sub-viewer. */
    SHOW_SUBVIEWER,
    /** Hide the document's sub-viewer. */
    HIDE_SUBVIEWER,
    /** Show the sub-viewer, which has something to show. */
    SHOW_SUBVIEWER_ACTIVE,
    /** Hide the sub-viewer, which has something to show. */
    HIDE_SUBVIEWER_ACTIVE
}
