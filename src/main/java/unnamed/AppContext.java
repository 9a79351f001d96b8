package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.desktop.AppForegroundEvent;
import java.awt.desktop.AppForegroundListener;
import java.awt.desktop.AppReopenedListener;
import java.awt.print.PageFormat;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.net.URI;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.BiConsumer;
import java.util.function.Supplier;
import java.util.prefs.Preferences;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.WindowConstants;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.plaf.FontUIResource;
import javax.swing.text.Element;

import flgl.CCPU;
import flgl.Layout;
import flgl.LayoutCanvas;
import flgl.LayoutPrinter;
import flgl.PrintPreviewPanel;
import flgl.ScrolledLayoutCanvas;
import flgl.graph.Graph;
import solsavo.Tool;
import solsavo.tool.ActionContext;

/**
 * The application and its main window. The program starts here.
 */
public class AppContext extends JFrame implements FileActionHandler {
    private static AppContext instance;
    /** How much larger one step makes the text. */
    private static final double FONT_STEP = 1.1;
    /** The look and feel's own fonts, by their keys, as they were before the first change of size. */
    private static final Map<Object, Font> normalFonts = new HashMap<>();
    /** The steps by which the text is now larger (or, if negative, smaller) than the look and feel's own. */
    private static int fontSteps;

    /** Whether the open documents are to be checked against their files when the window is next activated. */
    boolean reloadPending;
    /** Whether the main window has the focus. */
    boolean focused;
    private boolean active;
    /** The arguments the program was launched with. */
    private final String launchArgs;
    /** The inspector of the focused component, made when first turned on. */
    private ComponentInspector inspector;
    /** The application's settings that the parts of the main window read. */
    static final Config config = new Config();
    /** Opens files as document frames. */
    final DocumentLoader loader = new DocumentLoader();
    /** The desktop pane that holds the frames of the open documents. */
    final JDesktopPane loadTarget;
    /** Splits the tool frames (left) from the documents (right). */
    final JSplitPane topSplitPane;
    /** Splits the upper part from the output frames below it. */
    final JSplitPane bottomSplitPane;
    /** The divider locations kept from the last run: their keys, and the value that stands for none. */
    private static final String TOP_DIVIDER = "topDivider";
    private static final String BOTTOM_DIVIDER = "bottomDivider";
    private static final int UNSET_DIVIDER = 16000000;
    /** The keyboard hint bar at the foot of the window, while it is shown. */
    private ShortcutLabel keyboardHints;

    AppContext(String launchArgs) {
        super(AppInfo.getApplicationName());
        this.launchArgs = launchArgs;
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        addWindowListener(new MainWindowListener(this));
        addWindowStateListener(e -> restorePending = (e.getNewState() & Frame.ICONIFIED) != 0);
        loadTarget = desktopPane(() -> new FrameSelectingDesktopPane(this));
        JDesktopPane tools = desktopPane(LabeledDesktopPane::new);
        tools.setPreferredSize(new Dimension(200, 0));
        JDesktopPane output = desktopPane(BasicDesktopPane::new);
        output.setPreferredSize(new Dimension(0, 150));
        debuggerPanel = addDebuggerPanel(tools);
        topSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, tools, loadTarget);
        bottomSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, topSplitPane, output);
        bottomSplitPane.setResizeWeight(1);
        getContentPane().add(bottomSplitPane);
        setJMenuBar(createMenuBar());
        setPreferredSize(new Dimension(900, 650));
        pack();
        setLocationRelativeTo(null);
        Preferences kept = Preferences.userNodeForPackage(AppContext.class);
        SwingUtilities.invokeLater(new DividerLocationTask(this, kept.getInt(TOP_DIVIDER, UNSET_DIVIDER),
                kept.getInt(BOTTOM_DIVIDER, UNSET_DIVIDER)));
    }

    /**
     * Makes a desktop pane of the main window; a plain one stands in where the named one's class cannot load.
     */
    private static JDesktopPane desktopPane(Supplier<JDesktopPane> named) {
        try {
            return named.get();
        } catch (LinkageError unloadable) {
            return new JDesktopPane();
        }
    }

    /**
     * The main window's menus: an item for each job that no other part of the program opens.
     */
    private JMenuBar createMenuBar() {
        JMenuBar bar = new JMenuBar();
        JMenu tools = new JMenu("Tools");
        tools.add("Text Size...").addActionListener(e -> showTextSize());
        tools.add("Regex Tester...").addActionListener(e -> new RegexTesterDialog(this).setVisible(true));
        JCheckBoxMenuItem inspect = new JCheckBoxMenuItem("Component Inspector");
        inspect.addActionListener(e -> {
            if (inspector == null) {
                inspector = new ComponentInspector(this);
            }
            inspector.setInspecting(inspect.isSelected());
        });
        tools.add(inspect);
        tools.add("Program Information...").addActionListener(e -> new MessageListDialog(this, List.of(
                "Name", AppInfo.getName(), "Version", AppInfo.getVersion(),
                "Java", System.getProperty("java.version"), "Operating system", System.getProperty("os.name")),
                "Program Information").setVisible(true));
        tools.add("System Properties...").addActionListener(e -> TextViewerDialog.create(this,
                String.join("\n", new TreeMap<>(System.getProperties()).entrySet().stream()
                        .map(String::valueOf).toList()), "System Properties").setVisible(true));
        tools.add("Launch Arguments...").addActionListener(
                e -> TextDisplayDialog.showTextDialog(this, "Launch Arguments", launchArgs));
        tools.add("Open File...").addActionListener(e -> chooseFile());
        JCheckBoxMenuItem focusHints = new JCheckBoxMenuItem("Focus Hints");
        focusHints.addActionListener(e -> ComponentHintPopup.setEnabled(focusHints.isSelected()));
        tools.add(focusHints);
        JCheckBoxMenuItem keyHints = new JCheckBoxMenuItem("Keyboard Hints");
        keyHints.addActionListener(e -> showKeyboardHints(keyHints.isSelected()));
        tools.add(keyHints);
        tools.add("Close Window").addActionListener(e -> new WindowCloseAction((AppWindow) this).actionPerformed(e));
        tools.add("Invoke Class Member...").addActionListener(e -> chooseMember());
        tools.add("Delete Options...").addActionListener(e -> CheckOptionDialogs.showOptionDialog(
                "When files are deleted:", EnumSet.of(FileChooserOption.OPEN, FileChooserOption.IN_PROJECTS,
                        FileChooserOption.IS_PROJECT, FileChooserOption.HAS_CLASSES), this));
        tools.add("Go to Line...").addActionListener(e -> goToPosition());
        tools.add("Rename Window...").addActionListener(e -> rename());
        bar.add(tools);
        bar.add(createCodeMenu());
        bar.add(createRunMenu());
        bar.add(createPluginToolsMenu());
        bar.add(createSettingsMenu());
        bar.add(createGraphMenu());
        bar.add(createViewersMenu());
        bar.add(createDebugMenu());
        JMenu file = createDocumentMenu();
        file.addSeparator();
        addFilesItems(file);
        bar.add(file, 0);
        return bar;
    }

    /**
     * Asks for a line and an optional column (from 1) and puts the caret of the selected document there.
     */
    private void goToPosition() {
        int[] position = PositionDialog.promptPosition(this);
        if (position != null && loadTarget.getSelectedFrame() instanceof ManagedInternalFrame frame) {
            JTextArea text = frame.getDocument().text;
            Element lines = text.getDocument().getDefaultRootElement();
            Element line = lines.getElement(Math.min(position[0], lines.getElementCount()) - 1);
            text.setCaretPosition(Math.min(line.getStartOffset() + Math.max(position[1], 1) - 1, line.getEndOffset() - 1));
            text.requestFocusInWindow();
        }
    }

    /**
     * Asks for a new title of the selected document frame, or of the main window when none is selected; the
     * title of another document frame is taken.
     */
    private void rename() {
        JInternalFrame selected = loadTarget.getSelectedFrame();
        String title = TextPrompt.prompt(this, selected != null ? selected.getTitle() : getTitle(), new SelectionListener2() {
            @Override
            public String checkName(String name) {
                return null;
            }

            @Override
            public boolean isReserved(String name) {
                return Arrays.stream(loadTarget.getAllFrames()).anyMatch(f -> f != selected && name.equals(f.getTitle()));
            }
        });
        if (title != null && selected != null) {
            selected.setTitle(title);
        } else if (title != null) {
            setTitle(title);
        }
    }

    /**
     * Asks for a file and opens it.
     */
    private void chooseFile() {
        JFileChooser chooser = new JFileChooser();
        if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
            openFile(chooser.getSelectedFile().getPath(), 1, 'o');
        }
    }

    /**
     * Shows or hides the bar that tells which keys work where the focus is.
     */
    private void showKeyboardHints(boolean show) {
        if (show) {
            keyboardHints = new ShortcutLabel();
            getContentPane().add(keyboardHints, BorderLayout.SOUTH);
            keyboardHints.refresh(this);
        } else if (keyboardHints != null) {
            keyboardHints.setEnabled(false);
            getContentPane().remove(keyboardHints);
            keyboardHints = null;
        }
        revalidate();
    }

    /**
     * Shows the buttons and keys that make the program's text larger, smaller or its normal size.
     */
    private void showTextSize() {
        JDialog dialog = new JDialog(this, "Text Size");
        dialog.add(new ShortcutPanel());
        dialog.pack();
        dialog.setLocationRelativeTo(this);
        dialog.setVisible(true);
    }

    /**
     * Makes the text of all the program's windows one step larger ({@code UP}), one step smaller
     * ({@code DOWN}) or the look and feel's own size again ({@code ZERO}).
     */
    static void apply(ChangeEvent2 change) {
        switch (change) {
            case UP -> fontSteps++;
            case DOWN -> fontSteps--;
            case ZERO -> fontSteps = 0;
        }
        UIDefaults defaults = UIManager.getDefaults();
        if (normalFonts.isEmpty()) {
            for (Object key : Collections.list(defaults.keys())) {
                if (defaults.get(key) instanceof Font font) {
                    normalFonts.put(key, font);
                }
            }
        }
        float scale = (float) Math.pow(FONT_STEP, fontSteps);
        normalFonts.forEach((key, font) -> defaults.put(key, new FontUIResource(font.deriveFont(font.getSize2D() * scale))));
        for (Window window : Window.getWindows()) {
            SwingUtilities.updateComponentTreeUI(window);
        }
    }

    /**
     * Hands the arguments on and runs the start path: splash screen, then the main window.
     */
    public static void main(String[] args) {
        AppInfo2.setLaunchArgs(args);
        new StartupRunner().run();
    }

    /**
     * Creates the application and shows its main window; on the event thread.
     */
    static AppContext start(String launchArgs) {
        applyKeptLookAndFeel();
        installHelp();
        AppWindow window = new AppWindow(launchArgs);
        instance = window;
        frame = window;
        instance.setVisible(true);
        listenToDesktop(new ShellEventHandler(window));
        FileDropTarget.install(window, new FileDropListener(window));
        openInputFile(window);
        countStartForUpdateCheck();
        return instance;
    }

    /**
     * Hands the desktop's requests to the application (open a file, quit, come to the front) where the desktop
     * makes them.
     */
    private static void listenToDesktop(AppEventTarget shell) {
        if (!Desktop.isDesktopSupported()) {
            return;
        }
        Desktop desktop = Desktop.getDesktop();
        if (desktop.isSupported(Desktop.Action.APP_OPEN_FILE)) {
            desktop.setOpenFileHandler(event -> event.getFiles().forEach(file -> shell.openFile(file.getPath(), 1, 'o')));
        }
        if (desktop.isSupported(Desktop.Action.APP_QUIT_HANDLER)) {
            desktop.setQuitHandler((event, response) -> {
                response.cancelQuit();
                shell.exit();
            });
        }
        if (desktop.isSupported(Desktop.Action.APP_EVENT_REOPENED)) {
            desktop.addAppEventListener((AppReopenedListener) event -> shell.activate());
        }
        if (desktop.isSupported(Desktop.Action.APP_EVENT_FOREGROUND)) {
            desktop.addAppEventListener(new AppForegroundListener() {
                @Override
                public void appRaisedToForeground(AppForegroundEvent event) {
                    shell.raise();
                }

                @Override
                public void appMovedToBackground(AppForegroundEvent event) {
                }
            });
        }
    }

    /**
     * Opens the file at the line (from 1) in a document frame, once the event thread gets to it. {@code action}
     * is what the requester asks to be done with the file; the main window opens it whatever it is.
     */
    void openFile(String path, int line, char action) {
        EventQueue.invokeLater(new DeferredLoadTask(this, new File(path), line, null, null, -1, 0, -1));
    }

    /**
     * Returns the application, or null before it has started.
     */
    public static AppContext getInstance() {
        return instance;
    }

    /**
     * Notes whether the application is the one the user works in.
     */
    void setActive(boolean active) {
        this.active = active;
    }

    /**
     * Returns the main window: the application itself, or null before it has started.
     */
    static AppContext getMainWindow() {
        return instance;
    }

    /**
     * Returns whether the main window is the one the user works in.
     */
    boolean isWindowActive() {
        return active;
    }

    /**
     * Returns whether the application has started and its main window is still open.
     */
    static boolean isRunning() {
        return instance != null && instance.isDisplayable();
    }

    /**
     * Brings the main window to the front.
     */
    static void bringToFront() {
        bringToFront(instance);
    }

    /**
     * Brings the window to the front, out of the task bar if it is iconified, and gives it the focus.
     */
    static void bringToFront(AppContext window) {
        window.setExtendedState(window.getExtendedState() & ~Frame.ICONIFIED);
        window.toFront();
        window.requestFocus();
    }

    /**
     * Returns the frame of the document opened next after the given one ({@code forward}) or last before it,
     * or null when there is none.
     */
    JInternalFrame findFrame(DocumentFrame document, boolean forward) {
        int from = ((ManagedInternalFrame) SwingUtilities.getAncestorOfClass(ManagedInternalFrame.class, document)).number;
        ManagedInternalFrame found = null;
        for (JInternalFrame frame : loadTarget.getAllFrames()) {
            if (frame instanceof ManagedInternalFrame managed && (forward ? managed.number > from : managed.number < from)
                    && (found == null || (forward ? managed.number < found.number : managed.number > found.number))) {
                found = managed;
            }
        }
        return found;
    }

    /**
     * Closes every document frame, then the main window, which ends the program.
     */
    void closeAll() {
        for (JInternalFrame frame : loadTarget.getAllFrames()) {
            frame.dispose();
        }
        shutdown();
    }

    /**
     * The application's settings that the parts of the main window read.
     */
    static final class Config {
        /** Whether a request from the desktop to quit closes the documents and ends the program. */
        boolean confirmExit = true;
    }

    /**
     * Closes the main window and ends the program.
     */
    void shutdown() {
        Preferences kept = Preferences.userNodeForPackage(AppContext.class);
        kept.putInt(TOP_DIVIDER, topSplitPane.getDividerLocation());
        kept.putInt(BOTTOM_DIVIDER, bottomSplitPane.getDividerLocation());
        dispose();
        System.exit(0);
    }

    /** Keeps the objects that the member chooser creates, and invokes the members. */
    private final MemberInvoker invoker = new MemberInvoker();
    /** The open member choosers. */
    private final CloseRegistry memberChoosers = new CloseRegistry.Plain();

    /**
     * Asks for a class, or an object that the member chooser has created, then (for a class) whether to
     * create an object or call a method, and opens the member chooser on the members of that kind.
     */
    private void chooseMember() {
        String name = JOptionPane.showInputDialog(this, "Class name, or the name of a created object:",
                "Invoke Class Member", JOptionPane.QUESTION_MESSAGE);
        if (name == null || name.isBlank()) {
            return;
        }
        name = name.trim();
        Object target = invoker.get(name);
        Class<?> type;
        try {
            type = target != null ? target.getClass() : Class.forName(name);
        } catch (ClassNotFoundException | LinkageError e) {
            MessageDialog.showError(this, "No class of that name can be loaded: " + name);
            return;
        }
        InvocationKind kind = InvocationKind.METHOD;
        if (target == null) {
            List<SelectableItem> kinds = List.of(new SelectableItem("Create an object", "its constructors"),
                    new SelectableItem("Call a method", "its static methods"));
            SelectableItem chosen = ChoiceDialog.showChoice(kinds, true, this);
            if (chosen == null) {
                return;
            }
            kind = chosen == kinds.get(0) ? InvocationKind.CONSTRUCTOR : InvocationKind.METHOD;
        }
        ArgumentType[] filters = {new ArgumentType("All members", Member.STATIC | Member.INSTANCE),
                new ArgumentType("Static members", Member.STATIC), new ArgumentType("Instance members", Member.INSTANCE)};
        ArgumentType[] targets = {new ArgumentType("Public", Member.PUBLIC),
                new ArgumentType("Protected", Member.PUBLIC | Member.PROTECTED),
                new ArgumentType("Package", Member.PUBLIC | Member.PROTECTED | Member.PACKAGE),
                new ArgumentType("Private", Member.PUBLIC | Member.PROTECTED | Member.PACKAGE | Member.PRIVATE)};
        new ChoiceDialog(this, Member.of(type, kind), kind, invoker, target, type.getName(), name, filters,
                target != null ? 0 : 1, targets, 0, debuggerPanel != null ? debuggerPanel : memberChoosers);
    }

    /** The project the user works on, or null when none is open. */
    Project project;
    /** Runs the tasks handed to {@link #submit}, one after another, off the event thread. */
    private final ExecutorService tasks = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "tasks");
        thread.setDaemon(true);
        return thread;
    });

    /**
     * Returns the application, or null before it has started; the same as {@link #getInstance()}.
     */
    static AppContext current() {
        return instance;
    }

    /** The root of the Java API documentation that the program links members to. */
    String getBaseUri() {
        return "https://docs.oracle.com/javase/8/docs/api/";
    }

    /** The project the user works on, or null when none is open. */
    Project getProject() {
        return project;
    }

    /** The debug session, or null when none runs. */
    DebugState getSession() {
        return session;
    }

    /** How the debug session runs the user's code: in the workbench while there is one, else not at all. */
    RunMode getRunMode() {
        return session != null ? RunMode.WORKBENCH : RunMode.NONE;
    }

    /** Runs the task off the event thread, after those handed on before it. */
    void submit(Runnable task) {
        pendingTasks.incrementAndGet();
        tasks.execute(() -> {
            try {
                task.run();
            } finally {
                pendingTasks.decrementAndGet();
            }
        });
    }

    /** The number of tasks handed to {@link #submit} that have not ended. */
    private final java.util.concurrent.atomic.AtomicInteger pendingTasks = new java.util.concurrent.atomic.AtomicInteger();

    /** Whether the application is busy with a task handed to {@link #submit}. */
    static boolean isBusy() {
        return instance != null && instance.pendingTasks.get() > 0;
    }

    /** Makes the text larger, smaller or its normal size; the same as {@link #apply}. */
    static void handleChange(ChangeEvent2 change) {
        apply(change);
    }

    /**
     * Returns the URI of a class's source file ({@code source}) or class file in the project, or null
     * when the project has none or there is no project. The member's signature, which a file has no
     * anchor for, is not used.
     */
    static URI resolveUri(Project project, boolean source, String className, String signature) {
        if (project == null) {
            return null;
        }
        String path = className.replaceFirst("\\$.*", "").replace('.', '/') + (source ? ".java" : ".class");
        File file = new File(project.getDirectory(), path);
        return file.isFile() ? file.toURI() : null;
    }

    /** The graph that the Graph menu's jobs act on: the one last opened, else an empty one. */
    private Layout graphLayout = new Layout(new Graph());
    /** The grid last chosen in the Graph menu, or null. */
    private GridSettings graphGrid;
    /** The export settings window, once opened: it keeps the settings. */
    private ExportSettingsWindow exportSettings;
    /** The key of the printer last chosen to print a graph on. */
    private static final String PRINTER = "graphPrinter";

    /**
     * The Graph menu: opening a GML graph in a scrolled view, saving it, copying its selected nodes and edges
     * and pasting them, print preview of the graph (and printing it, on the printer chosen last), page setup,
     * the grid, the export settings and saving an image.
     */
    private JMenu createGraphMenu() {
        JMenu menu = new JMenu("Graph");
        menu.add("Open Graph...").addActionListener(e -> {
            JFileChooser chooser = new JFileChooser();
            chooser.setFileFilter(new FileNameExtensionFilter("GML graphs", "gml"));
            if (chooser.showOpenDialog(this) != JFileChooser.APPROVE_OPTION) {
                return;
            }
            try (Reader in = Files.newBufferedReader(chooser.getSelectedFile().toPath())) {
                graphLayout = new Layout(Graph.read(in, null));
            } catch (IOException failed) {
                MessageDialog.showError(this, "The graph could not be read: " + failed.getMessage());
                return;
            }
            JInternalFrame frame = new JInternalFrame(chooser.getSelectedFile().getName(), true, true, true, true);
            frame.add(new ScrolledLayoutCanvas(new LayoutCanvas(graphLayout), graphLayout, true));
            frame.setSize(500, 400);
            loadTarget.add(frame);
            frame.setVisible(true);
        });
        menu.add("Save Graph...").addActionListener(e -> {
            JFileChooser chooser = new JFileChooser();
            chooser.setFileFilter(new FileNameExtensionFilter("GML graphs", "gml"));
            if (chooser.showSaveDialog(this) != JFileChooser.APPROVE_OPTION) {
                return;
            }
            try (Writer out = Files.newBufferedWriter(chooser.getSelectedFile().toPath())) {
                graphLayout.getGraph().write(out);
            } catch (IOException failed) {
                MessageDialog.showError(this, "The graph could not be saved: " + failed.getMessage());
            }
        });
        menu.add("Copy").addActionListener(e -> new CCPU(graphLayout).copySelected());
        menu.add("Paste").addActionListener(e -> new CCPU(graphLayout).paste());
        menu.add("Print Preview...").addActionListener(e -> {
            PageFormat format = PrinterJob.getPrinterJob().defaultPage();
            LayoutPrinter printer = new LayoutPrinter(graphLayout, format);
            JDialog dialog = new JDialog(this, "Print Preview", true);
            PrintPreviewPanel preview = new PrintPreviewPanel(printer, format, printer) {
                @Override
                public void close() {
                    dialog.dispose();
                }
            };
            dialog.add(preview);
            dialog.setSize(600, 700);
            dialog.setLocationRelativeTo(this);
            dialog.setVisible(true);
            if (!preview.printPressed()) {
                return;
            }
            PrinterJob job = PrinterJob.getPrinterJob();
            Preferences kept = Preferences.userNodeForPackage(AppContext.class);
            if (kept.get(PRINTER, null) != null) {
                new PrinterSelection(kept.get(PRINTER, null)).applyPrintService(job);
            }
            job.setPrintable(printer, format);
            try {
                if (job.printDialog()) {
                    kept.put(PRINTER, new PrinterSelection(job.getPrintService()).serialize());
                    job.print();
                }
            } catch (PrinterException failed) {
                MessageDialog.showError(this, "The graph could not be printed: " + failed.getMessage());
            }
        });
        menu.add("Page Setup...").addActionListener(
                e -> new PageSetupDialog(CharsetDefaults.getInstance(), this).setVisible(true));
        menu.add("Grid...").addActionListener(e -> MarginsDialog.showMarginsDialog(this,
                graphGrid != null ? graphGrid : new GridSettings(0, 10, 0, 10), "Grid", 1000,
                chosen -> graphGrid = chosen));
        menu.add("Export Settings...").addActionListener(e -> {
            if (exportSettings == null) {
                exportSettings = new ExportSettingsWindow(this, accepted -> {
                    exportSettings.resetFields();
                    exportSettings.setVisible(false);
                });
            }
            exportSettings.setVisible(true);
        });
        menu.add("Save Image...").addActionListener(e -> SaveImageDialog.showDialog(this));
        return menu;
    }

    /** The main window, or null before it has started. */
    public static JFrame getMainFrame() {
        return instance;
    }

    /** The same as {@link #getMainFrame()}. */
    public static JFrame getFrame() {
        return instance;
    }

    /** Whether the main window shows a document. */
    public static boolean hasOpenDocuments() {
        return instance != null && instance.loadTarget.getAllFrames().length > 0;
    }

    /** Whether a project is open. */
    public boolean hasOpenProject() {
        return project != null;
    }

    /** The title of the main window. */
    public String getTitleText() {
        return getTitle();
    }

    /** The class of the look and feel in use. */
    public String getLookAndFeelClassName() {
        return UIManager.getLookAndFeel().getClass().getName();
    }

    /** The looks and feels that the platform has. */
    public static UIManager.LookAndFeelInfo[] getInstalledLookAndFeels() {
        return UIManager.getInstalledLookAndFeels();
    }

    /** Shows the main window and its documents anew, after settings or projects changed. */
    public void refreshAll() {
        for (JInternalFrame frame : loadTarget.getAllFrames()) {
            frame.revalidate();
            frame.repaint();
        }
        repaint();
    }

    /** The same as {@link #refreshAll()}. */
    public void refresh() {
        refreshAll();
    }

    /** Closes the project; the application then works on none if it worked on this one. */
    public void removeProject(Project removed) {
        removed.close();
        if (project == removed) {
            project = null;
        }
    }

    /**
     * Opens the project of the project file and makes it the one the application works on.
     *
     * @param parent where a message about a file that cannot be read shows
     * @return whether it was opened
     */
    public boolean openProject(File projectFile, Component parent, boolean select, boolean addRecent,
            boolean showErrors, boolean refresh, boolean quiet) {
        Project opened = Project.load(projectFile);
        if (opened == null) {
            if (showErrors) {
                MessageDialog.showError(parent, "This is not a project file that can be read: "
                        + projectFile.getAbsolutePath());
            }
            return false;
        }
        if (select) {
            opened.open(this);
        }
        return true;
    }

    /** Opens a project file as {@link #openProject} does, and another file as a document. */
    public void openFile(File file, Component parent, boolean select, boolean addRecent, boolean showErrors,
            boolean refresh, boolean quiet) {
        if (Project.isProjectFile(file)) {
            openProject(file, parent, select, addRecent, showErrors, refresh, quiet);
        } else {
            openFile(file.getPath(), 1, 'o');
        }
    }

    // ---- running programs

    /**
     * The Run menu: run a Java program (the selected document's file, else one chosen) in a console of the lower
     * desktop, stop the program started last, the project's run configuration, compiling chosen files, and the
     * tool, session and connection consoles.
     */
    private JMenu createRunMenu() {
        JMenu run = new JMenu("Run");
        run.add("Run Java Program...").addActionListener(e -> runProgram());
        run.add("Stop Program").addActionListener(e -> MenuProvider.getInstance().halt());
        run.getItem(run.getItemCount() - 1).setEnabled(false);
        run.add("Run Configuration...").addActionListener(e -> configureRun());
        run.add("Compile Files...").addActionListener(e -> new SearchFileChooser2(this).setDialogVisible(true));
        run.addSeparator();
        run.add("Tool Console").addActionListener(e -> showOutputPanel("Tool", new ToolPanel("Tool", "tool")));
        run.add("Session Console").addActionListener(e -> showOutputPanel("Session",
                new SessionPanel("Session", this::handleAction, "session")));
        run.add("Connection Console").addActionListener(e -> showOutputPanel("Connection",
                new ConnectionPanel("Connection", "connection")));
        return run;
    }

    /** Runs the selected document's file, or a file that the user chooses. */
    private void runProgram() {
        File file = null;
        if (loadTarget.getSelectedFrame() instanceof ManagedInternalFrame frame && frame.getDocument() != null) {
            file = frame.getDocument().file;
        } else {
            JFileChooser chooser = new JFileChooser();
            chooser.setDialogTitle("Run Java Program");
            if (chooser.showOpenDialog(this) != JFileChooser.APPROVE_OPTION) {
                return;
            }
            file = chooser.getSelectedFile();
        }
        try {
            ProgramLauncher.launch(project, null, file, -1, this, null, EnumSet.noneOf(LaunchOption.class), null, 0);
        } catch (LinkageError unloadable) {
            CharsetDetector.startRun(file.getPath(), null, -1, 0, null, project, file, null, null, this, null,
                    EnumSet.of(RunFlag.CHECKED));
        }
    }

    /** Shows the panel in a frame of the lower desktop, in front of the others. */
    private void showOutputPanel(String title, JComponent panel) {
        JInternalFrame frame = new JInternalFrame(title, true, true, true, true);
        frame.add(panel);
        JDesktopPane output = (JDesktopPane) bottomSplitPane.getBottomComponent();
        output.add(frame);
        frame.setBounds(0, 0, output.getWidth(), output.getHeight());
        frame.setVisible(true);
    }

    /** The name under which a project keeps its run configuration. */
    private static final String RUN_CONFIGURATION = "run";

    /**
     * Opens the run configuration of the open project (what runs, with which arguments, in which folder); it is
     * kept with the project when the dialog closes.
     */
    private void configureRun() {
        if (project == null) {
            JOptionPane.showMessageDialog(this, "Open a project first.", "Run Configuration", JOptionPane.INFORMATION_MESSAGE);
            return;
        }
        Project configured = project;
        RunConfigDialog dialog = new RunConfigDialog(this, configured.getProjectFile(), configured, null);
        dialog.loadSettings(configured.getSavedClass(RUN_CONFIGURATION));
        dialog.setWorkingDir(configured.getDirectory());
        dialog.addComponentListener(new java.awt.event.ComponentAdapter() {
            @Override
            public void componentHidden(java.awt.event.ComponentEvent e) {
                configured.setSetting(RUN_CONFIGURATION, dialog.encodeArguments());
            }
        });
        dialog.setVisible(true);
    }

    /** Shows the message in a message box over the main window: {@code kind} is a JOptionPane message type. */
    static void showMessage(String message, javax.swing.Icon icon, int kind) {
        JOptionPane.showMessageDialog(getMainFrame(), message, AppInfo.getApplicationName(), kind, icon);
    }

    /** What carries out the commands that a text panel leaves: the main window (see {@link #handleAction}). */
    static AppContext getActivePanel() {
        return instance;
    }

    /** Opens the page at the address in the browser, over the component. */
    static void open(String address, Component parent, boolean external) {
        BrowserLauncher.browse(address, parent);
    }

    /** Shows the help of the topic over the component: its page, opened as {@link #open} opens one. */
    static void showHelp(String topic, Component parent, boolean external) {
        open(topic, parent, external);
    }

    /** Shows the lines that a connection panel lists in its messages: the main window takes note of none. */
    void updateList(List<String> lines) {
    }

    /** Shows the document's window anew. */
    static void refresh(CharsetDetector document) {
        document.window.revalidate();
        document.window.repaint();
    }

    /** Shows the document's window anew after its line {@code index} changed; {@code redraw} all of it. */
    static void refreshItem(CharsetDetector document, int index, boolean redraw) {
        refresh(document);
    }

    /** The arguments that the program started last runs with, or null. */
    static String getCurrent() {
        ProgramRun run = ProgramRun.current();
        return run == null ? null : run.arguments;
    }

    /** Writes the text to the console of the program started last; the flags are the console's. */
    static void write(String text, int flags) {
        ProgramRun.writeLatest(text);
    }

    /** Writes the text to the console, or where it is null, as {@link #write} does. */
    static void writeTo(String text, ConsolePanel console, int flags) {
        if (console != null) {
            console.writeString(text, CharsetDefaults.getDefault(), flags);
        } else {
            write(text, flags);
        }
    }

    /**
     * Carries out a command that a panel leaves to the main window: the main window's menu item with the same
     * action command, if there is one.
     */
    void handleAction(ActionEvent event) {
        for (int i = 0; i < getJMenuBar().getMenuCount(); i++) {
            for (java.awt.Component item : getJMenuBar().getMenu(i).getMenuComponents()) {
                if (item instanceof JMenuItem menuItem && event.getActionCommand().equals(menuItem.getActionCommand())) {
                    menuItem.doClick(0);
                    return;
                }
            }
        }
    }

    /** The same as {@link #handleAction}. */
    void dispatchAction(ActionEvent event) {
        handleAction(event);
    }

    /** The main window, as the tasks that open files name it; null before it has started. */
    static AppContext frame;
    /** Whether the main window is iconified, to be shown again when a file is opened for the user. */
    boolean restorePending;

    /** Shows the main window again from the task bar. */
    void restore() {
        restorePending = false;
        setExtendedState(getExtendedState() & ~Frame.ICONIFIED);
    }

    /** Tells the open file browsers that files changed, so that they list them anew. */
    public static void notifyFilesChanged() {
        FileRemover.refreshAll();
    }

    /**
     * The File menu's items for documents: a file in a text panel of the output area.
     */
    private JMenu createDocumentMenu() {
        JMenu file = new JMenu("File");
        file.add("Open in Text Panel...").addActionListener(e -> openTextPanel());
        file.add("Find...").addActionListener(e -> new SourceChooserPanel(this, null, new ToolListener() {
            @Override
            public boolean isLanguageFixed() {
                return false;
            }

            @Override
            public void handleCommand(SourceChooserPanel panel, String command) {
                findInDocument(panel.getPrimaryText(), panel.getSelectedType());
            }
        }).showRelativeTo(this));
        file.add("Open Document...").addActionListener(e -> openDocument());
        return file;
    }

    /** Asks for a document and opens it in a document window ({@link EditorFrame}). */
    private void openDocument() {
        JFileChooser chooser = new JFileChooser();
        if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
            addRecentItem(chooser.getSelectedFile().getPath());
            EditorFrame.openWindow(null, chooser.getSelectedFile(), false, this, null, null, null, -1);
        }
    }

    /**
     * Selects the next match of the text (a regular expression, if so chosen) after the caret of the selected
     * document, from its start again when there is none after it.
     */
    private void findInDocument(String text, LanguageType type) {
        if (!(loadTarget.getSelectedFrame() instanceof ManagedInternalFrame frame) || text.isEmpty()) {
            return;
        }
        JTextArea area = frame.getDocument().text;
        java.util.regex.Matcher m;
        try {
            m = java.util.regex.Pattern.compile(type == LanguageType.REGULAR_EXPRESSION
                    ? text : java.util.regex.Pattern.quote(text)).matcher(area.getText());
        } catch (java.util.regex.PatternSyntaxException e) {
            MessageDialog.showError(this, "The regular expression is not valid: " + e.getDescription());
            return;
        }
        if (m.find(area.getSelectionEnd()) || m.find(0)) {
            area.select(m.start(), m.end());
            area.requestFocusInWindow();
        }
    }

    /** Hands commands with a text to the main window (see {@link StoredFlagAction}). */
    final CommandRouter dispatcher = new CommandRouter(this);
    /** The favourites, which each document window lists in its menu. */
    private final MainFrame bookmarks = new MainFrame(null, "Favourites", "Favourite", "Target", null);
    /** The files of the documents opened last, newest first. */
    private static final List<String> recentFiles = new ArrayList<>();
    /** The folders that the settings add to the source roots of the document windows. */
    final List<File> sourceRoots = new ArrayList<>();
    /** The names of the open document windows, by their frames. */
    final Map<Object, String> windowEntries = new LinkedHashMap<>();

    MainFrame getBookmarkManager() {
        return bookmarks;
    }

    /** The files of the documents opened last, newest first, as entries of a menu. */
    static Object[] getRecentItems() {
        return recentFiles.toArray();
    }

    /** Puts the file first among the documents opened last (ten are kept). */
    static void addRecentItem(String path) {
        recentFiles.remove(path);
        recentFiles.add(0, path);
        if (recentFiles.size() > 10) {
            recentFiles.remove(10);
        }
    }

    /** An item that opens the main window's settings (the setup wizard), for the menus of other windows. */
    static JMenuItem createPreferencesItem() {
        JMenuItem item = new JMenuItem("Preferences...");
        item.setActionCommand("Setup Wizard...");
        return item;
    }

    /** Carries out the main window's command for the document window whose content the context is. */
    static void runCommand(String command, java.awt.Container context, boolean sameWindow) {
        getInstance().handleAction(new ActionEvent(context, ActionEvent.ACTION_PERFORMED, command));
    }

    List<File> getSourceSettings() {
        return sourceRoots;
    }

    File getWorkingDirectory() {
        return new File(System.getProperty("user.dir"));
    }

    /** Shows the file in its folder, as the desktop shows folders. */
    void revealFile(File file) {
        try {
            if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE_FILE_DIR)) {
                Desktop.getDesktop().browseFileDirectory(file);
            } else if (Desktop.isDesktopSupported()) {
                Desktop.getDesktop().open(file.getParentFile());
            }
        } catch (java.io.IOException | UnsupportedOperationException e) {
            MessageDialog.showError(this, e.getMessage());
        }
    }

    /** Keeps the name of a document window under its frame. */
    void updateWindowEntry(String name, TextTab window, Object frame) {
        windowEntries.put(frame, name);
    }

    /** Comes to the front once the last document window has closed. */
    void windowClosed() {
        if (!TextTab.hasOpenDocuments()) {
            toFront();
        }
    }

    /** The main window's tool-bar actions for a document window (it has none). */
    List<javax.swing.Action> createToolbarActions(TitleSource title) {
        return new ArrayList<>();
    }

    /** The main window's secondary actions for a document window (it has none). */
    List<javax.swing.Action> createSecondaryActions(boolean inToolBar, Supplier<String> content) {
        return new ArrayList<>();
    }

    /** A panel of the document window's tool bar for the main window's extras. */
    JPanel createToolbarPanel() {
        return new JPanel();
    }

    void releaseActions(List<javax.swing.Action> actions) {
        actions.clear();
    }

    void releasePanel(JPanel panel) {
        panel.removeAll();
    }

    /** A menu of the documents opened last; an item opens its file. */
    ActionMenuItem createHistoryMenu(TitleSource title) {
        ActionMenuItem menu = new ActionMenuItem("History", 'i');
        for (Object path : getRecentItems()) {
            menu.addItem(path.toString(), e -> openFile(e.getActionCommand(), 1, 'o'));
        }
        return menu;
    }

    /** A menu of the favourites; an item opens its target. */
    ActionMenuItem createBookmarksMenu(Supplier<String> content) {
        ActionMenuItem menu = new ActionMenuItem("Favourites", 'a');
        for (BookmarkItem item : bookmarks.getBookmarks()) {
            menu.addItem(item.getLabel(), e -> openFile(item.getTarget(), 1, 'o'));
        }
        return menu;
    }

    void releaseHistoryMenu(ActionMenuItem menu) {
        menu.removeAll();
    }

    void releaseBookmarksMenu(ActionMenuItem menu) {
        menu.removeAll();
    }

    /**
     * Makes a text panel in a frame of the output area, and reads the file that the user chooses into it.
     */
    private void openTextPanel() {
        TextPanel panel = new TextPanel("text", "a file in a text panel") {
            @Override
            public JComponent createContentPane() {
                return new JPanel();
            }
        };
        JFileChooser chooser = new JFileChooser();
        if (chooser.showOpenDialog(this) != JFileChooser.APPROVE_OPTION) {
            return;
        }
        File chosen = chooser.getSelectedFile();
        panel.initialize(chosen.getName(), false, false, false, false);
        panel.setHighlighter(TokenHighlighter.forFile(chosen));
        panel.open(chosen, null, 1, null, null, null);
        JInternalFrame frame = new JInternalFrame(chosen.getName(), true, true, true, true);
        frame.setContentPane(panel);
        JDesktopPane output = (JDesktopPane) bottomSplitPane.getBottomComponent();
        frame.setBounds(0, 0, Math.max(300, output.getWidth() / 2), Math.max(120, output.getHeight()));
        output.add(frame);
        frame.setVisible(true);
    }

    /**
     * The Code menu: syntax check, script formatting and completion on the selected document, and the class-file
     * jobs (see {@link CodeJobs}).
     */
    private JMenu createCodeMenu() {
        JMenu code = new JMenu("Code");
        Map<String, BiConsumer<Component, DocumentFrame>> documentJobs = new LinkedHashMap<>();
        documentJobs.put("Check Syntax", CodeJobs::checkSyntax);
        documentJobs.put("Format Script", CodeJobs::formatScript);
        documentJobs.put("Complete Word...", CodeJobs::completeWord);
        documentJobs.put("Suggest Import...", CodeJobs::suggestImport);
        documentJobs.forEach((name, job) -> code.add(name).addActionListener(e -> {
            if (loadTarget.getSelectedFrame() instanceof ManagedInternalFrame frame) {
                job.accept(this, frame.getDocument());
            } else {
                JOptionPane.showMessageDialog(this, "Open a document first (Tools > Open File).", name,
                        JOptionPane.INFORMATION_MESSAGE);
            }
        }));
        code.addSeparator();
        code.add("Disassemble Class File...").addActionListener(e -> CodeJobs.disassemble(this));
        code.add("Class File Signatures...").addActionListener(e -> CodeJobs.showSignatures(this));
        code.add("Find Plug-in Classes...").addActionListener(e -> CodeJobs.findClasses(this));
        return code;
    }

    /**
     * The menu of the plug-in tools. Once the main window shows, the tools in the program's tool folder load, the
     * user allows or refuses each new one, and each allowed tool gets a menu here and its buttons on a tool bar
     * above the documents. Each time the menu opens, the tools are told of the project and the selected document.
     * Problems with a tool go to the log.
     */
    private JMenu createPluginToolsMenu() {
        JMenu menu = new JMenu("Plug-in Tools");
        List<ToolMenuBuilder> builders = new ArrayList<>();
        ActionContextProvider contexts = new ActionContextProvider() {
            @Override
            public ActionContext getContext() {
                CharsetDetector document = loadTarget.getSelectedFrame() instanceof ManagedInternalFrame frame
                        && frame.getDocument().file != null ? CharsetDetector.forFile(frame.getDocument().file) : null;
                return document != null ? document.getActionContext() : getProjectContext();
            }

            @Override
            public ActionContext getProjectContext() {
                return new ToolContext(project, null, null);
            }
        };
        menu.addMenuListener(new MenuListener() {
            @Override
            public void menuSelected(MenuEvent e) {
                builders.forEach(builder -> builder.applyConditions(contexts.getContext()));
            }

            @Override
            public void menuDeselected(MenuEvent e) {
            }

            @Override
            public void menuCanceled(MenuEvent e) {
            }
        });
        SwingUtilities.invokeLater(() -> {
            JToolBar buttons = new JToolBar("Plug-in Tools");
            try {
                File dir = ProjectPaths.getToolDir();
                ToolLoader loader = new ToolLoader(lines -> Log.warn(String.join("\n", lines)),
                        dir == null ? List.of() : List.of(new PluginSource(dir)));
                for (Tool tool : loader.getTools()) {
                    if (ToolMenuFilter.isToolApproved(tool)) {
                        ToolMenuBuilder builder = new ToolMenuBuilder(tool, contexts);
                        builders.add(builder);
                        menu.add(builder.getMenu());
                        builder.getToolbarItems().forEach(buttons::add);
                        builder.getProjectToolbarItems().forEach(buttons::add);
                    }
                }
            } catch (LinkageError | ToolLoadException e) {
                StringWriter trace = new StringWriter();
                e.printStackTrace(new PrintWriter(trace));
                Log.warn("The plug-in tools cannot be loaded: " + trace);
                menu.add("The plug-in tools cannot be loaded (see the log)").setEnabled(false);
            }
            if (buttons.getComponentCount() > 0) {
                getContentPane().add(buttons, BorderLayout.NORTH);
                revalidate();
            }
        });
        return menu;
    }

    /** The key under which the look and feel chosen in the setup wizard is kept, and the wizard's other choice. */
    private static final String LOOK_AND_FEEL = "lookAndFeel";
    private static final String STATS_REPORT = "statsReport";
    /** The key under which the update check's count is kept. */
    private static final String UPDATE_CHECK = "updateCheck";

    /**
     * The Settings menu: the kinds of file the program knows, the setup wizard, the program's folders, the update
     * check, the export of the icons, the data that error reports carry, and the style of the icons.
     */
    private JMenu createSettingsMenu() {
        JMenu settings = new JMenu("Settings");
        settings.add("File Types...").addActionListener(e -> {
            Object[][] rows = FileTypeRegistry.registerAll().stream().map(type -> new Object[] {type.id, type.name,
                    type.description, type.color == null ? "" : String.format("#%06X", type.color.getRGB() & 0xFFFFFF)})
                    .toArray(Object[][]::new);
            JOptionPane.showMessageDialog(this, new JScrollPane(new JTable(rows, new Object[] {"No.", "Name",
                    "Description", "Colour"})), "File Types", JOptionPane.PLAIN_MESSAGE);
        });
        settings.add("Setup Wizard...").addActionListener(e -> openSetup());
        settings.add("Application Folders...").addActionListener(e -> {
            String error = AppDirectories.resolvePath(null);
            JOptionPane.showMessageDialog(this, error != null ? error : "Base: " + AppDirectories.getBaseDir()
                    + "\nSettings: " + AppDirectories.getConfigDir() + "\nCache: " + AppDirectories.getCacheDir()
                    + "\nData: " + AppDirectories.getDataDir(), "Application Folders",
                    error != null ? JOptionPane.ERROR_MESSAGE : JOptionPane.INFORMATION_MESSAGE);
        });
        settings.add("Root Folder...").addActionListener(e -> {
            JFileChooser chooser = new JFileChooser();
            chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
            if (chooser.showDialog(this, "Use as Root Folder") == JFileChooser.APPROVE_OPTION) {
                AppDirectories.setRootDir(chooser.getSelectedFile().getAbsolutePath(), this);
            }
        });
        settings.add("Check for Updates").addActionListener(e -> UpdateChecker.fetchUpdateInfo());
        settings.add("Export Icons...").addActionListener(e -> IconExporter.showExportDialog());
        settings.add("Crash Report Data...").addActionListener(e -> {
            ReportSource report = new JavaVersionReporter(Runtime.version().feature(), Runtime.version().interim(),
                    Runtime.version().update());
            JOptionPane.showMessageDialog(this, new JScrollPane(new JTextArea(String.join("\n\n", report.getHeading(),
                    report.getSystemInfo(), report.getFooter()))), "Crash Report Data", JOptionPane.PLAIN_MESSAGE);
        });
        JMenu iconStyle = new JMenu("Icon Style");
        ButtonGroup styles = new ButtonGroup();
        for (IconStyle style : IconStyle.values()) {
            JRadioButtonMenuItem item = new JRadioButtonMenuItem(style.name(), style == IconThemeManager.getInstance().getStyle());
            item.addActionListener(e -> IconThemeManager.getInstance().setStyle(style));
            styles.add(item);
            iconStyle.add(item);
        }
        IconThemeManager.getInstance().addListener(e -> iconStyle.getItem(e.getValue().ordinal()).setSelected(true));
        settings.add(iconStyle);
        return settings;
    }

    /** Shows the setup wizard, and keeps whether the user lets the program send usage statistics. */
    public void openSetup() {
        WizardResult result = SetupWizard.showWizard(this, EnumSet.allOf(PageType.class), getTitle());
        Preferences.userNodeForPackage(AppContext.class).putBoolean(STATS_REPORT, result.isStatsReportEnabled());
    }

    /**
     * Switches the program to the look and feel of the class, draws its windows anew and keeps the choice for
     * the next start; shows an error over the component and returns null when the look and feel cannot be used.
     */
    public String applyLookAndFeel(String className, String name, Component parent) {
        try {
            UIManager.setLookAndFeel(className);
        } catch (ReflectiveOperationException | UnsupportedLookAndFeelException | ClassCastException e) {
            MessageDialog.showError(parent, "The look and feel " + name + " cannot be used: " + e);
            return null;
        }
        for (Window window : Window.getWindows()) {
            SwingUtilities.updateComponentTreeUI(window);
        }
        Preferences.userNodeForPackage(AppContext.class).put(LOOK_AND_FEEL, className);
        return className;
    }

    /** Uses the look and feel that the setup wizard kept, if one was kept and can still be used. */
    private static void applyKeptLookAndFeel() {
        String kept = Preferences.userNodeForPackage(AppContext.class).get(LOOK_AND_FEEL, null);
        try {
            if (kept != null) {
                UIManager.setLookAndFeel(kept);
            }
        } catch (ReflectiveOperationException | UnsupportedLookAndFeelException | ClassCastException e) {
            Log.warn("The kept look and feel cannot be used: " + e);
        }
    }

    /** Opens the input file that the command line named, if it named one. */
    private static void openInputFile(AppContext window) {
        try {
            if (CommandLineOptions.getInputFile() != null) {
                window.openFile(CommandLineOptions.getInputFile(), 1, 'o');
            }
        } catch (LinkageError unreadable) {
            Log.warn("The command line's input file cannot be read: " + unreadable);
        }
    }

    /**
     * Counts this start towards the update check, which asks the update server at most once a day once the
     * program has been used on several days ({@link UpdateChecker#maybeCheck()}); its count is kept between starts.
     */
    private static void countStartForUpdateCheck() {
        Preferences kept = Preferences.userNodeForPackage(AppContext.class);
        try {
            UpdateChecker.loadState(kept.get(UPDATE_CHECK, ""));
            UpdateChecker.maybeCheck();
            kept.put(UPDATE_CHECK, UpdateChecker.describeState());
        } catch (LinkageError unloadable) {
            Log.warn("The update check cannot run: " + unloadable);
        }
    }

    /** Installs the viewers' help, the recording of the values viewed and the variables tree's menus. */
    private static void installHelp() {
        try {
            HelpInstaller.install();
        } catch (LinkageError unloadable) {
            Log.warn("The help cannot be installed: " + unloadable);
        }
    }

    /** Whether the program runs as an application of its own, which it always does in this build. */
    static boolean isStandalone() {
        return true;
    }

    /** Shows what the program knows of the plug-in tool: its name, its id and its class path. */
    void showTool(Tool tool) {
        MessageDialog.showInfoWithTitle(this, tool.getMenuName(), "Id: " + tool.getDataId() + "\nClass path: "
                + (tool.getClasspath() == null ? "none" : tool.getClasspath()));
    }

    /** The named entries of the Files menu, made when first shown. */
    private EntryManager entries;

    /**
     * The File menu's items for files and projects: the jobs on them that no other part of the program opens (the
     * file browser also edits its favourites, and deletes the files of its pop-up menu).
     */
    private void addFilesItems(JMenu files) {
        files.add("Open with Charset...").addActionListener(e -> chooseCharsetFile());
        files.add("Save with Charset...").addActionListener(e -> saveWithCharset());
        files.add("File Browser").addActionListener(e -> showFileBrowser());
        files.add("Find in Files...").addActionListener(e -> findInFiles());
        files.add("Archive Browser...").addActionListener(e -> new ZipBrowserDialog(this).setVisible(true));
        files.add("Named Entries...").addActionListener(e -> showEntries());
        files.add("Delete Files...").addActionListener(e -> {
            JFileChooser chooser = new JFileChooser(ChooserDefaults.getDefaultDirectory());
            chooser.setMultiSelectionEnabled(true);
            chooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
            if (chooser.showDialog(this, "Delete") == JFileChooser.APPROVE_OPTION) {
                deleteFiles(Arrays.asList(chooser.getSelectedFiles()));
            }
        });
        files.addSeparator();
        files.add("New Project...").addActionListener(e -> new NewProjectDialog(this,
                ChooserDefaults.getDefaultDirectory(), true).setVisible(true));
        files.add("Choose Project...").addActionListener(e -> chooseProject());
        files.add("Rename Project...").addActionListener(e -> {
            if (project == null) {
                JOptionPane.showMessageDialog(this, "No project is open.", "Rename Project", JOptionPane.INFORMATION_MESSAGE);
            } else {
                RenameProjectDialog.show(this, project);
            }
        });
        files.add("Add File to Project...").addActionListener(e -> addFileToProject());
    }

    /** Asks for a file and its charset (the one its byte-order mark names if "default" is chosen) and shows its text. */
    private void chooseCharsetFile() {
        CharsetFileChooser chooser = new CharsetFileChooser(DialogMode.OPEN, this, "Open with Charset", null, null,
                null, EnumSet.of(ChooserOption.CHARSET_CHOICE), EnumSet.of(FileChooserOption.SHOW_MESSAGE_BAR), null);
        chooser.addActionListener(e -> {
            if (JFileChooser.APPROVE_SELECTION.equals(e.getActionCommand()) && chooser.getSelectedFile() != null) {
                File file = chooser.getSelectedFile();
                DecodedText text = FileOps.readText(file, chooser.resolveCharset(CharsetDetector.detectCharset(file)));
                if (text.error() != null) {
                    chooser.setStatus(text.error());
                    return;
                }
                chooser.setDialogVisible(false);
                TextViewerDialog.create(this, new String(text.chars(), 0, text.length()),
                        file.getName() + " (" + text.charset.displayName() + ")").setVisible(true);
            }
        });
        chooser.setDialogVisible(true);
    }

    /** Writes the text of the selected document to a file chosen with its charset and byte-order mark. */
    private void saveWithCharset() {
        if (!(loadTarget.getSelectedFrame() instanceof ManagedInternalFrame frame)) {
            JOptionPane.showMessageDialog(this, "Open a document first.", "Save with Charset", JOptionPane.INFORMATION_MESSAGE);
            return;
        }
        File current = frame.getDocument().file;
        SaveFileChooser chooser = new SaveFileChooser(this, null, current == null ? null : current.getName(),
                current == null ? null : current.getParentFile());
        chooser.addActionListener(e -> {
            if (JFileChooser.APPROVE_SELECTION.equals(e.getActionCommand()) && chooser.getSelectedFile() != null
                    && FileOps.saveWithDialog(chooser.getSelectedFile(), chooser.resolveCharset(null),
                            chooser.isBomSelected(), frame.getDocument().text.getText(), false, true, chooser)) {
                chooser.setDialogVisible(false);
                FileRemover.notifyChanged(chooser.getSelectedFile());
            }
        });
        chooser.setDialogVisible(true);
    }

    /** Shows a file browser in a window of its own; its favourites are kept from one run to the next. */
    private void showFileBrowser() {
        Preferences kept = Preferences.userNodeForPackage(AppContext.class);
        FileBrowser<AppContext> browser = new FileBrowser<>(new FileModel<>());
        browser.setTypedPath(kept.get("favourites", ""));
        JDialog window = new JDialog(this, "File Browser");
        browser.addListener(new SelectionListener() {
            @Override
            public void changed(File file) {
                openFile(file, window, true, true, true, true, false);
            }

            @Override
            public void popup(List<File> selected, Component source, int x, int y) {
                javax.swing.JPopupMenu menu = new javax.swing.JPopupMenu();
                menu.add("Delete...").addActionListener(e -> deleteFiles(selected));
                menu.show(source, x, y);
            }
        });
        FileRemover.register(browser);
        window.addWindowListener(new java.awt.event.WindowAdapter() {
            @Override
            public void windowClosed(java.awt.event.WindowEvent e) {
                FileRemover.unregister(browser);
                kept.put("favourites", browser.getTitle());
            }
        });
        window.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        window.getContentPane().add(browser);
        window.setSize(360, 520);
        window.setLocationRelativeTo(this);
        window.setVisible(true);
    }

    /** Asks for a folder and what to find, then lists the lines of its files (and its folders' files) that match. */
    private void findInFiles() {
        SearchFileChooser chooser = new SearchFileChooser(this);
        chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        chooser.addActionListener(e -> {
            if (!JFileChooser.APPROVE_SELECTION.equals(e.getActionCommand()) || chooser.getSelectedFile() == null) {
                return;
            }
            String text = chooser.getSearchText();
            String regex = chooser.isWholeWordSelected() ? "\\b" + java.util.regex.Pattern.quote(text) + "\\b"
                    : java.util.regex.Pattern.quote(text);
            java.util.regex.Pattern pattern = java.util.regex.Pattern.compile(regex,
                    chooser.isMatchCaseSelected() ? 0 : java.util.regex.Pattern.CASE_INSENSITIVE);
            List<File> found = new java.util.ArrayList<>();
            Project.scanFiles(chooser.getSelectedFile(), true, false, found, null, null);
            found.removeIf(f -> f.getName().endsWith(".class"));
            chooser.setDialogVisible(false);
            startSearch(found, pattern, "Find \"" + text + "\"");
        });
        chooser.setDialogVisible(true);
    }

    /** Searches the files for the pattern off the event thread; the lines found show in a window, as they come. */
    GrepThread startSearch(List<File> files, java.util.regex.Pattern pattern, String title) {
        JTextArea results = new JTextArea(20, 80);
        results.setEditable(false);
        ResultSink sink = new ResultSink(results);
        JDialog window = new JDialog(this, title);
        window.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        window.addWindowListener(new java.awt.event.WindowAdapter() {
            @Override
            public void windowClosed(java.awt.event.WindowEvent e) {
                sink.cancelled = true;
            }
        });
        window.getContentPane().add(new javax.swing.JScrollPane(results));
        window.pack();
        window.setLocationRelativeTo(this);
        window.setVisible(true);
        GrepThread search = new GrepThread(files, pattern, true, 0, sink, null, 1);
        search.start();
        return search;
    }

    /** Shows the named entries: scratch files, each opened as a document when it is made. */
    private void showEntries() {
        if (entries == null) {
            File folder;
            try {
                folder = Files.createTempDirectory("entries").toFile();
            } catch (IOException e) {
                folder = null;
            }
            entries = new EntryManager(new EntryManager.Callbacks() {
                @Override
                public boolean createEntry(String name, File file, boolean add, boolean run, boolean option) {
                    if (add) {
                        AppContext.this.openFile(file.getPath(), 1, 'o');
                    }
                    return true;
                }

                @Override
                public void entriesChanged(List<NamedFile> now) {
                    for (NamedFile entry : now) {
                        entry.file().deleteOnExit();
                    }
                }

                @Override
                public void openFile(File file) {
                    AppContext.this.openFile(file.getPath(), 1, 'o');
                }
            }, folder);
        }
        entries.showList(this);
    }

    /** Asks for the project that the selected document's file belongs to, opens it, and adds the file when asked. */
    private void chooseProject() {
        if (!(loadTarget.getSelectedFrame() instanceof ManagedInternalFrame frame) || frame.getDocument().file == null) {
            JOptionPane.showMessageDialog(this, "Open the document to link to a project first.", "Choose Project",
                    JOptionPane.INFORMATION_MESSAGE);
            return;
        }
        File file = frame.getDocument().file;
        ProjectChooserDialog dialog = new ProjectChooserDialog(this, file, CharsetDetector.detectCharset(file));
        dialog.pack();
        dialog.setLocationRelativeTo(this);
        dialog.setVisible(true);
        Project chosen = dialog.getResult();
        if (chosen != null) {
            chosen.open(this);
            if (dialog.wasAccepted() && !chosen.containsFile(file)) {
                chosen.addFile(file, false, true);
                chosen.commitChanges();
            }
        }
    }

    /** Asks for a file and adds it to the open project. */
    private void addFileToProject() {
        if (project == null) {
            JOptionPane.showMessageDialog(this, "No project is open.", "Add File to Project", JOptionPane.INFORMATION_MESSAGE);
            return;
        }
        Project target = project;
        AddFileChooser chooser = new AddFileChooser(this);
        chooser.setCurrentDirectory(target.getDirectory());
        chooser.addActionListener(e -> {
            if (JFileChooser.APPROVE_SELECTION.equals(e.getActionCommand()) && chooser.getSelectedFile() != null) {
                target.addFile(chooser.getSelectedFile(), false, !chooser.isOptionChecked());
                if (target.commitChanges()) {
                    chooser.setStatus("Added: " + chooser.getSelectedFile().getName());
                }
            }
        });
        chooser.setDialogVisible(true);
    }

    /** Deletes the files (to the trash where the platform has one), asking first what else goes with them. */
    void deleteFiles(List<File> files) {
        FileTrasher.trashFiles(files, this, this, this);
        for (File file : files) {
            FileRemover.notifyRemoved(file);
        }
    }

    /** A deleted project file: its project is closed. */
    @Override
    public void processProject(Project deleted) {
        removeProject(deleted);
    }

    /** Files deleted out of a project: they are taken out of it. */
    @Override
    public void processFiles(Project from, List<? extends File> deleted) {
        from.removeFiles(deleted);
        from.commitChanges();
    }

    /** The debug session, or null when none runs. */
    private DebugState session;
    /** The debugger panel, or null where its class cannot load. */
    private DebuggerPanel debuggerPanel;

    /** Puts the debugger panel into a frame of the desktop; returns it, or null where its class cannot load. */
    private static DebuggerPanel addDebuggerPanel(JDesktopPane desktop) {
        DebuggerPanel panel;
        try {
            panel = new DebuggerPanel();
        } catch (LinkageError unloadable) {
            return null;
        }
        JInternalFrame frame = new JInternalFrame("Debugger", true, false, true, true);
        frame.add(panel);
        frame.setSize(300, 500);
        desktop.add(frame);
        frame.setVisible(true);
        return panel;
    }

    /** Opens a viewer window on the debugger panel's session, as its canvas command asks. */
    void openCanvas(DebuggerPanel panel) {
        openViewerWindow();
    }

    /**
     * The Debug menu: launch a Java program under the debugger, or attach to one that waits for a debugger
     * (as the Run menu's debug runs do).
     */
    private JMenu createDebugMenu() {
        JMenu debug = new JMenu("Debug");
        debug.add("Launch Java Program...").addActionListener(e -> launchDebugged());
        debug.add("Attach to Java Program...").addActionListener(e -> attachDebugger());
        return debug;
    }

    /** Asks for a class path, a main class and arguments, and debugs that program. */
    private void launchDebugged() {
        JTextField classPath = new JTextField(project != null ? project.getDirectory().getPath() : "", 30);
        JTextField mainClass = new JTextField(30);
        JTextField arguments = new JTextField(30);
        JPanel form = new JPanel(new java.awt.GridLayout(0, 1));
        form.add(new javax.swing.JLabel("Class path:"));
        form.add(classPath);
        form.add(new javax.swing.JLabel("Main class:"));
        form.add(mainClass);
        form.add(new javax.swing.JLabel("Arguments:"));
        form.add(arguments);
        if (JOptionPane.showConfirmDialog(this, form, "Launch Java Program", JOptionPane.OK_CANCEL_OPTION)
                != JOptionPane.OK_OPTION || mainClass.getText().isBlank()) {
            return;
        }
        startDebugging(classPath.getText().trim(), mainClass.getText().trim(),
                ProgramRun.splitArguments(arguments.getText()));
    }

    /** Launches the main class under a new debug session, the main window's from then on; returns it. */
    DebugState startDebugging(String classPath, String mainClass, List<String> arguments) {
        DebugSession started = new DebugSession(classPath.isEmpty() ? null : classPath, System.out);
        session = started;
        if (debuggerPanel != null) {
            debuggerPanel.setSession(started);
        }
        started.launch(mainClass, arguments);
        return started;
    }

    /** Asks for the address of a program that waits for a debugger, and attaches to it. */
    private void attachDebugger() {
        String address = JOptionPane.showInputDialog(this, "Address (host:port, or port):", "Attach to Java Program",
                JOptionPane.QUESTION_MESSAGE);
        if (address != null && !address.isBlank()) {
            attach(address.trim());
        }
    }

    /**
     * Attaches to the program at the address through the transport that the platform offers, and debugs it
     * in a new session; tells the user when nothing can be attached to there.
     */
    void attach(String address) {
        int colon = address.lastIndexOf(':');
        String host = colon < 0 ? "localhost" : address.substring(0, colon);
        String port = address.substring(colon + 1);
        try {
            String transport = TransportFinder.findTransport(port);
            com.sun.jdi.connect.AttachingConnector connector = com.sun.jdi.Bootstrap.virtualMachineManager()
                    .attachingConnectors().stream().filter(c -> c.transport().name().equals(transport)).findFirst()
                    .orElseThrow();
            java.util.Map<String, com.sun.jdi.connect.Connector.Argument> values = connector.defaultArguments();
            values.get("port").setValue(port);
            if (values.containsKey("hostname")) {
                values.get("hostname").setValue(host);
            }
            VirtualMachineAttacher attacher = new VirtualMachineAttacher(connector, values);
            attacher.start();
            attacher.join();
            if (attacher.vm == null) {
                JOptionPane.showMessageDialog(this, attacher.error, "Attach to Java Program", JOptionPane.ERROR_MESSAGE);
                return;
            }
            DebugSession attached = new DebugSession(attacher.vm, System.out);
            session = attached;
            if (debuggerPanel != null) {
                debuggerPanel.setSession(attached);
            }
            attached.start();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (java.util.NoSuchElementException e) {
            JOptionPane.showMessageDialog(this, "No transport can attach to " + address, "Attach to Java Program",
                    JOptionPane.ERROR_MESSAGE);
        }
    }

    /** The session of that number has ended: it is the main window's no more. */
    static void sessionClosed(int id) {
        AppContext app = instance;
        if (app != null && app.session != null && app.session.getId() == id) {
            app.session = null;
        }
    }

    /**
     * Asks whether to open the project file, when another project is open; returns whether to go on. The
     * flags tell what else opening it may do, and are not asked about.
     */
    boolean confirmOpen(File projectFile, JComponent parent, boolean save, boolean close, boolean run,
            boolean debug, boolean ask) {
        return project == null || JOptionPane.showConfirmDialog(parent, "Open the project " + projectFile.getName()
                + " in place of " + project.getName() + "?", "Open Project", JOptionPane.OK_CANCEL_OPTION)
                == JOptionPane.OK_OPTION;
    }

    // ---- data-structure viewers

    /**
     * The Viewers menu: a viewer window with the dialog of a new expression view, or of the index expressions of
     * one, and the reading of the user's view definitions.
     */
    private JMenu createViewersMenu() {
        JMenu menu = new JMenu("Viewers");
        menu.add("Expression View...").addActionListener(e -> {
            OuterViewer viewer = openViewerWindow();
            new ExpressionDialog(viewer, null).show(viewer);
        });
        menu.add("Index Expressions...").addActionListener(e -> {
            OuterViewer viewer = openViewerWindow();
            new IndexExpressionDialog(viewer, new ExpressionHost(viewer, viewer.controller, "", null)).show(viewer);
        });
        menu.add("View Definitions...").addActionListener(e -> {
            JFileChooser chooser = new JFileChooser();
            chooser.setFileFilter(new FileNameExtensionFilter("View definitions", "xml"));
            if (chooser.showOpenDialog(this) != JFileChooser.APPROVE_OPTION) {
                return;
            }
            org.w3c.dom.Element root;
            try {
                root = javax.xml.parsers.DocumentBuilderFactory.newInstance().newDocumentBuilder()
                        .parse(chooser.getSelectedFile()).getDocumentElement();
            } catch (IOException | javax.xml.parsers.ParserConfigurationException | org.xml.sax.SAXException failed) {
                MessageDialog.showError(this, "The view definitions could not be read: " + failed.getMessage());
                return;
            }
            try {
                int groups = solsavo.viewer.presentation.GenericLinkedView.readDefinitions(root).size();
                MessageDialog.showInfo(this, groups + " view definition groups read");
            } catch (ScopeParseException failed) {
                MessageDialog.showError(this, "The view definitions are wrong: " + failed.getMessage());
            }
        });
        return menu;
    }

    /** A viewer window in the desktop, on the debug session (null when none runs). */
    private OuterViewer openViewerWindow() {
        OuterViewer viewer = new OuterViewer(getSession(), false, true, false,
                new EditorCallbacks() { }, 0);
        JInternalFrame frame = new JInternalFrame("Viewer", true, true, true, true);
        frame.add(viewer);
        frame.setSize(400, 300);
        loadTarget.add(frame);
        frame.setVisible(true);
        return viewer;
    }
}
