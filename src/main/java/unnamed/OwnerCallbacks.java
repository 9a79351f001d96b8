package unnamed;

import java.awt.Component;

/**
 * An implementation of the {@link EditorCallbacks} interface backed by a {@link TextPanel} and the {@link AppContext}.
 */
class OwnerCallbacks implements EditorCallbacks {
    final TextPanel textPanel;

    /**
     * Creates a new <code>OwnerCallbacks</code> to be used with the specified {@link TextPanel}.
     *
     * @param textPanel the text panel associated with this callback object
     */
    OwnerCallbacks(TextPanel textPanel) {
        this.textPanel = textPanel;
    }

    /**
     * Does nothing.
     *
     * @param message ignored
     */
    @Override
    public void onMessage(String message) {
        // do nothing
    }

    /**
     * Does nothing.
     */
    @Override
    public void onClose() {
        // do nothing
    }

    /**
     * Does nothing.
     */
    @Override
    public void onCancel() {
        // do nothing
    }

    /**
     * Does nothing.
     *
     * @param focusedComponent ignored
     * @param isProtected      ignored
     */
    @Override
    public void onFocusChanged(Component focusedComponent, boolean isProtected) {
        // do nothing
    }

    /**
     * Passes the event on to the {@link AppContext}.
     *
     * @param event the event to be handled
     */
    @Override
    public void handleCommand(ChangeEvent2 event) {
        AppContext.handleChange(event);
    }

    /**
     * Returns whether the {@link AppContext} is busy.
     *
     * @return the busy state of the {@link AppContext}
     */
    @Override
    public boolean isWindowBusy() {
        return AppContext.isBusy();
    }

    /**
     * Checks whether a project is open in the main frame.
     *
     * @return <code>true</code> if a project is open
     */
    @Override
    public boolean hasOpenProject() {
        return AppContext.getInstance().hasOpenProject();
    }

    /**
     * Returns the name stored in the text panel.
     *
     * @return the name stored in the text panel
     */
    @Override
    public String getSavedPath() {
        return this.textPanel.name;
    }

    /**
     * Always <code>false</code>
     *
     * @return always <code>false</code>
     */
    @Override
    public boolean isReadOnly() {
        return false;
    }

    /**
     * Returns the description stored in the text panel.
     *
     * @return the description stored in the text panel
     */
    @Override
    public String getSavedName() {
        return this.textPanel.description;
    }

    /**
     * Returns the current focus owner of the main frame.
     *
     * @return the current focus owner of the main frame
     */
    @Override
    public Component getFocusComponent() {
        return AppContext.getInstance().getFocusOwner();
    }
}
