/*
 * Lists one group of fields of the debugger's current frame: either the static fields of the
 * frame's declaring type, or the instance fields that the frame's this object inherits. A node can
 * instead be fixed to one type's static fields. refresh reads the frame and must run before
 * populateChildren. groupFields then picks and sorts the fields, and populateChildren hands them
 * with their values to the model to build the child nodes.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import com.sun.jdi.Field;
import com.sun.jdi.ObjectReference;
import com.sun.jdi.ReferenceType;
import com.sun.jdi.StackFrame;

import solsavo.viewer.jgrdi.DebugContext;

/**
 * A group of fields under the class of the current frame: its static fields, or the fields that
 * {@code this} inherits from its supertypes.
 */
class FieldGroupNode extends BaseNode {
    private final boolean statics;
    private ReferenceType declaringType;
    private ObjectReference object;

    /** The type whose static fields are listed whatever the frame, or null. */
    private final ReferenceType fixedType;

    /**
     * Follows the current frame; declaringType and object stay null until refresh.
     */
    FieldGroupNode(ViewerModel model, boolean statics) {
        super(model);
        this.statics = statics;
        fixedType = null;
    }

    /** The static fields of the type. */
    FieldGroupNode(ViewerModel model, ReferenceType type) {
        // Fixed to this type, so refresh never replaces declaringType.
        super(model);
        statics = true;
        fixedType = type;
        declaringType = type;
    }

    @Override
    public void refresh() {
        if (fixedType != null) {
            return;
        }
        StackFrame frame = model.currentFrame();
        // With no frame both are cleared, so the group shows no fields.
        declaringType = frame == null ? null : frame.location().declaringType();
        object = frame == null ? null : frame.thisObject();
    }

    /** The fields of the group, in the node's order. */
    private List<Field> groupFields() {
        List<Field> fields = new ArrayList<>();
        if (statics && declaringType != null) {
            // allFields also reaches supertypes, so inherited statics are listed here too.
            declaringType.allFields().stream().filter(Field::isStatic).forEach(fields::add);
        } else if (!statics && object != null) {
            ReferenceType type = object.referenceType();
            // Keeps instance fields declared above the runtime type: for this of class B extends
            // A, only A's fields are kept, not B's own.
            type.allFields().stream().filter(f -> !f.isStatic() && !f.declaringType().equals(type))
                    .forEach(fields::add);
        }
        // Uses the node's own order when one is set, else the model's default.
        fields.sort(comparator != null ? comparator : ViewerModel.defaultFieldOrder);
        return fields;
    }

    @Override
    public boolean populateChildren(DebugContext context, TreeNodeBase<ViewNode2> node, boolean expand,
            boolean deferred) {
        List<Field> fields = groupFields();
        // With no tree node this only reports whether the group has fields; an empty group clears
        // the node's children and returns false.
        if (node == null || fields.isEmpty()) {
            if (node != null) {
                node.removeAllChildren();
            }
            return !fields.isEmpty();
        }
        // Fields are non-empty here, so the declaring type or the object for the chosen kind is
        // non-null.
        ReferenceType type = statics ? declaringType : object.referenceType();
        // Values are fetched in one call, from the type for statics or from the object for
        // instance fields; only instance fields get the owning object.
        return model.populateFields(context, node, fields, type.allFields(), type,
                statics ? type.getValues(fields) : object.getValues(fields), expand, statics ? null : object,
                deferred, typeNames, bindings, hasCustomText, displayMode, comparator, scope, accessLevel);
    }

    @Override
    public String getDisplayName() {
        return fixedType != null ? fixedType.name() : statics ? "static" : "super";
    }

    @Override
    public boolean showsValue() {
        return false;
    }

    @Override
    public boolean hasValue() {
        return false;
    }
}
