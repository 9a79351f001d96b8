package unnamed;

/**
 * Receives the message (null when all went well) that an editor of a value reports when it is done.
 */
public interface EditorCallback {
    void done(String message);
}
