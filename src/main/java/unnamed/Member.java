package unnamed;

import java.lang.reflect.Constructor;
import java.lang.reflect.Executable;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Parameter;
import java.lang.reflect.TypeVariable;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * A constructor or method of a loadable class, as a member chooser lists it: its declaring class
 * (the label), its names, its access and kind flags, the type parameters to give when it creates
 * an object, and its parameters (the children).
 */
class Member implements Comparable<Member> {
    /** Access flags: whom the member is open to. */
    static final int PUBLIC = 1, PROTECTED = 2, PACKAGE = 4, PRIVATE = 8;
    /** Kind flags: whether the member needs an object to run on. */
    static final int STATIC = 16, INSTANCE = 32;

    /** A type parameter or a parameter of a member, with the label that its editor shows. */
    static final class Param {
        final Class<?> type;
        private final String label;

        Param(Class<?> type, String label) {
            this.type = type;
            this.label = label;
        }

        String getLabel() {
            return label;
        }
    }

    final Executable executable;
    private final List<Param> typeParameters = new ArrayList<>();
    private final List<Param> children = new ArrayList<>();

    Member(Executable executable) {
        this.executable = executable;
        if (executable instanceof Constructor) {
            for (TypeVariable<?> variable : executable.getDeclaringClass().getTypeParameters())
                typeParameters.add(new Param(erasure(variable), variable.getName()));
        }
        for (Parameter parameter : executable.getParameters())
            children.add(new Param(parameter.getType(), parameter.getType().getSimpleName() + " " + parameter.getName()));
    }

    /**
     * The constructors of the class, or its methods: those it declares and those it inherits
     * from its superclasses and interfaces, bridges and other synthetic ones left out.
     */
    static List<Member> of(Class<?> type, InvocationKind kind) {
        List<Member> members = new ArrayList<>();
        if (kind == InvocationKind.CONSTRUCTOR) {
            for (Constructor<?> constructor : type.getDeclaredConstructors())
                if (!constructor.isSynthetic()) members.add(new Member(constructor));
            return members;
        }
        Set<Class<?>> types = new LinkedHashSet<>();
        collectTypes(type, types);
        for (Class<?> c : types)
            for (Method method : c.getDeclaredMethods())
                if (!method.isSynthetic()) members.add(new Member(method));
        return members;
    }

    private static void collectTypes(Class<?> type, Set<Class<?>> types) {
        if (type == null || !types.add(type)) return;
        collectTypes(type.getSuperclass(), types);
        for (Class<?> i : type.getInterfaces()) collectTypes(i, types);
    }

    private static Class<?> erasure(TypeVariable<?> variable) {
        java.lang.reflect.Type bound = variable.getBounds()[0];
        if (bound instanceof Class) return (Class<?>) bound;
        if (bound instanceof java.lang.reflect.ParameterizedType)
            return (Class<?>) ((java.lang.reflect.ParameterizedType) bound).getRawType();
        if (bound instanceof TypeVariable) return erasure((TypeVariable<?>) bound);
        return Object.class;
    }

    boolean isConstructor() {
        return executable instanceof Constructor;
    }

    /** The type of the member's result: the class it creates, or what the method returns. */
    Class<?> getResultType() {
        return isConstructor() ? executable.getDeclaringClass() : ((Method) executable).getReturnType();
    }

    /** The name of the declaring class. */
    String getLabel() {
        return executable.getDeclaringClass().getName();
    }

    /** The simple name of the declaring class. */
    String getSimpleName() {
        return executable.getDeclaringClass().getSimpleName();
    }

    /** The package of the declaring class. */
    String getPackageName() {
        return executable.getDeclaringClass().getPackageName();
    }

    /** The member's name: the method's, or for a constructor the simple name of its class. */
    String getName() {
        return isConstructor() ? getSimpleName() : executable.getName();
    }

    /** The member as shown in a list, e.g. {@code public static int parseInt(String)}. */
    String getDescription() {
        String modifiers = Modifier.toString(executable.getModifiers() & Modifier.methodModifiers());
        String result = isConstructor() ? "" : getResultType().getSimpleName() + " ";
        return (modifiers.isEmpty() ? "" : modifiers + " ") + result + getName() + "(" + parameterTypes(false) + ")";
    }

    /** The name and parameter types, which overriding members share, e.g. {@code indexOf(String)}. */
    String toText() {
        return getName() + "(" + parameterTypes(false) + ")";
    }

    /**
     * The member as its documentation names it, with qualified parameter types, e.g.
     * {@code indexOf(java.lang.String)}; a constructor by the simple name of its class.
     */
    String getSignature() {
        return getName() + "(" + parameterTypes(true) + ")";
    }

    private String parameterTypes(boolean qualified) {
        StringBuilder text = new StringBuilder();
        for (Class<?> type : executable.getParameterTypes()) {
            if (text.length() > 0) text.append(qualified ? "," : ", ");
            text.append(qualified ? type.getCanonicalName() : type.getSimpleName());
        }
        return text.toString();
    }

    /** The name of the method's result type; for a constructor, the class it creates. */
    String getSourceName() {
        return getResultType().getName();
    }

    boolean isDeprecated() {
        return executable.isAnnotationPresent(Deprecated.class);
    }

    boolean isNative() {
        return Modifier.isNative(executable.getModifiers());
    }

    private int accessFlag() {
        int modifiers = executable.getModifiers();
        if (Modifier.isPublic(modifiers)) return PUBLIC;
        if (Modifier.isProtected(modifiers)) return PROTECTED;
        if (Modifier.isPrivate(modifiers)) return PRIVATE;
        return PACKAGE;
    }

    private int kindFlag() {
        return isConstructor() || Modifier.isStatic(executable.getModifiers()) ? STATIC : INSTANCE;
    }

    /** Whether the member's access flag is among the given ones. */
    boolean isFlagSet(int flags) {
        return (accessFlag() & flags) != 0;
    }

    /** Whether the member's kind flag is among the given ones. */
    boolean hasFlag(int flags) {
        return (kindFlag() & flags) != 0;
    }

    /** The number of type parameters of the class that a constructor creates. */
    int getParameterCount() {
        return typeParameters.size();
    }

    Param getParameterAt(int index) {
        return typeParameters.get(index);
    }

    /** The number of the member's parameters. */
    int getChildCount() {
        return children.size();
    }

    Param getChildAt(int index) {
        return children.get(index);
    }

    /** Whether the member takes no parameters. */
    boolean isLeaf() {
        return children.isEmpty();
    }

    /** Orders by name in natural order. */
    int compareByName(Member other) {
        return Integers.compare(getName(), other.getName());
    }

    /** Orders by kind: constructors and static members before instance members. */
    int compareByKind(Member other) {
        return Integer.compare(kindFlag(), other.kindFlag());
    }

    /** Orders by name, then parameter types, then declaring class. */
    @Override
    public int compareTo(Member other) {
        int result = compareByName(other);
        if (result == 0) result = toText().compareTo(other.toText());
        if (result == 0) result = getLabel().compareTo(other.getLabel());
        return result;
    }

    @Override
    public String toString() {
        return getDescription();
    }
}
