package unnamed;

import java.util.EnumSet;

/**
 * How a {@link ValueTypeBase} node shows in a value's view: its role, its description, what can be done
 * with it, and whether it stands for a type only (no value).
 */
public class OptionSet {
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
}
