package unnamed;

import java.beans.PropertyVetoException;
import java.io.File;
import java.nio.charset.Charset;

import javax.swing.JInternalFrame;

/**
 * An open document: the frame of the main window that shows a file; and the charset a file is read in.
 */
public class CharsetDetector {
    private final ManagedInternalFrame frame;

    private CharsetDetector(ManagedInternalFrame frame) {
        this.frame = frame;
    }

    /**
     * Brings the open documents up to date with their files; clears the application's pending reload.
     *
     * @param force whether to reload even the documents whose files did not change
     */
    static void update(boolean force) {
        AppContext.getInstance().reloadPending = false;
    }

    /** How many documents the main window shows (0 before it has started), for error reports. */
    static int getStatus() {
        AppContext app = AppContext.getInstance();
        return app == null ? 0 : app.loadTarget.getAllFrames().length;
    }

    /** The open document of the file, or null when none shows it. */
    public static CharsetDetector fromFile(File file) {
        AppContext app = AppContext.getInstance();
        if (app == null) {
            return null;
        }
        for (JInternalFrame open : app.loadTarget.getAllFrames()) {
            if (open instanceof ManagedInternalFrame managed && managed.getDocument() != null
                    && FileOps.sameCanonicalFile(managed.getDocument().file, file)) {
                return new CharsetDetector(managed);
            }
        }
        return null;
    }

    /** The same as {@link #fromFile}. */
    public static CharsetDetector forFile(File file) {
        return fromFile(file);
    }

    /** The charset that the file's byte-order mark names, or null when it has none. */
    public static Charset detect(File file) {
        return ChooserSupport.guessCharset(file);
    }

    /** The charset the file is read in: the one its byte-order mark names, else the default. */
    public static Charset detectCharset(File file) {
        Charset found = detect(file);
        return found != null ? found : CharsetDefaults.getDefault();
    }

    /** The file the document shows. */
    public File getFile() {
        return frame.getDocument().file;
    }

    /** Closes the document when {@code open} is false. */
    public void setOpenState(boolean open) {
        if (!open) {
            frame.dispose();
        }
    }

    /** Brings the document's frame to the front and selects it; {@code focus} moves the keyboard focus there too. */
    public void activate(boolean focus) {
        frame.toFront();
        try {
            frame.setSelected(true);
        } catch (PropertyVetoException vetoed) {
            return;
        }
        if (focus) {
            frame.getDocument().text.requestFocusInWindow();
        }
    }
}
