package unnamed;

import java.awt.Component;
import java.util.List;
import java.util.function.Consumer;

/**
 * A debug session as the debugger panel drives it: it launches the program, runs, steps and suspends
 * it, evaluates the user's expressions, and tells its listeners of its state.
 */
public interface DebugState extends ViewerController {
    /** The session's number, unique while the program runs. */
    int getId();

    /** Starts the session: launches or goes on with the debuggee. */
    void start();

    /** Launches the target (a main class) with the arguments anew in this session. */
    void launch(String target, List<String> arguments);

    /** What the session was launched from (the main class), for launching it again. */
    String getLaunchSource();

    /** Runs a command of the debugger panel (step, resume, ...) with its settings. */
    void executeCommand(String command, Object target, Component parent, int flags, int speed, int count,
            String script);

    /** Evaluates the expression in the selected frame and shows the result in the component's window. */
    void evaluate(String expression, Component parent);

    /** Whether the debuggee is suspended. */
    boolean isSuspended();

    /** Suspends the debuggee. */
    void pause();

    /** Lets the debuggee go on. */
    void proceed();

    /** Selects the thread or group in the threads tree. */
    void select(TimestampedItem item);

    void addViewListener(ViewListener listener);

    void removeViewListener(ViewListener listener);

    void addAnnotationListener(AnnotationChangeListener listener);

    void removeAnnotationListener(AnnotationChangeListener listener);

    /** Whether the session can step by a size (a line, an instruction). */
    boolean supportsStepSize();

    /** 1 to step by instructions, 0 by lines. */
    void setStepSize(int size);

    void setSpool(boolean spool);

    /** Whether a step stops at breakpoints that it passes. */
    void setStepBreak(boolean stepBreak);

    /** Whether the session steps (and resumes after breakpoints) by itself, and how fast. */
    void setAutoModes(boolean autoStep, boolean autoResume, int speed);

    /** Whether changed classes are loaded into the debuggee again. */
    void setAutoReload(boolean autoReload);

    /** How fast automatic steps follow each other, in tenths of a percent. */
    void setZoom(int zoom);

    /** Makes a text about the session (its threads and where they are) and hands it to the callback. */
    void requestText(TextCallback callback);

    /** Shows a message to the user, with the title, in front of the owner. */
    void showMessage(String title, String message, Component owner, int kind, int options, int defaultOption,
            Object icon);

    /** Asks the user to choose one of the options; returns the index of the one chosen, or -1. */
    int showDialog(String title, String[] options, boolean modal, int defaultOption, Component anchor);

    /** The values entered before for an expression (a variable changed), to offer again. */
    SuggestionProvider getLookup();

    /**
     * Gives the variable of the node the value of the expression in the selected frame; tells the callback
     * null when it is done, else why not.
     */
    void evaluate(ViewNode2 node, String expression, Consumer<String> callback);
}
