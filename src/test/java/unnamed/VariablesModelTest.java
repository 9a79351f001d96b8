/*
 * Launches VarsDebuggee in a second JVM through JDI and stops it at the line marked "// STOP". The
 * stopped thread is served to the variables code through a ViewerModel proxy. The tests build
 * VariableNodes for locals and read, change and watch the values in the live debuggee. All tests
 * share the one stopped VM. Any value they change is set back before they end, and the watch test
 * runs last because it resumes the debuggee.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import com.sun.jdi.Bootstrap;
import com.sun.jdi.LocalVariable;
import com.sun.jdi.ObjectReference;
import com.sun.jdi.StackFrame;
import com.sun.jdi.ThreadReference;
import com.sun.jdi.VirtualMachine;
import com.sun.jdi.connect.Connector;
import com.sun.jdi.connect.LaunchingConnector;
import com.sun.jdi.event.BreakpointEvent;
import com.sun.jdi.event.ClassPrepareEvent;
import com.sun.jdi.event.Event;
import com.sun.jdi.event.EventSet;
import com.sun.jdi.event.ModificationWatchpointEvent;
import com.sun.jdi.request.ClassPrepareRequest;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * The node model of the variables tree over a program stopped at a breakpoint: the frame's variables, an
 * object's fields and an array's elements, a value changed, a field watched. The debug session
 * ({@link DebugSession}) stops at its base class's blank string table, so the model is asked through a plain
 * {@link ViewerModel} of the stopped thread.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class VariablesModelTest {
    /**
     * Set once in launch and shared by every test; all of them assume the debuggee stays suspended
     * at the breakpoint until the last test.
     */
    private static VirtualMachine vm;
    private static ThreadReference thread;
    private static ViewerModel model;

    @BeforeAll
    static void launch() throws Exception {
        // The path is relative, so the tests must run with the project root as the working
        // directory.
        List<String> source = Files.readAllLines(new File("src/test/java/unnamed/VarsDebuggee.java").toPath());
        int line = 1 + source.stream().map(l -> l.contains("// STOP")).collect(Collectors.toList()).indexOf(true);
        LaunchingConnector connector = Bootstrap.virtualMachineManager().defaultConnector();
        Map<String, Connector.Argument> args = connector.defaultArguments();
        args.get("main").setValue(VarsDebuggee.class.getName());
        // The classpath is where the test classes were compiled, so the debuggee runs the same
        // VarsDebuggee class files.
        args.get("options").setValue("-cp " + new File(
                VarsDebuggee.class.getProtectionDomain().getCodeSource().getLocation().toURI()));
        vm = connector.launch(args);
        // A breakpoint needs the class to be loaded, so the request waits for VarsDebuggee's
        // prepare event and then sets the breakpoint at the first location of the marked line.
        ClassPrepareRequest prepare = vm.eventRequestManager().createClassPrepareRequest();
        prepare.addClassFilter(VarsDebuggee.class.getName());
        prepare.enable();
        // Every event set other than the breakpoint hit is resumed. The one holding the hit stays
        // suspended, and that keeps the thread stopped at the marked line.
        while (thread == null) {
            EventSet events = vm.eventQueue().remove(30000);
            for (Event event : events) {
                if (event instanceof ClassPrepareEvent prepared) {
                    vm.eventRequestManager().createBreakpointRequest(
                            prepared.referenceType().locationsOfLine(line).get(0)).enable();
                } else if (event instanceof BreakpointEvent hit) {
                    thread = hit.thread();
                }
            }
            if (thread == null) {
                events.resume();
            }
        }
        // A dynamic proxy serves as the model, so only the few calls the node code makes need
        // answers, all from stoppedThread.
        model = (ViewerModel) Proxy.newProxyInstance(ViewerModel.class.getClassLoader(),
                new Class<?>[] {ViewerModel.class}, VariablesModelTest::stoppedThread);
    }

    @AfterAll
    static void stop() {
        // Ends the debuggee JVM so it does not outlive the test run.
        vm.exit(0);
    }

    /**
     * Finds the variable in the top frame and wraps it with its current value. Each call reads the
     * frame again, so the node sees the latest value.
     */
    private static VariableNode local(String name) throws Exception {
        StackFrame frame = model.currentFrame();
        LocalVariable variable = frame.visibleVariableByName(name);
        VariableNode node = new VariableNode(model, variable, null, frame.getValue(variable));
        node.configure(NodeRole.NONE, false, false, false, null, null, null, null, null, false, null, null,
                AccessLevel.CLASS);
        return node;
    }

    /**
     * Builds an empty holder for the node's info and asks the node to fill it with child nodes,
     * which is how the tree would expand it.
     */
    private static TreeNodeBase<ViewNode2> children(BaseNode node) {
        TreeNodeBase<ViewNode2> tree = new TreeNodeBase<>(node.info, null, true, true);
        node.populateChildren(null, tree, true, false);
        return tree;
    }

    private static List<String> labels(TreeNodeBase<ViewNode2> node) {
        return node.getChildren().stream().map(c -> c.getUserObject().getLabel()).collect(Collectors.toList());
    }

    @Test
    void rootOfTheTreeReachesStaticFieldsNode() {
        // Building the frame's root node is expected to fail while loading StaticFieldsNode.
        Throwable stop = assertThrows(LinkageError.class, () -> new FrameNode(model));
        assertTrue(ToolsMenuDialogsTest.mentions(stop, "unnamed.StaticFieldsNode"));
    }

    @Test
    void anObjectListsItsFieldsWithTheirValues() throws Exception {
        VariableNode point = local("point");
        assertTrue(point.info.getFlags().contains(Capability.CHANGE_VALUE));
        TreeNodeBase<ViewNode2> fields = children(point);
        assertEquals(List.of("count", "name", "numbers"), labels(fields));
        ViewNode2 count = fields.getChildAt2(0).getUserObject();
        assertEquals("3", count.getText());
        assertTrue(count.getFlags().contains(Capability.WATCH_MODIFICATION));
        // The field's path is built on its parent's, so count under point reads "point.count".
        assertEquals("point.count", count.describe(point.info.describe(null, null), null));
        ObjectReference object = (ObjectReference) point.value;
        com.sun.jdi.Field countField = object.referenceType().fieldByName("count");
        // Changes count in the debuggee, refills the same tree, and only then restores 3. The tree
        // still holds 5, which shows that a refill updates values in place and marks the changed
        // one.
        object.setValue(countField, vm.mirrorOf(5));
        point.populateChildren(null, fields, true, false);
        object.setValue(countField, vm.mirrorOf(3));
        assertEquals("5", fields.getChildAt2(0).getUserObject().getText(), "the new value shows in place");
        assertTrue(fields.getChildAt2(0).getUserObject().getOptions().contains(ViewFlag.CHANGED));
        // Only the changed field is marked: "name" kept its value and stays unmarked.
        assertFalse(fields.getChildAt2(1).getUserObject().getOptions().contains(ViewFlag.CHANGED));
        TreeNodeBase<ViewNode2> numbers = fields.getChildAt2(2);
        // A collapsed array keeps a single child until it is expanded, and expanding it is
        // expected to fail loading ArrayElementVariable.
        assertEquals(1, numbers.getChildCount(), "a collapsed array waits for its elements");
        Throwable stop = assertThrows(LinkageError.class,
                () -> children(((PresentationInfo) numbers.getUserObject()).getOwner()));
        assertTrue(ToolsMenuDialogsTest.mentions(stop, "unnamed.ArrayElementVariable"), "elements stop there");
    }

    @Test
    void aLocalTakesANewValue() throws Exception {
        // A new node is made for each assignment. The value read back through JDI, not through the
        // node, shows that the change reached the debuggee.
        local("local").setValue(vm.mirrorOf(41));
        StackFrame frame = model.currentFrame();
        assertEquals("41", frame.getValue(frame.visibleVariableByName("local")).toString());
        local("local").setValue(vm.mirrorOf(42));
    }

    /**
     * Runs last because it resumes the debuggee; after that the breakpoint frame the other tests
     * use is gone.
     */
    @Test
    @Order(Integer.MAX_VALUE)
    void aWatchedFieldStopsTheProgramWhereItChanges() throws Exception {
        TreeNodeBase<ViewNode2> fields = children(local("point"));
        VariableNode count = (VariableNode) ((PresentationInfo) fields.getChildAt2(0).getUserObject()).getOwner();
        // Requests a modification watch on count; the flag shows that the node recorded the
        // request.
        count.watch(true, false, false);
        assertTrue(count.modificationWatched);
        vm.resume();
        ModificationWatchpointEvent hit = null;
        // Waits for the watchpoint, resuming every other event set, and leaves the hit suspended.
        while (hit == null) {
            EventSet events = vm.eventQueue().remove(30000);
            for (Event event : events) {
                if (event instanceof ModificationWatchpointEvent modified) {
                    hit = modified;
                }
            }
            if (hit == null) {
                events.resume();
            }
        }
        // The watch reports the value about to be written and the method writing it.
        assertEquals("9", hit.valueToBe().toString());
        assertEquals("main", hit.location().method().name());
    }

    /** The debuggee stopped at its breakpoint, as the variables tree sees it: its top frame and its types. */
    private static Object stoppedThread(Object proxy, Method method, Object[] args) throws Throwable {
        // Default methods of ViewerModel run their own bodies. The rest are answered from the
        // stopped VM: the top frame, types looked up by name, false for the four mode checks, and
        // null for everything else.
        if (method.isDefault()) {
            return InvocationHandler.invokeDefault(proxy, method, args);
        }
        return switch (method.getName()) {
            case "currentFrame" -> thread.frame(0);
            case "findTypes" -> vm.classesByName((String) args[0]);
            case "isDalvikVm", "isDetached", "isDisabled", "isReducedView" -> false;
            default -> null;
        };
    }
}
