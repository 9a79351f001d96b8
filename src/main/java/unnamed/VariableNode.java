package unnamed;

import java.util.HashMap;
import java.util.Map;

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
import com.sun.jdi.request.EventRequest;
import com.sun.jdi.request.EventRequestManager;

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
    /** The watchpoints of the field, by kind (access or modification) and reach (this object or all). */
    private final Map<String, WatchpointEntry> watchpoints = new HashMap<>();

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

    /**
     * Watches the field for modification, or for access: in its object only, or in all objects of its class
     * (and a static field everywhere); or stops watching it. The debuggee stops where the field is reached.
     */
    void watch(boolean selected, boolean all, boolean access) {
        if (!(variable instanceof Field field)) {
            return;
        }
        EventRequestManager requests = field.virtualMachine().eventRequestManager();
        ObjectReference filter = all ? null : object;
        String key = (access ? "access" : "modification") + (filter == null ? "" : " of this object");
        WatchpointEntry entry = watchpoints.remove(key);
        if (entry != null) {
            requests.deleteEventRequest(entry.watchpoint);
        }
        if (selected) {
            entry = new WatchpointEntry();
            entry.watchpoint = access ? requests.createAccessWatchpointRequest(field)
                    : requests.createModificationWatchpointRequest(field);
            if (filter != null) {
                entry.watchpoint.addInstanceFilter(filter);
            }
            entry.watchpoint.setSuspendPolicy(EventRequest.SUSPEND_ALL);
            entry.watchpoint.enable();
            watchpoints.put(key, entry);
        }
        boolean watched = watchpoints.keySet().stream().anyMatch(k -> k.startsWith(access ? "access" : "modification"));
        if (access) {
            accessWatched = watched;
        } else {
            modificationWatched = watched;
        }
    }
}
