package unnamed;

/**
 * What a file chooser of the program is for; it sets the chooser's dialog type and the text of its approve
 * button.
 */
public enum DialogMode {
    /** Open an existing file. */
    OPEN("Open"),
    /** Save to a file. */
    SAVE("Save"),
    /** Create a new file. */
    NEW("Create"),
    /** Choose a file or folder. */
    CHOOSE("Choose"),
    /** Choose where to search. */
    SEARCH("Search"),
    /** Choose a file or folder, relative to a base folder where wanted. */
    CHOOSE_EXT("Choose"),
    /** Choose a file to add. */
    ADD("Add");

    /** The text of the approve button. */
    final String approveText;

    DialogMode(String approveText) {
        this.approveText = approveText;
    }
}
