/*
 * Base for primitive wrappers. It declares a conversion to each of seven primitive wrapper kinds
 * and keeps the ExpressionContext that new wrappers are built with. A wrapper returns itself for
 * its own kind and a freshly cast value for the others, as ByteValue and IntValue do.
 */
package unnamed;

import com.sun.jdi.Type;

public abstract class PrimitiveValue2 extends ContextValue {
    final ExpressionContext context;
    public PrimitiveValue2(ExpressionContext context, Type type) {
        super(context, type);
        this.context = context;
    }

    public abstract ByteValue toByte();
    public abstract CharValue2 toChar();
    public abstract DoubleValue toDouble();
    public abstract FloatValue toFloat();
    public abstract IntValue toInt();
    public abstract LongValue toLong();
    public abstract ShortValue toShort();
}
