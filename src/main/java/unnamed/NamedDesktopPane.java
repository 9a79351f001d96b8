package unnamed;

/**
 * A desktop pane of the main window that has a name, shown where its frames are listed.
 */
interface NamedDesktopPane {

    /**
     * Returns the name of the pane.
     */
    String getPaneName();
}
