/*
 * Resolves a name of the evaluated code to a ValueAssigner whose target holds the current value
 * and whose assign writes a new value back. A simple name is looked up in a fixed order: the
 * interpreter's local entries, its extra values, the current frame's visible variables, then
 * fields of the frame's declaring type. A selected name is first tried as a static field of a
 * class found through asClass; otherwise the owner is evaluated and the name is read as an array's
 * length or as a field of the resulting object. hasValue and asClass together decide whether a
 * chain of names is a class or a value.
 */
package unnamed;

import com.sun.jdi.AbsentInformationException;
import com.sun.jdi.ClassNotLoadedException;
import com.sun.jdi.Field;
import com.sun.jdi.LocalVariable;
import com.sun.jdi.ObjectReference;
import com.sun.jdi.ReferenceType;
import com.sun.jdi.StackFrame;
import com.sun.jdi.Type;
import com.sun.jdi.Value;

/** A name in the evaluated code: a variable, a field of this frame, of a value or of a class, or an array's length. */
final class NameResult extends NamedResult {
    private static final MemberFinder<Field> FIELDS = (type, name, context) -> type.fieldByName(name);

    final Interpreter outer;
    /** What the name is selected from, or null for a simple name. */
    private final Expression owner;

    NameResult(Interpreter outer, Expression owner, String name, TokenSpan span) {
        super(name, span);
        this.outer = outer;
        this.owner = owner;
    }

    @Override
    public ValueAssigner lookup(boolean newEntry) throws EvalException {
        if (owner == null) {
            return lookupSimple();
        }
        // Only an owner that is itself a name can be a class: for Math.PI, the owner Math has no
        // value, so asClass finds the class and PI is read as a static field.
        ReferenceType type = owner instanceof NameResult ? ((NameResult) owner).asClass() : null;
        if (type != null) {
            Field field = FIELDS.find(type, name, outer);
            // A non-static field reached through a class name is rejected just like a missing one.
            if (field == null || !field.isStatic()) {
                throw new EvalException(outer, "no static field " + name + " in " + type.name());
            }
            return found(new StaticFieldAssigner(outer, type, field), type.getValue(field), field);
        }
        // The owner is evaluated here on every lookup, so any side effect in it runs each time.
        TypedValue value = outer.evaluateTree(owner.getTree());
        if (value instanceof ArrayValue && name.equals("length")) {
            // Wraps the array already evaluated in a FixedResult, so the resolver works on that
            // value. The length is read-only through an UnsupportedSetter.
            CachedSource array = new ExpressionSource(outer, new FixedResult(value, span, true));
            ValueAssigner length = new UnsupportedSetter(name);
            length.target = new ArrayValueResolver(outer, array, null).getCachedValue();
            return length;
        }
        if (!(value instanceof ObjectTarget)) {
            throw new EvalException(outer, "no field " + name + " in " + value.toText());
        }
        ObjectReference object = ((ObjectTarget) value).object;
        // An ObjectTarget with a null object is a null reference, and selecting a field from it
        // reports the interpreter's unset message.
        if (object == null) {
            throw new EvalException(outer, outer.getUnsetMessage());
        }
        // The field is looked up on the runtime type of the object, not on any declared type of
        // the owner.
        Field field = FIELDS.find(object.referenceType(), name, outer);
        if (field == null) {
            throw new EvalException(outer, "no field " + name + " in " + object.referenceType().name());
        }
        return found(new FieldAssigner(outer, (ObjectTarget) value, field), object.getValue(field), field);
    }

    private ValueAssigner lookupSimple() throws EvalException {
        // Local entries come first, so they shadow frame variables and fields that have the same
        // name.
        if (outer.localEntries != null && outer.localEntries.containsKey(name)) {
            LocalEntry entry = outer.localEntries.get(name);
            ValueAssigner assigner = new ValueAssigner() {
                @Override
                public void assign(Value value) {
                    // Writes into the entry, not into the frame, so later lookups of this name see
                    // the new value.
                    entry.value = value;
                }
            };
            assigner.target = outer.wrap(entry.value, null);
            return assigner;
        }
        if (outer.extraValues.containsKey(name)) {
            ValueAssigner assigner = new MapAssigner(outer, name);
            assigner.target = outer.wrap(outer.extraValues.get(name), null);
            return assigner;
        }
        StackFrame frame = outer.frames.currentFrame();
        // Null also when the frame has no local variable information, so such a name falls through
        // to the fields.
        LocalVariable variable = variable(frame);
        if (variable != null) {
            ValueAssigner assigner = new LocalVariableAssigner(outer, variable);
            assigner.target = outer.wrap(frame.getValue(variable), typeOf(variable));
            return assigner;
        }
        // thisObject is null in a static frame: an instance field is then skipped, and a name that
        // is only an instance field ends as an unknown name.
        ObjectReference self = frame.thisObject();
        Field field = FIELDS.find(frame.location().declaringType(), name, outer);
        if (field != null && !field.isStatic() && self != null) {
            return found(new FieldAssigner(outer, new ObjectTarget(self), field), self.getValue(field), field);
        }
        if (field != null && field.isStatic()) {
            ReferenceType type = field.declaringType();
            return found(new StaticFieldAssigner(outer, type, field), type.getValue(field), field);
        }
        throw new EvalException(outer, "unknown name " + name);
    }

    /**
     * Shared ending for every field lookup. A field whose type class is not loaded is wrapped with
     * a null type.
     */
    private ValueAssigner found(ValueAssigner assigner, Value value, Field field) throws EvalException {
        Type type;
        try {
            type = field.type();
        } catch (ClassNotLoadedException e) {
            type = null;
        }
        assigner.target = outer.wrap(value, type);
        return assigner;
    }

    private LocalVariable variable(StackFrame frame) {
        try {
            return frame.visibleVariableByName(name);
        } catch (AbsentInformationException e) {
            return null;
        }
    }

    private static Type typeOf(LocalVariable variable) {
        try {
            return variable.type();
        } catch (ClassNotLoadedException e) {
            return null;
        }
    }

    /** Whether a simple name names a variable or field here, rather than a class or package. */
    @Override
    public boolean hasValue() {
        // A selected name always counts as a value, so only the first name of a chain decides
        // between class and value.
        if (owner != null) {
            return true;
        }
        try {
            StackFrame frame = outer.frames.currentFrame();
            // Checks the same four sources as lookupSimple, without its static or instance test.
            // Any EvalException counts as no value.
            return outer.localEntries != null && outer.localEntries.containsKey(name)
                    || outer.extraValues.containsKey(name) || variable(frame) != null
                    || FIELDS.find(frame.location().declaringType(), name, outer) != null;
        } catch (EvalException e) {
            return false;
        }
    }

    /** The class that this dotted name names, or null when it names a value. */
    ReferenceType asClass() throws EvalException {
        // Builds the dotted name back to front: for a.b.C it grows from C to b.C to a.b.C. It
        // stops with null when the chain passes anything that is not a name.
        StringBuilder dotted = new StringBuilder(name);
        NameResult first = this;
        while (first.owner != null) {
            if (!(first.owner instanceof NameResult)) {
                return null;
            }
            first = (NameResult) first.owner;
            dotted.insert(0, first.name + ".");
        }
        // If the first name is a variable or field, the whole chain is a value, not a class.
        if (first.hasValue()) {
            return null;
        }
        try {
            return outer.findClass(dotted.toString());
        } catch (EvalException e) {
            return null;
        }
    }

    /** The declared type of a variable or field, known before it is evaluated. */
    @Override
    public Type getType() {
        // Only simple names are typed here, and a frame variable wins over a field. A null result
        // is stored as null, so the lookup runs again on the next call.
        if (super.getType() == null && owner == null) {
            try {
                StackFrame frame = outer.frames.currentFrame();
                LocalVariable variable = variable(frame);
                Field field = FIELDS.find(frame.location().declaringType(), name, outer);
                setType(variable != null ? typeOf(variable) : field != null ? field.type() : null);
            } catch (EvalException | ClassNotLoadedException e) {
                return null;
            }
        }
        return super.getType();
    }
}
