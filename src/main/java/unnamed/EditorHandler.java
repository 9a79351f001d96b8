package unnamed;

/**
 * What the viewer of a document window ({@link TextTab}) asks of it: messages, whether it was changed, and
 * what to call it.
 */
class EditorHandler implements EditorCallbacks {
    final TextTab frame;

    EditorHandler(TextTab frame) {
        this.frame = frame;
    }

    @Override
    public void onMessage(String message) {
        frame.showMessages(message, null, false);
    }

    @Override
    public boolean isModified() {
        return frame.modified;
    }

    @Override
    public String getTitle() {
        return frame.displayName;
    }
}
