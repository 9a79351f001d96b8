package unnamed;

import java.awt.Component;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.beans.PropertyVetoException;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;
import javax.tools.Diagnostic;
import javax.tools.DiagnosticCollector;
import javax.tools.JavaCompiler;
import javax.tools.JavaFileObject;
import javax.tools.StandardJavaFileManager;
import javax.tools.ToolProvider;

/**
 * A program started from the main window: a Java source file is compiled first (its errors go to the console),
 * then the program runs as a process of its own. Its console, a frame of the main window's lower desktop, shows
 * what the program writes (its errors included) and hands what the user types there, line by line, to the
 * program's input. The program can be stopped; when it has ended, the listener is told how.
 */
final class ProgramRun {
    /** The programs that run now. */
    private static final List<ProgramRun> running = new CopyOnWriteArrayList<>();
    private static final Pattern PACKAGE = Pattern.compile("(?m)^\\s*package\\s+([\\w.]+)\\s*;");
    /**
     * The options that start a program for a debugger: it waits until one attaches at the port that it writes to
     * its console.
     */
    static final List<String> DEBUG_OPTIONS = List.of("-agentlib:jdwp=transport=dt_socket,server=y,suspend=y,address=localhost:0");
    private static final Pattern WORD = Pattern.compile("\"([^\"]*)\"|(\\S+)");

    /** The console's view: its lines, and what the user types into it. */
    final ConsoleModel view;
    private final ConsolePanel panel;
    private final JInternalFrame frame;
    private final Charset charset;
    private final List<PostExecListener> whenDone = new CopyOnWriteArrayList<>();
    /** The run that was started last. */
    private static volatile ProgramRun latest;
    private final StringBuilder typed = new StringBuilder();
    /** The arguments that the program runs with. */
    String arguments;
    private volatile Process process;
    private volatile Writer input;
    private volatile boolean stopped;

    private ProgramRun(String title, Charset charset, PostExecListener whenDone) {
        this.charset = charset;
        if (whenDone != null) {
            this.whenDone.add(whenDone);
        }
        latest = this;
        ConsolePanel console;
        try {
            console = new ConsolePanel(title, title, title);
        } catch (LinkageError unloadable) {
            console = null;
        }
        panel = console;
        view = panel != null ? panel.getView() : new ConsoleModel(new EditorCallbacks() {
        }, false, title);
        frame = new JInternalFrame(title, true, true, true, true);
        frame.add(panel != null ? panel : view);
        frame.addInternalFrameListener(new InternalFrameAdapter() {
            @Override
            public void internalFrameClosed(InternalFrameEvent e) {
                stop();
            }
        });
        JComponent text = view.cells[0].component;
        text.addKeyListener(new KeyAdapter() {
            @Override
            public void keyTyped(KeyEvent e) {
                type(e.getKeyChar());
                e.consume();
            }
        });
    }

    /**
     * Opens a console in the main window and starts the program of the file there: a Java source file is
     * compiled and its class {@code className} run, a class file and a jar are run as they are.
     *
     * @param directory the working folder, or null for the file's folder
     * @return the run, or null when the source file did not compile
     */
    static ProgramRun start(File file, String className, String arguments, File directory, Charset charset,
            PostExecListener whenDone) {
        return start(file, className, arguments, directory, charset, whenDone, List.of());
    }

    /** As {@link #start(File, String, String, File, Charset, PostExecListener)}, with options of the Java runtime. */
    static ProgramRun start(File file, String className, String arguments, File directory,
            Charset charset, PostExecListener whenDone, List<String> vmOptions) {
        ProgramRun run = new ProgramRun(file.getName(), charset, whenDone);
        run.arguments = arguments;
        run.show();
        String name = file.getName().toLowerCase(Locale.ROOT);
        List<String> command = new ArrayList<>();
        command.add(new File(System.getProperty("java.home"), "bin/java").getPath());
        command.addAll(vmOptions);
        if (name.endsWith(".jar") && className == null) {
            command.add("-jar");
            command.add(file.getAbsolutePath());
        } else {
            String path = rootOf(file).getPath();
            if (name.endsWith(".java")) {
                File output;
                try {
                    output = java.nio.file.Files.createTempDirectory("run-classes").toFile();
                } catch (IOException e) {
                    run.end("Not compiled: " + e.getMessage() + "\n", 1);
                    return null;
                }
                run.whenEnded(data -> deleteTree(output));
                if (!run.compile(file, output, "", charset)) {
                    return null;
                }
                path = output.getPath() + File.pathSeparator + path;
            } else if (name.endsWith(".jar")) {
                path = file.getPath();
            }
            command.add("-cp");
            command.add(path);
            command.add(className != null ? className : classNameOf(file));
        }
        command.addAll(splitArguments(arguments));
        run.launch(command, directory != null ? directory : file.getAbsoluteFile().getParentFile());
        return run;
    }

    /** The program started last that still runs, or null. */
    static ProgramRun current() {
        return running.isEmpty() ? null : running.get(running.size() - 1);
    }

    /** The run whose console is the panel, or null. */
    static ProgramRun of(ConsolePanel console) {
        return running.stream().filter(run -> run.panel == console).findFirst().orElse(null);
    }

    /** Deletes the folder of the compiled classes, with all that it holds. */
    private static void deleteTree(File folder) {
        try (java.util.stream.Stream<java.nio.file.Path> paths = java.nio.file.Files.walk(folder.toPath())) {
            paths.sorted(java.util.Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
        } catch (IOException e) {
            // what is left stays in the folder of temporary files
        }
    }

    /** The name of the class that the source or class file holds: its package and its file's name. */
    static String classNameOf(File file) {
        String simple = file.getName().replaceFirst("\\.[^.]*$", "");
        String pack = packageOf(file);
        return pack.isEmpty() ? simple : pack + "." + simple;
    }

    /** The words of the arguments; a text in double quotes is one word. */
    static List<String> splitArguments(String arguments) {
        List<String> words = new ArrayList<>();
        Matcher m = WORD.matcher(arguments == null ? "" : arguments);
        while (m.find()) {
            words.add(m.group(1) != null ? m.group(1) : m.group(2));
        }
        return words;
    }

    private static String packageOf(File file) {
        if (file.getName().endsWith(".class")) {
            try {
                String name = new ClassFileReader(file).className;
                return name.substring(0, Math.max(0, name.lastIndexOf('.')));
            } catch (IOException e) {
                return "";
            }
        }
        if (!file.getName().endsWith(".java")) {
            return "";
        }
        try {
            Matcher m = PACKAGE.matcher(new String(java.nio.file.Files.readAllBytes(file.toPath()), Charset.defaultCharset()));
            return m.find() ? m.group(1) : "";
        } catch (IOException e) {
            return "";
        }
    }

    /** The folder that the file's package lies in. */
    private static File rootOf(File file) {
        File root = file.getAbsoluteFile().getParentFile();
        for (String part : packageOf(file).split("\\.")) {
            if (!part.isEmpty() && root.getParentFile() != null) {
                root = root.getParentFile();
            }
        }
        return root;
    }

    private void show() {
        AppContext app = AppContext.getInstance();
        if (app == null) {
            return;
        }
        JDesktopPane output = (JDesktopPane) app.bottomSplitPane.getBottomComponent();
        output.add(frame);
        frame.setVisible(true);
        try {
            frame.setMaximum(true);
            frame.setSelected(true);
        } catch (PropertyVetoException vetoed) {
            // it stays as it is
        }
        view.cells[0].component.requestFocusInWindow();
    }

    /**
     * Opens a console in the main window and compiles the Java source file there, with the compiler's options,
     * into the folder of its package root; the listener is told how it went.
     */
    static void compileOnly(File source, String options, Charset charset, PostExecListener whenDone) {
        ProgramRun run = new ProgramRun("Compile " + source.getName(), charset, whenDone);
        run.show();
        if (run.compile(source, rootOf(source), options, charset)) {
            run.end("Compiled " + source.getName() + ".\n", 0);
        }
    }

    /** Runs the listener too when the program has ended. */
    void whenEnded(PostExecListener listener) {
        whenDone.add(listener);
    }

    /** Writes the text to the console of the run started last, if there is one. */
    static void writeLatest(String text) {
        ProgramRun run = latest;
        if (run != null) {
            run.write(text, false);
        }
    }

    /**
     * Compiles the source file, with the other sources under its root, into the folder, and writes the errors
     * to the console; where it did not compile, the run ends.
     *
     * @return whether it compiled
     */
    private boolean compile(File source, File output, String options, Charset charset) {
        JavaCompiler compiler = ToolProvider.getSystemJavaCompiler();
        if (compiler == null) {
            end("No Java compiler is available: the program runs with a Java runtime only.\n", 1);
            return false;
        }
        DiagnosticCollector<JavaFileObject> diagnostics = new DiagnosticCollector<>();
        try (StandardJavaFileManager files = compiler.getStandardFileManager(diagnostics, null, charset)) {
            List<String> arguments = new ArrayList<>(List.of("-g", "-d", output.getPath(), "-sourcepath",
                    rootOf(source).getPath(), "-encoding", charset.name()));
            arguments.addAll(splitArguments(options));
            boolean compiled = compiler.getTask(null, files, diagnostics, arguments, null,
                    files.getJavaFileObjects(source)).call();
            for (Diagnostic<? extends JavaFileObject> d : diagnostics.getDiagnostics()) {
                String where = d.getSource() == null ? "" : d.getSource().getName() + ":" + d.getLineNumber() + ": ";
                write(where + d.getKind().toString().toLowerCase(Locale.ROOT) + ": " + d.getMessage(Locale.getDefault())
                        + "\n", d.getKind() == Diagnostic.Kind.ERROR);
            }
            if (!compiled) {
                end(source.getName() + " did not compile.\n", 1);
            }
            return compiled;
        } catch (IOException | IllegalArgumentException e) {
            end("Not compiled: " + e.getMessage() + "\n", 1);
            return false;
        }
    }

    /** Starts the process, through the program's process launcher where it can load. */
    private void launch(List<String> command, File directory) {
        try {
            try {
                process = ProcessLauncher.buildProcess(command, directory.getPath(), "", 0, frame);
            } catch (LinkageError unloadable) {
                process = new ProcessBuilder(command).directory(directory).redirectErrorStream(true).start();
            }
        } catch (IOException e) {
            end("Not started: " + e.getMessage() + "\n", 1);
            return;
        }
        input = new OutputStreamWriter(process.getOutputStream(), charset);
        running.add(this);
        MenuProvider.getInstance().createExtraMenuItems();
        if (panel != null) {
            panel.setPaused(true);
        }
        Thread pump = new Thread(this::pump, "output of " + frame.getTitle());
        pump.setDaemon(true);
        pump.start();
    }

    /** Copies what the program writes to the console until it ends, then tells how it ended. */
    private void pump() {
        char[] buffer = new char[4096];
        try (Reader out = new InputStreamReader(process.getInputStream(), charset)) {
            for (int n; (n = out.read(buffer)) >= 0; ) {
                write(new String(buffer, 0, n), false);
            }
        } catch (IOException e) {
            // the process ended
        }
        int exit;
        try {
            exit = process.waitFor();
        } catch (InterruptedException e) {
            exit = -1;
        }
        running.remove(this);
        end("\n" + (stopped ? "Stopped" : "Ended") + " with exit value " + exit + ".\n", exit);
    }

    private void end(String message, int exit) {
        write(message, exit != 0);
        SwingUtilities.invokeLater(() -> {
            MenuProvider.getInstance().createExtraMenuItems();
            if (panel != null) {
                panel.setPaused(false);
            }
            PostExecData result = new PostExecData(exit, exit != 0 && !stopped, stopped);
            for (PostExecListener listener : whenDone) {
                listener.onFinished(result);
            }
        });
    }

    /** Writes the text to the console, on the event thread; errors in red. */
    private void write(String text, boolean error) {
        SwingUtilities.invokeLater(() -> {
            if (panel != null) {
                panel.writeString(text, charset, ConsolePanel.FLAG_FLUSH);
            } else {
                view.appendChars(text.toCharArray(), text.length(), error ? 1 : 0);
            }
        });
    }

    /** Takes a key typed in the console: shown there, and a whole line handed to the program's input. */
    private void type(char c) {
        if (input == null || c == KeyEvent.CHAR_UNDEFINED) {
            return;
        }
        if (c == '\b') {
            if (typed.length() > 0) {
                typed.setLength(typed.length() - 1);
                view.lines[view.getLineCount() - 1].length--;
                view.updateView();
            }
            return;
        }
        if (c == '\n' || c == '\r') {
            String line = typed + "\n";
            typed.setLength(0);
            view.append("\n");
            try {
                input.write(line);
                input.flush();
            } catch (IOException e) {
                write("The program takes no more input.\n", true);
            }
        } else if (!Character.isISOControl(c)) {
            typed.append(c);
            view.appendChars(new char[] {c}, 1, 3);
        }
    }

    /** Whether the program still runs. */
    boolean isRunning() {
        return process != null && process.isAlive();
    }

    /** Stops the program: asks it to end, and ends it if it has not in two seconds. */
    void stop() {
        Process p = process;
        if (p == null || !p.isAlive()) {
            return;
        }
        stopped = true;
        p.destroy();
        Thread killer = new Thread(() -> {
            try {
                if (!p.waitFor(2, TimeUnit.SECONDS)) {
                    p.destroyForcibly();
                }
            } catch (InterruptedException e) {
                p.destroyForcibly();
            }
        }, "stop " + frame.getTitle());
        killer.setDaemon(true);
        killer.start();
    }

    /** The component the run's messages show over. */
    Component getComponent() {
        return frame;
    }
}
