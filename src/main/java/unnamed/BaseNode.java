package unnamed;

import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.sun.jdi.ArrayReference;
import com.sun.jdi.Field;
import com.sun.jdi.ObjectReference;
import com.sun.jdi.ReferenceType;
import com.sun.jdi.Type;
import com.sun.jdi.Value;

import solsavo.viewer.jgrdi.DebugContext;

/**
 * A node of the variables tree over a value of the debuggee (JDI): it knows its value and type, how it is
 * shown ({@link #info}, made by {@link #configure}) and how its children (an object's fields, an array's
 * elements) are listed.
 */
public abstract class BaseNode {
    protected final ViewerModel model;
    /** The value, or null (no value, or a null reference). */
    protected Value value;
    /** How the node is shown now; made by {@link #configure}. */
    PresentationInfo info;
    protected List<String> typeNames;
    protected List<TypeBinding> bindings;
    protected boolean hasCustomText;
    protected String displayMode;
    protected Comparator<? super Field> comparator;
    /** The type whose code looks at the value, for what it may reach. */
    protected ReferenceType scope;
    protected AccessLevel accessLevel;
    /** Of an array, the first element shown and how many are shown. */
    int firstShown;
    int shownCount = 100;
    /** The nodes of an array's elements, by index. */
    private final Map<Integer, ArrayElementVariable> elements = new HashMap<>();

    protected BaseNode(ViewerModel model) {
        this.model = model;
    }

    /** Takes the settings of the node, brings it up to date and makes its presentation ({@link #info}). */
    public void configure(NodeRole role, boolean synthetic, boolean isFinal, boolean computed,
            List<TypeBinding> parameterBindings, List<TypeBinding> fieldBindings, List<String> typeNames,
            String signature, Comparator<? super Field> comparator, boolean hasCustomText, String displayMode,
            ReferenceType scope, AccessLevel accessLevel) {
        this.comparator = comparator;
        this.hasCustomText |= hasCustomText;
        this.displayMode = displayMode;
        this.scope = scope;
        this.accessLevel = accessLevel;
        this.bindings = parameterBindings != null ? parameterBindings : fieldBindings;
        if (typeNames != null || signature != null) {
            initNames(this.bindings, typeNames, signature);
        }
        refresh();
        info = describe(synthetic, isFinal, computed, role);
    }

    /** Makes the presentation of the node. */
    public PresentationInfo describe(boolean synthetic, boolean isFinal, boolean computed, NodeRole role) {
        PresentationInfo presentation = new PresentationInfo(this, role);
        presentation.setLabel(getDisplayName());
        presentation.setTypeName(getValueText(bindings, null, scope));
        if (showsValue()) {
            presentation.setText(JdiUtil2.valueToString(value));
            presentation.addCapability(Capability.VALUE_STRING);
            presentation.addCapability(Capability.VALUE_VIEW);
        }
        if (getDisplayName() != null) {
            presentation.addCapability(Capability.NAMED);
        }
        if (value instanceof ArrayReference array) {
            presentation.addCapability(Capability.CATEGORY_ARRAY);
            presentation.addCapability(Capability.SCROLL_ARRAY);
            presentation.setLength(array.length());
        }
        if (computed) {
            presentation.addFlag(ViewFlag.CHANGED);
        }
        if (synthetic) {
            presentation.addFlag(ViewFlag.INACCESSIBLE);
        }
        return presentation;
    }

    /**
     * Lists the children of the node into the tree node; without a tree node, only tells whether there
     * are any.
     */
    public boolean populateChildren(DebugContext context, TreeNodeBase<ViewNode2> node, boolean expand,
            boolean deferred) {
        if (value instanceof ArrayReference array) {
            int length = array.length();
            int from = Math.min(firstShown, length);
            int count = Math.max(0, Math.min(shownCount, length - from));
            if (node == null) {
                return length > 0;
            }
            Map<ViewNode2, TreeNodeBase<ViewNode2>> old = new HashMap<>();
            node.getChildren().forEach(c -> old.put(c.getUserObject(), c));
            node.removeAllChildren();
            List<Value> values = count == 0 ? List.of() : array.getValues(from, count);
            for (int i = 0; i < values.size(); i++) {
                ArrayElementVariable element = elements.computeIfAbsent(from + i,
                        index -> new ArrayElementVariable(model, index, array.referenceType(), null, array));
                element.value = values.get(i);
                element.array = array;
                element.configure(NodeRole.NONE, false, false, false, bindings, null, typeNames, null, comparator,
                        false, displayMode, scope, accessLevel);
                element.addChildNode(context, node, old.get(element.info), expand, deferred);
            }
            return length > 0;
        }
        if (value instanceof ObjectReference object) {
            List<Field> fields = getFields();
            if (fields == null) {
                fields = List.of();
            }
            fields = fields.stream().filter(f -> !f.isStatic()).sorted(comparator != null ? comparator
                    : ViewerModel.defaultFieldOrder).toList();
            if (node == null) {
                return !fields.isEmpty();
            }
            return model.populateFields(context, node, fields, getFields(), object.referenceType(),
                    object.getValues(fields), expand, object, deferred, typeNames, bindings, hasCustomText,
                    displayMode, comparator, scope, accessLevel);
        }
        if (node != null) {
            node.removeAllChildren();
        }
        return false;
    }

    /**
     * Adds the child, which is configured, under the tree node where it stood before (the previous tree
     * node, or null): marked changed when its value is not the one shown before; expanded as it was, with its
     * children listed, or collapsed with the model's {@link ViewerModel#getDummyNode() dummy node} when it has
     * children.
     */
    void addChildNode(DebugContext context, TreeNodeBase<ViewNode2> node, TreeNodeBase<ViewNode2> previous,
            boolean expand, boolean deferred) {
        if (previous != null && !java.util.Objects.equals(previous.getUserObject().getText(), info.getText())) {
            info.addFlag(ViewFlag.CHANGED);
        }
        boolean expanded = previous != null && previous.isExpanded();
        TreeNodeBase<ViewNode2> childNode = node.createChild(info, true, expanded);
        node.addChild(childNode);
        if (expanded) {
            childNode.syncChildren(previous, null);
            populateChildren(context, childNode, expand, deferred);
        } else if (populateChildren(context, null, expand, deferred)) {
            childNode.addChild(childNode.createChild(model.getDummyNode().info, false, false));
        }
    }

    /** The label of the node, e.g. {@code [3]} or a variable's name. */
    public String getDisplayName() {
        return null;
    }

    /** The value's text as the node shows it. */
    public Delimited evaluate(List<TypeBinding> parameterBindings, List<TypeBinding> fieldBindings,
            ReferenceType scope) {
        return new Delimited(JdiUtil2.valueToString(value));
    }

    /** The text of the node's type, with the type arguments that the bindings give. */
    public String getValueText(List<TypeBinding> parameterBindings, List<TypeBinding> fieldBindings,
            ReferenceType scope) {
        Type type = getRuntimeType() != null ? getRuntimeType() : getType();
        return type == null ? getTypeName() : JdiTypeUtil.typeName(type);
    }

    /** Takes the type arguments and the generic signature of the declared type. */
    public void initNames(List<TypeBinding> bindings, List<String> typeNames, String signature) {
        this.typeNames = typeNames;
    }

    /** The declared type of the value. */
    public Type getType() {
        return getRuntimeType();
    }

    public String getTypeName() {
        Type type = getType();
        return type == null ? null : JdiTypeUtil.typeName(type);
    }

    /** The type of the value itself, or null for no value. */
    public Type getRuntimeType() {
        return value == null ? null : JdiTypeUtil.typeOf(value);
    }

    /** The generic signature of the declared type, or null. */
    protected String getSignatureText() {
        return null;
    }

    /** The fields that the value's type has. */
    protected List<Field> getFields() {
        Type type = getRuntimeType();
        return type instanceof ReferenceType rt ? JdiTypeUtil.fieldsOf(rt) : null;
    }

    public boolean hasValue() {
        return value != null;
    }

    /** Whether the node shows its value's text. */
    public boolean showsValue() {
        return true;
    }

    public boolean isObjectSet() {
        return value instanceof ObjectReference;
    }

    protected String getSuffix() {
        return null;
    }

    /** Makes the presentation anew with the node's settings. */
    public void rebuild() {
        configure(info == null ? NodeRole.NONE : info.getKind(), false, false, false, bindings, null, typeNames,
                null, comparator, hasCustomText, displayMode, scope, accessLevel);
    }

    /** Forgets that the value was computed (by an evaluation) rather than read. */
    public void clearComputed() {
    }

    /** Reads the value anew from the debuggee's current state. */
    public void refresh() {
    }
}
