package unnamed;

import com.sun.jdi.Type;

/** A value of the VmContext evaluator: a mirror in the suspended program and its literal text. */
public abstract class MirrorValueBase extends TypedValue {
    public MirrorValueBase(Type type) {
        super(type);
    }

    public abstract String toLiteral();

    @Override
    public String toText() {
        return toLiteral();
    }
}
