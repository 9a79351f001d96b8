package unnamed;

/** The owner of a variable (see OwnerKind). */
public interface VariableOwner {
}
