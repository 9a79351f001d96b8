package unnamed;

import com.sun.jdi.Type;

/** A primitive value of the VmContext evaluator, with its conversions. */
abstract class ValueBase extends MirrorValueBase {
    final VmContext vmContext;

    ValueBase(VmContext vmContext, Type type) {
        super(type);
        this.vmContext = vmContext;
    }

    public abstract ByteValue toByte();

    public abstract CharValue toChar();

    public abstract DoubleValue2 toDouble();

    public abstract FloatValue2 toFloat();

    public abstract IntValue2 toInt();

    public abstract LongValue2 toLong();

    public abstract ShortValue toShort();

    /** The suffix that marks a literal of this type. */
    public abstract String getTypeSignature();
}
