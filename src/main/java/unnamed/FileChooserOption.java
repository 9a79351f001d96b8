package unnamed;

/**
 * Options of the program's file dialogs: what a file chooser shows, and which kinds of files a
 * delete request touches (see {@link CheckOptionDialogs}).
 */
public enum FileChooserOption {
    /** More than one file is concerned. */
    MULTIPLE,
    /** Some of the files are open. */
    OPEN,
    /** Some of the files belong to projects. */
    IN_PROJECTS,
    /** Some of the files are project files. */
    IS_PROJECT,
    /** Some of the files have compiled classes. */
    HAS_CLASSES,
    /** The chooser has a help button. */
    HELP_BUTTON,
    /** The chooser has a message bar. */
    SHOW_MESSAGE_BAR,
    /** The chooser has a pin that keeps it open. */
    STAYUP_PIN
}
