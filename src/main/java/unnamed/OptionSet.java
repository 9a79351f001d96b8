/*
 * A descriptor node for a value's view. It holds a role, a set of capabilities and a description,
 * and it answers the ViewNode2 queries from these alone. It has no index, count or size of its
 * own, and its value is the node itself. typeOnly decides whether the description is shown as a
 * type name or as the node's text.
 */
package unnamed;

import java.util.EnumSet;

/**
 * How a {@link ValueTypeBase} node shows in a value's view: its role, its description, what can be done
 * with it, and whether it stands for a type only (no value).
 */
public class OptionSet implements ViewNode2 {
    private final NodeRole role;
    private final EnumSet<Capability> capabilities = EnumSet.noneOf(Capability.class);
    private String description;
    private boolean typeOnly;

    public OptionSet(NodeRole role) {
        this.role = role;
    }

    public void addCapability(Capability capability) {
        capabilities.add(capability);
    }

    public EnumSet<Capability> getCapabilities() {
        // Returns a copy, so callers cannot change the set. Capabilities are added only through
        // addCapability.
        return capabilities.clone();
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public void setTypeOnly(boolean typeOnly) {
        this.typeOnly = typeOnly;
    }

    public boolean isTypeOnly() {
        return typeOnly;
    }

    public NodeRole getRole() {
        return role;
    }

    @Override
    public int getIndex() {
        // Index, count and size are always 0, and their setters ignore what they are given.
        return 0;
    }

    @Override
    public void setIndex(int index) {
    }

    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public int getSize() {
        return 0;
    }

    @Override
    public void setCount(int count) {
    }

    @Override
    public void setSize(int size) {
    }

    @Override
    public void setVisible(boolean visible) {
    }

    @Override
    public Object getValue() {
        return this;
    }

    @Override
    public EnumSet<Capability> getFlags() {
        return getCapabilities();
    }

    @Override
    public EnumSet<ViewFlag> getOptions() {
        return EnumSet.noneOf(ViewFlag.class);
    }

    @Override
    public String getLabel() {
        return description;
    }

    @Override
    public String getTypeName() {
        return typeOnly ? description : null;
    }

    /** A type names itself in an expression. */
    @Override
    public String describe(String parent, ViewNode2 child) {
        // Otherwise the parent's expression is kept unchanged.
        return typeOnly ? description : parent;
    }

    @Override
    public NodeRole getKind() {
        return role;
    }

    @Override
    public String getText() {
        // A typeOnly node shows its description as its type name, with no text.
        return typeOnly ? null : description;
    }

    @Override
    public ValueKind getState() {
        return ValueKind.OBJECT;
    }

    @Override
    public Delimited getNode() {
        // String.valueOf turns a null description into the text "null".
        return new Delimited(String.valueOf(description));
    }

    @Override
    public String toString() {
        return String.valueOf(description);
    }
}
