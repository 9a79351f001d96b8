package unnamed;

/**
 * Something that shows a dialog and keeps track of whether it is shown.
 */
interface DialogOwner {
    /**
     * Tells the owner that its dialog is now shown or hidden.
     */
    void setShown(boolean shown);
}
