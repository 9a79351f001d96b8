/*
 * Builds the children of the variables tree's root from the model's current stack frame: one node
 * per visible local variable, then the two field-group nodes. Local nodes are cached by variable,
 * so a later refresh reuses each node and only updates its value. With no tree node the call only
 * reports whether there would be children. Otherwise it replaces the tree node's children, handing
 * each child its former tree node when one exists.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.sun.jdi.AbsentInformationException;
import com.sun.jdi.LocalVariable;
import com.sun.jdi.ObjectReference;
import com.sun.jdi.StackFrame;
import com.sun.jdi.Value;

import solsavo.viewer.jgrdi.DebugContext;

/**
 * The root of the variables tree: the local variables of the current frame, then {@code this} (or the class
 * of a static method) and the class's static fields.
 */
class FrameNode extends BaseNode {
    private final StaticFieldsNode thisNode;
    private final FieldGroupNode staticsNode;
    private final Map<LocalVariable, VariableNode> locals = new HashMap<>();

    FrameNode(ViewerModel model) {
        super(model);
        thisNode = new StaticFieldsNode(model);
        staticsNode = new FieldGroupNode(model, true);
    }

    @Override
    public boolean populateChildren(DebugContext context, TreeNodeBase<ViewNode2> node, boolean expand,
            boolean deferred) {
        StackFrame frame = model.currentFrame();
        List<BaseNode> children = new ArrayList<>();
        if (frame != null) {
            try {
                List<LocalVariable> visible = frame.visibleVariables();
                Map<LocalVariable, Value> values = frame.getValues(visible);
                // Drops the cached nodes of locals that are no longer in scope, so the cache holds
                // only this frame's visible variables.
                locals.keySet().retainAll(visible);
                for (LocalVariable local : visible) {
                    VariableNode child = locals.computeIfAbsent(local,
                            l -> new VariableNode(model, l, null, values.get(l)));
                    // computeIfAbsent sets the value only when it creates a node, so a reused node
                    // needs the value of this stop set here.
                    child.value = values.get(local);
                    children.add(child);
                }
            } catch (AbsentInformationException e) {
                // A frame without local variable information lists no locals, but the two field
                // groups are still added below.
                locals.clear();
            }
            children.add(thisNode);
            children.add(staticsNode);
        }
        // Here the caller only asks whether children exist; with no current frame the list stays
        // empty and the answer is false.
        if (node == null) {
            return !children.isEmpty();
        }
        // Old tree nodes are keyed by their user object, so each child finds its former tree node
        // through its info.
        Map<ViewNode2, TreeNodeBase<ViewNode2>> old = new HashMap<>();
        node.getChildren().forEach(c -> old.put(c.getUserObject(), c));
        node.removeAllChildren();
        for (BaseNode child : children) {
            child.configure(NodeRole.NONE, false, false, false, bindings, null, null, null, comparator, false,
                    displayMode, scope, accessLevel);
            child.addChildNode(context, node, old.get(child.info), expand, deferred);
        }
        return !children.isEmpty();
    }

    @Override
    public boolean showsValue() {
        return false;
    }

    @Override
    public boolean isObjectSet() {
        // For a static method thisObject() gives null, and null is no ObjectReference, so this is
        // false.
        return model.currentFrame() != null && model.currentFrame().thisObject() instanceof ObjectReference;
    }
}
