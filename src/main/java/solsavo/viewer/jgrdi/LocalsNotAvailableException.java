package solsavo.viewer.jgrdi;

import solsavo.viewer.ViewerException;

/** Thrown when the local variables of the current frame cannot be read. */
public class LocalsNotAvailableException extends ViewerException {
    private static final long serialVersionUID = 1L;

    /** Whether there is no frame (or no frame with locals) at all, as opposed to locals not compiled in. */
    private final boolean noFrame;

    public LocalsNotAvailableException(String message, boolean noFrame) {
        super(message);
        this.noFrame = noFrame;
    }

    public boolean isNoFrame() {
        return noFrame;
    }
}
