/*
 * Evaluates a binary operator or an assignment against values mirrored from the debugged program.
 * A plain operator evaluates left, then right, and combines them in apply. An assignment looks up
 * the left name, evaluates the right, applies the base operator for compound forms, converts to a
 * primitive target's type and writes through the assigner. apply unboxes both sides and handles
 * string concatenation, reference equality and boolean logic. It then promotes numbers to int,
 * long, float or double and computes with Java arithmetic, returning new mirrors made by the VM.
 */
package unnamed;

import com.sun.jdi.ObjectReference;
import com.sun.jdi.PrimitiveType;
import com.sun.jdi.PrimitiveValue;
import com.sun.jdi.StringReference;
import com.sun.jdi.Value;
import com.sun.jdi.VirtualMachine;

import java.util.Objects;

/** An arithmetic, bitwise, comparison or assignment operator of the evaluated code. */
final class OperatorResult extends BinaryExpression {
    final Interpreter outer;

    OperatorResult(Interpreter outer, Expression left, Expression right, String operator, TokenSpan span, boolean assigning) {
        super(left, right, operator, span, assigning);
        this.outer = outer;
    }

    @Override
    public TypedValue resolve() throws EvalException {
        if (!assigning) {
            return apply(operator, outer.evaluateTree(left.getTree()), outer.evaluateTree(right.getTree()));
        }
        // The left side must be a name. Its target is read at lookup, before the right side runs,
        // so a compound operator uses the value from before that evaluation.
        ValueAssigner assigner = ((NamedResult) left).lookup(false);
        TypedValue value = outer.evaluateTree(right.getTree());
        if (!operator.equals("=")) {
            // Drops the trailing '=', so += becomes + and >>>= becomes >>>.
            value = apply(operator.substring(0, operator.length() - 1), assigner.target, value);
        }
        if (assigner.target != null && assigner.target.getType() instanceof PrimitiveType) {
            // A primitive target gets the result converted to its own type. For example, an int
            // target of += 1.5 receives the double sum after resolveValue converts it.
            value = outer.resolveValue(assigner.target.getType(), new FixedResult(value, span, true));
        }
        assigner.assign(value.toMirror());
        return value;
    }

    private TypedValue apply(String op, TypedValue left, TypedValue right) throws EvalException {
        Value a = EvalContext.unbox(left.toMirror());
        Value b = EvalContext.unbox(right.toMirror());
        VirtualMachine vm = outer.vm;
        // Concatenation is tested first, on the unboxed values, and uses the text of the original
        // operands: "a" + 1 gives "a1".
        if (op.equals("+") && (a instanceof StringReference || b instanceof StringReference)) {
            return outer.wrap(vm.mirrorOf(left.toText() + right.toText()), null);
        }
        if (!(a instanceof PrimitiveValue) || !(b instanceof PrimitiveValue)) {
            if (op.equals("==") || op.equals("!=")) {
                // With a reference on either side, the mirrors' equals decides. Two nulls give
                // true through a == b.
                boolean same = a instanceof ObjectReference || b instanceof ObjectReference ? Objects.equals(a, b) : a == b;
                return outer.wrap(vm.mirrorOf(same == op.equals("==")), null);
            }
            throw new EvalException(outer, "operator " + op + " cannot be applied to " + left.toText() + " and " + right.toText());
        }
        PrimitiveValue x = (PrimitiveValue) a;
        PrimitiveValue y = (PrimitiveValue) b;
        if (x instanceof com.sun.jdi.BooleanValue && y instanceof com.sun.jdi.BooleanValue) {
            return outer.wrap(vm.mirrorOf(logical(op, x.booleanValue(), y.booleanValue())), null);
        }
        // Picks the wider kind of the two operands. For shifts the left operand's kind alone
        // decides, so an int shifted by a long stays int.
        String kind = rank(x) >= rank(y) || op.startsWith("<<") || op.startsWith(">>") ? kind(x) : kind(y);
        if (kind.equals("double") || kind.equals("float")) {
            // Float comparisons are also made in double.
            double p = x.doubleValue();
            double q = y.doubleValue();
            switch (op) {
                case "<": return outer.wrap(vm.mirrorOf(p < q), null);
                case ">": return outer.wrap(vm.mirrorOf(p > q), null);
                case "<=": return outer.wrap(vm.mirrorOf(p <= q), null);
                case ">=": return outer.wrap(vm.mirrorOf(p >= q), null);
                case "==": return outer.wrap(vm.mirrorOf(p == q), null);
                case "!=": return outer.wrap(vm.mirrorOf(p != q), null);
                default:
            }
            double r = floating(op, p, q);
            return outer.wrap(kind.equals("float") ? vm.mirrorOf((float) r) : vm.mirrorOf(r), null);
        }
        long p = x.longValue();
        long q = y.longValue();
        switch (op) {
            case "<": return outer.wrap(vm.mirrorOf(p < q), null);
            case ">": return outer.wrap(vm.mirrorOf(p > q), null);
            case "<=": return outer.wrap(vm.mirrorOf(p <= q), null);
            case ">=": return outer.wrap(vm.mirrorOf(p >= q), null);
            case "==": return outer.wrap(vm.mirrorOf(p == q), null);
            case "!=": return outer.wrap(vm.mirrorOf(p != q), null);
            default:
        }
        // Only integral division and remainder by zero fail. Floating-point division by zero
        // follows Java and gives an infinity or NaN.
        if ((op.equals("/") || op.equals("%")) && q == 0) {
            throw new EvalException(outer, "division by zero");
        }
        long r = integral(op, p, q, kind.equals("long"));
        // The int case is cut back with (int), so it overflows as Java int does: 2147483647 + 1 is
        // computed as 2147483648 and becomes -2147483648.
        return outer.wrap(kind.equals("long") ? vm.mirrorOf(r) : vm.mirrorOf((int) r), null);
    }

    private boolean logical(String op, boolean p, boolean q) throws EvalException {
        switch (op) {
            case "&": return p & q;
            case "|": return p | q;
            case "^": return p ^ q;
            case "==": return p == q;
            case "!=": return p != q;
            default: throw new EvalException(outer, "operator " + op + " cannot be applied to booleans");
        }
    }

    private double floating(String op, double p, double q) throws EvalException {
        switch (op) {
            case "+": return p + q;
            case "-": return p - q;
            case "*": return p * q;
            case "/": return p / q;
            case "%": return p % q;
            default: throw new EvalException(outer, "operator " + op + " cannot be applied to floating-point values");
        }
    }

    private long integral(String op, long p, long q, boolean wide) throws EvalException {
        switch (op) {
            case "+": return p + q;
            case "-": return p - q;
            case "*": return p * q;
            case "/": return p / q;
            case "%": return p % q;
            case "&": return p & q;
            case "|": return p | q;
            case "^": return p ^ q;
            // For int kinds the left side is cast to int before shifting, so only the low five
            // bits of the distance count: 1 << 33 gives 2.
            case "<<": return wide ? p << q : (int) p << q;
            case ">>": return wide ? p >> q : (int) p >> q;
            case ">>>": return wide ? p >>> q : (int) p >>> q;
            default: throw new EvalException(outer, "unknown operator " + op);
        }
    }

    /** The binary numeric promotion's order: int, long, float, double. */
    private static int rank(PrimitiveValue value) {
        // Positions in the string are 0, 4, 9 and 15, and they grow in promotion order.
        return "int long float double".indexOf(kind(value));
    }

    private static String kind(PrimitiveValue value) {
        String name = value.type().name();
        // Byte, short, char and any other type name map to int, as in binary numeric promotion.
        return name.equals("long") || name.equals("float") || name.equals("double") ? name : "int";
    }
}
