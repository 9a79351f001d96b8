package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.sun.jdi.AbsentInformationException;
import com.sun.jdi.Bootstrap;
import com.sun.jdi.IncompatibleThreadStateException;
import com.sun.jdi.Location;
import com.sun.jdi.ReferenceType;
import com.sun.jdi.StackFrame;
import com.sun.jdi.ThreadReference;
import com.sun.jdi.VMDisconnectedException;
import com.sun.jdi.VirtualMachine;
import com.sun.jdi.connect.Connector;
import com.sun.jdi.connect.IllegalConnectorArgumentsException;
import com.sun.jdi.connect.LaunchingConnector;
import com.sun.jdi.connect.VMStartException;
import com.sun.jdi.event.BreakpointEvent;
import com.sun.jdi.event.ClassPrepareEvent;
import com.sun.jdi.event.Event;
import com.sun.jdi.event.EventSet;
import com.sun.jdi.event.LocatableEvent;
import com.sun.jdi.event.StepEvent;
import com.sun.jdi.event.VMDeathEvent;
import com.sun.jdi.event.VMDisconnectEvent;
import com.sun.jdi.event.WatchpointEvent;
import com.sun.jdi.request.BreakpointRequest;
import com.sun.jdi.request.ClassPrepareRequest;
import com.sun.jdi.request.EventRequest;
import com.sun.jdi.request.EventRequestManager;
import com.sun.jdi.request.StepRequest;

/**
 * A Java program under the JDK's debugger interface (JDI), launched with a class path or attached to:
 * its line breakpoints, its runs, steps and suspensions, and its end. It hands its events to a
 * {@link Listener} on a thread of its own.
 */
public class DebugProcess {
    /** Hears where the program stopped, that it ended or failed, and is called between its events. */
    public interface Listener {
        /** The program stopped in the thread, for the reason. */
        void stopped(ThreadReference thread, SuspendReason reason);

        /** The program ended, or the connection to it was lost. */
        void ended();

        /** Something could not be done; the text tells what. */
        void failed(String text);

        /** Nothing else happens now: the time to run queued tasks, on the process's thread. */
        void idle();
    }

    /** A breakpoint at a line of a class. */
    private record LineBreakpoint(String className, int line) {
    }

    private final Listener listener;
    /** Where the program's output and error output go. */
    private final OutputStream output;
    private final List<LineBreakpoint> breakpoints = new ArrayList<>();
    private volatile VirtualMachine vm;
    private volatile boolean suspended;
    private volatile boolean ended;
    private volatile ThreadReference currentThread;
    private volatile SuspendReason suspendReason = SuspendReason.NOT_SUSPENDED_BY_EVENT;
    /** Whether a step stops at the breakpoints that it passes. */
    private volatile boolean stepBreak;
    /** 1 to step by instructions, 0 by lines. */
    private volatile int stepSize;
    private Thread worker;

    public DebugProcess(Listener listener, OutputStream output) {
        this.listener = listener;
        this.output = output;
    }

    /**
     * Launches the main class with the class path and arguments, suspended until {@link #start()}; returns
     * false (and tells the listener why) when it cannot be launched.
     */
    public boolean launch(String classPath, String mainClass, List<String> arguments) {
        LaunchingConnector connector = Bootstrap.virtualMachineManager().defaultConnector();
        Map<String, Connector.Argument> values = connector.defaultArguments();
        StringBuilder main = new StringBuilder(mainClass);
        for (String argument : arguments) {
            main.append(' ').append(argument);
        }
        values.get("main").setValue(main.toString());
        if (classPath != null) {
            values.get("options").setValue("-cp \"" + classPath + "\"");
        }
        values.get("suspend").setValue("true");
        try {
            vm = connector.launch(values);
        } catch (IOException | IllegalConnectorArgumentsException | VMStartException e) {
            listener.failed("The program could not be launched: " + ErrorMessages.describe(e));
            return false;
        }
        copy(vm.process().getInputStream());
        copy(vm.process().getErrorStream());
        return true;
    }

    /** Takes the program that an attacher connected to. */
    public void attach(VirtualMachine machine) {
        vm = machine;
    }

    /** Copies the program's output to the process's output while there is any. */
    private void copy(InputStream from) {
        Thread copier = new Thread(() -> {
            try {
                from.transferTo(output);
                output.flush();
            } catch (IOException e) {
                // the program has gone
            }
        }, "debuggee output");
        copier.setDaemon(true);
        copier.start();
    }

    /**
     * Sets the breakpoints and starts handing on the program's events; the program runs on when the event that
     * it started with is handed on (a resume of its own would let it pass a class's loading before the
     * breakpoints are set there).
     */
    public void start() {
        VirtualMachine machine = vm;
        if (machine == null || worker != null) {
            return;
        }
        synchronized (this) {
            for (LineBreakpoint breakpoint : breakpoints) {
                install(machine, breakpoint);
            }
        }
        worker = new Thread(this::run, "debugged program");
        worker.setDaemon(true);
        worker.start();
    }

    public VirtualMachine getVirtualMachine() {
        return vm;
    }

    /** The thread that stopped last, or null. */
    public ThreadReference getCurrentThread() {
        return currentThread;
    }

    public SuspendReason getSuspendReason() {
        return suspendReason;
    }

    public boolean isSuspended() {
        return suspended;
    }

    /** Whether the program has ended (or the connection to it was lost). */
    public boolean isEnded() {
        return ended;
    }

    /** The top frame of the thread that stopped, or null while the program runs. */
    public StackFrame currentFrame() {
        ThreadReference thread = currentThread;
        if (!suspended || thread == null) {
            return null;
        }
        try {
            return thread.frameCount() > 0 ? thread.frame(0) : null;
        } catch (IncompatibleThreadStateException e) {
            return null;
        }
    }

    /** Where the thread that stopped is, or null. */
    public Location getLocation() {
        StackFrame frame = currentFrame();
        return frame == null ? null : frame.location();
    }

    /** Sets a breakpoint at the line of the class: now if the class is loaded, else when it is. */
    public synchronized void setBreakpoint(String className, int line) {
        LineBreakpoint breakpoint = new LineBreakpoint(className, line);
        breakpoints.add(breakpoint);
        VirtualMachine machine = vm;
        if (machine != null && worker != null) {
            install(machine, breakpoint);
        }
    }

    /** Makes the breakpoint's requests in each loaded class of its name, and asks to hear when one is loaded. */
    private static void install(VirtualMachine machine, LineBreakpoint breakpoint) {
        for (ReferenceType type : machine.classesByName(breakpoint.className())) {
            install(type, breakpoint);
        }
        ClassPrepareRequest prepare = machine.eventRequestManager().createClassPrepareRequest();
        prepare.addClassFilter(breakpoint.className());
        prepare.putProperty(LineBreakpoint.class, breakpoint);
        prepare.setSuspendPolicy(EventRequest.SUSPEND_ALL);
        prepare.enable();
    }

    private static void install(ReferenceType type, LineBreakpoint breakpoint) {
        try {
            EventRequestManager requests = type.virtualMachine().eventRequestManager();
            for (Location location : type.locationsOfLine(breakpoint.line())) {
                BreakpointRequest request = requests.createBreakpointRequest(location);
                request.setSuspendPolicy(EventRequest.SUSPEND_ALL);
                request.enable();
            }
        } catch (AbsentInformationException e) {
            // compiled without line numbers: no place for the breakpoint
        }
    }

    /** Hands the program's events on until it ends, calling the listener's idle between them. */
    private void run() {
        try {
            while (!ended) {
                EventSet events = vm.eventQueue().remove(100);
                listener.idle();
                if (events != null) {
                    handle(events);
                }
            }
        } catch (InterruptedException | VMDisconnectedException e) {
            end();
        }
    }

    private void handle(EventSet events) {
        boolean stop = false;
        for (Event event : events) {
            if (event instanceof ClassPrepareEvent prepared) {
                synchronized (this) {
                    for (LineBreakpoint breakpoint : breakpoints) {
                        if (breakpoint.className().equals(prepared.referenceType().name())
                                && breakpoint.equals(prepared.request().getProperty(LineBreakpoint.class))) {
                            install(prepared.referenceType(), breakpoint);
                        }
                    }
                }
            } else if (event instanceof BreakpointEvent || event instanceof StepEvent || event instanceof WatchpointEvent) {
                boolean step = event instanceof StepEvent;
                if (step) {
                    vm.eventRequestManager().deleteEventRequest(event.request());
                    vm.eventRequestManager().breakpointRequests().forEach(EventRequest::enable);
                }
                stopAt(((LocatableEvent) event).thread(), step ? SuspendReason.STEP : SuspendReason.BREAKPOINT);
                stop = true;
            } else if (event instanceof VMDeathEvent || event instanceof VMDisconnectEvent) {
                end();
                return;
            }
        }
        if (!stop) {
            events.resume();
        }
    }

    private void stopAt(ThreadReference thread, SuspendReason reason) {
        currentThread = thread;
        suspendReason = reason;
        suspended = true;
        listener.stopped(thread, reason);
    }

    private void end() {
        if (ended) {
            return;
        }
        ended = true;
        suspended = false;
        listener.ended();
    }

    /** Suspends the program (its main thread, or the first, becomes the current one). */
    public void suspend() {
        VirtualMachine machine = vm;
        if (machine == null || ended || suspended) {
            return;
        }
        machine.suspend();
        List<ThreadReference> threads = machine.allThreads();
        ThreadReference main = threads.stream().filter(t -> t.name().equals("main")).findFirst()
                .orElse(threads.isEmpty() ? null : threads.get(0));
        stopAt(main, SuspendReason.USER);
    }

    /** Lets the suspended program go on. */
    public void resume() {
        VirtualMachine machine = vm;
        if (machine == null || ended || !suspended) {
            return;
        }
        suspended = false;
        suspendReason = SuspendReason.NOT_SUSPENDED_BY_EVENT;
        machine.resume();
    }

    /**
     * Steps the current thread by a line (or an instruction) into, over or out of calls ({@link StepRequest}'s
     * depths), leaving out the JDK's libraries; the breakpoints it passes stop it only with step break on.
     */
    public void step(int depth) {
        ThreadReference thread = currentThread;
        if (!suspended || thread == null || ended) {
            return;
        }
        EventRequestManager requests = vm.eventRequestManager();
        for (StepRequest old : new ArrayList<>(requests.stepRequests())) {
            if (old.thread().equals(thread)) {
                requests.deleteEventRequest(old);
            }
        }
        StepRequest request = requests.createStepRequest(thread,
                stepSize == 1 ? StepRequest.STEP_MIN : StepRequest.STEP_LINE, depth);
        for (String library : IdentifierUtil.getPrefixes()) {
            request.addClassExclusionFilter(library + "*");
        }
        request.addCountFilter(1);
        request.setSuspendPolicy(EventRequest.SUSPEND_ALL);
        request.enable();
        if (!stepBreak) {
            requests.breakpointRequests().forEach(EventRequest::disable);
        }
        resume();
    }

    public void setStepBreak(boolean stepBreak) {
        this.stepBreak = stepBreak;
    }

    public void setStepSize(int stepSize) {
        this.stepSize = stepSize;
    }
}
