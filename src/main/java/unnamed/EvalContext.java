package unnamed;

import com.sun.jdi.ArrayReference;
import com.sun.jdi.ArrayType;
import com.sun.jdi.ClassObjectReference;
import com.sun.jdi.ClassType;
import com.sun.jdi.IncompatibleThreadStateException;
import com.sun.jdi.InvocationException;
import com.sun.jdi.ObjectReference;
import com.sun.jdi.ReferenceType;
import com.sun.jdi.StackFrame;
import com.sun.jdi.ThreadReference;
import com.sun.jdi.Type;
import com.sun.jdi.Value;
import com.sun.jdi.VoidValue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** An evaluation in one stack frame of a suspended thread: its variables, scopes and types. */
public class EvalContext extends ExpressionContext {
    private static final Set<String> BOXES = Set.of("java.lang.Boolean", "java.lang.Byte", "java.lang.Character",
            "java.lang.Short", "java.lang.Integer", "java.lang.Long", "java.lang.Float", "java.lang.Double");

    final Frames frames;
    final Cancellation cancellation = new Cancellation();
    /** Type names that the evaluated code imports. */
    final TypeRegistry typeRegistry = new TypeRegistry();
    /** Variables that the evaluated code declares outside any block. */
    final Map<String, Value> extraValues = new HashMap<>();
    /** Checks values before an assignment takes them; null for none. */
    Validator validator;
    /** The names declared in each open block, innermost last. */
    final List<Set<String>> scopeStack = new ArrayList<>();
    /** The variables declared inside blocks. */
    Map<String, LocalEntry> localEntries;

    public EvalContext(ThreadReference thread, int frameIndex) {
        super(thread.virtualMachine());
        this.frames = new Frames(thread, frameIndex);
    }

    /** Whether a switch over values of the type matches its cases by their text (String). */
    static boolean isArrayType(Type type) {
        return type != null && type.name().equals("java.lang.String");
    }

    String nullMessage() {
        return "the value is null";
    }

    String getUnsetMessage() {
        return "the object is null";
    }

    void beginScope() {
        scopeStack.add(new HashSet<>());
    }

    void endScope() {
        Set<String> names = scopeStack.remove(scopeStack.size() - 1);
        if (localEntries != null) {
            localEntries.keySet().removeAll(names);
        }
    }

    /** The value, unboxed when it is a boxed primitive. */
    TypedValue resolveValue(TypedValue value) throws EvalException {
        Value mirror = value.toMirror();
        Value unboxed = unbox(mirror);
        return unboxed == mirror ? value : wrap(unboxed, null);
    }

    static Value unbox(Value mirror) {
        if (mirror instanceof ObjectReference && BOXES.contains(((ObjectReference) mirror).referenceType().name())) {
            ObjectReference box = (ObjectReference) mirror;
            return box.getValue(box.referenceType().fieldByName("value"));
        }
        return mirror;
    }

    /** The evaluator's value for a value of the program; type is the declared type, if known. */
    TypedValue wrap(Value value, Type type) throws EvalException {
        if (value instanceof DefaultPrimitiveValue || value instanceof DefaultObjectValue) {
            throw new EvalException(this, "the variable has not been assigned");
        } else if (value instanceof com.sun.jdi.BooleanValue) {
            return new BooleanValue(this, ((com.sun.jdi.BooleanValue) value).value());
        } else if (value instanceof com.sun.jdi.ByteValue) {
            return new ByteValue(this, ((com.sun.jdi.ByteValue) value).value());
        } else if (value instanceof com.sun.jdi.CharValue) {
            return new CharValue2(this, ((com.sun.jdi.CharValue) value).value());
        } else if (value instanceof com.sun.jdi.ShortValue) {
            return new ShortValue(this, ((com.sun.jdi.ShortValue) value).value());
        } else if (value instanceof com.sun.jdi.IntegerValue) {
            return new IntValue(this, ((com.sun.jdi.IntegerValue) value).value());
        } else if (value instanceof com.sun.jdi.LongValue) {
            return new LongValue(this, ((com.sun.jdi.LongValue) value).value());
        } else if (value instanceof com.sun.jdi.FloatValue) {
            return new FloatValue(this, ((com.sun.jdi.FloatValue) value).value());
        } else if (value instanceof com.sun.jdi.DoubleValue) {
            return new DoubleValue(this, ((com.sun.jdi.DoubleValue) value).value());
        } else if (value instanceof VoidValue) {
            return new VoidValueResult((VoidValue) value);
        } else if (value instanceof ArrayReference || value == null && type instanceof ArrayType) {
            return new ArrayValue(value == null ? type : value.type(), (ObjectReference) value);
        }
        return new ObjectTarget((ObjectReference) value);
    }

    /** The class of that name: imported, loaded, in java.lang, in the frame's package, or loaded now. */
    ReferenceType findClass(String name) throws EvalException {
        ReferenceType type = typeRegistry.entries.get(name);
        if (type != null) {
            return type;
        }
        String own = frames.currentFrame().location().declaringType().name();
        String[] names = {name, "java.lang." + name, own.substring(0, own.lastIndexOf('.') + 1) + name};
        for (String candidate : names) {
            if (findType(candidate) instanceof ReferenceType) {
                return (ReferenceType) findType(candidate);
            }
        }
        for (String candidate : names) {
            try {
                if (candidate.indexOf('.') > 0) {
                    return loadClass(candidate);
                }
            } catch (EvalException e) {
                // not a class of that name: try the next
            }
        }
        return null;
    }

    /** Loads a class into the program, through the class loader of the frame's class. */
    ReferenceType loadClass(String name) throws EvalException {
        ClassType classClass = (ClassType) findType("java.lang.Class");
        ObjectReference loader = frames.currentFrame().location().declaringType().classLoader();
        List<Value> args = new ArrayList<>();
        args.add(vm.mirrorOf(name));
        args.add(vm.mirrorOf(true));
        args.add(loader);
        try {
            Value type = classClass.invokeMethod(frames.thread, classClass.concreteMethodByName("forName",
                    "(Ljava/lang/String;ZLjava/lang/ClassLoader;)Ljava/lang/Class;"), args, ClassType.INVOKE_SINGLE_THREADED);
            registry.loadedNames.add(name);
            return ((ClassObjectReference) type).reflectedType();
        } catch (InvocationException e) {
            throw new EvalException(this, new ObjectTarget(e.exception()));
        } catch (Exception e) {
            throw new EvalException(this, e.toString());
        }
    }

    /** The suspended thread and the frame that the evaluation runs in. */
    static final class Frames {
        final ThreadReference thread;
        final int index;

        Frames(ThreadReference thread, int index) {
            this.thread = thread;
            this.index = index;
        }

        StackFrame currentFrame() throws EvalException {
            try {
                return thread.frame(index);
            } catch (IncompatibleThreadStateException e) {
                throw new EvalException(null, "the thread is not suspended");
            }
        }
    }

    /** Set from another thread to stop a running evaluation. */
    static final class Cancellation {
        private volatile boolean cancelled;

        void cancel() {
            cancelled = true;
        }

        boolean isCancelled() {
            return cancelled;
        }
    }

    static final class TypeRegistry {
        final Map<String, ReferenceType> entries = new HashMap<>();
    }

    /** Checks a value for a named target: returns an error text, or null when the value is fine. */
    interface Validator {
        String validate(String name, Value value);
    }
}
