package unnamed;

import com.sun.jdi.PrimitiveType;
import com.sun.jdi.ThreadReference;
import com.sun.jdi.Type;
import com.sun.jdi.Value;

import java.util.HashMap;
import java.util.Map;

import solsavo.viewer.jgrdi.ValueAndType;

/** The evaluation context of the actions and value sources: declared variables and conversions. */
class VmContext extends EvalContext {
    /** The scope that the evaluated code runs in. */
    final NamedScope scope = new NamedScope();
    /** The variables that the evaluated code declares outside any block. */
    final EvalFrame frame = new EvalFrame();

    VmContext(ThreadReference thread, int frameIndex) {
        super(thread, frameIndex);
    }

    String arrayNullMessage() {
        return "the array is null";
    }

    /** The value of an initializer (a ValueSource), converted to the declared type. */
    TypedValue resolveValue(Type type, Object initializer) throws EvalException {
        TypedValue value = ((ValueSource) initializer).getValue();
        if (!(type instanceof PrimitiveType)) {
            return value;
        }
        value = resolveValue(value);
        if (!(value instanceof PrimitiveValue2)) {
            return value;
        }
        PrimitiveValue2 primitive = (PrimitiveValue2) value;
        switch (type.name()) {
            case "byte": return primitive.toByte();
            case "char": return primitive.toChar();
            case "short": return primitive.toShort();
            case "int": return primitive.toInt();
            case "long": return primitive.toLong();
            case "float": return primitive.toFloat();
            case "double": return primitive.toDouble();
            default: return value;
        }
    }

    /** A condition's value: a boxed or plain boolean becomes a ConditionResult. */
    MirrorValueBase evaluate(MirrorValueBase value) {
        Value mirror = unbox(value.toMirror());
        if (mirror instanceof com.sun.jdi.BooleanValue) {
            return new ConditionResult(this, ((com.sun.jdi.BooleanValue) mirror).value());
        }
        return value;
    }

    /** Declared variables live in extraValues, where names are looked up and MapAssigner assigns them. */
    final class EvalFrame {
        private final Map<String, Type> types = new HashMap<>();

        void declare(Type type, Value value, String name, boolean forceAssign) throws ExpressionException {
            if (extraValues.containsKey(name) && !forceAssign) {
                throw new ExpressionException("the variable " + name + " is already declared");
            }
            extraValues.put(name, value);
            types.put(name, type);
        }

        ValueAndType lookup(String name) {
            if (!extraValues.containsKey(name)) {
                return null;
            }
            return new ValueAndType(new JdiValue(extraValues.get(name)), new JdiType(types.get(name)), false);
        }
    }

    static final class NamedScope {
        String name;
    }
}
