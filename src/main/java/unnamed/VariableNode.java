package unnamed;

import com.sun.jdi.ClassNotLoadedException;
import com.sun.jdi.ClassType;
import com.sun.jdi.Field;
import com.sun.jdi.InvalidTypeException;
import com.sun.jdi.LocalVariable;
import com.sun.jdi.Mirror;
import com.sun.jdi.ObjectReference;
import com.sun.jdi.StackFrame;
import com.sun.jdi.Type;
import com.sun.jdi.Value;

/**
 * A variable of the debuggee in the variables tree: a field of an object or a class, or a local variable
 * of the current frame. Its value can be changed, and a field can be watched.
 */
class VariableNode extends MirrorValueNode {
    private final Mirror variable;
    /** The object whose field this is; null for a static field or a local variable. */
    final ObjectReference object;
    /** Whether the field is watched for modification, for access. */
    boolean modificationWatched;
    boolean accessWatched;

    VariableNode(ViewerModel model, Mirror variable, ObjectReference object, Value value) {
        super(model);
        this.variable = variable;
        this.object = object;
        this.value = value;
    }

    @Override
    public Mirror getMirror() {
        return variable;
    }

    @Override
    public String getDisplayName() {
        return variable instanceof Field field ? field.name() : ((LocalVariable) variable).name();
    }

    @Override
    public Type getType() {
        try {
            return variable instanceof Field field ? JdiTypeUtil.fieldType(field, viewer.isDalvikVm())
                    : ((LocalVariable) variable).type();
        } catch (ClassNotLoadedException e) {
            return getRuntimeType();
        }
    }

    @Override
    public String getTypeName() {
        return variable instanceof Field field ? field.typeName() : ((LocalVariable) variable).typeName();
    }

    @Override
    public PresentationInfo describe(boolean synthetic, boolean isFinal, boolean computed, NodeRole role) {
        PresentationInfo pi = super.describe(synthetic, isFinal, computed, role);
        if (!isFinal) {
            pi.addCapability(Capability.CATEGORY_CHANGEABLE);
            pi.addCapability(Capability.CHANGE_VALUE);
        }
        if (variable instanceof Field) {
            pi.addCapability(Capability.CATEGORY_WATCHABLE);
            pi.addCapability(Capability.WATCH_MODIFICATION);
            pi.addCapability(Capability.WATCH_ACCESS);
            if (object != null) {
                pi.addCapability(Capability.WATCH_ALL_MODIFICATION);
                pi.addCapability(Capability.WATCH_ALL_ACCESS);
            }
            if (modificationWatched) {
                pi.addFlag(ViewFlag.MODIFICATION_WATCHED);
            }
            if (accessWatched) {
                pi.addFlag(ViewFlag.ACCESS_WATCHED);
            }
        }
        return pi;
    }

    /** Gives the variable the value in the debuggee. */
    void setValue(Value newValue) throws InvalidTypeException, ClassNotLoadedException {
        if (variable instanceof Field field) {
            if (object != null) {
                object.setValue(field, newValue);
            } else {
                ((ClassType) field.declaringType()).setValue(field, newValue);
            }
        } else {
            StackFrame frame = viewer.currentFrame();
            frame.setValue((LocalVariable) variable, newValue);
        }
        value = newValue;
    }
}
