package unnamed;

/** A variable as the variables view lists it. */
public interface VariableEntry {
    boolean isHidden();
}
