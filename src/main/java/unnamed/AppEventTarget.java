package unnamed;

/**
 * Receives the requests that the desktop makes of the application as a whole.
 */
interface AppEventTarget {

    /**
     * The user asks for the application, e.g. by clicking its icon again.
     */
    void activate();

    /**
     * The desktop asks the application to quit.
     */
    void exit();

    /**
     * The desktop asks the application to open a file at a line; {@code action} tells what it asks for.
     */
    void openFile(String path, int line, char action);

    /**
     * The application has come to the foreground.
     */
    void raise();
}
