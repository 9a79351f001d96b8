/*
 * Launches DebugDebuggee under a real JDI connection through DebugProcess and follows its events.
 * An Events listener turns each stop, end or failure into a string on a blocking queue, and each
 * test sets breakpoints, calls launch and then start, and waits for those strings in order.
 * Between events the tests read the location and the current frame, step and resume. The last
 * tests check that the debugger's views and the main window's Debug menu actions end in a
 * LinkageError naming the expected class. Tests that leave the program suspended call exit on its
 * virtual machine in finally.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import com.sun.jdi.IntegerValue;
import com.sun.jdi.StackFrame;
import com.sun.jdi.ThreadReference;
import com.sun.jdi.request.StepRequest;

/**
 * The debugger's jobs on {@link DebugDebuggee}: the program runs under JDI for real; the classes with
 * blank string tables (the session's base, the panel's views) stop the jobs where they load.
 */
class DebugJobsTest {
    /** The line of {@code int sum = a + b;} in DebugDebuggee.add, and of the call in main. */
    private static final int ADD_LINE = 16;
    /**
     * Both constants must match the line numbers in DebugDebuggee.java; adding or removing lines
     * above add there shifts them and breaks the assertions.
     */
    private static final int CALL_LINE = 10;

    /** Hears the program's events; each stop or end is queued. */
    private static final class Events implements DebugProcess.Listener {
        /**
         * A LinkedBlockingQueue lets the debugger's event thread add entries while the test thread
         * waits in poll.
         */
        final BlockingQueue<String> queue = new LinkedBlockingQueue<>();

        @Override
        public void stopped(ThreadReference thread, SuspendReason reason) {
            // Only the enum name is queued, so the tests compare against strings such as
            // "BREAKPOINT" and "STEP".
            queue.add(reason.name());
        }

        @Override
        public void ended() {
            queue.add("ended");
        }

        @Override
        public void failed(String text) {
            queue.add("failed " + text);
        }

        /**
         * Idle notifications are ignored, so they never appear among the queued events.
         */
        @Override
        public void idle() {
        }

        String next() throws InterruptedException {
            // Each wait is capped at 30 seconds; a timeout returns "nothing", so the next
            // assertEquals fails with a readable value instead of null.
            String event = queue.poll(30, TimeUnit.SECONDS);
            return event == null ? "nothing" : event;
        }
    }

    private static String classPath() throws Exception {
        // The code source location is the test classes' directory, which becomes the child JVM's
        // class path so that it can load DebugDebuggee.
        return new File(DebugDebuggee.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
    }

    @Test
    void launchStopAtBreakpointStepContinueAndEnd() throws Exception {
        Events events = new Events();
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        DebugProcess process = new DebugProcess(events, output);
        // The breakpoint is set before launch, while DebugDebuggee is not yet loaded in the child
        // JVM.
        process.setBreakpoint(DebugDebuggee.class.getName(), ADD_LINE);
        assertTrue(process.launch(classPath(), DebugDebuggee.class.getName(), List.of()));
        process.start();

        assertEquals("BREAKPOINT", events.next());
        assertEquals(ADD_LINE, process.getLocation().lineNumber());
        StackFrame frame = process.currentFrame();
        // On the first pass total is 0 and number is 3, so parameter b holds 3.
        assertEquals(3, ((IntegerValue) frame.getValue(frame.visibleVariableByName("b"))).value());

        // Stepping over the addition stops on the next line, return sum.
        process.step(StepRequest.STEP_OVER);
        assertEquals("STEP", events.next());
        assertEquals(ADD_LINE + 1, process.getLocation().lineNumber());

        // Stepping out of add returns to the calling line in main's loop.
        process.step(StepRequest.STEP_OUT);
        assertEquals("STEP", events.next());
        assertEquals(CALL_LINE, process.getLocation().lineNumber());
        assertEquals("main", process.getLocation().method().name());

        // Resuming runs to the breakpoint on the second pass, where b is 1, the second element of
        // {3, 1, 4}.
        process.resume();
        assertEquals("BREAKPOINT", events.next());
        frame = process.currentFrame();
        assertEquals(1, ((IntegerValue) frame.getValue(frame.visibleVariableByName("b"))).value());

        // The third pass stops once more with b = 4; resuming after it lets main finish, which
        // produces the ended event.
        process.resume();
        assertEquals("BREAKPOINT", events.next());
        process.resume();
        assertEquals("ended", events.next());
        assertTrue(process.isEnded());
        assertFalse(process.isSuspended());
        // The child process's output arrives asynchronously, so the test polls up to 50 times at
        // 100 ms intervals, five seconds in all, for the printed total.
        for (int i = 0; i < 50 && !output.toString().contains("total"); i++) {
            Thread.sleep(100);
        }
        // 3 + 1 + 4 = 8, so the printed line is "total 8".
        assertTrue(output.toString().contains("total 8"), output.toString());
    }

    @Test
    void twoBreakpointsInAClassNotLoadedYetStopOnceEach() throws Exception {
        Events events = new Events();
        DebugProcess process = new DebugProcess(events, new ByteArrayOutputStream());
        // Both breakpoints name DebugDebuggee before it is loaded, and each should stop exactly
        // once at its own line.
        process.setBreakpoint(DebugDebuggee.class.getName(), CALL_LINE);
        process.setBreakpoint(DebugDebuggee.class.getName(), ADD_LINE);
        assertTrue(process.launch(classPath(), DebugDebuggee.class.getName(), List.of()));
        process.start();
        try {
            assertEquals("BREAKPOINT", events.next());
            // The call line runs before add is entered, so it is the first stop.
            assertEquals(CALL_LINE, process.getLocation().lineNumber());
            // A one-second poll that returns null shows that no second event was queued for the
            // same stop.
            assertNull(events.queue.poll(1, TimeUnit.SECONDS));
            process.resume();
            assertEquals("BREAKPOINT", events.next());
            assertEquals(ADD_LINE, process.getLocation().lineNumber());
            assertNull(events.queue.poll(1, TimeUnit.SECONDS));
        } finally {
            // The program is still suspended at a breakpoint, so its VM is ended directly instead
            // of being resumed to the end.
            process.getVirtualMachine().exit(0);
        }
    }

    @Test
    void aMissingMainClassEndsTheProgram() throws Exception {
        Events events = new Events();
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        DebugProcess process = new DebugProcess(events, output);
        process.setBreakpoint(DebugDebuggee.class.getName(), ADD_LINE);
        // launch returns true even for a main class that does not exist; the failure shows up as
        // the end event and as error output naming the class.
        assertTrue(process.launch(classPath(), "no.such.Main", List.of()));
        process.start();
        assertEquals("ended", events.next());
        for (int i = 0; i < 50 && !output.toString().contains("no.such.Main"); i++) {
            Thread.sleep(100);
        }
        assertTrue(output.toString().contains("no.such.Main"), output.toString());
    }

    @Test
    void viewsOfTheStoppedProgramReachTheirClasses() throws Exception {
        Events events = new Events();
        DebugProcess process = new DebugProcess(events, new ByteArrayOutputStream());
        process.setBreakpoint(DebugDebuggee.class.getName(), ADD_LINE);
        assertTrue(process.launch(classPath(), DebugDebuggee.class.getName(), List.of()));
        process.start();
        assertEquals("BREAKPOINT", events.next());
        ThreadReference thread = process.getCurrentThread();
        StackFrame frame = process.currentFrame();
        try {
            // Evaluates a string concatenation in frame 0 of the stopped thread, passing only the
            // expression, that scope, the VM and FORCE_CLASS_LOADING; every other argument is null
            // or false.
            TypedValueInfo text = Evaluator.evaluate(null, "\"to\" + \"tal\"", new ScopeSource(thread, 0),
                    process.getVirtualMachine(), null, null, null, null, false, false,
                    java.util.EnumSet.of(EvaluationOption.FORCE_CLASS_LOADING), null, null, null, null, null, null);
            // The result is a string created in the debuggee, so its text is read through
            // StringReference.value.
            assertEquals("total", ((com.sun.jdi.StringReference) text.getValue()).value());
            assertReaches("StackFrameInfo", () -> new StackFrameInfo(frame, 0));
            assertReaches("ThreadNode", () -> new ThreadNode(thread, 0));
            assertReaches("ThreadTree", ThreadTree::new);
            assertReaches("JdiDebugContext", () -> new JdiDebugContext(new ScopeSource(thread, 0), null));
            assertReaches("ZoomController", ZoomController::new);
            assertReaches("DebuggerPanel", DebuggerPanel::new);
            assertReaches("VmExitAction", () -> new VmExitAction(null));
        } finally {
            process.getVirtualMachine().exit(0);
        }
    }

    /** Makes the object and checks that its class (which has a blank string table) fails to load. */
    private static void assertReaches(String className, org.junit.jupiter.api.function.ThrowingSupplier<?> make) {
        // make::get adapts the ThrowingSupplier to the Executable that assertThrows takes.
        LinkageError stop = assertThrows(LinkageError.class, make::get);
        assertTrue(ToolsMenuDialogsTest.mentions(stop, "unnamed." + className), className);
    }

    @Test
    void debugMenuLaunchReachesTheSession() throws Exception {
        // invokeAndWait wraps whatever the event thread throws in an InvocationTargetException, so
        // the LinkageError is read from getCause; checked exceptions from startDebugging are
        // rewrapped as IllegalStateException to fit the Runnable.
        Throwable stop = assertThrows(Throwable.class, () -> SwingUtilities.invokeAndWait(() -> {
            AppContext app = new AppContext("");
            try {
                app.startDebugging(classPath(), DebugDebuggee.class.getName(), List.of());
            } catch (Exception e) {
                throw new IllegalStateException(e);
            } finally {
                // dispose runs in finally, so the AppContext is released even when the launch
                // throws.
                app.dispose();
            }
        }));
        Throwable cause = stop.getCause();
        assertTrue(cause instanceof LinkageError, "the session's base class fails to load");
        assertTrue(ToolsMenuDialogsTest.mentions(cause, "unnamed.CommandDispatcher"), "the launch reaches the session");
    }

    @Test
    void debugMenuAttachReachesTheTransportFinder() throws Exception {
        Throwable stop = assertThrows(Throwable.class, () -> SwingUtilities.invokeAndWait(() -> {
            AppContext app = new AppContext("");
            try {
                app.attach("localhost:1");
            } finally {
                app.dispose();
            }
        }));
        // The cause unwrapped from invokeAndWait's exception must name TransportFinder, showing
        // that attach got that far.
        assertTrue(ToolsMenuDialogsTest.mentions(stop.getCause(), "unnamed.TransportFinder"));
    }
}
