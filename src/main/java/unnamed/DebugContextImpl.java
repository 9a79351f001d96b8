package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.sun.jdi.ArrayReference;
import com.sun.jdi.Method;
import com.sun.jdi.ObjectReference;
import com.sun.jdi.ReferenceType;
import com.sun.jdi.StackFrame;
import com.sun.jdi.Value;

import solsavo.viewer.ViewerException;

/**
 * The context of a suspended thread's frame in which the value nodes ({@link ValueNode2}) are listed: the
 * debuggee's objects are known to them by their ids (a {@link TypeInfo}'s time stamp, as {@link ClassRef}
 * takes it), which this context resolves again.
 */
public class DebugContextImpl extends JdiDebugContext {
    private final DebugSession session;
    private final ScopeSource source;
    /** The objects of the debuggee that the context described, by id. */
    private final Map<Long, ObjectReference> objects = new HashMap<>();

    public DebugContextImpl(ScopeSource source, DebugSession session) {
        super(source, session);
        this.source = source;
        this.session = session;
    }

    /** The description of the named value; an object is kept by its id. */
    TypeInfo describe(String name, Value value) {
        String typeName = value == null ? "null" : value.type().name();
        long id = 0;
        long typeId = 0;
        if (value instanceof ObjectReference object) {
            id = object.uniqueID();
            objects.put(id, object);
            typeId = object.referenceType().classObject().uniqueID();
        }
        String size = String.valueOf(value instanceof ArrayReference array ? array.length() : 0);
        return new TypeInfo(null, name, name, null, id, new PlaceholderType2(typeId, typeName), false, true,
                JdiUtil2.valueToString(value), size, String.valueOf(id), value instanceof ObjectReference);
    }

    /** The description of the type, whose id is that of its class object; its size is its number of fields. */
    private TypeInfo describe(ReferenceType type) {
        long id = type.classObject().uniqueID();
        return new TypeInfo(null, type.name(), type.name(), null, id, new PlaceholderType2(id, type.name()),
                false, true, type.signature(), String.valueOf(type.allFields().size()), String.valueOf(id), true);
    }

    private ObjectReference object(TypeInfo info) {
        return objects.get(info.getTimestamp());
    }

    /** The fields of the described object, from the first, as many as the count (all for -1). */
    public List<TypeInfo> fetchFields(TypeInfo value, int first, int count) {
        List<TypeInfo> fields = new ArrayList<>();
        ObjectReference object = object(value);
        if (object != null) {
            List<com.sun.jdi.Field> all = object.referenceType().allFields().stream()
                    .filter(f -> !f.isStatic()).toList();
            int end = count < 0 ? all.size() : Math.min(all.size(), first + count);
            for (com.sun.jdi.Field field : all.subList(Math.min(first, end), end)) {
                fields.add(describe(field.name(), object.getValue(field)));
            }
        }
        return fields;
    }

    /**
     * Looks for the types of the name (the exact name, else a simple name); puts up to the array's length
     * of them into the array, looking at no more than the limit of the loaded types.
     */
    public void lookupTypes(String name, String packageName, String outerName, String superName,
            String interfaceName, boolean exact, TypeInfo[] found, int limit) throws ViewerException {
        List<ReferenceType> types = session.findTypes(name);
        if (types.isEmpty() && !exact) {
            types = session.getVirtualMachine().allClasses().stream().limit(limit)
                    .filter(t -> t.name().endsWith("." + name) || t.name().endsWith("$" + name)).toList();
        }
        if (types.isEmpty()) {
            throw new ViewerException("no type " + name);
        }
        for (int i = 0; i < found.length && i < types.size(); i++) {
            found[i] = describe(types.get(i));
        }
    }

    /** The object whose frame this is ({@code this}), or null in a static method. */
    public TypeInfo getValueInfo() {
        StackFrame frame = source.getStackFrame();
        ObjectReference self = frame == null ? null : frame.thisObject();
        return self == null ? null : describe("this", self);
    }

    /** The methods and constructors of the frame's class. */
    public List<ViewNode2> getAllMembers() {
        return members(m -> true);
    }

    public List<ViewNode2> getConstructors() {
        return members(Method::isConstructor);
    }

    public List<ViewNode2> getMethods() {
        return members(m -> !m.isConstructor() && !m.isStaticInitializer());
    }

    private List<ViewNode2> members(java.util.function.Predicate<Method> kind) {
        List<ViewNode2> members = new ArrayList<>();
        ReferenceType type = source.getReferenceType();
        if (type != null) {
            for (Method method : type.methods()) {
                if (kind.test(method)) {
                    ConstantNode node = new ConstantNode(session, null, null, method.name() + method.signature(),
                            null, false);
                    node.onPrepare(this);
                    members.add(node.view);
                }
            }
        }
        return members;
    }

    public List<TypeInfo> getArrayElements(TypeInfo array, int first, int count) {
        List<TypeInfo> elements = new ArrayList<>();
        if (object(array) instanceof ArrayReference values) {
            List<Value> shown = values.getValues(first, Math.min(count, values.length() - first));
            for (int i = 0; i < shown.size(); i++) {
                elements.add(describe("[" + (first + i) + "]", shown.get(i)));
            }
        }
        return elements;
    }

    public int getArrayLength(TypeInfo array) {
        return object(array) instanceof ArrayReference values ? values.length() : 0;
    }

    public boolean isArray(TypeInfo value) {
        return object(value) instanceof ArrayReference;
    }

    /** Whether the object is an instance of the named type. */
    public boolean isInstanceOf(ClassRef ref, String typeName) {
        ObjectReference object = objects.get(ref.getId());
        return object != null && session.isSubtype(object.referenceType(), typeName);
    }

    /** The object's text, no longer than the length (0: whole). */
    public String valueToString(ClassRef ref, int maxLength) {
        String text = JdiUtil2.valueToString(objects.get(ref.getId()));
        return maxLength > 0 && text.length() > maxLength ? text.substring(0, maxLength) : text;
    }

    /** Forgets the objects it resolved by id and goes back to its own frame, for the program moved on. */
    public void refresh() {
        objects.clear();
        restoreDefaultScope();
    }
}
