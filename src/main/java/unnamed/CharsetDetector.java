package unnamed;

import java.awt.Component;
import java.beans.PropertyVetoException;
import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.List;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.nio.file.Files;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;

import solsavo.tool.ActionContext;

/**
 * An open document: the frame of the main window that shows a file; and the charset a file is read in.
 */
public class CharsetDetector {
    private final ManagedInternalFrame frame;
    /** The window that shows the document: its frame, under the name that its callbacks use. */
    final ManagedInternalFrame window;
    /** Told when the records of the open documents change (see {@link ListenerForwarder}). */
    static final ListenerList<NodeListener> listeners = new ListenerList<>();

    private CharsetDetector(ManagedInternalFrame frame) {
        this.frame = frame;
        this.window = frame;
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
        for (DebugState session : sessions) {
            session.refresh();
        }
    }

    /** The views whose lines name files, which show the documents' state anew at each update. */
    private static final java.util.Set<ConsoleModel> views =
            java.util.Collections.newSetFromMap(new java.util.WeakHashMap<>());

    /** Has the view shown anew each time the open documents are brought up to date. */
    static void attach(ConsoleModel view) {
        views.add(view);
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

    /** What names the file: its path, and the project it belongs to, if any. */
    public static String describe(File file, Project project) {
        return project == null ? file.getPath() : file.getPath() + " (" + project.getName() + ")";
    }

    /** The file the document shows. */
    public File getFile() {
        return frame.getDocument().file;
    }

    /** The settings that hold for the document: those of the first open project it belongs to, else the program's. */
    public CharsetDefaults getContext() {
        List<Project> projects = Project.findProjects(getFile());
        return projects.isEmpty() ? CharsetDefaults.getInstance() : projects.get(0).getSettings();
    }

    /**
     * The package that the document's source declares, and the source folder above the file that the package's
     * folders start in (the file's folder when the folders do not match the package).
     */
    public PackageInfo getPackageInfo() {
        char[] text = frame.getDocument().text.getText().toCharArray();
        String name = SourceTokenizer.parseQualifiedName(text, text.length);
        File root = getFile().getAbsoluteFile().getParentFile();
        if (name == null) {
            return new PackageInfo("", root.getPath());
        }
        File folder = root;
        String[] parts = name.split("\\.");
        for (int i = parts.length - 1; i >= 0 && folder != null; i--) {
            folder = parts[i].equals(folder.getName()) ? folder.getParentFile() : null;
        }
        return new PackageInfo(name, (folder != null ? folder : root).getPath());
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

    // ---- running programs

    /** The arguments that each file was last run with. */
    private static final Map<File, String> lastArguments = new HashMap<>();

    /** The type that the document's file runs as: 3 for Java source, 5 for a jar, 9 for a class file; else -1. */
    public int defaultType() {
        String name = getFile().getName().toLowerCase(Locale.ROOT);
        return name.endsWith(".java") ? 3 : name.endsWith(".jar") ? 5 : name.endsWith(".class") ? 9 : -1;
    }

    /** Whether a program that was started from the main window still runs, so that it can be run again. */
    public static boolean isRerunSupported() {
        return ProgramRun.current() != null;
    }

    /** Whether the program that runs can be stopped. */
    public static boolean isDebuggable() {
        ProgramRun run = ProgramRun.current();
        return run != null && run.isRunning();
    }

    /** Asks (when {@code ask}) whether the program that runs is to be stopped and started again. */
    public static boolean confirmRerun(boolean ask) {
        return !ask || JOptionPane.showConfirmDialog(AppContext.getMainFrame(), "A program still runs. Stop it and start it again?",
                "Run", JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION;
    }

    /**
     * Gets ready to run a program: where one still runs and {@code done} is given, stops it, has {@code done}
     * carried out once it has ended, and answers false: the launch is then done again.
     */
    public static boolean prepareLaunch(int type, Project project, CharsetDetector document, String title,
            Component parent, PostExecAction done) {
        ProgramRun run = ProgramRun.current();
        if (done == null || run == null || !run.isRunning()) {
            return true;
        }
        run.whenEnded(done);
        run.stop();
        return false;
    }

    /** The arguments that the file was last run with, or null. */
    public static String defaultArgs(File file) {
        synchronized (lastArguments) {
            return lastArguments.get(file);
        }
    }

    /** The charset of a file's text, or the default one for a folder. */
    public static Charset charsetOf(File file) {
        return file.isFile() ? detectCharset(file) : CharsetDefaults.getDefault();
    }

    /**
     * Runs a program in a console of the main window: the class {@code program} of the Java source, class or jar
     * file {@code target} (a jar's own main class where {@code program} is null), with the arguments, in the
     * project's folder (else the file's).
     */
    public static void startRun(String target, String program, int type, int waitFlag, Charset charset, Project project,
            File launchTarget, CharsetDetector document, String args, Component parent, ProcessHandler whenDone,
            EnumSet<RunFlag> flags) {
        File file = new File(target);
        synchronized (lastArguments) {
            lastArguments.put(file, args);
        }
        ProgramRun.start(file, program, args, project != null ? project.getDirectory() : null,
                charset != null ? charset : charsetOf(file), whenDone);
    }

    /**
     * Starts a program as {@link #startRun} does, for a debugger: it waits until one attaches at the port that its
     * console shows.
     */
    public static void startDebug(String target, String program, int type, int waitFlag, Charset charset,
            Project project, File launchTarget, CharsetDetector document, String args, Component parent,
            ProcessHandler whenDone, EnumSet<RunFlag> flags) {
        File file = new File(target);
        ProgramRun.start(file, program, args, project != null ? project.getDirectory() : null,
                charset != null ? charset : charsetOf(file), whenDone, ProgramRun.DEBUG_OPTIONS);
    }

    /**
     * Opens the file at the line in a document window (made first, where {@code flags} has
     * {@link EditorFlags#CREATE} and it does not exist); the other values are not used by the plain document windows.
     */
    public static void launch(String path, int line, EnumSet<EditorFlags> flags, AppContext app, int column, int x,
            int y, int mode, String sourceDir, String outputDir, int encodingStyle, long timeout, int priority,
            Charset charset, int exitCode) {
        File file = new File(path);
        try {
            if (flags.contains(EditorFlags.CREATE) && !file.exists()) {
                file.createNewFile();
            }
        } catch (java.io.IOException e) {
            JOptionPane.showMessageDialog(app, "The file cannot be made: " + e.getMessage());
            return;
        }
        app.openFile(path, Math.max(line, 1), 'o');
    }

    /**
     * Compiles the Java source file into its own folder, in a console of the main window, and tells the listener
     * how it went.
     */
    public static void launch(String path, String options, int type, Component parent, PostExecListener whenDone,
            String arguments, File directory, Charset charset, boolean quiet) {
        ProgramRun.compileOnly(new File(path), options, charset != null ? charset : charsetOf(new File(path)), whenDone);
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
            return !new String(Files.readAllBytes(getFile().toPath()), detectCharset(getFile()))
                    .equals(frame.getDocument().text.getText());
        } catch (IOException e) {
            return true;
        }
    }

    // ---- the debugger's requests

    /** The debug sessions that are brought up to date with the open documents. */
    private static final java.util.Set<DebugState> sessions =
            java.util.Collections.newSetFromMap(new java.util.WeakHashMap<>());

    /** Has the session refreshed each time the open documents are brought up to date. */
    static void attach(DebugState session) {
        sessions.add(session);
    }

    /** The type that a file runs as, as {@link #defaultType()} tells it: 3, 5, 9, or -1. */
    static int detectLanguage(File file) {
        String name = file.getName().toLowerCase(Locale.ROOT);
        return name.endsWith(".java") ? 3 : name.endsWith(".jar") ? 5 : name.endsWith(".class") ? 9 : -1;
    }

    /** Whether programs run with a console of their own in the main window: they always do. */
    static boolean useConsole() {
        return true;
    }

    /** What the main class was last launched as: its arguments last used, or none. */
    static LaunchInfo getLaunchInfo(String mainClass) {
        if (mainClass == null) {
            return null;
        }
        synchronized (lastArguments) {
            for (Map.Entry<File, String> run : lastArguments.entrySet()) {
                if (ProgramRun.classNameOf(run.getKey()).equals(mainClass)) {
                    return new LaunchInfo(mainClass, ProgramRun.splitArguments(run.getValue()));
                }
            }
        }
        return new LaunchInfo(mainClass, List.of());
    }

    /**
     * Opens the file that the text names (a path, optionally followed by {@code :line}) in a document window;
     * the scheme tells what kind of request it is, and is not needed to open it.
     */
    static void submit(String scheme, String text, Component parent) {
        java.util.regex.Matcher at = java.util.regex.Pattern.compile("(.*):(\\d+)").matcher(text.trim());
        String path = at.matches() ? at.group(1) : text.trim();
        int line = at.matches() ? Integer.parseInt(at.group(2)) : 1;
        if (!new File(path).isFile()) {
            JOptionPane.showMessageDialog(parent, "No such file: " + path);
            return;
        }
        AppContext.getInstance().openFile(path, line, 'o');
    }

    /** Opens the file in a document window now (on the event thread); returns its document, or null. */
    static CharsetDetector open(String path, int type, EnumSet<OpenOption> options, Component parent, long when,
            int line) {
        File file = new File(path);
        CharsetDetector open = fromFile(file);
        if (open == null) {
            new DeferredLoadTask(AppContext.getInstance(), file, Math.max(line, 1), null, null, -1, 0, -1).run();
            open = fromFile(file);
        }
        return open;
    }
}
