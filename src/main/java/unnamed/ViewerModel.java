package unnamed;

import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.sun.jdi.Field;
import com.sun.jdi.ObjectReference;
import com.sun.jdi.ReferenceType;
import com.sun.jdi.StackFrame;
import com.sun.jdi.ThreadReference;
import com.sun.jdi.Type;
import com.sun.jdi.TypeComponent;
import com.sun.jdi.Value;

import solsavo.viewer.jgrdi.DebugContext;

/**
 * A debug session as the variables tree and the viewers' JDI back end see it: the debuggee's
 * types and frames, and what the session allows now.
 */
public interface ViewerModel {
    /** The order of fields in the variables tree: by name. */
    Comparator<TypeComponent> defaultFieldOrder = Comparator.comparing(TypeComponent::name);

    /** The JNI signature of a type given by its name as Java source writes it ({@code int[]} gives {@code [I}). */
    static String toSignature(String typeName) {
        if (typeName.endsWith("[]")) {
            return "[" + toSignature(typeName.substring(0, typeName.length() - 2));
        }
        return switch (typeName) {
            case "boolean" -> "Z";
            case "byte" -> "B";
            case "char" -> "C";
            case "short" -> "S";
            case "int" -> "I";
            case "long" -> "J";
            case "float" -> "F";
            case "double" -> "D";
            case "void" -> "V";
            default -> "L" + typeName.replace('.', '/') + ";";
        };
    }

    /** The frame selected in the debugger, or null. */
    StackFrame currentFrame();

    /** The loaded type of that name; when there is none, it is loaded through the thread, or null is returned. */
    ReferenceType findType(String name, ThreadReference thread);

    /** The loaded type of that name (a primitive type's name gives that type), or null. */
    Type findType(String name, boolean load);

    /** The loaded types of that name. */
    List<ReferenceType> findTypes(String name);

    /** Loads the class of that name in the debuggee through the thread. */
    void loadClass(String name, ThreadReference thread);

    /** The debuggee's class path, as the thread's class loader sees it. */
    String getClassPath(ThreadReference thread);

    /** Why methods cannot be invoked in the thread now, or null when they can. */
    String getInvokeBlocker(ThreadReference thread);

    /** The major version of the debuggee's Java. */
    int getTargetMajorVersion();

    boolean isDalvikVm();

    /** Whether the session has been detached or has ended. */
    boolean isDetached();

    /** Whether the session lets nothing be done in the debuggee now. */
    boolean isDisabled();

    /** Whether the variables tree shows fewer details. */
    boolean isReducedView();

    /**
     * Notes the thread's state before code runs in it (an invocation); returns what {@link #restore}
     * needs, or null.
     */
    Object saveState(String reason, ThreadReference thread);

    /** Restores what {@link #saveState} noted. */
    void restore(ThreadReference thread, Object state);

    /** The user's settings for evaluating expressions. */
    EvaluationOptions getEvaluationOptions();

    /** A node that stands in for the children of a collapsed node until they are loaded. */
    default BaseNode getDummyNode() {
        EmptyNode dummy = new EmptyNode(this);
        dummy.configure(NodeRole.NONE, false, false, false, null, null, null, null, null, false, null, null,
                AccessLevel.PUBLIC);
        return dummy;
    }

    /**
     * Lists the fields with their values as the children of the tree node, keeping the nodes of the fields
     * that it lists already; an expanded child lists its own children, a collapsed one that has some gets the
     * {@link #getDummyNode() dummy node}. Returns whether there are any.
     */
    default boolean populateFields(DebugContext context, TreeNodeBase<ViewNode2> node, List<Field> fields,
            List<Field> allFields, ReferenceType type, Map<Field, Value> values, boolean expand,
            ObjectReference object, boolean deferred, List<String> typeNames, List<TypeBinding> bindings,
            boolean hasCustomText, String displayMode, Comparator<? super Field> comparator, ReferenceType scope,
            AccessLevel accessLevel) {
        Map<String, TreeNodeBase<ViewNode2>> old = new HashMap<>();
        for (TreeNodeBase<ViewNode2> child : node.getChildren()) {
            if (child.getUserObject() instanceof PresentationInfo pi && pi.getLabel() != null) {
                old.put(pi.getLabel(), child);
            }
        }
        node.removeAllChildren();
        for (Field field : fields) {
            TreeNodeBase<ViewNode2> previous = old.get(field.name());
            BaseNode child = previous == null ? new VariableNode(this, field, object, null)
                    : ((PresentationInfo) previous.getUserObject()).getOwner();
            child.value = values.get(field);
            child.configure(NodeRole.NONE, field.isSynthetic(), field.isFinal(), false, bindings, null, typeNames,
                    null, comparator, hasCustomText, displayMode, scope, accessLevel);
            child.addChildNode(context, node, previous, expand, deferred);
        }
        return !fields.isEmpty();
    }

    /**
     * Lists the types (of the kind) as the children of the filter node in the tree node, sorted by name when
     * asked, those whose name holds the filter text when there is one; without a tree node, tells whether
     * there are any.
     */
    default boolean populateFilter(ValueAccessContext context, ValueTypeBase parent, TreeNodeBase<ViewNode2> node,
            List<TypeMirror> types, List<TypeMirror> allTypes, boolean staticOnly, String filter,
            boolean acceptWildcard, boolean sorted, boolean expand, ReferenceType scope, LookupKind kind) {
        List<OptionSet> shown = new java.util.ArrayList<>();
        for (TypeMirror type : types) {
            String name = type.getName(context);
            if (filter == null || name.contains(filter) || acceptWildcard && StringUtils.wildcardMatch(name, filter)) {
                OptionSet options = new NullableValueType(this, parent, type).buildOptions(context, staticOnly, false,
                        expand, NodeRole.CLASS);
                options.setDescription(name);
                options.setTypeOnly(true);
                shown.add(options);
            }
        }
        if (sorted) {
            shown.sort(Comparator.comparing(OptionSet::getDescription));
        }
        if (node != null) {
            node.removeAllChildren();
            shown.forEach(options -> node.addChild(node.createChild(options, false, false)));
        }
        return !shown.isEmpty();
    }
}
