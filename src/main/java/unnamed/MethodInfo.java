/*
 * Holds the data for one method. All of it is set by a single initialize call and then read
 * through the ViewNode accessors. getChildAt and getChildCount index the parameters list,
 * getEntryAt indexes parameterTypes, and getParameterAt and getParameterCount index thrownTypes.
 * The boolean queries read either the modifier set or one of two per-index flag arrays. The
 * reachable flag is the only value that setReachable can change after initialize.
 */
package unnamed;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

/**
 * Data Model for a single method.
 */
public abstract class MethodInfo implements ViewNode {
    /**
     * May be null; isFlagSet then reports every index as set.
     */
    private boolean[] nullableFlags;
    /**
     * Always non-null after initialize; hasFlag indexes it directly, so an out-of-range index
     * throws ArrayIndexOutOfBoundsException.
     */
    private boolean[] nonNullFlags;
    private NodeRole[] parameterTypes;
    private String owner;
    private List<? extends Described> parameters;
    /**
     * Null when initialize received null; getParameterCount then reports 0, so callers that loop
     * up to the count never call getParameterAt.
     */
    private List<? extends Described> thrownTypes;
    private String genericSignature;
    private String sourceFile;
    private String key;
    private String tag;
    private String descriptor;
    private String superName;
    private String name;
    private EnumSet<MethodFlag> modifiers;
    private boolean reachable;

    @Override
    public boolean isLeaf() {
        return modifiers.contains(MethodFlag.CAN_INVOKE_NONVIRTUAL);
    }

    /**
     * other must be a MethodInfo, or the cast throws ClassCastException. Orders by name with
     * StringUtils.compare, and null names sort first. For example, null versus "run" gives -1, and
     * null versus null gives 0.
     */
    @Override
    public int compareByKind(ViewNode other) {
        MethodInfo otherMethod = (MethodInfo) other;
        if (name != null && otherMethod.name != null) {
            return StringUtils.compare(name, otherMethod.name);
        }

        if (name == null && otherMethod.name == null) {
            return 0;
        }

        return name == null ? -1 : 1;
    }

    @Override
    public Described getChildAt(int index) {
        return parameters.get(index);
    }

    @Override
    public int getChildCount() {
        return parameters.size();
    }

    @Override
    public NodeRole getEntryAt(int index) {
        return parameterTypes[index];
    }

    @Override
    public String getLabel() {
        return name;
    }

    @Override
    public String getDescription() {
        return descriptor;
    }

    @Override
    public Described getParameterAt(int index) {
        return thrownTypes.get(index);
    }

    @Override
    public int getParameterCount() {
        return thrownTypes == null ? 0 : thrownTypes.size();
    }

    @Override
    public String getSourceName() {
        return superName;
    }

    @Override
    public String getPackageName() {
        return owner;
    }

    @Override
    public String getFileName() {
        return sourceFile;
    }

    @Override
    public String getQualifiedName() {
        return key;
    }

    @Override
    public String getSimpleName() {
        return tag;
    }

    @Override
    public String toText() {
        return genericSignature;
    }

    /**
     * Must run before any accessor, since every field starts out null. Lists are copied into new
     * ArrayLists, and arrays and the modifier set are cloned, so later changes to the caller's
     * containers do not show here. The elements themselves are shared. parameters, nonNullFlags,
     * parameterTypes and modifiers must be non-null, or a NullPointerException is thrown;
     * thrownTypes and nullableFlags may be null.
     */
    public void initialize(String owner, List<? extends Described> parameters, List<? extends Described> thrownTypes,
                           String genericSignature,
                           String sourceFile, String key, String tag, String descriptor, String superName, boolean[] nullableFlags,
                           boolean[] nonNullFlags, NodeRole[] parameterTypes,
                           String name, EnumSet<MethodFlag> modifiers) {
        this.owner = owner;
        this.parameters = new ArrayList<>(parameters);
        this.thrownTypes = thrownTypes == null ? null : new ArrayList<>(thrownTypes);
        this.genericSignature = genericSignature;
        this.sourceFile = sourceFile;
        this.key = key;
        this.tag = tag;
        this.descriptor = descriptor;
        this.superName = superName;
        this.nullableFlags = nullableFlags == null ? null : nullableFlags.clone();
        this.nonNullFlags = nonNullFlags.clone();
        this.parameterTypes = parameterTypes.clone();
        this.name = name;
        this.modifiers = modifiers.clone();
    }

    @Override
    public boolean isSynthetic() {
        return modifiers.contains(MethodFlag.ABSTRACT);
    }

    @Override
    public boolean hasFlag(int flag) {
        return nonNullFlags[flag];
    }

    @Override
    public boolean isConstructor() {
        return modifiers.contains(MethodFlag.CONSTRUCTOR);
    }

    @Override
    public boolean isNative() {
        return modifiers.contains(MethodFlag.ENTRY_POINT);
    }

    @Override
    public boolean isFinal() {
        return reachable;
    }

    @Override
    public boolean isAbstract() {
        return modifiers.contains(MethodFlag.STATIC);
    }

    @Override
    public boolean isDeprecated() {
        return modifiers.contains(MethodFlag.SYNTHETIC);
    }

    @Override
    public boolean isVarargs() {
        return modifiers.contains(MethodFlag.VARARGS);
    }

    @Override
    public boolean isFlagSet(int flag) {
        // A null array means no flags were recorded, and every index counts as set. For example,
        // nullableFlags == null gives true for any flag.
        return nullableFlags == null || nullableFlags[flag];
    }

    public void setReachable(boolean reachable) {
        this.reachable = reachable;
    }
}
