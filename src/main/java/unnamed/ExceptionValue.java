package unnamed;

import com.sun.jdi.ObjectReference;
import com.sun.jdi.Type;
import com.sun.jdi.Value;
import com.sun.jdi.VirtualMachine;

/**
 * The result of an evaluation that threw: the exception object of the debugged program and its message.
 */
public class ExceptionValue implements Value {
    private final String message;
    private final ObjectReference reference;

    public ExceptionValue(String message, ObjectReference reference) {
        this.message = message;
        this.reference = reference;
    }

    public String getMessage() {
        return message;
    }

    /** The exception object. */
    public ObjectReference getReference() {
        return reference;
    }

    @Override
    public Type type() {
        return reference.type();
    }

    @Override
    public VirtualMachine virtualMachine() {
        return reference.virtualMachine();
    }

    @Override
    public String toString() {
        return message;
    }
}
