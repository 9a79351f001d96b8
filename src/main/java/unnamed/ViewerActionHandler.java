package unnamed;

/**
 * The title of a document window ({@link TextTab}) for the main window's menus of its actions.
 */
class ViewerActionHandler implements TitleSource {
    final TextTab frame;

    ViewerActionHandler(TextTab frame) {
        this.frame = frame;
    }

    @Override
    public String getTitle() {
        return frame.displayName;
    }
}
