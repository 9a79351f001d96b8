package unnamed;

import com.sun.jdi.ClassNotLoadedException;

import solsavo.viewer.jgrdi.DebugContext;
import solsavo.viewer.jgrdi.LocalVariable;
import solsavo.viewer.jgrdi.NoSuchTypeException;
import solsavo.viewer.jgrdi.Type;

/**
 * A local variable of a frame of the debugged program as the viewers see it, over a JDI local variable.
 */
public class LocalVariableWrapper implements LocalVariable {
    private final com.sun.jdi.LocalVariable variable;

    public LocalVariableWrapper(com.sun.jdi.LocalVariable variable) {
        this.variable = variable;
    }

    @Override
    public String getName() {
        return variable.name();
    }

    @Override
    public Object getNativeLocalVariable() {
        return variable;
    }

    /** The variable's type; a type not loaded yet is looked up by name, or null when there is none. */
    @Override
    public Type getType(DebugContext context) {
        try {
            return new JdiType(variable.type());
        } catch (ClassNotLoadedException e) {
            try {
                return context.getType(variable.typeName());
            } catch (NoSuchTypeException none) {
                return null;
            }
        }
    }

    @Override
    public boolean isArgument() {
        return variable.isArgument();
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof LocalVariableWrapper other && variable.equals(other.variable);
    }

    @Override
    public int hashCode() {
        return variable.hashCode();
    }
}
