/*
 * Evaluates a method call or a "new" expression in the debugged program through JDI and gives back
 * its wrapped result. Each argument is evaluated first, in order, to a mirror value; then the
 * callee is found, either a constructor of the named class or a method on a class, an object or
 * the current frame. The callee is chosen by name and arguments alone, and a CallTarget lambda
 * binds it to its receiver. The call runs single-threaded on the interpreter's thread, and any
 * failure becomes an EvalException.
 */
package unnamed;

import com.sun.jdi.ArrayType;
import com.sun.jdi.ClassNotLoadedException;
import com.sun.jdi.ClassType;
import com.sun.jdi.InterfaceType;
import com.sun.jdi.InvocationException;
import com.sun.jdi.Method;
import com.sun.jdi.ObjectReference;
import com.sun.jdi.PrimitiveType;
import com.sun.jdi.PrimitiveValue;
import com.sun.jdi.ReferenceType;
import com.sun.jdi.StackFrame;
import com.sun.jdi.Type;
import com.sun.jdi.Value;

import java.util.ArrayList;
import java.util.List;

/** A method call, or the creation of an object with "new". */
final class CallResult extends Expression {
    final Interpreter outer;
    /** What the method is called on; null for a method of this frame's object or class. */
    private final Expression receiver;
    private final String name;
    private final List<Expression> arguments;
    /** The class that "new" creates, or null for a method call. */
    private final String createdClass;

    CallResult(Interpreter outer, Expression receiver, String name, List<Expression> arguments, String createdClass, TokenSpan span) {
        super(span);
        this.outer = outer;
        this.receiver = receiver;
        this.name = name;
        this.arguments = arguments;
        this.createdClass = createdClass;
    }

    @Override
    public TypedValue resolve() throws EvalException {
        // Arguments are evaluated before the callee's type is looked up, so their values are at
        // hand for choosing the overload.
        List<Value> values = new ArrayList<>();
        for (Expression argument : arguments) {
            values.add(outer.evaluateTree(argument.getTree()).toMirror());
        }
        CallTarget target;
        if (createdClass != null) {
            ReferenceType type = outer.findClass(createdClass);
            if (!(type instanceof ClassType)) {
                throw new EvalException(outer, "unknown class " + createdClass);
            }
            Method constructor = choose(type, "<init>", values);
            // INVOKE_SINGLE_THREADED resumes only the interpreter's thread while the constructor
            // runs, not the program's other threads.
            target = (thread, args) -> ((ClassType) type).newInstance(thread, constructor, args, ClassType.INVOKE_SINGLE_THREADED);
        } else {
            // A receiver that names a class makes this a static call on that class; any other
            // receiver is evaluated as an object.
            ReferenceType type = receiver instanceof NameResult ? ((NameResult) receiver).asClass() : null;
            ObjectReference object = null;
            if (type == null && receiver != null) {
                Value value = outer.evaluateTree(receiver.getTree()).toMirror();
                if (!(value instanceof ObjectReference)) {
                    throw new EvalException(outer, value == null ? outer.nullMessage() : "no method " + name + " in " + value);
                }
                object = (ObjectReference) value;
                type = object.referenceType();
            } else if (type == null) {
                // With no receiver, the call goes to the current frame. In a static frame
                // thisObject is null, so only static methods get past the check below.
                StackFrame frame = outer.frames.currentFrame();
                object = frame.thisObject();
                type = frame.location().declaringType();
            }
            Method method = choose(type, name, values);
            ObjectReference self = object;
            ReferenceType owner = type;
            // An instance method found on a class name, or from a static frame, has no object to
            // run on.
            if (!method.isStatic() && self == null) {
                throw new EvalException(outer, "method " + name + " needs an object");
            }
            // A static method is invoked on its owner as a class or as an interface, depending on
            // which kind the owner is; an instance method is invoked on the object.
            target = (thread, args) -> method.isStatic()
                    ? owner instanceof ClassType
                        ? ((ClassType) owner).invokeMethod(thread, method, args, ClassType.INVOKE_SINGLE_THREADED)
                        : ((InterfaceType) owner).invokeMethod(thread, method, args, ClassType.INVOKE_SINGLE_THREADED)
                    : self.invokeMethod(thread, method, args, ObjectReference.INVOKE_SINGLE_THREADED);
        }
        CallSite call = new CallSite(values, target);
        Value result;
        try {
            result = call.target().invoke(outer.frames.thread, values);
        } catch (InvocationException e) {
            // An exception thrown inside the debugged program is passed on as its object, not as a
            // message.
            throw new EvalException(outer, new ObjectTarget(e.exception()));
        } catch (Exception e) {
            throw new EvalException(outer, e.toString());
        }
        return outer.wrap(result, null);
    }

    /** The first method of that name whose parameters take the arguments. */
    private Method choose(ReferenceType type, String method, List<Value> values) throws EvalException {
        // The first candidate that fits wins, not the most specific one: for f(int) and f(long)
        // given an int, JDI's listing order decides.
        for (Method candidate : type.methodsByName(method)) {
            if (takes(candidate, values)) {
                return candidate;
            }
        }
        throw new EvalException(outer, "no method " + method + " in " + type.name() + " takes these arguments");
    }

    private static boolean takes(Method method, List<Value> values) {
        try {
            List<Type> types = method.argumentTypes();
            if (types.size() != values.size()) {
                return false;
            }
            for (int i = 0; i < types.size(); i++) {
                Type type = types.get(i);
                Value value = values.get(i);
                // Only whether a value is primitive is checked, not its kind. A null value fits
                // any reference parameter, but never a primitive one.
                if (type instanceof PrimitiveType ? !(value instanceof PrimitiveValue)
                        : value instanceof PrimitiveValue || value != null && !assignable(value.type(), type)) {
                    return false;
                }
            }
            return true;
        } catch (ClassNotLoadedException e) {
            // When a parameter type is not loaded, a method is still taken if every argument is
            // null.
            return values.stream().allMatch(value -> value == null);
        }
    }

    private static boolean assignable(Type from, Type to) {
        // Walks up superclasses and interfaces: ArrayList reaches List through its interfaces. An
        // array goes only to Object or Serializable.
        if (from.equals(to) || to.name().equals("java.lang.Object")) {
            return true;
        }
        if (from instanceof ClassType) {
            ClassType type = (ClassType) from;
            return type.superclass() != null && assignable(type.superclass(), to)
                    || type.interfaces().stream().anyMatch(i -> assignable(i, to));
        }
        if (from instanceof InterfaceType) {
            return ((InterfaceType) from).superinterfaces().stream().anyMatch(i -> assignable(i, to));
        }
        return from instanceof ArrayType && to.name().equals("java.io.Serializable");
    }
}
