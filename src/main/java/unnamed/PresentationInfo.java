package unnamed;

import java.util.EnumSet;

/**
 * How a {@link BaseNode} shows in the variables tree: its label, type and value text, its role, what can be
 * done with it, and for an array, its length and the elements shown.
 */
public class PresentationInfo implements ViewNode2 {
    private final BaseNode node;
    private final EnumSet<Capability> capabilities = EnumSet.noneOf(Capability.class);
    private final EnumSet<ViewFlag> flags = EnumSet.noneOf(ViewFlag.class);
    private NodeRole kind;
    private String label;
    private String typeName;
    private String text;
    private boolean staticContext;
    private boolean visible = true;
    /** The array's length. */
    private int count;

    public PresentationInfo(BaseNode node, NodeRole kind) {
        this.node = node;
        this.kind = kind;
    }

    public BaseNode getOwner() {
        return node;
    }

    public void addCapability(Capability capability) {
        capabilities.add(capability);
    }

    public void addFlag(ViewFlag flag) {
        flags.add(flag);
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public void setText(String text) {
        this.text = text;
    }

    /** Whether the node stands for a class rather than an object: its members are the static ones. */
    public void setStaticContext(boolean staticContext) {
        this.staticContext = staticContext;
    }

    public boolean isStaticContext() {
        return staticContext;
    }

    public boolean isVisible() {
        return visible;
    }

    @Override
    public int getIndex() {
        return node.firstShown;
    }

    @Override
    public void setIndex(int index) {
        node.firstShown = index;
    }

    @Override
    public int getCount() {
        return count;
    }

    /** Sets how many elements are shown (the array size slider's value); the array's length stays. */
    @Override
    public void setCount(int shown) {
        node.shownCount = shown;
    }

    /** Sets the array's length, which the node shows elements of. */
    void setLength(int length) {
        this.count = length;
    }

    @Override
    public int getSize() {
        return node.shownCount;
    }

    @Override
    public void setSize(int size) {
        node.shownCount = size;
    }

    @Override
    public Object getValue() {
        return node;
    }

    @Override
    public EnumSet<Capability> getFlags() {
        return capabilities.clone();
    }

    @Override
    public EnumSet<ViewFlag> getOptions() {
        return flags.clone();
    }

    @Override
    public String getLabel() {
        return label;
    }

    @Override
    public String getTypeName() {
        return typeName;
    }

    /** The expression of this node, given that of its parent: a field after a dot, an element after the array. */
    @Override
    public String describe(String parent, ViewNode2 child) {
        if (label == null || label.isEmpty()) {
            return parent;
        }
        if (parent == null) {
            return label;
        }
        return label.startsWith("[") ? parent + label : parent + "." + label;
    }

    @Override
    public NodeRole getKind() {
        return kind;
    }

    @Override
    public String getText() {
        return text;
    }

    @Override
    public ValueKind getState() {
        return node.value instanceof com.sun.jdi.PrimitiveValue ? ValueKind.PRIMITIVE : ValueKind.OBJECT;
    }

    @Override
    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    @Override
    public Delimited getNode() {
        return node.evaluate(node.bindings, null, node.scope);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof PresentationInfo pi && pi.node == node;
    }

    @Override
    public int hashCode() {
        return System.identityHashCode(node);
    }

    @Override
    public String toString() {
        String shown = label == null ? "" : label;
        if (text != null) {
            shown += (shown.isEmpty() ? "" : " = ") + text;
        }
        return typeName == null ? shown : shown + " (" + typeName + ")";
    }
}
