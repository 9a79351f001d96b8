/*
 * Runs a Java program under the JDK's debugger interface and reports its state to the surrounding
 * tools. The program is driven through a DebugProcess, which calls back here through stopped,
 * ended, failed and idle. Commands from the user are queued rather than run at once, and
 * performAction later runs them on the session's thread. The pending flag is set when a step or
 * resume is sent and cleared when the debuggee stops or ends; busy listeners see both changes.
 * Work on the variables tree and on expressions goes through runLater onto the same queue, and
 * each piece checks for a suspended thread before it touches the debuggee.
 */
package unnamed;

import java.awt.Component;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import com.sun.jdi.ClassType;
import com.sun.jdi.IncompatibleThreadStateException;
import com.sun.jdi.ReferenceType;
import com.sun.jdi.StackFrame;
import com.sun.jdi.ThreadReference;
import com.sun.jdi.VMDisconnectedException;
import com.sun.jdi.VirtualMachine;
import com.sun.jdi.request.StepRequest;

import solsavo.Viewer;
import solsavo.viewer.ViewerUpdateData;
import solsavo.viewer.jgrdi.DebugContext;
import solsavo.viewer.jgrdi.Scope;
import solsavo.viewer.jgrdi.Type;
import solsavo.viewer.jgrdi.Value;
import solsavo.viewer.jgrdi.ValueAndType;

/**
 * A debug session over the JDK's debugger interface (JDI): it launches a Java program (or takes one
 * it attached to), sets its line breakpoints, runs, steps and suspends it, and tells its listeners where
 * it stopped and when it ended. Its commands and queued tasks run on its own thread.
 */
public class DebugSession extends CommandDispatcher implements DebugState, ViewerModel, DebugProcess.Listener {
    /** The commands of {@link #executeCommand}. */
    public static final String STEP_INTO = "step into";
    /**
     * Each of these strings is matched exactly by the switch in performAction; any other text
     * produces a "No such command" error.
     */
    public static final String STEP_OVER = "step over";
    public static final String STEP_OUT = "step out";
    public static final String RESUME = "resume";
    public static final String SUSPEND = "suspend";
    public static final String TERMINATE = "terminate";

    /**
     * Shared by all sessions in this JVM, so each session gets a distinct id starting at 1.
     */
    private static final AtomicInteger ids = new AtomicInteger();

    /**
     * Taken once at construction and returned by getId.
     */
    private final int id = ids.incrementAndGet();
    /** The class path the program is launched with. */
    private final String classPath;
    private final ListenerList<TaskListener> taskListeners = new ListenerList<>();
    private final ListenerList<ViewListener> viewListeners = new ListenerList<>();
    private final ListenerList<ViewChangeListener> viewChangeListeners = new ListenerList<>();
    private final ListenerList<AnnotationChangeListener> annotationListeners = new ListenerList<>();
    private final ListenerList<DebugContextHandler> contextHandlers = new ListenerList<>();

    /** The debugged program. */
    private final DebugProcess process;
    /**
     * Set by launch before the launch is tried, so getPath and getLaunchSource return the target
     * even if the launch fails; null for attached sessions.
     */
    private String mainClass;
    /**
     * Makes start a one-time action per session.
     */
    private boolean started;
    /** Whether a command waits for the debuggee to stop. */
    volatile boolean pending;
    /**
     * Only the user's switch; isEnabled also reports false once the program has ended.
     */
    private boolean enabled = true;
    /** Whether the session steps, or resumes after breakpoints, by itself; and how fast. */
    private volatile boolean autoStep;
    private volatile boolean autoResume;
    /**
     * Read by goOnByItself as the divisor of 1000000, so 500 gives a 2000 ms pause between
     * automatic steps; setZoom keeps it at 1 or more.
     */
    private volatile int speed = 500;
    /** Evaluated expressions may call methods. */
    private final EvaluationOptions evaluationOptions = new EvaluationOptions(true);
    /**
     * Only checked against null, by isSelected.
     */
    private ViewNode2 selectedNode;
    /** The variables of the current frame, the root of the variables tree; made when it is first asked for. */
    private FrameNode frameNode;
    /** The values entered for variables, by the variable's expression; made when first asked for. */
    private CompletionHistory lookup;
    /** The expression of the variable whose value the user is changing. */
    private volatile String editedExpression;

    /**
     * A session that launches programs with the class path, writing their output to the stream.
     */
    public DebugSession(String classPath, OutputStream output) {
        // Null here means an attached session; getClassPath then falls back to this JVM's own
        // class path.
        this.classPath = classPath;
        // The process receives this session as its listener, so it can call stopped, ended, failed
        // and idle back.
        this.process = new DebugProcess(this, output);
    }

    /** A session of a program already running, to which the attacher connected. */
    public DebugSession(VirtualMachine vm, OutputStream output) {
        // Passes a null class path because the program already runs; only the VM is taken over.
        this((String) null, output);
        process.attach(vm);
    }

    /** Whether the text is a valid name (of a class, or a qualified one). */
    public static boolean isValidName(String name) {
        return IdentifierUtil.isValidName(name);
    }

    /**
     * The value in a reply of the debugger: a quoted text loses its quotes and escapes; another stays as
     * it is.
     */
    public static String unwrapValue(String reply) {
        // Anything shorter than two characters, or not both opening and closing with a double
        // quote, is not a quoted text and is returned unchanged; a lone quote stays as it is.
        if (reply.length() < 2 || reply.charAt(0) != '"' || reply.charAt(reply.length() - 1) != '"') {
            return reply;
        }
        StringBuilder text = new StringBuilder();
        // The bounds skip both quotes. For the reply "a\"b" (6 chars) the loop reads a, then a
        // backslash at 2 followed by a quote at 3, which is kept without the backslash, then b,
        // giving a"b.
        for (int i = 1; i < reply.length() - 1; i++) {
            char c = reply.charAt(i);
            // A backslash right before the closing quote has nothing to escape, so it is kept as
            // an ordinary character.
            if (c == '\\' && i + 1 < reply.length() - 1) {
                c = reply.charAt(++i);
            }
            text.append(c);
        }
        return text.toString();
    }

    // ------------------------------------------------------------------ the debuggee

    /** The debuggee's virtual machine, or null before the launch. */
    public VirtualMachine getVirtualMachine() {
        return process.getVirtualMachine();
    }

    /** The debugged program. */
    public DebugProcess getProcess() {
        return process;
    }

    /** Sets a breakpoint at the line of the class. */
    public void setBreakpoint(String className, int line) {
        process.setBreakpoint(className, line);
    }

    @Override
    public void launch(String target, List<String> arguments) {
        this.mainClass = target;
        // start runs only when the process reports a successful launch, so a failed launch leaves
        // started false.
        if (process.launch(classPath, target, arguments)) {
            start();
        }
    }

    @Override
    public String getLaunchSource() {
        return mainClass;
    }

    @Override
    public void start() {
        // A session with no VM yet, or one already started, does nothing, so repeated calls cannot
        // fire onStart twice.
        if (process.getVirtualMachine() == null || started) {
            return;
        }
        // Set before the listeners are told, so a start call made from a listener returns at once.
        started = true;
        fireTask(TaskListener::onStart, null, false);
        process.start();
    }

    @Override
    public void stopped(ThreadReference thread, SuspendReason reason) {
        // Cleared first, so the listeners below, and any automatic step the timer starts, see the
        // session as no longer waiting.
        pending = false;
        // Only schedules a timer; the next command runs later, after this stop has been reported.
        goOnByItself(reason);
        fireTask(TaskListener::busyStateChanged, null, false);
        fireUpdate(false, null);
        for (DebugContextHandler handler : contextHandlers.getListeners()) {
            // A null context tells each handler that the context changed without handing over a
            // new one.
            handler.handleDebugContext(null);
        }
    }

    @Override
    public void ended() {
        // Also cleared on the end of the program, since no stop will come to clear it.
        pending = false;
        fireTask(TaskListener::debugDone, null, false);
    }

    @Override
    public void failed(String text) {
        fireTask(TaskListener::error, text, false);
    }

    @Override
    public void idle() {
        // Drains the queued commands and tasks when the process has nothing else to do; this is
        // how runLater and executeCommand work gets run.
        processQueues(null);
    }

    @Override
    public boolean isSuspended() {
        return process.isSuspended();
    }

    @Override
    public void pause() {
        process.suspend();
    }

    @Override
    public void proceed() {
        // Resuming a program that is not suspended would do nothing, and setting pending here
        // would leave it set with no stop to clear it.
        if (!process.isSuspended()) {
            return;
        }
        // Set and announced before resume, so listeners see the busy state before the debuggee can
        // stop again.
        pending = true;
        fireTask(TaskListener::busyStateChanged, null, true);
        process.resume();
    }

    @Override
    public void executeCommand(String command, Object target, Component parent, int flags, int speed, int count,
            String script) {
        // Queues the command instead of running it, so a call from the user interface thread never
        // blocks on the debuggee.
        enqueueResponse(new DeferredAction(this, command, target, parent, flags, speed, count, script));
    }

    /** Runs a command of {@link #executeCommand} on the session's thread. */
    void performAction(String command, Object target, Component parent, int flags, int speed, int count,
            Object script) {
        switch (command) {
            // All three steps share one path; the ternary maps the command text to the JDI step
            // depth, so step out becomes StepRequest.STEP_OUT.
            case STEP_INTO, STEP_OVER, STEP_OUT -> {
                // Cleared again by stopped or ended once the step finishes.
                pending = true;
                fireTask(TaskListener::busyStateChanged, null, true);
                process.step(command.equals(STEP_INTO) ? StepRequest.STEP_INTO
                        : command.equals(STEP_OVER) ? StepRequest.STEP_OVER : StepRequest.STEP_OUT);
            }
            case RESUME -> proceed();
            case SUSPEND -> pause();
            case TERMINATE -> new VmExitAction(this).execute();
            default -> fireTask(TaskListener::error, "No such command: " + command, false);
        }
    }

    /** The same as {@link #performAction}, for a command that was put off until nothing else waits. */
    void performDeferred(String command, Object target, Component parent, int flags, int speed, int count,
            Object script) {
        performAction(command, target, parent, flags, speed, count, script);
    }

    /**
     * Asks the debugger process behind the session a question, waiting at most the time (ms), and returns its
     * reply's lines. A JDI session has no such process (the JDK's debugger interface answers in place of one),
     * so there is never a reply: null.
     */
    String[] queryDebugger(String question, int timeout) {
        return null;
    }

    /** Tells the listeners of the message for the user. */
    void showMessage(String message) {
        fireTask(TaskListener::message, message, false);
    }

    // ------------------------------------------------------------------ listeners

    private interface TaskCall {
        void call(TaskListener listener, TaskEvent event);
    }

    /**
     * One event is built per call and the same object is handed to each listener; the flag tells
     * the listener whether the session is busy.
     */
    private void fireTask(TaskCall call, String text, boolean flag) {
        TaskEvent event = new TaskEvent(this, flag, text);
        for (TaskListener listener : taskListeners.getListeners()) {
            call.call(listener, event);
        }
    }

    @Override
    public void addTaskListener(TaskListener listener) {
        taskListeners.add(listener);
    }

    @Override
    public void removeTaskListener(TaskListener listener) {
        taskListeners.remove(listener);
    }

    @Override
    public void addViewListener(ViewListener listener) {
        viewListeners.add(listener);
    }

    @Override
    public void removeViewListener(ViewListener listener) {
        viewListeners.remove(listener);
    }

    @Override
    public void addViewChangeListener(ViewChangeListener listener) {
        viewChangeListeners.add(listener);
    }

    @Override
    public void removeViewChangeListener(ViewChangeListener listener) {
        viewChangeListeners.remove(listener);
    }

    @Override
    public void addAnnotationListener(AnnotationChangeListener listener) {
        annotationListeners.add(listener);
    }

    @Override
    public void removeAnnotationListener(AnnotationChangeListener listener) {
        annotationListeners.remove(listener);
    }

    @Override
    public void addChangeListener(ChangeListener2 listener) {
        // Change listeners, update listeners and view listeners all end up in viewListeners, so
        // removing one by any of these routes removes it from the same list.
        addUpdateListener(listener);
    }

    @Override
    public void removeChangeListener(ChangeListener2 listener) {
        removeUpdateListener(listener);
    }

    @Override
    public void addUpdateListener(ElementUpdateListener listener) {
        addViewListener(listener);
    }

    @Override
    public void removeUpdateListener(ElementUpdateListener listener) {
        removeViewListener(listener);
    }

    @Override
    public void notifyEnabled(FlagEvent2 event) {
        fireViewEvent(event);
    }

    @Override
    public void addDebugContextHandler(DebugContextHandler handler) {
        contextHandlers.add(handler);
    }

    @Override
    public void onFlagSet(TaskEvent event) {
        // Flag events of any kind are reported to task listeners as a busy state change;
        // onFlagCleared and onFlagToggled forward here.
        for (TaskListener listener : taskListeners.getListeners()) {
            listener.busyStateChanged(event);
        }
    }

    @Override
    public void onFlagCleared(TaskEvent event) {
        onFlagSet(event);
    }

    @Override
    public void onFlagToggled(TaskEvent event) {
        onFlagSet(event);
    }

    @Override
    public void onTextSet(TaskEvent event) {
        for (TaskListener listener : taskListeners.getListeners()) {
            listener.message(event);
        }
    }

    @Override
    public void onTextCleared(TaskEvent event) {
        for (TaskListener listener : taskListeners.getListeners()) {
            // A cleared text is reported as an error, not as a message.
            listener.error(event);
        }
    }

    // ------------------------------------------------------------------ state and settings

    @Override
    public int getId() {
        return id;
    }

    @Override
    public boolean isReady() {
        return process.isSuspended();
    }

    @Override
    public boolean isBusy() {
        // True only while a VM exists, is neither suspended nor ended; before launch and after the
        // end it is false.
        return process.getVirtualMachine() != null && !process.isSuspended() && !process.isEnded();
    }

    @Override
    public boolean isEnabled() {
        // Once the program ends the session reports disabled even if the user switch is still on.
        return enabled && !process.isEnded();
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public boolean isActive() {
        return process.getVirtualMachine() != null && !process.isEnded();
    }

    @Override
    public boolean isLocked() {
        return isBusy();
    }

    @Override
    public boolean isVisible() {
        return isActive();
    }

    @Override
    public boolean isEditable() {
        return process.isSuspended();
    }

    @Override
    public boolean isExpanded() {
        return process.isSuspended();
    }

    @Override
    public boolean isSelected() {
        return selectedNode != null;
    }

    @Override
    public boolean isEmpty() {
        return process.getCurrentThread() == null;
    }

    @Override
    public String getPath() {
        return mainClass;
    }

    @Override
    public int getMode() {
        // 1 while the debuggee is suspended, 0 otherwise; passed on to the editor frames it opens.
        return process.isSuspended() ? 1 : 0;
    }

    @Override
    public boolean supportsStepSize() {
        return true;
    }

    @Override
    public void setStepSize(int size) {
        process.setStepSize(size);
    }

    @Override
    public void setStepBreak(boolean stepBreak) {
        process.setStepBreak(stepBreak);
    }

    @Override
    public void setSpool(boolean spool) {
    }

    @Override
    public void setAutoModes(boolean autoStep, boolean autoResume, int speed) {
        this.autoStep = autoStep;
        this.autoResume = autoResume;
        // Goes through setZoom so a speed of 0 or less is raised to 1.
        setZoom(speed);
    }

    @Override
    public void setAutoReload(boolean autoReload) {
    }

    /** How fast the automatic steps follow each other, in tenths of a percent (1000: one a second). */
    @Override
    public void setZoom(int zoom) {
        // The lower bound of 1 keeps the division in goOnByItself from dividing by zero; a value
        // of 1 gives a wait of 1,000,000 ms.
        this.speed = Math.max(zoom, 1);
    }

    /** Steps on, or resumes after a breakpoint, by itself a while after a stop, as the automatic modes ask. */
    private void goOnByItself(SuspendReason reason) {
        // The volatile fields are read once, so the decision and the timer's action agree even if
        // the settings change meanwhile.
        boolean step = autoStep;
        // Automatic resume applies only to stops at breakpoints; a stop caused by a step or a
        // pause is left alone unless automatic stepping is on.
        boolean resume = autoResume && reason == SuspendReason.BREAKPOINT;
        if (!step && !resume) {
            return;
        }
        // With speed 1000 the delay is 1000 ms. When both modes are on, stepping wins and the
        // session steps over rather than resumes. The timer calls executeCommand, so the command
        // itself still runs through the queue.
        javax.swing.Timer timer = new javax.swing.Timer(1000000 / speed, e -> executeCommand(
                step ? STEP_OVER : RESUME, null, null, 0, speed, 0, null));
        // One shot: the next stop schedules the next automatic move, so steps never pile up faster
        // than stops come.
        timer.setRepeats(false);
        timer.start();
    }

    @Override
    public void requestText(TextCallback callback) {
        StringBuilder text = new StringBuilder();
        VirtualMachine machine = process.getVirtualMachine();
        // With no VM or an ended program the callback gets an empty text.
        if (machine != null && !process.isEnded()) {
            for (ThreadReference thread : machine.allThreads()) {
                // Each thread gives a line such as "main: running, suspended", followed by its
                // frames indented by four spaces when it is suspended.
                text.append(thread.name()).append(": ").append(describeStatus(thread)).append('\n');
                if (thread.isSuspended()) {
                    try {
                        for (StackFrame frame : thread.frames()) {
                            text.append("    ").append(frame.location()).append('\n');
                        }
                    } catch (IncompatibleThreadStateException e) {
                        // not process.isSuspended() after all: no frames to tell
                    }
                }
            }
        }
        // The callback is always called, also when there is nothing to tell.
        callback.accept(text.toString());
    }

    private static String describeStatus(ThreadReference thread) {
        return switch (thread.status()) {
            case ThreadReference.THREAD_STATUS_RUNNING -> "running";
            case ThreadReference.THREAD_STATUS_SLEEPING -> "sleeping";
            case ThreadReference.THREAD_STATUS_MONITOR -> "waiting for a monitor";
            case ThreadReference.THREAD_STATUS_WAIT -> "waiting";
            case ThreadReference.THREAD_STATUS_ZOMBIE -> "ended";
            case ThreadReference.THREAD_STATUS_NOT_STARTED -> "not started";
            default -> "unknown";
        } + (thread.isSuspended() ? ", suspended" : "");
    }

    @Override
    public void showMessage(String title, String message, Component owner, int kind, int options, int defaultOption,
            Object icon) {
        // Queued on the event dispatch thread, so the caller returns before the dialog is closed.
        SwingUtilities.invokeLater(() -> JOptionPane.showMessageDialog(owner, message, title, kind));
    }

    @Override
    public int showDialog(String title, String[] options, boolean modal, int defaultOption, Component anchor) {
        // Blocks until the user chooses, returning the chosen index, or JOptionPane.CLOSED_OPTION
        // when the dialog is closed; the default option is only preselected when its index lies
        // below the number of options.
        return JOptionPane.showOptionDialog(anchor, title, title, JOptionPane.DEFAULT_OPTION,
                JOptionPane.QUESTION_MESSAGE, null, options, options.length > defaultOption ? options[defaultOption] : null);
    }

    @Override
    public void select(TimestampedItem item) {
    }

    // ------------------------------------------------------------------ the viewer model

    @Override
    public StackFrame currentFrame() {
        return process.currentFrame();
    }

    @Override
    public ReferenceType findType(String name, ThreadReference thread) {
        // When several class loaders have loaded a class of that name, the first one JDI lists is
        // returned.
        List<ReferenceType> types = findTypes(name);
        if (types.isEmpty() && thread != null) {
            // Loading runs code in the debuggee through Class.forName, so it is only tried when a
            // thread is given; the lookup is then repeated.
            loadClass(name, thread);
            types = findTypes(name);
        }
        return types.isEmpty() ? null : types.get(0);
    }

    @Override
    public com.sun.jdi.Type findType(String name, boolean load) {
        VirtualMachine machine = process.getVirtualMachine();
        if (machine == null) {
            return null;
        }
        // Primitive types are taken from a mirrored value of that type in the target VM, so int
        // gives the target's int type.
        com.sun.jdi.Type primitive = switch (name) {
            case "boolean" -> machine.mirrorOf(false).type();
            case "byte" -> machine.mirrorOf((byte) 0).type();
            case "char" -> machine.mirrorOf('0').type();
            case "short" -> machine.mirrorOf((short) 0).type();
            case "int" -> machine.mirrorOf(0).type();
            case "long" -> machine.mirrorOf(0L).type();
            case "float" -> machine.mirrorOf(0f).type();
            case "double" -> machine.mirrorOf(0d).type();
            default -> null;
        };
        if (primitive != null) {
            return primitive;
        }
        // With loading asked for, the current thread is passed on; when there is none, findType
        // only searches the classes already loaded.
        return load ? findType(name, process.getCurrentThread()) : findTypes(name).stream().findFirst().orElse(null);
    }

    @Override
    public List<ReferenceType> findTypes(String name) {
        VirtualMachine machine = process.getVirtualMachine();
        // Without a VM every name gives an empty list, so callers never see null.
        return machine == null ? List.of() : machine.classesByName(name);
    }

    @Override
    public void loadClass(String name, ThreadReference thread) {
        try {
            // Invokes the static Class.forName(String) in the debuggee. JDI only allows this on a
            // thread suspended by an event, and INVOKE_SINGLE_THREADED keeps every other thread
            // suspended during the call.
            com.sun.jdi.ClassType classClass = (com.sun.jdi.ClassType) process.getVirtualMachine().classesByName("java.lang.Class").get(0);
            com.sun.jdi.Method forName = classClass.concreteMethodByName("forName",
                    "(Ljava/lang/String;)Ljava/lang/Class;");
            classClass.invokeMethod(thread, forName, List.of(process.getVirtualMachine().mirrorOf(name)), ClassType.INVOKE_SINGLE_THREADED);
        } catch (Exception e) {
            // no such class, or the thread cannot run code now
        }
    }

    @Override
    public String getClassPath(ThreadReference thread) {
        // An attached session has no class path of its own and uses the one of the JVM running
        // this code.
        return classPath != null ? classPath : System.getProperty("java.class.path");
    }

    @Override
    public String getInvokeBlocker(ThreadReference thread) {
        // Returns null when a method may be invoked in the thread, else the reason why not. The
        // checks go from the widest case (the program ended) to the narrowest.
        if (process.isEnded()) {
            return "the program has ended";
        }
        if (thread == null || !thread.isSuspended() || !process.isSuspended()) {
            return "the thread is not suspended";
        }
        // A stop asked for by the user is not a stop by an event, and JDI refuses method
        // invocation on such a thread.
        if (process.getSuspendReason() == SuspendReason.USER) {
            return "the thread was not process.isSuspended() by an event";
        }
        return null;
    }

    @Override
    public int getTargetMajorVersion() {
        VirtualMachine machine = process.getVirtualMachine();
        if (machine == null) {
            // Without a target VM this JVM's own feature version is reported.
            return Runtime.version().feature();
        }
        String version = machine.version();
        // Old version strings carry a "1." prefix: "1.8.0_292" becomes "8.0_292", giving 8, while
        // "17.0.2" gives 17.
        String major = version.startsWith("1.") ? version.substring(2) : version;
        int end = 0;
        while (end < major.length() && Character.isDigit(major.charAt(end))) {
            end++;
        }
        // A version that does not start with a digit gives 0.
        return end == 0 ? 0 : Integer.parseInt(major.substring(0, end));
    }

    @Override
    public boolean isDalvikVm() {
        VirtualMachine machine = process.getVirtualMachine();
        return machine != null && machine.name().contains("Dalvik");
    }

    @Override
    public boolean isDetached() {
        return process.isEnded();
    }

    @Override
    public boolean isDisabled() {
        return !isEnabled();
    }

    @Override
    public EvaluationOptions getEvaluationOptions() {
        return evaluationOptions;
    }

    @Override
    public boolean isReducedView() {
        return false;
    }

    @Override
    public Object saveState(String reason, ThreadReference thread) {
        return null;
    }

    @Override
    public void restore(ThreadReference thread, Object state) {
    }

    // ------------------------------------------------------------------ the variables tree

    @Override
    public String formatValue(ViewNode2 node, Value value) {
        return value == null ? "null" : value.getValueString();
    }

    @Override
    public void copyNode(String text, ViewNode2 node) {
        // The text is copied as given, not taken from the node.
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(text), null);
    }

    @Override
    public Value getValue(ViewNode2 node) {
        // Nodes whose value is not a Value, and a null node, give null.
        return node != null && node.getValue() instanceof Value value ? value : null;
    }

    @Override
    public Type getType(ViewNode2 node) {
        return null;
    }

    @Override
    public void selectNode(ViewNode2 node) {
        selectedNode = node;
    }

    @Override
    public void runLater(Runnable task) {
        // Wraps the task as a queued response so it runs on the session's thread; the true result
        // is what the queue receives from this wrapper.
        enqueueResponse(() -> {
            task.run();
            return true;
        });
    }

    @Override
    public void runOnUpdate(Runnable task) {
        runLater(task);
    }

    @Override
    public void runWithContext(Condition command) {
        // Conditions go to the command queue, while runLater tasks go to the response queue and
        // actions to the low-priority one.
        enqueueCommand(command);
    }

    @Override
    public void addCondition(Condition condition) {
        enqueueCommand(condition);
    }

    @Override
    public void addAction(Action2 action) {
        enqueueLowPriority(action);
    }

    @Override
    public void removeAction(Action2 action) {
    }

    @Override
    public void refresh() {
        fireUpdate(false, null);
    }

    @Override
    public Scope getScope() {
        return null;
    }

    /** The root of the variables tree: the variables of the current frame, shown as they are now. */
    @Override
    public ViewNode2 getRoot(DebugContext context) {
        // Made once and kept; every later call reuses the same node and only configures it again.
        if (frameNode == null) {
            frameNode = new FrameNode(this);
        }
        // Configured on each call so the root reflects the current frame when the tree asks for it
        // again.
        frameNode.configure(NodeRole.NONE, false, false, false, null, null, null, null, null, false, null, null,
                AccessLevel.CLASS);
        return frameNode.info;
    }

    /** Lists the children of the node (of the variables tree) in the debuggee. */
    private void populate(DebugContext context, TreeNodeBase<ViewNode2> node) {
        if (node.getUserObject() instanceof PresentationInfo info) {
            try {
                // The node's owner fills in the children itself from the debuggee.
                info.getOwner().populateChildren(context, node, true, false);
            } catch (VMDisconnectedException | com.sun.jdi.ObjectCollectedException e) {
                // If the debuggee is gone or the object was garbage collected, the node is left
                // with no children instead of failing the tree update.
                node.removeAllChildren();
            }
        }
    }

    @Override
    public void editNode(Component parent, ViewNode2 node) {
    }

    @Override
    public void editValue(Component parent, ViewNode2 node, String value) {
    }

    @Override
    public void editName(Component parent, ViewNode2 node, String newName) {
    }

    @Override
    public void editExpression(Component parent, ValueAndType source, String value) {
    }

    @Override
    public void setText(Component parent, ViewNode2 node, String text) {
    }

    @Override
    public void addChild(DebugContext context, ViewNode2 node, Value value, Type type, ValueOption option) {
    }

    @Override
    public void showPopup(TreePath path, ViewNode2 node, Component parent) {
    }

    @Override
    public void applyFlags(ViewNode2 target, boolean arrayLeaves, boolean arrayLinks, boolean endLeaves) {
    }

    @Override
    public ViewNode2 createNode(DebugContext context, Value value, Type type, ValueOption option, String detail,
            boolean expand) {
        return null;
    }

    @Override
    public List<? extends ValueOption> findOptions(Type host, Type source) {
        return Collections.emptyList();
    }

    @Override
    public List<? extends ViewItem> getItems(Value value, Type target) {
        return Collections.emptyList();
    }

    @Override
    public ViewerBinding[] bind(Object value, String expression, boolean managed, String name, boolean canGet,
            boolean longValue, ViewerOptions options, Scope scope, DebugContext context) {
        return new ViewerBinding[0];
    }

    @Override
    public ValueAndType parseValue(String value) {
        return null;
    }

    @Override
    public ValueAndType parseExpression(String text) {
        return null;
    }

    @Override
    public void renameNode(String oldName, String newName, Component parent) {
    }

    @Override
    public void setValue(String value, ValueAndType target) {
    }

    @Override
    public void showInfo(ValueInfo info, Point where) {
        new EditorFrame(this, info.getHost(), info.getValue(), info.getType(), info.getExpression(),
                info.getFullName(), info.getScope(), info.getXmlDocument(), where, getMode()).start(true);
    }

    @Override
    public void openPathWindow(ValueTree tree, ViewNode2 node, String expression) {
        new EditorFrame(this, node, null, null, expression, null, tree.getScope(), null, null, getMode()).start(true);
    }

    @Override
    public void setSelection(DebugContext context, TreeNodeBase<ViewNode2> child, boolean notify) {
    }

    @Override
    public void sync(TreeNodeBase<ViewNode2> tree1, TreeNodeBase<ViewNode2> tree2, ViewChangeHandler handler,
            boolean childrenOnly, boolean applyFlags) {
        // No work is done on the trees; the handler gets both as they were passed in.
        handler.onChange(tree1, tree2);
    }

    @Override
    public void update(TreeNodeBase<?> target) {
    }

    @Override
    public void refreshView(Viewer viewer, Value value, DebugContext context, ViewerUpdateData data) {
    }

    @Override
    public void requestNode(TreeNodeBase<ViewNode2> node, TreeNodeBase<ViewNode2> copy, ViewChangeHandler handler,
            boolean childrenOnly, boolean applyFlags) {
        // The copy is filled on the session's thread, and only after that is the handler told; the
        // node passed in is not filled.
        runLater(() -> {
            // No debug context is passed; populate hands the null on to the node's owner.
            populate(null, copy);
            handler.onChange(node, copy);
        });
    }

    @Override
    public void inspect(TreeNodeBase<ViewNode2> node, TreeNodeBase<ViewNode2> copy, ViewChangeHandler handler,
            boolean childrenOnly, boolean applyFlags) {
        requestNode(node, copy, handler, childrenOnly, applyFlags);
    }

    @Override
    public void updateNode(DebugContext context, TreeNodeBase<ViewNode2> node, boolean recursive) {
        // A node without a user object, or one still holding the frame root, is given the root
        // again from getRoot, so it is reconfigured before its children are listed.
        if (node.getUserObject() == null || frameNode != null && node.getUserObject().equals(frameNode.info)) {
            node.setUserObject(getRoot(context));
        }
        populate(context, node);
    }

    @Override
    public void updateWatch(ViewNode2 node, boolean selected, boolean all, boolean access) {
        // Only variable nodes can be watched; for any other value nothing is queued.
        if (node.getValue() instanceof VariableNode variable) {
            runLater(() -> {
                variable.watch(selected, all, access);
                fireUpdate(false, null);
            });
        }
    }

    @Override
    public SuggestionProvider getLookup() {
        // Made on first use and kept, so recorded values last for the session.
        if (lookup == null) {
            lookup = new CompletionHistory();
        }
        return lookup;
    }

    /** Asks for a new value of the variable of the node, named by the expression ({@link EditDialogs}). */
    @Override
    public void openPathDialog(ValueTree tree, ViewNode2 node, String expression) {
        // Read by the evaluate call that applies the entered value, to record it in the history
        // under this expression.
        editedExpression = expression;
        EditDialogs.showSelectionDialog(this, node, tree, node.getLabel(), expression, node.getTypeName());
    }

    @Override
    public void evaluate(ViewNode2 node, String expression, Consumer<String> callback) {
        // Captured now, before the task is queued, since the volatile field may be replaced by
        // another dialog before the task runs.
        String edited = editedExpression;
        runLater(() -> {
            ThreadReference thread = process.getCurrentThread();
            try {
                // The thread is checked inside the task because the debuggee may have resumed
                // between the call and the run.
                if (thread == null || !isSuspended()) {
                    throw new IllegalStateException("the program is not suspended");
                }
                TypedValue result = new Interpreter(thread, 0).run(expression);
                // A null result stays null, so the variable is set to null.
                com.sun.jdi.Value value = result == null ? null : result.toMirror();
                if (node.getValue() instanceof VariableNode variable) {
                    variable.setValue(value);
                } else if (node.getValue() instanceof ArrayElementVariable element) {
                    // Array elements are assigned through their array, at their index.
                    element.array.setValue(element.index, value);
                } else {
                    throw new IllegalStateException("the value cannot be changed");
                }
            } catch (EvalException | com.sun.jdi.InvalidTypeException | com.sun.jdi.ClassNotLoadedException
                    | RuntimeException e) {
                // A failure reaches the callback as a message and stops there: nothing is recorded
                // and no update is sent.
                callback.accept(ErrorMessages.describe(e));
                return;
            }
            // Only values entered through openPathDialog are recorded, as the entered text under
            // the variable's expression.
            if (edited != null) {
                ((CompletionHistory) getLookup()).recordRecent(edited, expression);
            }
            // A null text tells the callback that the value was set.
            callback.accept(null);
            fireUpdate(false, null);
        });
    }

    /**
     * Looks the text up as a class, whose static fields the handler gets as a node, or else as an
     * expression in the selected frame, whose value it gets.
     */
    @Override
    public void describe(String text, Consumer<ViewNode2> handler) {
        runLater(() -> {
            VirtualMachine vm = getVirtualMachine();
            ThreadReference thread = process.getCurrentThread();
            BaseNode node = null;
            // A name of a loaded class wins over an expression, so a text that is both is shown as
            // the class's static fields.
            if (vm != null && !vm.classesByName(text).isEmpty()) {
                node = new FieldGroupNode(this, vm.classesByName(text).get(0));
            } else if (thread != null && isSuspended()) {
                try {
                    TypedValue result = new Interpreter(thread, 0).run(text);
                    com.sun.jdi.Value value = result == null ? null : result.toMirror();
                    // A successful result, null included, becomes a plain value node labelled by
                    // the text.
                    node = new SimpleValueNode(this, value, null, text, null, false);
                } catch (EvalException | RuntimeException e) {
                    // An evaluation error still gives a node, carrying the error message and
                    // flagged as such.
                    node = new SimpleValueNode(this, null, null, text, ErrorMessages.describe(e), true);
                }
            }
            // When there is neither a class nor a suspended thread, the handler is not called at
            // all.
            if (node != null) {
                node.configure(NodeRole.NONE, false, false, false, null, null, null, null, null, false, null, null,
                        AccessLevel.CLASS);
                handler.accept(node.info);
            }
        });
    }

    /** A row of the field browser lets go of its tree: the session keeps nothing of it. */
    @Override
    public void updateFrom(TreeNodeBase<ViewNode2> root) {
    }

    /**
     * Lists the items (values described by {@link TypeInfo}s, or nodes) as the children of the value node in
     * the tree node, those whose label holds the filter when there is one. Returns whether there are any.
     */
    boolean loadChildren(DebugContextImpl context, ValueNode2 parent, TreeNodeBase<ViewNode2> node, List<?> items,
            List<?> allItems, boolean topLevel, String filter, boolean deferred, boolean enabled, boolean hidden,
            Type type, AccessLevel accessLevel) {
        // Children are rebuilt from scratch each time, so the node never holds stale entries.
        node.removeAllChildren();
        for (Object item : items) {
            ViewNode2 view;
            boolean expandable = false;
            if (item instanceof TypeInfo info) {
                // Only TypeInfo items make new nodes here, and only those can be expandable; every
                // other item must already be a ViewNode2, or the cast fails.
                ArrayNode child = new ArrayNode(this, parent, info);
                child.update(context, NodeRole.NONE, hidden, deferred, false, null, null, enabled, type);
                view = child.view;
                expandable = child.hasChildren();
            } else {
                view = (ViewNode2) item;
            }
            // String.valueOf turns a null label into "null", so the filter test does not throw.
            if (filter == null || String.valueOf(view.getLabel()).contains(filter)) {
                node.addChild(node.createChild(view, expandable, false));
            }
        }
        // Counts the children that passed the filter, so a filter that matches nothing gives
        // false.
        return node.getChildCount() > 0;
    }

    /** The loaded type whose class object has the id, or null. */
    private ReferenceType typeWithId(long id) {
        VirtualMachine vm = getVirtualMachine();
        // Scans every loaded class, so the cost grows with the number of classes in the debuggee;
        // an unknown id gives null.
        return vm == null ? null : vm.allClasses().stream().filter(t -> t.classObject().uniqueID() == id)
                .findFirst().orElse(null);
    }

    /** Whether the type is the named type or one of its subtypes. */
    boolean isSubtype(ReferenceType type, String typeName) {
        // A null type, as typeWithId gives for an unknown id, is never a subtype.
        if (type == null) {
            return false;
        }
        if (type.name().equals(typeName)) {
            return true;
        }
        // Walks up through the superclass and all interfaces recursively; for java.util.ArrayList
        // and java.util.List it finds List among the interfaces and returns true.
        List<ReferenceType> supertypes = new ArrayList<>();
        if (type instanceof ClassType ct) {
            if (ct.superclass() != null) {
                supertypes.add(ct.superclass());
            }
            supertypes.addAll(ct.interfaces());
        } else if (type instanceof com.sun.jdi.InterfaceType it) {
            supertypes.addAll(it.superinterfaces());
        }
        return supertypes.stream().anyMatch(t -> isSubtype(t, typeName));
    }

    /** Whether the type whose class object has the id is the named type or a subtype of it. */
    public boolean isInstance(Long typeId, String typeName) {
        // The id is unboxed for typeWithId, so a null id throws.
        return isSubtype(typeWithId(typeId), typeName);
    }

    /** The type and its supertypes. */
    public List<PlaceholderType2> getSupertypes(PlaceholderType2 type) {
        List<PlaceholderType2> supertypes = new ArrayList<>();
        // The native type must hold the class object's id as a Long; an unknown id gives an empty
        // list.
        ReferenceType current = typeWithId((Long) type.getNativeType());
        while (current != null) {
            supertypes.add(new PlaceholderType2(current.classObject().uniqueID(), current.name()));
            // Only the superclass chain is followed, so the list starts with the type itself, ends
            // with java.lang.Object, and holds no interfaces.
            current = current instanceof ClassType ct ? ct.superclass() : null;
        }
        return supertypes;
    }

    @Override
    public void openNode(TreePath path, ViewNode2 node, ValueTree tree) {
        tree.expandPath(path);
        tree.setSelectionPath(path);
    }

    @Override
    public void expandAll() {
    }

    /**
     * Evaluates the expression in the top frame of the stopped thread, on the session's thread, and shows
     * the result (or what went wrong) in a message over the component.
     */
    @Override
    public void evaluate(String expression, Component parent) {
        runLater(() -> {
            // Null when the program is not suspended, which gives the message below instead of an
            // evaluation.
            StackFrame frame = process.currentFrame();
            String result;
            if (frame == null) {
                result = "The program is not suspended.";
            } else {
                try {
                    // Evaluates in frame 0 of the stopped thread with class loading forced, using
                    // the session's class path and evaluation options.
                    TypedValueInfo value = Evaluator.evaluate(null, expression, new ScopeSource(frame.thread(), 0),
                            process.getVirtualMachine(), this, null, null, null, false, false,
                            java.util.EnumSet.of(EvaluationOption.FORCE_CLASS_LOADING), getClassPath(frame.thread()),
                            null, evaluationOptions, expression, expression, null);
                    result = expression + " = " + JdiUtil2.valueToString(value.getValue());
                } catch (EvalException | RuntimeException | LinkageError e) {
                    result = expression + ": " + ErrorMessages.describe(e);
                }
            }
            // The result is assigned in both try and catch, so it is not effectively final; this
            // copy lets the lambda capture it.
            String text = result;
            // The dialog is shown on the event dispatch thread, so the session's thread does not
            // wait for the user.
            SwingUtilities.invokeLater(() -> JOptionPane.showMessageDialog(parent, text, "Evaluate",
                    JOptionPane.INFORMATION_MESSAGE));
        });
    }
}
