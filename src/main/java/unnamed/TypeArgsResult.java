package unnamed;

import java.util.List;

/**
 * The type parameters read from the head of a signature and the index just after them.
 */
public class TypeArgsResult {
    private final int endIndex;
    private final List<TypeBinding> bindings;

    public TypeArgsResult(int endIndex, List<TypeBinding> bindings) {
        this.endIndex = endIndex;
        this.bindings = bindings;
    }

    public int getEndIndex() {
        return endIndex;
    }

    public List<TypeBinding> getBindings() {
        return bindings;
    }
}
