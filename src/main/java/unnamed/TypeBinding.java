/*
 * Holds a type variable binding as immutable name, value and bound. SignatureFormatter matches
 * getName and substitutes getValue, while describe requires a non-null bound.
 */
package unnamed;

public class TypeBinding implements Described {
    private final String name, value;
    private final String bound;

    public TypeBinding(String name, String value, String bound) {
        this.name = name;
        this.value = value;
        this.bound = bound;
    }

    @Override
    public String describe() {
        return name + (bound.isEmpty() ? "" : " " + bound);
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return name + ":" + value;
    }
}
