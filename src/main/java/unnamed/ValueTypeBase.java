package unnamed;

import solsavo.viewer.jgrdi.Type;

/**
 * A node of a value's view that stands for the value's type and, where there is one, the value itself
 * ({@link #mirror}), or for types related to it (a filter of them); its parent is the node it was opened
 * from.
 */
abstract class ValueTypeBase {
    protected final ViewerModel holder;
    protected final ValueTypeBase parent;
    /** The value, or null when the node stands for the type only. */
    protected ValueMirror mirror;

    /** The text that the node shows for itself, when it sets one. */
    private Delimited label;

    ValueTypeBase(ViewerModel holder, ValueTypeBase parent) {
        this.holder = holder;
        this.parent = parent;
    }

    /** Lists the node's children into the tree node; the node has none of its own. */
    public boolean accept(ValueAccessContext context, TreeNodeBase<ViewNode2> node, boolean array, boolean index) {
        if (node != null) {
            node.removeAllChildren();
        }
        return false;
    }

    public boolean hasValue() {
        return mirror != null;
    }

    /** How the node shows: its description is the value's type and what can be done with the value. */
    public OptionSet buildOptions(ValueAccessContext context, boolean scope, boolean holder, boolean deep,
            NodeRole role) {
        OptionSet options = new OptionSet(role);
        options.setDescription(getName(context));
        if (mirror != null) {
            options.addCapability(Capability.VALUE_VIEW);
            options.addCapability(Capability.VALUE_STRING);
        }
        return options;
    }

    /** The type in the debugger interface, when there is one. */
    public Type getType() {
        return null;
    }

    /** The name of the value's type as the context shows it. */
    public String getName(ValueAccessContext context) {
        return mirror == null || mirror.getType() == null ? null : mirror.getType().getName(context);
    }

    public Content getDisplayName() {
        return new Content(getSourceName());
    }

    /** The label of the node under the type. */
    public String getLabel(TypeMirror type) {
        return getSourceName();
    }

    /** Whether the node has something to show. */
    public boolean isPresent() {
        return true;
    }

    /** Takes the value of the context. */
    public void assignValue(ValueAccessContext context) {
        mirror = context.getValueMirror();
    }

    /** The value as text, or null without a value. */
    protected String getSourceName() {
        return mirror == null ? null : mirror.getValueString();
    }

    /** The text that stands for the node before its value is known. */
    public Delimited createPlaceholder(ValueAccessContext context, TypeMirror type) {
        return new Delimited(String.valueOf(getLabel(type)));
    }

    /** Whether the user made the node (rather than the view). */
    public boolean isUserDefined() {
        return true;
    }

    /** Whether the user may change the node. */
    public boolean isEditable() {
        return true;
    }

    protected String getSuffix() {
        return null;
    }

    public void setLabel(Delimited label) {
        this.label = label;
    }

    public Delimited getLabel() {
        return label;
    }
}
