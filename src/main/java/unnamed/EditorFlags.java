package unnamed;

/**
 * How a file is opened in a document window: {@link #CREATE} makes the file where it does not exist yet,
 * {@link #TEXT_MODE} shows it as plain text whatever its type, {@link #FLASH_IF_UP} draws the eye to a window that
 * already shows it, and {@link #POPUP_FRAME} brings the window to the front.
 */
public enum EditorFlags {
    CREATE, TEXT_MODE, FLASH_IF_UP, POPUP_FRAME
}
