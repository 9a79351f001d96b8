/*
 * Builds a Swing debugger panel: a vertical split with a source tree on top and, below it, a stack
 * view over tabs for variables and fields, plus a separate breakpoint panel with a
 * watch-expression entry. One DebugState session is attached at a time through setSession, which
 * rewires every view, swaps the session listeners and replays the current toggle settings into the
 * new session before starting it. Action enablement comes from four flag words that session events
 * update on the event thread, and updateEnabledStates folds them together. handleCommand
 * dispatches action commands to local toggles, dialogs or the session. Static helpers locate a
 * project or source file for a given file and launch it for debugging.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.stream.Collectors;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.DefaultButtonModel;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import solsavo.BNSplitPane;
import solsavo.tool.SolsaVoDialog;
import solsavo.viewer.jgrdi.DebugContext;

public class DebuggerPanel extends JPanel implements SubmitHandler, CloseRegistry
{
    private static final String MASK_KEY;
    private static final String CLEAR_KEY;
    private static final String MARKER;
    private static final String WATCH_COMMAND;
    /**
     * Bit flags that updateEnabledStates ORs into one state word; an action whose mask shares any
     * bit with that word is disabled. For example, the play action's mask 209 is
     * 0x80|0x40|0x10|0x01, so CANVAS, RUNNING, SELECTED or ENABLED each disable it.
     */
    private static final int FLAG_ENABLED = 0x0001;
    private static final int FLAG_VISIBLE = 0x0002;
    private static final int FLAG_ACTIVE = 0x0004;
    private static final int FLAG_LOCKED = 0x0008;
    private static final int FLAG_SELECTED = 0x0010;
    private static final int FLAG_PAUSED = 0x0020;
    private static final int FLAG_RUNNING = 0x0040;
    private static final int FLAG_CANVAS = 0x0080;
    private static final int FLAG_SPOOL = 0x0100;
    private static final int FLAG_STEP_SIZE = 0x0200;
    /**
     * Space-separated list holding each library prefix followed by '*', with a trailing space when
     * there is at least one prefix. It is built once in the static initializer and parsed by the
     * constructor into both argument lists.
     */
    final static String WILDCARD_LIBRARIES;
    /**
     * Holds the raw prefixes in the same order as WILDCARD_LIBRARIES; the initializer swaps it for
     * an unmodifiable view, so getLibraries callers cannot change it.
     */
    private static List<String> LIBRARIES;
    /**
     * Table of UI and command strings, filled by the static initializer; every other string
     * constant here is an entry from it.
     */
    private static final String[] STRINGS;

    private final JSplitPane topSplit;
    private final JSplitPane bottomSplit;
    private final JPanel variablesPanel;
    private final FormPanel auxiliaryPanel;
    private final ValueTree variablesTable;
    private final BreakpointsPanel breakpointsView;
    private final FieldListPanel threadsView;
    private final ThreadTree sourceView;
    private final StackPanel stackView;
    private final DebugToolbar debugToolbar;
    private final ZoomController panelManager;
    /**
     * Session listeners are owned by this panel and are detached from the old session in
     * setSession before the field is replaced.
     */
    private final transient TaskListener sessionListener = new TaskStateListener(this);
    /**
     * Each of these three listeners captures the event's owner, then hops to the event thread and
     * drops the event unless that owner is still the current session by identity. An event from a
     * session replaced before the queued runnable runs is therefore ignored.
     */
    private final transient ViewChangeListener stepListener = ev -> {
        final ViewerController c = ev.getOwner();
        SwingUtilities.invokeLater(() -> {
            if (c != this.session) return;
            onFlagChanged(ev);
        });
    };
    private final transient ViewListener stateListener = ev -> {
        final ViewerController c = ev.getOwner();
        SwingUtilities.invokeLater(() -> {
            if (c != this.session) return;
            onSelectionChanged(ev);
        });
    };
    private final transient AnnotationChangeListener updateListener = ev -> {
        final ViewerController c = ev.getOwner();
        SwingUtilities.invokeLater(() -> {
            if (c != this.session) return;
            onLayoutChanged(ev);
        });
    };
    /**
     * Menus built by createMainMenu or passed to addMenu; setSession shows them only while a
     * session is attached.
     */
    private final Collection<ActionMenuItem> menus;
    /**
     * Actions whose enabled state updateEnabledStates recomputes, including per-owner copies made
     * by bindAction and bindModelAction; the release methods remove the marked copies again.
     */
    private final Collection<Action> enabledActions;
    /**
     * Actions with a non-zero accelerator key code; registerKeyBindings installs exactly these
     * into a component's input and action maps.
     */
    private final Collection<Action> keyActions;
    private final Action stopAction;
    private final Action closeAction;
    private final Action infoAction;
    private final Action infoMenuAction;
    private final ToolAction2 stepIntoAction;
    private final ToolAction2 runInCanvasAction;
    private final ToolAction2 playAction;
    private final Action stepOverAction;
    private final Action stepOutAction;
    private final Action runToCursorAction;
    private final ToolAction2 suspendAction;
    private final Action resumeAction;
    private final Action autoStepAction;
    private final Action stepBreakAction;
    private final Action autoResumeAction;
    private final Action stepSizeAction;
    private final Action spoolAction;
    private final Action forcedStepOverAction;
    private final ToolAction2 forcedStepIntoAction;
    private final Action forcedStepOutAction;
    private final Action canvasAction;
    private final ToolAction2 pauseAction;
    /**
     * Bound copies of the play action; setAutoStep relabels each of them along with the shared
     * play action.
     */
    private final Collection<Action> popupActions;
    private final Action newInstanceAction;
    private final Action invokeAction;

    /**
     * Toggle states mirrored into the matching check actions and pushed to each session;
     * setSession replays all of them when a new session is attached.
     */
    private boolean stepSizeEnabled;
    private boolean spoolEnabled;
    private boolean stepBreakEnabled;
    private boolean autoResumeEnabled;
    private boolean autoStepEnabled;
    /**
     * When this changes it is forwarded to the live session, and setSession pushes it into each
     * newly attached session.
     */
    boolean autoReload;
    /**
     * True until the first setVisible(true), which sets the initial divider positions once.
     */
    private boolean firstShow;
    private boolean locked;
    /**
     * The four state words combined by updateEnabledStates: viewFlags follows selection and canvas
     * events, baseFlags is ENABLED only with no session, modeFlags is SELECTED or PAUSED from
     * layout events, and sessionFlags is SPOOL when the session lacks step-size support.
     */
    private int viewFlags;
    private int baseFlags;
    private int modeFlags;
    private int sessionFlags;
    private List<WindowHandler> callbacks;
    private JDialog textDialog;
    private JTextArea textArea;
    private JScrollPane textScrollPane;
    private OptionsDialog optionsDialog;
    StepMode stepMode;
    SafetyLevel safetyLevel;
    /**
     * Argument lists parsed from WILDCARD_LIBRARIES in the constructor; each setter in parseArgs
     * stores a fresh list, so the two fields never share one instance.
     */
    List<String> programArgs;
    List<String> runArgs;

    DebugState session;

/**
 * Runs once per class load and must finish before any instance exists, because the constructor and
 * the action factories read STRINGS and the key constants set here.
 */
static
    {
    // Decodes the string table: two encoded sections, each with its own key.
    String[] strings = new String[147];
    int index = 0;
    String input = 
        "";
    int length = input.length();
    char chunkLength = 5;
    int start = -1;
    int key = 79;
    boolean secondSection = false;
    for (;;)
        {
        // Each segment starts right after the character that gave its length. The first segment of
        // each section uses a fixed length (5, then 15), and every later one reads its length from
        // the character at the current position.
        String segment = input.substring(++start, start + chunkLength);
        strings[index++] = mixChars(key, toCharArray(segment));
        // When characters remain, the character at the new position becomes the next segment's
        // length. Otherwise the section is finished, and the second section is set up with its own
        // length and key.
        if ((start += chunkLength) < length)
            {
            chunkLength = input.charAt(start);
            continue;
            }
        if (secondSection)
            {
            break;
            }
        secondSection = true;
        input = 
            "";
        length = input.length();
        chunkLength = 15;
        start = -1;
        key = 42;
        }
    
    STRINGS = strings;
    MASK_KEY = STRINGS[110];
    WATCH_COMMAND = STRINGS[31];
    CLEAR_KEY = STRINGS[64];
    MARKER = STRINGS[38];
    // Joins the prefixes as "p* q* " style: a space between entries, '*' after each one, and one
    // trailing space. With no prefixes the result is an empty string.
    LIBRARIES = new ArrayList<>();
    StringBuilder builder = new StringBuilder();
    for (String lib : IdentifierUtil.getPrefixes())
        {
        if (!builder.isEmpty())
            {
            builder.append(' ');
            }
        builder.append(lib);
        builder.append('*');
        LIBRARIES.add(lib);
        }
    
    if (!builder.isEmpty())
        {
        builder.append(' ');
        }
    WILDCARD_LIBRARIES = builder.toString();
    LIBRARIES = Collections.unmodifiableList(LIBRARIES);
    }

    /**
     * Builds the actions before the layout, because the toolbar, menus and button rows take
     * references to them. The flag words are set and updateEnabledStates runs before the first
     * toolbar is built, so the actions start in the no-session state.
     */
    public DebuggerPanel()
        {
        super(false);
        this.stepMode = StepMode.DEFAULT;
        this.safetyLevel = SafetyLevel.SAFE;
        // The first call fills runArgs and the second fills programArgs, each from the same
        // wildcard list; the joined string that parseArgs returns is not used here.
        parseArgs(WILDCARD_LIBRARIES, false);
        parseArgs(WILDCARD_LIBRARIES, true);
        this.autoReload = true;
        this.firstShow = true;
        this.panelManager = new ZoomController();
        // Zoom changes reach only the session attached at the time of the change; with no session
        // the factor is kept only by the controller and is passed along later through setAutoModes
        // and executeCommand.
        panelManager.addListener(factor -> {
            final DebugState s = session;
            if (s != null)
                {
                s.setZoom(factor);
                }
        });
        this.menus = new HashSet<>();
        this.enabledActions = new HashSet<>();
        this.keyActions = new HashSet<>();
        // The string passed in the helpText position is the command that handleCommand compares
        // against; for example, the play action's STRINGS[96] is the branch that turns auto-step
        // on. The last argument is the enablement mask, and 0 keeps the action out of
        // enabledActions.
        stopAction = createStepAction(STRINGS[54], ActionKind.STOP, 69, ComponentUtil.menuShortcutMask, STRINGS[14], STRINGS[56], 1);
        closeAction = createStepAction(STRINGS[130], null, 0, 0, STRINGS[69], STRINGS[67], 1);
        infoAction = createStepAction(STRINGS[33], ActionKind.INFO, 0, 0, STRINGS[105], STRINGS[24], 1);
        infoMenuAction = createStepAction(STRINGS[72], null, 0, 0, STRINGS[34], STRINGS[102], 1);
        stepIntoAction = createStepAction(STRINGS[86], ActionKind.STEP_IN, 39, 512, STRINGS[37], STRINGS[49], 2);
        runInCanvasAction = createStepAction(STRINGS[144], ActionKind.RUN_IN_CANVAS, 82, ComponentUtil.menuShortcutMask, STRINGS[144], STRINGS[50], 512);
        playAction = createStepAction(STRINGS[129], ActionKind.PLAY, 71, ComponentUtil.menuShortcutMask, STRINGS[96], STRINGS[66], 209);
        stepOverAction = createStepAction(STRINGS[65], ActionKind.STEP_OVER, 40, 512, STRINGS[16], STRINGS[28], 2);
        stepOutAction = createStepAction(STRINGS[143], ActionKind.STEP_OUT, 37, 512, STRINGS[39], STRINGS[88], 2);
        runToCursorAction = createStepAction(STRINGS[19], ActionKind.RUN_TO_CURSOR, 37, 576, STRINGS[100], STRINGS[137], 2);
        suspendAction = createStepAction(STRINGS[119], ActionKind.SUSPEND, 38, 576, STRINGS[40], STRINGS[142], 4);
        resumeAction = createStepAction(STRINGS[111], ActionKind.RESUME, 40, 576, STRINGS[85], STRINGS[77], 4);
        // Toggle actions get no accelerator and so never enter keyActions. Only stepSizeAction
        // passes a non-zero mask (256, FLAG_SPOOL), so it alone is greyed out when the session
        // lacks step-size support.
        autoStepAction = createToggleAction(STRINGS[83], ActionKind.AUTO_STEP_OFF, ActionKind.AUTO_STEP, STRINGS[48], STRINGS[45], STRINGS[124], false, 0);
        stepBreakAction = createToggleAction(STRINGS[70], ActionKind.STEP_BREAK_OFF, ActionKind.STEP_BREAK, STRINGS[117], STRINGS[112], STRINGS[18], stepBreakEnabled, 0);
        autoResumeAction = createToggleAction(STRINGS[91], ActionKind.AUTO_RESUME_OFF, ActionKind.AUTO_RESUME, STRINGS[106], STRINGS[101], STRINGS[133], autoResumeEnabled, 0);
        stepSizeAction = createToggleAction(STRINGS[41], ActionKind.STEP_SIZE_OFF, ActionKind.STEP_SIZE, STRINGS[79], STRINGS[2], STRINGS[104], false, 256);
        spoolAction = createToggleAction(STRINGS[1], ActionKind.SPOOL_OFF, ActionKind.SPOOL, STRINGS[57], STRINGS[127], STRINGS[12], false, 0);
        forcedStepOverAction = createStepAction(STRINGS[29], ActionKind.FORCED_STEP_OVER, 40, 640, STRINGS[78], STRINGS[59], 2);
        forcedStepIntoAction = createStepAction(STRINGS[44], ActionKind.FORCED_STEP_IN, 39, 640, STRINGS[11], STRINGS[95], 2);
        forcedStepOutAction = createStepAction(STRINGS[87], ActionKind.FORCED_STEP_OUT, 37, 640, STRINGS[122], STRINGS[21], 2);
        canvasAction = createStepAction(STRINGS[118], ActionKind.CANVAS, 0, 0, STRINGS[116], STRINGS[43], 0);
        popupActions = new HashSet<>();
        pauseAction = createStepAction(STRINGS[8], ActionKind.PAUSE, 0, 0, STRINGS[94], STRINGS[81], 32);
        newInstanceAction = createStepAction(STRINGS[36], ActionKind.NEW_INSTANCE, 0, 0, STRINGS[3], STRINGS[46], 0);
        invokeAction = createStepAction(STRINGS[128], ActionKind.INVOKE, 0, 0, STRINGS[58], STRINGS[25], 0);
        setLayout(new BorderLayout());
        // The same starting flags that setSession uses when the session is null, so the actions
        // look identical before any session and after one is cleared.
        modeFlags = FLAG_PAUSED;
        baseFlags = FLAG_ENABLED;
        viewFlags = FLAG_VISIBLE | FLAG_ACTIVE;
        updateEnabledStates();
        add(createToolbar(false, null), STRINGS[121]);
        topSplit = new BNSplitPane(JSplitPane.VERTICAL_SPLIT);
        topSplit.setOneTouchExpandable(true);
        sourceView = new ThreadTree();
        final JScrollPane sourceScrollPane = new JScrollPane(sourceView);
        // Zero preferred and minimum sizes let the split panes collapse these scroll panes fully
        // instead of being held open by their content.
        sourceScrollPane.setPreferredSize(new Dimension(0, 0));
        sourceScrollPane.setMinimumSize(new Dimension(0, 0));
        JPanel sourcePanel = new JPanel(false);
        sourcePanel.setLayout(new BorderLayout());
        JLabel label = new JLabel(STRINGS[71]);
        label.setHorizontalAlignment(SwingConstants.CENTER);
        sourcePanel.add(label, STRINGS[47]);
        sourcePanel.add(sourceScrollPane, STRINGS[115]);
        topSplit.setTopComponent(sourcePanel);
        bottomSplit = new BNSplitPane(JSplitPane.VERTICAL_SPLIT);
        bottomSplit.setOneTouchExpandable(true);
        topSplit.setBottomComponent(bottomSplit);
        stackView = new StackPanel();
        JPanel stackPanel = new JPanel(false);
        stackPanel.setLayout(new BorderLayout());
        label = new JLabel(STRINGS[131]);
        label.setHorizontalAlignment(SwingConstants.CENTER);
        stackPanel.add(label, STRINGS[47]);
        stackPanel.add(stackView.getComponent(), STRINGS[55]);
        bottomSplit.setTopComponent(stackPanel);
        final JTabbedPane variablesTabs = new JTabbedPane();
        this.variablesTable = new ValueTree(false, true, true, STRINGS[135]);
        final JScrollPane variablesScrollPane = new JScrollPane(variablesTable);
        variablesScrollPane.setPreferredSize(new Dimension(0, 0));
        variablesScrollPane.setMinimumSize(new Dimension(0, 0));
        final JPanel variablesTabContent = new JPanel(false);
        variablesTabContent.setLayout(new BorderLayout());
        variablesTabContent.add(variablesScrollPane, STRINGS[55]);
        variablesTabs.addTab(STRINGS[68], variablesTabContent);
        this.threadsView = new FieldListPanel();
        variablesTabs.addTab(STRINGS[35], new JScrollPane(threadsView));
        variablesPanel = new JPanel(false);
        variablesPanel.setLayout(new BorderLayout());
        SeparatorFactory varToolBar = createButtonBar();
        variablesPanel.add(varToolBar, STRINGS[47]);
        this.breakpointsView = new BreakpointsPanel();
        JScrollPane breakpointScrollPane = new JScrollPane(breakpointsView);
        breakpointScrollPane.setPreferredSize(new Dimension(0, 0));
        breakpointScrollPane.setMinimumSize(new Dimension(0, 0));
        variablesPanel.add(breakpointScrollPane, STRINGS[55]);
        FormPanel debugButtonRow = new FormPanel();
        // The numeric second arguments are FormPanel layout codes and are passed through as given.
        debugButtonRow.add(new NamedLabel(STRINGS[89]), 1539);
        this.debugToolbar = new DebugEntryBar(this, true, STRINGS[120]);
        debugButtonRow.add(debugToolbar, 10);
        final JButton closeButton = new JButton(closeAction);
        closeButton.setDefaultCapable(false);
        debugButtonRow.add(closeButton, 129);
        variablesPanel.add(debugButtonRow, STRINGS[63]);
        bottomSplit.setBottomComponent(variablesTabs);
        JPanel centerPanel = new JPanel(false);
        centerPanel.setLayout(new BorderLayout());
        centerPanel.add(topSplit, STRINGS[55]);
        // Holds the zoom handle and stays hidden until auto-step or auto-resume is switched on by
        // setAutoStep or setAutoResume.
        this.auxiliaryPanel = new FormPanel();
        auxiliaryPanel.add(getToolbarPanel(), 1026);
        auxiliaryPanel.finish();
        auxiliaryPanel.setVisible(false);
        centerPanel.add(auxiliaryPanel, STRINGS[47]);
        add(centerPanel, STRINGS[55]);
        }

    // Each action is disabled when its mask shares a bit with the current state.
    private void updateEnabledStates()
        {
        // Worked case with no session: 1|6|32|0 gives 39, so masks 4 or 32 are disabled and mask
        // 256 stays enabled. After attaching a session without step-size support: 0|6|32|256 gives
        // 294; neither ENABLED nor CANVAS is set, so STEP_SIZE is added, giving 806; ENABLED is
        // clear and ACTIVE is set, so RUNNING is added, giving 870.
        int flags = baseFlags | viewFlags | modeFlags | sessionFlags;
        // STEP_SIZE is added only when both the no-session bit and the canvas bit are clear, that
        // is, a session is attached but no canvas is showing.
        if ((flags & (FLAG_ENABLED | FLAG_CANVAS)) == 0) flags |= FLAG_STEP_SIZE;
        if (locked) flags |= FLAG_LOCKED;
        if ((baseFlags & FLAG_ENABLED) == 0 && (viewFlags & FLAG_ACTIVE) != 0) flags |= FLAG_RUNNING;

        // The set is a HashSet, so the update order across actions is unspecified. Actions with no
        // mask under MASK_KEY are left untouched.
        for (final Action action : enabledActions)
            {
            Integer toggle = (Integer)action.getValue(MASK_KEY);
            if (toggle == null) continue;
            action.setEnabled((flags & toggle.intValue()) == 0);
            }
        }

    /**
     * Creates the shared instance of a plain action. A non-zero toggle is stored on the action and
     * registers it for enablement updates, and a non-zero key code registers it for key bindings.
     * Both registrations happen only here, at construction.
     */
    private ToolAction2 createStepAction(String name, final ActionKind icon, int acceleratorCode,
                                         int acceleratorMods, String helpText, String tooltipText,
                                         int toggle)
        {
        ToolAction2 action = new MenuItemAction(this, name, icon, acceleratorCode, acceleratorMods, helpText, tooltipText);
        if (toggle != 0)
            {
            action.putValue(STRINGS[84], Integer.valueOf(toggle));
            enabledActions.add(action);
            }
        if (acceleratorCode != 0) keyActions.add(action);
        return action;
        }

    /**
     * Creates a two-state check action starting at the given state. A non-zero toggle is stored
     * under MASK_KEY so updateEnabledStates picks it up.
     */
    public final ToolAction2 createToggleAction(String name, ActionKind offIcon,
                                                ActionKind onIcon, String helpText, String offText,
                                                String onText, boolean enabled, int toggle)
        {
        ToolAction2 action = new CheckItemAction(this, name, offIcon, onIcon, helpText, offText,
                                                 onText, enabled, false);
        if (toggle != 0)
            {
            action.putValue(MASK_KEY, Integer.valueOf(toggle));
            enabledActions.add(action);
            }
        return action;
        }

    /**
     * Splits on the delimiters in STRINGS[17] and assigns the token list to programArgs or runArgs
     * as a side effect. The returned string is the same tokens run through joinTokens.
     */
    private String parseArgs(String argString, boolean program)
        {
        StringTokenizer tok = new StringTokenizer(argString, STRINGS[17]);
        List<String> argList = new ArrayList<String>();
        while (tok.hasMoreTokens()) argList.add(tok.nextToken());
        if (program) programArgs = argList;
        else runArgs = argList;
        return joinTokens(argList);
        }

    /**
     * Result is STRINGS[4] followed by " token" for each token, so every token, including the
     * first, is preceded by one space.
     */
    private static String joinTokens(Iterable<String> tokens)
        {
        StringBuilder buf = new StringBuilder();
        buf.append(STRINGS[4]);
        for (final String token : tokens)
            {
            buf.append(" ");
            buf.append(token);
            }

        return buf.toString();
        }

    /**
     * Returns the project file or source file that matches the given file's base name, or null.
     * The checks run in order: an open project whose directory is the file's parent, a project
     * file named after the base name, a source file with the STRINGS[92] suffix, then any project
     * in the directory with a source root of that class name.
     */
    public static File findSourceFile(File in)
        {
        final File childDir = in.getParentFile();
        if (childDir == null) return null;
        String varName = DefaultPackage.extractName(in.getName());
        if (varName == null) return null;
        // Only the last suffix is removed, so a name a.b.c becomes a.b.
        int lastDot = varName.lastIndexOf('.');
        if (lastDot >= 0) varName = varName.substring(0, lastDot);

        for (final Project project : Project.getOpenProjects())
            {
            if (FileOps.isSameLocation(childDir, project.getDirectory(104))) return project.getFile();
            }

        // listFiles returns null when the parent is not a readable directory; that case ends the
        // search with null, after the open-project check.
        final File[] files = childDir.listFiles();
        if (files == null) return null;
        String sourceName = varName + Project.getExtension();
        for (final File child : files)
            {
            final String childName = child.getName();
            if (childName.equals(sourceName))
                {
                // A name match whose project fails to load does not stop the loop; later entries
                // are still examined.
                Project proj = Project.load(child);
                if (proj != null) return proj.getFile();
                }
            }

        sourceName = varName + STRINGS[92];
        for (final File child : files) if (child.getName().equals(sourceName)) return child;

        // Check child projects.
        for (final File child : files)
            {
            if (!Project.isProjectFile(child)) continue;
            final Project proj = Project.load(child);
            if (proj == null) continue;
            File sourceDir = null;
            // getFiles(1) yields the project's source roots; the first root whose detected class
            // name equals the base name selects this project.
            for (final File root : proj.getFiles(1))
                if (SourceRootResolver.getClassName(root, CharsetDetector.detectLanguage(root)).equals(varName))
                    {
                    sourceDir = root;
                    break;
                    }
            if (sourceDir == null) continue;
            return proj.getFile();
            }
        return null;
        }

    /**
     * Launches the given file for debugging in the canvas, or reports why it cannot be done. The
     * message branches cover a null file, a missing file and a file without a parent. A non-null
     * project is launched directly with the given target. Otherwise the same search order as
     * findSourceFile is used, but here each hit launches or opens a file instead of returning it.
     */
    static void openInCanvas(File file, JComponent component, Project project, File target, int type)
        {
        if (file == null)
            {
            MessageDialog.showMessage(component, STRINGS[22]);
            return;
            }
        if (!file.exists())
            {
            MessageDialog.showMessage(component, STRINGS[75]);
            return;
            }
        final File parentDir = file.getParentFile();
        if (parentDir == null)
            {
            MessageDialog.showMessage(component, STRINGS[74] + file.getAbsolutePath() + STRINGS[27]);
            return;
            }
        if (project != null)
            {
            ProgramLauncher.launch(project, null, target, type, component, null,
                              EnumSet.of(LaunchOption.DEBUG, LaunchOption.CANVAS, LaunchOption.CANVAS_OPEN), null,
                              CharsetDetector.useConsole() ? 32 : 0);
            return;
            }
        String name = DefaultPackage.extractName(file.getName());
        if (name == null)
            {
            MessageDialog.showMessage(component, STRINGS[109] + file.getAbsolutePath() + STRINGS[90]
                                     + DefaultPackage.getDescription() + STRINGS[60]);
            return;
            }
        int lastDot = name.lastIndexOf('.');
        if (lastDot >= 0) name = name.substring(0, lastDot);

        // An open project for the parent directory wins even when none of its roots matches;
        // source is then null and the launch runs without a specific target.
        for (final Project open : Project.getOpenProjects())
            {
            if (FileOps.isSameLocation(parentDir, open.getDirectory(104)))
                {
                File source = null;
                for (final File root : open.getFiles(1))
                    if (SourceRootResolver.getClassName(root, CharsetDetector.detectLanguage(root)).equals(name))
                        {
                        source = root;
                        break;
                        }
                ProgramLauncher.launch(open, null, source, type, component, null,
                                  EnumSet.of(LaunchOption.DEBUG, LaunchOption.CANVAS, LaunchOption.CANVAS_OPEN), null,
                                  CharsetDetector.useConsole() ? 32 : 0);
                return;
                }
            }

        final File[] files = parentDir.listFiles();
        if (files == null)
            {
            MessageDialog.showMessage(component, STRINGS[107] + parentDir.getAbsolutePath() + STRINGS[103]);
            return;
            }
        // One directory listing has distinct names, so the name keys cannot collide; the map
        // allows lookups by exact name for the project file and for each source extension.
        Map<String, File> byName = Arrays.stream(files).collect(Collectors.toMap(File::getName, child -> child));
        File projectFile = byName.get(name + Project.getExtension());
        if (projectFile != null)
            {
            // The user may decline opening the project, and a load failure also ends the call
            // silently, with no message in either case.
            if (!AppWindow.getInstance().confirmOpen(projectFile, component, true, true, true, true, false)) return;
            Project loaded = Project.load(projectFile);
            if (loaded == null) return;
            ProgramLauncher.launch(loaded, null, null, type, component, null,
                              EnumSet.of(LaunchOption.DEBUG, LaunchOption.CANVAS, LaunchOption.CANVAS_OPEN), null,
                              CharsetDetector.useConsole() ? 32 : 0);
            return;
            }

        // Extensions are tried in the order SourceTypes returns for the given type, and the first
        // existing file is opened as text in an editor rather than launched.
        for (final String extension : SourceTypes.getExtensions(type))
            {
            File sourceFile = byName.get(name + "" + extension);
            if (sourceFile != null)
                {
                CharsetDetector opened = CharsetDetector.open(sourceFile.getAbsolutePath(), type,
                                                              EnumSet.of(OpenOption.MESSAGES, OpenOption.TEXT_MODE),
                                                              component, 0L, -1);
                if (opened == null) return;
                opened.activate(true);
                return;
                }
            }

        // Check child projects.
        for (final File child : files)
            {
            if (!Project.isProjectFile(child)) continue;
            final Project proj = Project.load(child);
            if (proj == null) continue;
            File source = null;
            for (final File root : proj.getFiles(1))
                if (SourceRootResolver.getClassName(root, CharsetDetector.detectLanguage(root)).equals(name))
                    {
                    source = root;
                    break;
                    }
            if (source == null) continue;
            ProgramLauncher.launch(proj, null, source, type, component, null,
                              EnumSet.of(LaunchOption.DEBUG, LaunchOption.CANVAS, LaunchOption.CANVAS_OPEN), null,
                              CharsetDetector.useConsole() ? 32 : 0);
            return;
            }

        // Reached only when no open project, project file, source file or child project matched;
        // the message names the file, the base name and the searched directory.
        MessageDialog.showMessage(component, STRINGS[26] + file.getAbsolutePath() + STRINGS[32] + name
                                 + STRINGS[62] + parentDir.getAbsolutePath() + STRINGS[103]);
        }

    /**
     * Every toolbar is a fresh toggle group. Passing an owner makes the step-into entry a bound
     * copy tied to that owner.
     */
    private SeparatorFactory createToolbar(boolean popup, final TitleSource owner)
        {
        SeparatorFactory toolbar = ToolbarFactory.createToggleGroup();
        toolbar.setActions(buildToolbarActions(popup, owner));
        return toolbar;
        }

    public static List<String> getLibraries()
        {
        return LIBRARIES;
        }

    /**
     * The list is created on the first registration. While it is non-empty, updateSuspendState
     * will not let the session proceed.
     */
    public void addStateListener(WindowHandler listener)
        {
        if (callbacks == null) callbacks = new ArrayList<WindowHandler>();
        callbacks.add(listener);
        }

    /**
     * Returns true straight away unless the window is in workbench mode and the project is the
     * current one. Otherwise a three-way choice follows: selection 0 closes all registered
     * windows, refreshes the menus and allows the discard; selection 1 allows it without closing;
     * any other result refuses.
     */
    public boolean confirmDiscard(Component parent, Project project)
        {
        if (AppWindow.getInstance().getRunMode() != RunMode.WORKBENCH) return true;
        final Project curProject = AppWindow.getInstance().getCurrentProject();
        if (curProject == null || curProject != project) return true;
        final int clickedID = MessageDialog.showChoice(parent, STRINGS[42], STRINGS[9], STRINGS[132], STRINGS[113])
                .getSelection();
        if (clickedID == 0)
            {
            clearCallbacks();
            MenuProvider.getInstance().refresh(false, false);
            return true;
            }
        return clickedID == 1;
        }

    public void showOptions()
        {
        if (optionsDialog == null)
            {
            optionsDialog = new OptionsDialog(this, AppWindow.getInstance());
            optionsDialog.pack();
            }
        optionsDialog.setLocationRelativeTo(AppWindow.getInstance());
        optionsDialog.setVisible(true);
        }

    /**
     * Lets the session proceed only in workbench mode, when the window is not busy and no
     * registered window is still open. removeStateListener calls it after the last window goes
     * away.
     */
    public void updateSuspendState()
        {
        if (AppWindow.getInstance().getRunMode() != RunMode.WORKBENCH) return;
        if (AppWindow.getInstance().isBusy()) return;
        if (callbacks != null && !callbacks.isEmpty()) return;
        if (session != null) session.proceed();
        }

    /**
     * Requires an attached session; with session null this throws.
     */
    public void pauseDebugger(Component parent)
        {
        session.pause();
        }

    /**
     * Setting the list to null after closing means the next addStateListener starts a new list,
     * and updateSuspendState sees no pending windows.
     */
    private void clearCallbacks()
        {
        if (callbacks != null) for (final WindowHandler callback : callbacks) callback.closeDialog();
        callbacks = null;
        }

    /**
     * With no owner the shared action is returned as is. Otherwise a copy carries the owner and
     * MARKER, so releaseMenuActions and releaseActions can recognise it and drop it from
     * enabledActions once its menu or toolbar is gone.
     */
    private Action bindAction(ToolAction2 action, TitleSource owner)
        {
        if (owner == null) return action;
        final Action result = action.copy();
        result.putValue(STRINGS[136], owner);
        result.putValue(MARKER, MARKER);
        enabledActions.add(result);
        return result;
        }

    /**
     * Each call gives the copy its own button model from createSelectionModel and registers the
     * copy for enablement updates.
     */
    private Action bindModelAction(ToolAction2 entry,
                                   DefaultButtonModel m)
        {
        final Action result = entry.copy();
        result.putValue(ToolAction2.MODEL_KEY, m);
        result.putValue(STRINGS[53], MARKER);
        enabledActions.add(result);
        return result;
        }

    /**
     * Each call adds another bound play copy to popupActions, so repeated menu builds keep adding
     * entries until removeMenu or releaseActions releases them.
     */
    public ActionMenuItem createDebugMenu(TitleSource owner)
        {
        final Action boundPlayAction = bindAction(playAction, owner);
        popupActions.add(boundPlayAction);
        return new ActionMenuItem(65535, STRINGS[98], 'R', null, false, new Object[]
            {
            bindAction(runInCanvasAction, owner), boundPlayAction, this.pauseAction, stopAction
            }, null);
        }

    /**
     * Same items as createDebugMenu, except that pause is a model-bound copy instead of the shared
     * pause action.
     */
    public List<Action> createPopupActions(TitleSource owner)
        {
        final List<Action> result = new ArrayList<>();
        result.add(bindAction(runInCanvasAction, owner));
        final Action boundPlayAction = bindAction(playAction, owner);
        popupActions.add(boundPlayAction);
        result.add(boundPlayAction);
        result.add(bindModelAction(this.pauseAction, createSelectionModel()));
        result.add(stopAction);
        return result;
        }

    public JPanel getToolbarPanel()
        {
        return panelManager.createHandle();
        }

    public SeparatorFactory createButtonBar()
        {
        SeparatorFactory result = ToolbarFactory.createToggleGroup();
        result.setItems(new Object[]
            {
            canvasAction, null, newInstanceAction, invokeAction
            });
        return result;
        }

    /**
     * Binds each action's keystroke, read from STRINGS[146], to its command name in the
     * focused-window input map, so the keys fire while any part of that window has focus.
     */
    public void registerKeyBindings(JComponent target)
        {
        final InputMap map = target.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
        final ActionMap actions = target.getActionMap();
        for (final Action action : keyActions)
            {
            final String name = (String)action.getValue(ToolAction2.COMMAND_KEY);
            map.put((KeyStroke)action.getValue(STRINGS[146]), name);
            actions.put(name, action);
            }
        }

    /**
     * The menu starts hidden when no session is attached and is added to menus, so setSession
     * later flips its visibility. Only step-into is owner-bound; the other entries are the shared
     * actions.
     */
    public ActionMenuItem createMainMenu(TitleSource owner)
        {
        final ActionMenuItem forcedStepMenu = new ActionMenuItem(65535, STRINGS[23], '\0',
                                                                 null, false, new Object[]
                {
                forcedStepOverAction, forcedStepIntoAction, forcedStepOutAction
                }, null);
        final ActionMenuItem result = new ActionMenuItem(65535, STRINGS[0], 'D',
                                                         null, false, new Object[]
                {
                stepOverAction, bindAction(stepIntoAction, owner), stepOutAction, forcedStepMenu,
                runToCursorAction, null, suspendAction, resumeAction, null, autoStepAction, stepBreakAction, autoResumeAction,
                null, stepSizeAction, spoolAction, null, infoMenuAction, canvasAction, infoAction
                }, null);
        if (session == null) result.setVisible(false);
        menus.add(result);
        return result;
        }

    /**
     * Null entries sit between the action groups. In popup form the canvas and info actions are
     * left out, and suspend always gets a fresh model-bound copy.
     */
    public List<Action> buildToolbarActions(boolean popup, final TitleSource owner)
        {
        List<Action> result = new ArrayList<Action>();
        if (!popup) result.add(canvasAction);
        result.add(stepOverAction);
        result.add(bindAction(stepIntoAction, owner));
        result.add(stepOutAction);
        result.add(runToCursorAction);
        result.add(null);
        result.add(bindModelAction(suspendAction, createSelectionModel()));
        result.add(resumeAction);
        result.add(null);
        result.add(autoStepAction);
        result.add(stepBreakAction);
        result.add(autoResumeAction);
        result.add(null);
        result.add(stepSizeAction);
        result.add(spoolAction);
        if (!popup)
            {
            result.add(null);
            result.add(infoAction);
            }
        return result;
        }

    final boolean isSuspended()
        {
        return session != null && session.isSuspended();
        }

    public List<String> getProgramArgs()
        {
        return programArgs;
        }

    public DebugState getDebugSession()
        {
        return session;
        }

    public List<String> getRunArgs()
        {
        return runArgs;
        }

    public StepMode getStepMode()
        {
        return stepMode;
        }

    public SafetyLevel getSafetyLevel()
        {
        return safetyLevel;
        }

    public String getModeLabel()
        {
        return stepMode.getCode();
        }

    public Component getVariablesPanel()
        {
        return variablesPanel;
        }

    public void onFlagChanged(LabelEvent ev)
        {
        // Acts only when the event's visibility differs from the current CANVAS bit, so repeated
        // events with the same state do not toggle the bit back.
        if (ev.isVisible() == ((viewFlags & FLAG_CANVAS) != 0)) return;
        viewFlags ^= FLAG_CANVAS;
        updateEnabledStates();
        }

    /**
     * Only SELECTION updates matter. No selection gives VISIBLE|ACTIVE, an expirable item gives 0,
     * and any other item gives VISIBLE. A replacing event then adds CANVAS on top.
     */
    public void onSelectionChanged(ItemsChangedEvent ev)
        {
        if (ev.getKind() != UpdateKind.SELECTION) return;
        final TimestampedItem selected = ev.getSelected();
        if (selected == null) viewFlags = FLAG_VISIBLE | FLAG_ACTIVE;
        else if (selected instanceof ExpirableItem) viewFlags = 0;
        else viewFlags = FLAG_VISIBLE;
        if (ev.isReplace()) viewFlags |= FLAG_CANVAS;
        updateEnabledStates();
        }

    public void onLayoutChanged(FlagChangeEvent ev)
        {
        // True selects SELECTED (0x10) and false PAUSED (0x20), so the pause action's mask 32 is
        // freed only while the flag is true.
        modeFlags = ev.getFlag() ? FLAG_SELECTED : FLAG_PAUSED;
        updateEnabledStates();
        }

    private DefaultButtonModel createSelectionModel()
        {
        return new SelectionButtonModel(this);
        }

    @Override
    public void onSubmit(String scheme, String text, Component parent, int mods)
        {
        CharsetDetector.submit(scheme, text, parent);
        }

    /**
     * When the current session's id is 9 a message is shown instead and no dialog opens.
     */
    public void openFileAtLine(String path, String pattern, Component target)
        {
        if (session != null && session.getId() == 9)
            {
            MessageDialog.showMessage(this, STRINGS[134]);
            return;
            }
        new HistoryDialog(target, path, pattern, this, null, null, 0);
        }

    public void loadFile(File file, Component target)
        {
        EditorFrame.openWindow(session, file, false, target, null, null, null, -1);
        }

    public void loadFileAt(File file, Component target, int tab,
                           String line, String insert, int delete, int lineOffset,
                           int colOffset)
        {
        EditorFrame.createWindow(session, file, target, tab, line, insert, delete, lineOffset, colOffset);
        }

    public void addMenu(ActionMenuItem menu)
        {
        menus.add(menu);
        }

    /**
     * Actions in the menu are released before the menu leaves the set, so bound copies stop
     * receiving enablement updates.
     */
    public void removeMenu(ActionMenuItem menu)
        {
        releaseMenuActions(menu);
        menus.remove(menu);
        }

    private void releaseMenuActions(final ActionMenuItem menu)
        {
        // Only JMenuItem children are processed. Marked copies are dropped from both registries,
        // and every item then has CLEAR_KEY nulled and its action detached.
        final Component[] children = menu.getMenuComponents();
        for (final Component child : children)
            {
            if (!(child instanceof JMenuItem item)) continue;
            final Action action = item.getAction();
            if (action == null) continue;
            if (MARKER.equals(action.getValue(MARKER)))
                {
                enabledActions.remove(action);
                popupActions.remove(action);
                }
            action.putValue(CLEAR_KEY, null);
            item.setAction(null);
            }
        }

    public void unregisterPanel(JComponent handle)
        {
        if (!(handle instanceof ZoomHandle)) return;
        panelManager.removeHandle((ZoomHandle)handle);
        }

    /**
     * Same release rule as releaseMenuActions for loose action lists such as those from
     * createPopupActions; null separators are skipped.
     */
    public void releaseActions(Iterable<? extends Action> actions)
        {
        for (final Action action : actions)
            {
            if (action == null) continue;
            final Object owner = action.getValue(MARKER);
            if (MARKER.equals(owner))
                {
                enabledActions.remove(action);
                popupActions.remove(action);
                }
            action.putValue(CLEAR_KEY, null);
            }
        }

    /**
     * Removing the last window lets updateSuspendState run, so a session held back by open windows
     * can continue.
     */
    public void removeStateListener(WindowHandler listener)
        {
        if (callbacks == null) return;
        callbacks.remove(listener);
        if (callbacks.isEmpty()) updateSuspendState();
        }

    /**
     * Compares the command against the strings used in the actions' helpText slot. Most branches
     * change a local setting or open a dialog and return. Play, run to cursor, STRINGS[141] and
     * canvas fall through to the session, as does any unmatched command such as step over. Play
     * first switches auto-step on and rewrites the command to the step-into command.
     */
    public void handleCommand(final String command, boolean enabled, String formatText)
        {
        String cmd = command;
        int flags = 0;
        String script = null;

        if (command.equals(STRINGS[96]))
            {
            setAutoStep(true);
            cmd = STRINGS[37];
            }
        else if (command.equals(STRINGS[94]))
            {
            setAutoStep(false);
            return;
            }
        else if (command.equals(STRINGS[117]))
            {
            setStepBreakEnabled(enabled);
            return;
            }
        else if (command.equals(STRINGS[14]))
            {
            setAutoStep(false);
            MenuProvider.getInstance().halt();
            return;
            }
        else if (command.equals(STRINGS[79]))
            {
            setStepSizeEnabled(enabled);
            return;
            }
        else if (command.equals(STRINGS[13]))
            {
            setSpoolEnabled(enabled);
            return;
            }
        else if (command.equals(STRINGS[100]))
            {
            // Reads the launch source of the session without a null check, so this command needs
            // an attached session.
            LaunchInfo launch = CharsetDetector.getLaunchInfo(session.getLaunchSource());
            if (launch == null) return;
            session.launch(launch.getTarget(), launch.getArguments());
            }
        else if (command.equals(WATCH_COMMAND))
            {
            if (session == null) return;
            String expression = debugToolbar.getEntry();
            debugToolbar.clearEntry();
            session.evaluate(expression, variablesPanel);
            return;
            }
        else if (command.equals(STRINGS[48]))
            {
            setAutoStep(enabled);
            return;
            }
        else if (command.equals(STRINGS[106]))
            {
            setAutoResume(enabled);
            return;
            }
        else if (command.equals(STRINGS[140]))
            {
            openFileAtLine(STRINGS[10], STRINGS[7], this);
            return;
            }
        else if (command.equals(STRINGS[82]))
            {
            openFileAtLine(STRINGS[52], STRINGS[126],
                           this);
            return;
            }
        else if (command.equals(STRINGS[125]))
            {
            openFileAtLine(STRINGS[15], STRINGS[145],
                           this);
            return;
            }
        else if (command.equals(STRINGS[105]))
            {
            attachListener(this);
            return;
            }
        else if (command.equals(STRINGS[141]))
            {
            // With a session the frame uses its id; without one the user picks an item, and a
            // cancelled pick (-1) aborts.
            int index;
            if (session != null) index = session.getId();
            else
                {
                index = ItemPickerDialog2.chooseItem(this);
                if (index == -1) return;
                }
            EditorFrame frame = new EditorFrame(session, null, null, null, null, null, null, null, null, index);
            frame.start(true);
            }
        else if (command.equals(STRINGS[116]))
            {
            AppWindow.getInstance().openCanvas(this);
            }

        // Reached only by fall-through branches. With no session nothing is sent, even after the
        // local side effects above.
        if (session == null) return;
        
        // Only the step-into command, including play after its rewrite, carries formatText as a
        // script; the flags passed are always 0.
        if (cmd.equals(STRINGS[37])) script = formatText;

        session.executeCommand(cmd, null, this,
                   flags, panelManager.getZoom(), 0, script);
        }

    final void setAutoReloadEnabled(boolean flag)
        {
        if (autoReload == flag) return;
        autoReload = flag;
        if (session != null) session.setAutoReload(autoReload);
        }

    /**
     * Each of these setters returns early when the value is unchanged, updates the matching
     * action's selected state and forwards the value to the live session. setSession replays the
     * stored value into later sessions.
     */
    private void setSpoolEnabled(boolean flag)
        {
        if (spoolEnabled == flag) return;
        spoolEnabled = flag;
        spoolAction.putValue(STRINGS[6], spoolEnabled);
        if (session != null) session.setSpool(spoolEnabled);
        }

    public void setAutoStep(boolean flag)
        {
        if (autoStepEnabled == flag) return;
        autoStepEnabled = flag;
        autoStepAction.putValue(STRINGS[99], autoStepEnabled);
        // The shared play action and every bound play copy are relabelled. Both use STRINGS[97]
        // when off, but different strings when on.
        playAction.putValue(STRINGS[114], autoStepEnabled ? STRINGS[123] : STRINGS[97]);
        for (final Action action : popupActions)
            action.putValue(STRINGS[114], autoStepEnabled ? STRINGS[76] : STRINGS[97]);
        // The zoom handle panel is shown while either auto mode is on. Both modes and the current
        // zoom are always sent together.
        auxiliaryPanel.setVisible(autoStepEnabled || autoResumeEnabled);
        if (session != null) session.setAutoModes(autoStepEnabled, autoResumeEnabled,
                                                  panelManager.getZoom());
        }

    public void setAutoResume(boolean flag)
        {
        if (autoResumeEnabled == flag) return;
        autoResumeEnabled = flag;
        autoResumeAction.putValue(STRINGS[99], autoResumeEnabled);
        auxiliaryPanel.setVisible(autoStepEnabled || autoResumeEnabled);
        if (session != null) session.setAutoModes(autoStepEnabled, autoResumeEnabled,
                                                  panelManager.getZoom());
        }

    private void setStepBreakEnabled(boolean flag)
        {
        if (stepBreakEnabled == flag) return;
        stepBreakEnabled = flag;
        stepBreakAction.putValue(STRINGS[99], stepBreakEnabled);
        if (session != null) session.setStepBreak(stepBreakEnabled);
        }

    private void setStepSizeEnabled(boolean flag)
        {
        if (stepSizeEnabled == flag) return;
        stepSizeEnabled = flag;
        stepSizeAction.putValue(STRINGS[99], stepSizeEnabled);
        // Step size is sent to the session as 1 when enabled and 0 when disabled.
        if (session != null) session.setStepSize(stepSizeEnabled ? 1 : 0);
        }

    public void setLocked(boolean flag)
        {
        locked = flag;
        updateEnabledStates();
        }

    /**
     * The old listeners are removed before the field changes, so late callbacks from the old
     * session fail the identity check in the listener lambdas. All views are rewired and the flags
     * are reset before updateEnabledStates. For a new session the settings are pushed in first and
     * start() runs last, so the session starts with listeners and toggles in place.
     */
    public void setSession(DebugState s)
        {
        // An id of -1 stands for no previous session and is what AppWindow.sessionClosed receives
        // when setSession(null) is called twice in a row.
        final int oldId = session == null ? -1 : session.getId();
        if (session != null)
            {
            session.removeTaskListener(sessionListener);
            session.removeViewListener(stateListener);
            session.removeAnnotationListener(updateListener);
            }
        session = s;
        sourceView.setListener(session);
        stackView.setSession(session);
        variablesTable.setEditor(session);
        breakpointsView.setSession(session);
        threadsView.setSession(session);
        canvasAction.putValue(STRINGS[5], session == null ?
                                          STRINGS[108] : STRINGS[20]);
        modeFlags = FLAG_PAUSED;
        viewFlags = FLAG_VISIBLE | FLAG_ACTIVE;
        baseFlags = session == null ? FLAG_ENABLED : 0;
        // FLAG_SPOOL is raised only for a live session without step-size support, which disables
        // the step-size toggle through its mask of 256.
        sessionFlags = session == null || session.supportsStepSize() ? 0 : FLAG_SPOOL;
        updateEnabledStates();
        for (final ActionMenuItem menu : menus) menu.setVisible(session != null);
        if (optionsDialog != null) optionsDialog.setSessionActive(session != null);

        if (session == null)
            {
            // Clearing gives the variables tree an empty root, closes registered windows and
            // reports the old id before unlocking.
            variablesTable.setRootNode(new SwingTreeNode<ViewNode2>(null, null, true, true));
            clearCallbacks();
            AppWindow.sessionClosed(oldId);
            setLocked(false);
            }
        else
            {
            variablesTable.setRootNode(new SwingTreeNode<ViewNode2>(session.getRoot((DebugContext)null), null, true, true));
            session.addTaskListener(sessionListener);
            session.addViewChangeListener(stepListener);
            session.addViewListener(stateListener);
            session.addAnnotationListener(updateListener);

            session.setStepSize(stepSizeEnabled ? 1 : 0);
            session.setSpool(spoolEnabled);
            session.setStepBreak(stepBreakEnabled);
            session.setAutoModes(autoStepEnabled, autoResumeEnabled, panelManager.getZoom());
            session.setAutoReload(autoReload);
            CharsetDetector.attach(session);
            setLocked(false);
            session.start();
            }
        }

    /**
     * Stores the mode and keeps the options dialog's combo box in sync when the dialog has been
     * built; setSafetyLevel below does the same for the safety level.
     */
    public void setStepMode(StepMode mode)
        {
        this.stepMode = mode;
        if (optionsDialog != null && optionsDialog.stepModeBox != null)
            optionsDialog.stepModeBox.setSelectedItem(stepMode.getLabel());
        }

    public void setSafetyLevel(SafetyLevel mode)
        {
        this.safetyLevel = mode;
        if (optionsDialog != null && optionsDialog.safetyLevelBox != null)
            optionsDialog.safetyLevelBox.setSelectedItem(safetyLevel.getLabel());
        }

    /**
     * On the first showing only, the top divider goes to its minimum and the bottom one a quarter
     * of the way between its limits; for example, min 0 and max 400 give 100.
     */
    @Override
    public void setVisible(boolean flag)
        {
        super.setVisible(flag);
        if (flag && firstShow)
            {
            firstShow = false;
            topSplit.setDividerLocation(topSplit.getMinimumDividerLocation());
            int min = bottomSplit.getMinimumDividerLocation();
            int max = bottomSplit.getMaximumDividerLocation();
            bottomSplit.setDividerLocation(min + ((max - min) / 4));
            }
        }

    /**
     * The session may deliver the text off the event thread, so the dialog is shown through
     * invokeLater. Without a session nothing is requested.
     */
    public void attachListener(final JComponent target)
        {
        if (session == null) return;
        session.requestText((TextCallback) text -> SwingUtilities.invokeLater(
            () -> showTextDialog(text, target)));
        }

    /**
     * Auto-step is always switched off, but a halt is sent only while the CANVAS view bit is set.
     */
    public void stopExecution()
        {
        setAutoStep(false);
        if ((viewFlags & FLAG_CANVAS) == 0) return;
        MenuProvider.getInstance().halt();
        }

    public void updateCallbacks()
        {
        if (callbacks == null) return;
        for (final WindowHandler callback : callbacks) callback.onDone();
        }

    private boolean checkToolAvailable(String name)
        {
        if (ToolCheck.isAvailable()) return true;
        String message = ToolCheck.getMessage();
        MessageDialog.showMessage(this, STRINGS[51] + name + STRINGS[61] + message);
        return false;
        }

    /**
     * The dialog is built on first use and reused afterwards; each call replaces the text, repacks
     * and recentres on the target. Scroll positions are reset in a later event so the reset runs
     * after the new text has been laid out.
     */
    private void showTextDialog(String s, JComponent target)
        {
        if (textDialog == null)
            {
            textDialog = new SolsaVoDialog(AppWindow.getInstance());
            textDialog.setTitle(STRINGS[93]);
            FormPanel panel = new FormPanel();
            textDialog.getContentPane().add(panel);
            textArea = new MessageTextArea(STRINGS[138]);
            textArea.setEditable(false);
            this.textScrollPane = new JScrollPane(textArea);
            panel.add(textScrollPane, 543);
            panel.addButton(STRINGS[139], STRINGS[30], 515, e -> textDialog.setVisible(false));
            panel.finish();
            }

        textArea.setText(s);
        textDialog.pack();
        textDialog.setLocationRelativeTo(target);
        textDialog.setVisible(true);

        SwingUtilities.invokeLater(() -> {
            textScrollPane.getVerticalScrollBar().setValue(0);
            textScrollPane.getHorizontalScrollBar().setValue(0);
        });
        }

    /**
     * Produces one encoded record with the source view's title after the STRINGS[80] prefix;
     * processOutputLines reads records in this shape back.
     */
    public String getOutputText()
        {
        String objClass = sourceView.getTitle();
        StringBuilder buf = new StringBuilder();
        buf.append(STRINGS[80]);
        buf.append(objClass);
        buf.append("");
        return PathUtil.encode(buf.toString(), true);
        }

    public void processOutputLines(String s)
        {
        // Scans pairs of adjacent lines; a line equal to STRINGS[73] makes the following line the
        // sort setting. A match on the final line has no successor and is ignored, and with
        // several matches the last one applies.
        String decoded = PathUtil.decode(s, 0, s.length());
        String[] lines = decoded.split("\n");
        for (int i = 0; i < lines.length - 1; i++)
            {
            String line = lines[i];
            String nextLine = lines[i + 1];
            if (line.equals(STRINGS[73]))
                sourceView.setSortByName(nextLine);
            }
        }

    public Action getCanvasAction()
        {
        return canvasAction;
        }

    /**
     * A segment shorter than two characters has its single character XORed with 86 before mixChars
     * runs.
     */
    private static char[] toCharArray(String s)
        {
        char[] chars = s.toCharArray();
        if (chars.length < 2)
            {
            chars[0] ^= 86;
            }
        return chars;
        }

    /**
     * XORs each character with the section key combined with a pad value that repeats every seven
     * positions; position 6 keeps the default 'V'. The array is changed in place, and the result
     * is interned.
     */
    private static String mixChars(int secretKey, final char[] in)
        {
        char[] out = in;
        for (int i = 0, len = in.length; i < len; i++)
            {
            char keyByte = 'V';
            switch (i % 7)
                {
                case 0:
                    keyByte = 45;
                    break;
                case 1:
                    keyByte = 86;
                    break;
                case 2:
                    keyByte = 120;
                    break;
                case 3:
                    keyByte = 'F';
                    break;
                case 4:
                    keyByte = 82;
                    break;
                case 5:
                    keyByte = 100;
                    break;
                }
            out[i] = (char)(out[i] ^ (secretKey ^ (keyByte)));
            }
        return new String(out).intern();
        }
    }
