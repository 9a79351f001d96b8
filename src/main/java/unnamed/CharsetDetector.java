package unnamed;

import java.beans.PropertyVetoException;
import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.JInternalFrame;

import solsavo.tool.ActionContext;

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
        for (ConsoleModel view : views) {
            view.refresh();
        }
    }

    /** The views whose lines name files, which show the documents' state anew at each update. */
    private static final java.util.Set<ConsoleModel> views =
            java.util.Collections.newSetFromMap(new java.util.WeakHashMap<>());

    /** Has the view shown anew each time the open documents are brought up to date. */
    static void attach(ConsoleModel view) {
        views.add(view);
    }

    /** The open document of the file, or null when none shows it. */
    public static CharsetDetector fromFile(File file) {
        AppContext app = AppContext.getInstance();
        if (app == null) {
            return null;
        }
        for (JInternalFrame open : app.loadTarget.getAllFrames()) {
            if (open instanceof ManagedInternalFrame managed && managed.getDocument() != null
                    && PathUtil2.sameFile(managed.getDocument().file, file)) {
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

    /** The names of the compiler environments set for files. */
    private static final Map<File, String> compilerEnvironments = new ConcurrentHashMap<>();

    /** What a plug-in tool's action is told when it acts on this document. */
    public ActionContext getActionContext() {
        AppContext app = AppContext.getInstance();
        return new ToolContext(app == null ? null : app.getProject(), getFile(), frame.getDocument().text);
    }

    /** The same as {@link #detectCharset}. */
    public static Charset getCharset(File file) {
        return detectCharset(file);
    }

    /** The name of the compiler environment set for the file, or null. */
    public static String getCompilerEnvironment(File file) {
        return compilerEnvironments.get(file.getAbsoluteFile());
    }

    /** Sets the compiler environment that the file is compiled in, by its name; its file {@code envFile} is not kept. */
    public static void setCompilerEnvironment(File file, String envFile, String envName) {
        if (envName == null) {
            compilerEnvironments.remove(file.getAbsoluteFile());
        } else {
            compilerEnvironments.put(file.getAbsoluteFile(), envName);
        }
    }

    /** Shows the text in the document in place of its own. */
    void setText(String text) {
        frame.getDocument().text.setText(text);
    }

    /** Whether the document's text differs from its file's, read as the document reads it. */
    public boolean isModified() {
        try {
            return !new String(Files.readAllBytes(getFile().toPath()), Charset.defaultCharset())
                    .equals(frame.getDocument().text.getText());
        } catch (IOException e) {
            return true;
        }
    }
}
