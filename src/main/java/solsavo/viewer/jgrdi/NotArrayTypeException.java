package solsavo.viewer.jgrdi;

import solsavo.viewer.ViewerException;

/** Thrown by the viewers' interface to the debugger; its message tells what went wrong. */
public class NotArrayTypeException extends ViewerException {
    private static final long serialVersionUID = 1L;

    public NotArrayTypeException(String message) {
        super(message);
    }
}
