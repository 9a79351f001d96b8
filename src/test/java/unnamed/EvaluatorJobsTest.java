/*
 * Launches EvalDebuggee once for the whole class with JDI's default launching connector. It waits
 * for the class to be prepared, sets a breakpoint at the start of pause, and keeps the thread
 * stopped there in a static field. Each test builds an Interpreter on frame 0 of that thread and
 * evaluates expression and statement objects directly; helpers wrap fixed values in FixedResult so
 * nothing needs parsing. The VM stays suspended across all tests and is ended afterwards.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.jdi.Bootstrap;
import com.sun.jdi.ClassType;
import com.sun.jdi.ObjectReference;
import com.sun.jdi.ReferenceType;
import com.sun.jdi.ThreadReference;
import com.sun.jdi.VirtualMachine;
import com.sun.jdi.connect.Connector;
import com.sun.jdi.connect.LaunchingConnector;
import com.sun.jdi.event.BreakpointEvent;
import com.sun.jdi.event.ClassPrepareEvent;
import com.sun.jdi.event.Event;
import com.sun.jdi.event.EventSet;
import com.sun.jdi.request.ClassPrepareRequest;

import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

/** The evaluator's jobs against a real program stopped at a breakpoint in EvalDebuggee.pause. */
class EvaluatorJobsTest {
    /**
     * Set once in launch and left suspended at pause, so every test sees the same stopped frame.
     */
    private static VirtualMachine vm;
    private static ThreadReference thread;

    @BeforeAll
    static void launch() throws Exception {
        LaunchingConnector connector = Bootstrap.virtualMachineManager().defaultConnector();
        Map<String, Connector.Argument> args = connector.defaultArguments();
        args.get("main").setValue(EvalDebuggee.class.getName());
        // The -cp option points the child JVM at the test classes' directory so it can load
        // EvalDebuggee.
        args.get("options").setValue("-cp " + new File(EvalDebuggee.class.getProtectionDomain().getCodeSource().getLocation().toURI()));
        vm = connector.launch(args);
        // A breakpoint needs the loaded type's method locations, so the class-prepare event has to
        // come first.
        ClassPrepareRequest prepare = vm.eventRequestManager().createClassPrepareRequest();
        prepare.addClassFilter(EvalDebuggee.class.getName());
        prepare.enable();
        // Reads event sets until a breakpoint event supplies the thread; each remove waits up to
        // 30 seconds.
        while (thread == null) {
            EventSet events = vm.eventQueue().remove(30000);
            for (Event event : events) {
                if (event instanceof ClassPrepareEvent) {
                    ReferenceType type = ((ClassPrepareEvent) event).referenceType();
                    // The breakpoint goes at the first location of pause, the only method with
                    // that name in EvalDebuggee.
                    vm.eventRequestManager().createBreakpointRequest(type.methodsByName("pause").get(0).location()).enable();
                } else if (event instanceof BreakpointEvent) {
                    thread = ((BreakpointEvent) event).thread();
                }
            }
            // Any event set without the breakpoint, such as the class-prepare one, is resumed so
            // the program keeps running; the breakpoint's set stays suspended.
            if (thread == null) {
                events.resume();
            }
        }
    }

    @AfterAll
    static void stop() {
        // Ends the debuggee, which is still suspended at pause.
        vm.exit(0);
    }

    private static Interpreter interpreter() {
        // Each call builds a fresh Interpreter on frame 0, the frame of pause.
        return new Interpreter(thread, 0);
    }

    private static Expression constant(TypedValue value) {
        return new FixedResult(value, new TokenSpan(), true);
    }

    private static Expression text(Interpreter interpreter, String text) {
        // mirrorOf creates the string inside the debuggee, so the operators work on real remote
        // strings.
        return constant(new ObjectTarget(interpreter.vm.mirrorOf(text)));
    }

    @Test
    void operatorsGiveValuesAndErrors() throws Exception {
        Interpreter interpreter = interpreter();
        Expression joined = new OperatorResult(interpreter, text(interpreter, "ab"), text(interpreter, "cd"), "+", null, false);
        // "ab" + "cd" joins to "abcd".
        assertEquals("abcd", interpreter.evaluateTree(joined).toText());
        Expression wrong = new OperatorResult(interpreter, text(interpreter, "ab"), text(interpreter, "cd"), "*", null, false);
        // * has no meaning for two strings, so evaluation throws EvalException with this message.
        assertEquals("operator * cannot be applied to ab and cd",
                assertThrows(EvalException.class, () -> interpreter.evaluateTree(wrong)).getMessage());
    }

    @Test
    void aBlockLeftOpenIsASyntaxError() {
        // assertTimeoutPreemptively aborts after 10 seconds, so an evaluation that kept waiting
        // for the closing brace fails the test instead of stalling the run.
        assertEquals("unexpected end of input", assertTimeoutPreemptively(Duration.ofSeconds(10),
                () -> assertThrows(EvalException.class, () -> interpreter().run("{ s = t")).getMessage()));
    }

    @Test
    void returnThrowAndLabelsComplete() throws Exception {
        Interpreter interpreter = interpreter();
        // Evaluating this NewObjectExpr yields an ExpressionNode that carries the given
        // expression, "done".
        ExpressionNode returned = (ExpressionNode) new NewObjectExpr(text(interpreter, "done")).evaluate();
        assertEquals("done", returned.expression().toText());

        // A label equal to "outer" gives null, while a different label comes back as an
        // IdentifierNode.
        assertNull(new LabelMatchExpr(interpreter, "outer", new StringLiteralExpr("outer")).evaluate());
        assertEquals(new IdentifierNode("other"), new LabelMatchExpr(interpreter, "outer", new StringLiteralExpr("other")).evaluate());

        // Builds a real IllegalStateException("boom") in the debuggee by invoking its String
        // constructor on the stopped thread.
        ClassType type = (ClassType) interpreter.findClass("IllegalStateException");
        ObjectReference exception = type.newInstance(thread, type.methodsByName("<init>", "(Ljava/lang/String;)V").get(0),
                List.of(interpreter.vm.mirrorOf("boom")), ClassType.INVOKE_SINGLE_THREADED);
        assertEquals("java.lang.IllegalStateException: boom", assertThrows(EvalException.class,
                () -> new ThrowExpr(interpreter, constant(new ObjectTarget(exception))).evaluate()).getMessage());
        // Throwing null reports the interpreter's nullMessage.
        assertEquals(interpreter.nullMessage(), assertThrows(EvalException.class,
                () -> new ThrowExpr(interpreter, constant(new ObjectTarget(null))).evaluate()).getMessage());
    }

    @Test
    void conditionalActionRunsTheBranchWhoseConditionHolds() throws Exception {
        Interpreter interpreter = interpreter();
        // no wraps a false condition and yes a true one. The main condition is no, so "first" is
        // skipped, then the "second" branch is skipped, and the "third" branch runs.
        CachedSource no = new ExpressionSource(interpreter, constant(new ConditionResult(interpreter, false)));
        CachedSource yes = new ExpressionSource(interpreter, constant(new ConditionResult(interpreter, true)));
        List<Branch> branches = List.of(new Branch(no, new SetNameAction(interpreter, "second")),
                new Branch(yes, new SetNameAction(interpreter, "third")), new Branch(null, new SetNameAction(interpreter, "last")));
        new ConditionalAction(interpreter, null, no, new SetNameAction(interpreter, "first"), branches, null).execute();
        // The chosen branch's SetNameAction writes its name into the interpreter's scope.
        assertEquals("third", interpreter.scope.name);
    }

    @Test
    void importRegistersTheType() throws Exception {
        Interpreter interpreter = interpreter();
        ReferenceType type = interpreter.findClass("java.util.ArrayList");
        // Registers ArrayList's type under the short name "List", so later lookups of "List"
        // return it.
        new MapUpdateExpr(interpreter, "List", type, false).evaluate();
        assertEquals(type, interpreter.findClass("List"));
    }

    /** Jobs that stop at a class whose string table is blank in the first commit. */
    @Test
    void jobsReachTheirValueAndStatementClasses() {
        Interpreter interpreter = interpreter();
        // Wrapping an int or boolean mirror, and each evaluator or action below, must end in one
        // of the two errors that stopsAt accepts.
        stopsAt(() -> interpreter.wrap(interpreter.vm.mirrorOf(3), null));
        stopsAt(() -> interpreter.wrap(interpreter.vm.mirrorOf(true), null));
        stopsAt(() -> new CompositeEvaluator(interpreter, List.of(), true).evaluate());
        stopsAt(() -> new LoopExpr(interpreter, null, new IdentifierExpr(null), true, null, null, false).evaluate());
        stopsAt(() -> new ConditionalEvaluator(interpreter, null, null).evaluate());
        stopsAt(() -> new StepAction(interpreter, null, null, "&&", null));
    }

    private static void stopsAt(Executable job) {
        Throwable stop = assertThrows(LinkageError.class, job);
        // Both are LinkageError subclasses: ExceptionInInitializerError when a class's static
        // setup fails, and NoClassDefFoundError when a class whose setup already failed is used
        // again.
        assertTrue(stop instanceof ExceptionInInitializerError || stop instanceof NoClassDefFoundError, stop.toString());
    }
}
