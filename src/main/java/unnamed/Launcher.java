package unnamed;

/**
 * What the splash screen hands over to once it is gone.
 */
interface Launcher {
    /**
     * Starts the application proper.
     */
    void launch();
}
