/*
 * Receives status text, either plain or with a LogLevel; implementers supply both methods.
 */
package unnamed;

public abstract interface StatusListener {

    public void onMessageWith(String text, LogLevel level);

    public void onMessage(String paramString);

    /** The same as {@link #onMessageWith}. */
    default void log(String text, LogLevel level) {
        onMessageWith(text, level);
    }

}
