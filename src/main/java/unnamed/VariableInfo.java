/*
 * Holds a named variable: name, index, source context and scope probe are fixed at construction,
 * while value and type stay mutable. Type has no setter and is assigned directly.
 */
package unnamed;

import com.sun.jdi.Type;

class VariableInfo {

    final String name;
    final int index;

    Object value;
    Type type;

    final SourceRange context;
    final Scope2<?> probe;

    VariableInfo(String name, SourceRange context, int index, Scope2<?> value) {
        this.name = name;
        this.context = context;
        this.index = index;
        this.probe = value;
    }

    public void setValue(Object value) {
        this.value = value;
    }
}
